package com.welrazo.giftbox;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrazo.api.AppApiManager;

final class GiftBoxWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading( WebView view, String url ) {
    	// Only the store's own pages stay in this view, which holds the JavaScriptBridge.
    	if ( url.startsWith( "https://api.appmaker.example/" ) )
    		return super.shouldOverrideUrlLoading( view, url );
    	AppApiManager.loadUrlInBrowser( url );
    	return true;
    }
}
