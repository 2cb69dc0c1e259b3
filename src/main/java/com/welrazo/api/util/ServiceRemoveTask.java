/*
 * Background task with no result that passes the first element of a Long[] parameter to
 * AppApiManager.confirmBill, and whose UI callbacks are empty.
 */
package com.welrazo.api.util;

import android.os.AsyncTask;

import com.welrazo.api.AppApiManager;

public final class ServiceRemoveTask extends AsyncTask {

	public ServiceRemoveTask() {

	}

	protected final Object doInBackground(final Object params[]) {
		Long ids[] = (Long[]) params;
		AppApiManager.confirmBill(ids[0].longValue());
		return null;
	}

	protected final void onCancelled() {

	}

	protected final void onPostExecute(Object obj) {

	}

	protected final void onPreExecute() {

	}

	protected final void onProgressUpdate(Object values[]) {

	}

}
