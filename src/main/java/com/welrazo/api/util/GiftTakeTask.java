/*
 * Background task that records a gift claim with AppApiManager.giftLog and, only when that returns
 * true, decrements the gift count and delivers the item through the registered callback's
 * itemProvide, all on the worker thread. The boolean result goes back to the UI thread, where the
 * spinner is dismissed and JavaScriptBridge.callBackTakeGiftTask shows the matching alert.
 */
package com.welrazo.api.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welrazo.api.AppApiManager;

public final class GiftTakeTask extends AsyncTask {

	Context context;
	int count;
	long giftId;
	long itemId;
	ProgressDialog progressDialog;
	JavaScriptBridge bridge;

	public GiftTakeTask(Context context, long giftId, long itemId, int count,
			JavaScriptBridge bridge) {
		this.context = context;
		this.giftId = giftId;
		this.itemId = itemId;
		this.count = count;
		this.bridge = bridge;
	}

	protected final Object doInBackground(Object params[]) {
		// itemProvide runs on the background thread, so a callback implementation must not touch
		// views directly.
		boolean flag = AppApiManager.giftLog(giftId, itemId, count);
		if (flag) {
			AppApiManager.decrementGiftCount();
			AppApiManager.getCallback().itemProvide(itemId, count);
		}
		return Boolean.valueOf(flag);
	}

	protected final void onCancelled() {
		progressDialog.dismiss();
	}

	protected final void onPostExecute(Object obj) {
		Boolean result = (Boolean) obj;
		progressDialog.dismiss();
		bridge.callBackTakeGiftTask(result.booleanValue());
	}

	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("선물수령중...");
		progressDialog.setMessage("잠시만 기다리세요..");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected final void onProgressUpdate(Object values[]) {
		progressDialog.setProgress(((Integer[]) values)[0].intValue());
	}
}
