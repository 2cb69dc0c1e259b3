/*
 * Used for the OK-only notice: it clears noticeShowing, then tells the game's callback that
 * startup has completed.
 */
package com.welrazo.api;

import android.content.DialogInterface;

final class NoticeOkListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppApiManager.noticeShowing = false;
		AppApiManager.callback.startApplicationComplete();
	}

}
