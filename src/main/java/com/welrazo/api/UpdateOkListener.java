/*
 * Asks the browser to open the update URL before killing the process, because no code runs after
 * killProcess.
 */
package com.welrazo.api;

import android.content.DialogInterface;

final class UpdateOkListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppApiManager.loadUrlInBrowser(AppApiManager.updateUrl);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
