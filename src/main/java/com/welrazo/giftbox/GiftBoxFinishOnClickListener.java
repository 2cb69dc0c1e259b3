/*
 * Dialog button handler that dismisses the dialog and then finishes the GiftBox activity it was
 * given, which closes the gift box screen.
 */
package com.welrazo.giftbox;

import android.content.DialogInterface;

final class GiftBoxFinishOnClickListener implements DialogInterface.OnClickListener {
    
	final GiftBox activity;
	
	GiftBoxFinishOnClickListener( GiftBox giftBox ) {
		this.activity = giftBox;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
	
}
