package com.welrazo.giftbox;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GiftBoxWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading( WebView view, String url ) {
    	return super.shouldOverrideUrlLoading( view, url );
    }
}
