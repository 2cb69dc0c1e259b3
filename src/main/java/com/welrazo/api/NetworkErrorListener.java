/*
 * Pressing the network error dialog's button kills the app's own process, so nothing runs after
 * the click.
 */
package com.welrazo.api;

import android.content.DialogInterface;

final class NetworkErrorListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
