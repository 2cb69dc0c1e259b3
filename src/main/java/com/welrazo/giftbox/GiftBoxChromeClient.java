/*
 * Replaces the WebView's built-in JavaScript alert and confirm dialogs with AlertDialogs built on
 * the given context. Each button gets a small listener class that holds the pending JsResult and
 * resolves it.
 */
package com.welrazo.giftbox;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class GiftBoxChromeClient extends WebChromeClient {

	private Context context;

	public GiftBoxChromeClient( Context context ) {
		this.context = context;
	}

	@Override
	public final boolean onJsAlert( WebView view, String url, String message, final JsResult result ) {

		final String TAG = "GiftBoxWebView";

		Log.d( TAG, ">>>onJsAlert()" );	
		
		// Returning true tells the WebView that this client shows the alert, so the page script
		// waits until the listener calls confirm. setCancelable(false) stops the back key from
		// closing the dialog while the result is still pending.
		new AlertDialog.Builder( context )
		.setTitle("알림")
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, 
				new GiftBoxJsAlertOkListener( this, result )		
				)
		.setCancelable(false)
		.create()
		.show();

		return true;
	}

	@Override
	public final boolean onJsConfirm( WebView view, String url, String message, final JsResult result ) {
		// OK resolves the result with confirm, so the page's confirm() returns true; Cancel
		// resolves it with cancel, which gives false.
		new AlertDialog.Builder( context )
		.setTitle("확인")
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, 
				new GiftBoxJsConfirmOkListener( this, result )					
				)
		.setNegativeButton(android.R.string.cancel,
				new GiftBoxJsConfirmCancelListener( this, result )
				)
		.setCancelable(false)
		.create()
		.show();

		return true;
	}

}
