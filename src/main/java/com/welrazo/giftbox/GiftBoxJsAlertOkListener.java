/*
 * Handles the OK button of the alert built by GiftBoxChromeClient. It confirms the stored
 * JsResult, which lets the waiting page script go on.
 */
package com.welrazo.giftbox;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class GiftBoxJsAlertOkListener implements DialogInterface.OnClickListener {

	final GiftBoxChromeClient chromeClient;	
    private final JsResult result;

    GiftBoxJsAlertOkListener( GiftBoxChromeClient chromeClient, JsResult result ) {
    	this.chromeClient = chromeClient;
    	this.result = result;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
