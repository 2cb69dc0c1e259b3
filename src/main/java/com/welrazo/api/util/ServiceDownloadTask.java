/*
 * Background task that logs an action for targetId through AppApiManager.logPublicAction and then,
 * on the UI thread, dismisses its spinner and passes the stored url to
 * AppApiManager.callBackActionBanner. doInBackground returns null whatever the log call returns,
 * so the callback runs once that call completes.
 */
package com.welrazo.api.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welrazo.api.AppApiManager;

public final class ServiceDownloadTask extends AsyncTask {

	Context context;
	String url;
	ProgressDialog progressDialog;
	long targetId;

	public ServiceDownloadTask(Context context, long targetId, String url) {
		this.context = context;
		this.targetId = targetId;
		this.url = url;
	}

	protected final Object doInBackground(Object params[]) {
		// ServiceUpdateTask calls the same method with 1 first; this task passes 0 first and 1
		// last.
		AppApiManager.logPublicAction(0, targetId, 1);
		return null;
	}

	protected final void onCancelled() {
		progressDialog.dismiss();
	}

	protected final void onPostExecute(Object obj) {
		progressDialog.dismiss();
		AppApiManager.callBackActionBanner(url);
	}

	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("프로그램 시작중...");
		progressDialog.setMessage("잠시만 기다리세요..");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected final void onProgressUpdate(Object values[]) {
		progressDialog.setProgress(((Integer[]) values)[0].intValue());
	}
}
