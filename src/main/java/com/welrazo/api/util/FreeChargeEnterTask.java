/*
 * Background task that runs AppApiManager.loadDevStore off the UI thread behind a non-cancelable
 * spinner, then dismisses the spinner and calls AppApiManager.openDevStore on the UI thread. On
 * cancellation only the dialog is dismissed, so openDevStore is skipped.
 */
package com.welrazo.api.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welrazo.api.AppApiManager;

public final class FreeChargeEnterTask extends AsyncTask {

	Context context;
	ProgressDialog progressDialog;

	public FreeChargeEnterTask(Context context) {
		this.context = context;
	}

	protected final Object doInBackground(Object params[]) {
		AppApiManager.loadDevStore();
		return null;
	}

	protected final void onCancelled() {
		progressDialog.dismiss();
	}

	protected final void onPostExecute(Object obj) {
		progressDialog.dismiss();
		AppApiManager.openDevStore();
	}

	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("무료충전소 진입중...");
		progressDialog.setMessage("잠시만 기다리세요..");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * doInBackground never calls publishProgress, so this callback is not reached.
	 */
	protected final void onProgressUpdate(Object values[]) {
		progressDialog.setProgress(((Integer[]) values)[0].intValue());
	}
}
