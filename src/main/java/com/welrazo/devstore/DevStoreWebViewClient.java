package com.welrazo.devstore;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DevStoreWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading( WebView view, String url ) {
    	return super.shouldOverrideUrlLoading( view, url );
    }
}
