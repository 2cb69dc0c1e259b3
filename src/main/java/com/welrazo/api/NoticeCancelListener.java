/*
 * Logs a notice's cancel button with the same task as the action button, but with no URL and
 * false. StartUpTest expects result 0 and no browser.
 */
package com.welrazo.api;

import android.content.DialogInterface;

import com.welrazo.api.util.ServiceUpdateTask;

final class NoticeCancelListener implements DialogInterface.OnClickListener {

	private final long idx;

	NoticeCancelListener(long idx) {
		this.idx = idx;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new ServiceUpdateTask(AppApiManager.context, idx, null, false).execute();
	}

}
