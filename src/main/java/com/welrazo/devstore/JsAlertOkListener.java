/*
 * Handles the OK button of the alert built by DevStoreChromeClient. It confirms the stored
 * JsResult, which lets the waiting page script go on.
 */
package com.welrazo.devstore;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {

	final DevStoreChromeClient chromeClient;	
    private final JsResult result;

    JsAlertOkListener( DevStoreChromeClient chromeClient, JsResult result ) {
    	this.chromeClient = chromeClient;
    	this.result = result;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
