/*
 * Handles the consent dialog's negative button: the same ResultUploadTask as the positive button,
 * but started with FALSE.
 */
package com.welrazo.api;

import android.content.DialogInterface;

import com.welrazo.api.util.ResultUploadTask;

final class DisagreeListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new ResultUploadTask(AppApiManager.context).execute(new Boolean[] { Boolean.FALSE });
	}

}
