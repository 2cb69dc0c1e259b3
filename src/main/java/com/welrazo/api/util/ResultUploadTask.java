/*
 * Background task that takes one Boolean parameter, sends it to AppApiManager.requestMemberList as
 * 1 for true or 0 for false, and returns the same Boolean. On the UI thread the spinner is
 * dismissed and AppApiManager.callBackFirstStart receives that Boolean.
 */
package com.welrazo.api.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welrazo.api.AppApiManager;

public final class ResultUploadTask extends AsyncTask {

	Context context;
	ProgressDialog progressDialog;

	public ResultUploadTask(Context context) {
		this.context = context;
	}

	protected final Object doInBackground(Object params[]) {
		// The cast requires the caller to pass an actual Boolean[] whose first element is
		// non-null.
		Boolean flags[] = (Boolean[]) params;
		AppApiManager
				.requestMemberList(flags[0].booleanValue() ? 1 : 0);
		return flags[0];
	}

	protected final void onCancelled() {
		progressDialog.dismiss();
	}

	protected final void onPostExecute(Object obj) {
		Boolean result = (Boolean) obj;
		progressDialog.dismiss();
		AppApiManager.callBackFirstStart(result.booleanValue());
	}

	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("데이터 업로드중");
		progressDialog.setMessage("수신동의 처리결과를 업로드중입니다. ");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected final void onProgressUpdate(Object values[]) {
		progressDialog.setProgress(((Integer[]) values)[0].intValue());
	}
}
