/*
 * Entry screen for the developer store. On creation it checks whether Wi-Fi or mobile data is
 * connected. If either is, it shows a DevStoreWebView, which loads the store page by itself.
 * Otherwise it shows a dialog asking the user to check the connection, and that dialog's only
 * button closes the activity through FinishOnClickListener.
 */
package com.welrazo.devstore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;

public class DevStore extends Activity {
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Both window features have to be requested before setContentView, so they come ahead of
        // the connectivity branch that may set the content.
        getWindow().requestFeature( Window.FEATURE_PROGRESS );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        
        // 인터넷 연결 체크
        ConnectivityManager connManager = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo wifiInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
        NetworkInfo mobileInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
        // getNetworkInfo returns null for a network type the device does not support, so each
        // result is null-checked before isConnected.
        boolean wifiConnected = wifiInfo != null && wifiInfo.isConnected();
        boolean mobileConnected = mobileInfo != null && mobileInfo.isConnected();
        
        if ( wifiConnected || mobileConnected ) {
            setContentView( new DevStoreWebView( this, this ) );
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder( this );
            builder.setTitle( "연결오류" );
            builder.setMessage( "인터넷 연결을 확인하세요." );
            builder.setPositiveButton( "닫기", new FinishOnClickListener( this ) );
            builder.show();
        }
        
    }
    
}
