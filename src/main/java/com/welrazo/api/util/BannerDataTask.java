/*
 * Background task that posts the service UID, as encrypted JSON, to a fixed banner endpoint and
 * passes the raw response bytes to AppApiManager.saveBannerImage. A horizontal, non-cancelable
 * progress dialog is created in onPreExecute, advanced from publishProgress as chunks arrive, and
 * dismissed in onPostExecute before AppApiManager.showPendingDialog runs. The dialog exists only
 * once onPreExecute has run, and the other callbacks depend on that.
 */
package com.welrazo.api.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welrazo.api.AppApiManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class BannerDataTask extends AsyncTask {

	Context context;
	ProgressDialog progressDialog;

	public BannerDataTask(Context context) {
		this.context = context;
	}

	/**
	 * Any failure while building, sending or reading is printed and swallowed, leaving data null,
	 * and saveBannerImage is still called with that null.
	 */
	private Void requestBannerData() {
		byte[] data = null;
		HttpURLConnection conn = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("serviceUID", AppApiManager.getServiceUID());
			conn = (HttpURLConnection) new URL(
					"http://api.sdk-host.example/bannerDataR.api")
					.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setAllowUserInteraction(false);
			conn.setRequestProperty("Content-Type", "text/plain");
			DataOutputStream dataOutputStream = new DataOutputStream(conn
					.getOutputStream());
			// The request body is the AES-encrypted JSON payload.
			byte[] inputData = AesCipher.encrypt(jsonObject.toString(),
					"REPLACE_WITH_KEY").getBytes();
			dataOutputStream.write(inputData);
			dataOutputStream.flush();
			DataInputStream dataInputStream = new DataInputStream(conn
					.getInputStream());
			int readSize = 0;
			int totalReadSize = 0;
			// getContentLength returns -1 when the length is unknown, which onProgressUpdate
			// checks before setting the maximum.
			int contentSize = conn.getContentLength();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Each chunk publishes the running total and the length; for a 2500-byte body read in
			// full buffers, the totals are 1024, 2048 and 2500.
			while ((readSize = dataInputStream.read(buffer)) > 0) {
				totalReadSize += readSize;
				publishProgress(new Integer[] { Integer
						.valueOf(totalReadSize), Integer.valueOf(contentSize) });
				baos.write(buffer, 0, readSize);
			}
			data = baos.toByteArray();
			dataOutputStream.close();
			baos.close();
			dataInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		AppApiManager.saveBannerImage(data);
		return null;
	}

	protected final Object doInBackground(Object params[]) {
		return requestBannerData();
	}

	protected final void onCancelled() {
		progressDialog.dismiss();
	}

	protected final void onPostExecute(Object obj) {
		progressDialog.dismiss();
		AppApiManager.showPendingDialog();
	}

	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("데이터 업데이트중...");
		progressDialog.setMessage("잠시만 기다리세요..");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setProgress(0);
		progressDialog.show();
	}

	protected final void onProgressUpdate(Object values[]) {
		// The maximum is set here, on the main thread, and only when the size is known.
		int contentSize = ((Integer[]) values)[1].intValue();
		if (contentSize > 0)
			progressDialog.setMax(contentSize);
		progressDialog.setProgress(((Integer[]) values)[0].intValue());
	}
}
