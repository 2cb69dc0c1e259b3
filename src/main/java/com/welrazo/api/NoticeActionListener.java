/*
 * Logs a notice's action button by starting ServiceUpdateTask with the notice's idx, its URL and
 * true. StartUpTest expects action result 1 for this button and expects the URL to open.
 */
package com.welrazo.api;

import android.content.DialogInterface;

import com.welrazo.api.util.ServiceUpdateTask;

final class NoticeActionListener implements DialogInterface.OnClickListener {

	private final long idx;
	private final String url;

	NoticeActionListener(long idx, String url) {
		this.idx = idx;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new ServiceUpdateTask(AppApiManager.context, idx, url, true).execute();
	}

}
