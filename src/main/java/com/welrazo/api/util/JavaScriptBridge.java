/*
 * Starts the gift and promotion tasks and receives their results, which then finish the activity,
 * open a URL or show an alert. takeGift starts GiftTakeTask, whose result reaches
 * callBackTakeGiftTask and an alert whose OK button reloads the gift box in the held WebView;
 * iWantDownloadThisService starts ServiceAvailabilityTask, whose result reaches
 * callBackIwantDownloadThisServiceTask. Both callbacks are invoked from onPostExecute, so they run
 * on the UI thread.
 */
package com.welrazo.api.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.welrazo.api.AppApiManager;

public class JavaScriptBridge {

	Context context;
	Activity activity;
	/**
	 * Must be a GiftBoxWebView, because TakeGiftOkListener casts it to that type.
	 */
	WebView webView;

	public JavaScriptBridge(Context context, Activity activity, WebView webView) {
		this.context = context;
		this.activity = activity;
		this.webView = webView;
	}

	/**
	 * True opens the URL in a browser and closes the activity; false keeps the activity open and
	 * shows the notice alert instead.
	 */
	public void callBackIwantDownloadThisServiceTask(boolean flag, String url) {
		if (flag) {
			AppApiManager.loadUrlInBrowser(url);
			activity.finish();
		} else {
			makeAndshowDialogForIwantDownloadThisService(context);
		}
	}

	public void callBackTakeGiftTask(boolean flag) {
		makeAndshowDialogForTakeGift(context, flag);
	}

	public void exit() {
		activity.finish();
	}

	public void iWantDownloadThisService(long serviceUID, String url) {
		new ServiceAvailabilityTask(context, serviceUID, url, this).execute();
	}

	public void makeAndshowDialogForIwantDownloadThisService(Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setCancelable(false);
		dialog.setTitle("알림");
		dialog.setMessage("이미 존재하는 게임이거나,\n보상을 받은 게임입니다.");
		dialog.setPositiveButton("확인", null);
		dialog.show();
	}

	public void makeAndshowDialogForTakeGift(Context context, boolean flag) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		// The listener holds this bridge so OK can reach webView; flag changes only the message,
		// and OK reloads the gift box either way.
		DialogInterface.OnClickListener callback = new TakeGiftOkListener(this);
		dialog.setCancelable(false);
		dialog.setTitle("알림");
		if (flag)
			dialog.setMessage("선물을 수령했습니다.");
		else
			dialog.setMessage("이미 수령한 선물입니다.");
		dialog.setPositiveButton("확인", callback);
		dialog.show();
	}

	public void takeGift(long giftIdx, long itemUID, int count) {
		new GiftTakeTask(context, giftIdx, itemUID, count, this)
				.execute();
	}

}
