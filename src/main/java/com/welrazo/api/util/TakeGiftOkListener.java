/*
 * Dialog OK handler that reloads the gift box by casting the bridge's WebView to GiftBoxWebView
 * and calling loadGiftBox.
 */
package com.welrazo.api.util;

import android.content.DialogInterface;

import com.welrazo.giftbox.GiftBoxWebView;

final class TakeGiftOkListener implements DialogInterface.OnClickListener {

	final JavaScriptBridge bridge;

	TakeGiftOkListener(JavaScriptBridge bridge) {
		this.bridge = bridge;
	}

	public final void onClick(DialogInterface dialog, int id) {
		((GiftBoxWebView) bridge.webView).loadGiftBox();
	}

}
