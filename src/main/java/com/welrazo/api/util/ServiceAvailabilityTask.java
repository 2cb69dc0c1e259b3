/*
 * Background task that asks AppApiManager.promotionLog about targetId and carries the boolean
 * answer, with the stored url, back to the JavaScriptBridge that started it through
 * callBackIwantDownloadThisServiceTask. A non-cancelable spinner covers the request and is
 * dismissed before the bridge callback runs, so the alert or browser launch that follows does not
 * appear under the dialog.
 */
package com.welrazo.api.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welrazo.api.AppApiManager;

public final class ServiceAvailabilityTask extends AsyncTask {

	Context context;
	String url;
	ProgressDialog progressDialog;
	long targetId;
	JavaScriptBridge bridge;

	public ServiceAvailabilityTask(Context context, long targetId, String url,
			JavaScriptBridge bridge) {
		this.context = context;
		this.targetId = targetId;
		this.url = url;
		this.bridge = bridge;
	}

	protected final Object doInBackground(Object params[]) {
		// Boolean.valueOf never returns null, so onPostExecute can unbox the result without a
		// check.
		return Boolean.valueOf(AppApiManager.promotionLog(targetId));
	}

	protected final void onCancelled() {
		progressDialog.dismiss();
	}

	protected final void onPostExecute(Object obj) {
		Boolean result = (Boolean) obj;
		progressDialog.dismiss();
		bridge.callBackIwantDownloadThisServiceTask(result.booleanValue(),
				url);
	}

	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("로딩중...");
		progressDialog.setMessage("잠시만 기다리세요..");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected final void onProgressUpdate(Object values[]) {
		progressDialog.setProgress(((Integer[]) values)[0].intValue());
	}
}
