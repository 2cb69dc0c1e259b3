/*
 * Background task with no result that passes the first element of a String[] parameter to
 * AppApiManager.pushToken, and whose UI callbacks are empty.
 */
package com.welrazo.api.util;

import android.os.AsyncTask;

import com.welrazo.api.AppApiManager;

public final class ServiceNotifyTask extends AsyncTask {

	public ServiceNotifyTask() {

	}

	protected final Object doInBackground(final Object params[]) {
		String tokens[] = (String[]) params;
		AppApiManager.pushToken(tokens[0]);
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
