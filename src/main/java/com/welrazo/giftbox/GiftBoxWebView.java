/*
 * A WebView that sets itself up and then opens the gift box page. The constructor attaches
 * GiftBoxChromeClient for JavaScript dialogs and GiftBoxWebViewClient for link handling, enables
 * scripts and exposes a JavaScriptBridge to page scripts. It ends by calling loadGiftBox, which
 * POSTs the member and service UIDs from AppApiManager. loadGiftBox is public, so the page can be
 * reloaded later with current UIDs.
 */
package com.welrazo.giftbox;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welrazo.api.AppApiManager;
import com.welrazo.api.util.JavaScriptBridge;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class GiftBoxWebView extends WebView {

	/**
	 * GiftBox passes itself as both the context and the activity.
	 */
	Context  context;
	Activity activity;
	 
	public GiftBoxWebView( Context context, Activity activity ) {
		super( context );
		this.context  = context;
		this.activity = activity;
		
        this.setWebChromeClient(new GiftBoxChromeClient(context));
		this.setWebViewClient(new GiftBoxWebViewClient());
		
        getSettings().setJavaScriptEnabled( true );
        getSettings().setPluginsEnabled( true );
        // Add image downloading
        getSettings().setLoadsImagesAutomatically( true );
        // Render with high priority
        getSettings().setRenderPriority( WebSettings.RenderPriority.HIGH );
        // Always load from the network, bypassing the cache
        getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
        // Config Java script interface
        this.addJavascriptInterface( new JavaScriptBridge( context, activity, this ), "JavaScriptBridge" );
        
        // This runs after the bridge is registered because an injected interface is only seen by
        // pages loaded after that call.
        this.loadGiftBox();
        
	}
	
	/**
	 * Builds the form body again on each call, so a later call posts whatever UIDs AppApiManager
	 * returns at that moment and replaces the current page. With memberUID 42 and serviceUID 7 the
	 * body is memberUID=42&serviceUID=7.
	 */
	public final void loadGiftBox() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	      
        params.add(new BasicNameValuePair( "memberUID", Long.toString( AppApiManager.getMemberUID() ) ) );
        params.add(new BasicNameValuePair( "serviceUID", Long.toString( AppApiManager.getServiceUID() ) ) );
         
        try {
        	// postUrl takes a raw byte body, so the form entity is serialized here. If that
        	// throws, the stack trace is printed and no request is made, so the view keeps
        	// whatever it showed before.
        	byte[] postData = EntityUtils.toByteArray(new UrlEncodedFormEntity( params ) );
	        this.postUrl( "https://api.appmaker.example/giftBox.dev", postData );
	        
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
