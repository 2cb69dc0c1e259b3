/*
 * Handles the Cancel button of the confirm dialog built by GiftBoxChromeClient. It cancels the
 * stored JsResult, so the page's confirm() call returns false.
 */
package com.welrazo.giftbox;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class GiftBoxJsConfirmCancelListener implements DialogInterface.OnClickListener {

	final GiftBoxChromeClient chromeClient;	
    private final JsResult result;

    GiftBoxJsConfirmCancelListener( GiftBoxChromeClient chromeClient, JsResult result ) {
    	this.chromeClient = chromeClient;
    	this.result = result;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}

}
