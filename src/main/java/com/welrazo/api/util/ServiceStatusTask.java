/*
 * Background task that calls AppApiManager.requestBillLog with the first element of a Long[]
 * parameter and passes the returned value to AppApiManager.callBackBillLog on the UI thread.
 */
package com.welrazo.api.util;

import android.os.AsyncTask;

import com.welrazo.api.AppApiManager;

public final class ServiceStatusTask extends AsyncTask {

	public ServiceStatusTask() {
	}

	protected final Object doInBackground(final Object params[]) {
		Long ids[] = (Long[]) params;
		return Long.valueOf(AppApiManager.requestBillLog(ids[0].longValue()));
	}

	protected final void onCancelled() {
	}

	protected final void onPostExecute(Object obj) {
		AppApiManager.callBackBillLog(((Long) obj).longValue());
	}

	protected final void onPreExecute() {
	}

	protected final void onProgressUpdate(Object values[]) {
	}
}
