/*
 * Dialog button handler that dismisses the dialog and then finishes the DevStore activity it was
 * given, which closes the screen.
 */
package com.welrazo.devstore;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    
	final DevStore activity;
	
	FinishOnClickListener( DevStore devStore ) {
		this.activity = devStore;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
	
}
