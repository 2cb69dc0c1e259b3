/*
 * Sends C2DM-style GCM intents and keeps the registration id in the private "gcm" preferences.
 * register and unregister only start GSF's service; the answer comes later as a REGISTRATION
 * broadcast that GcmBroadcastReceiver passes to setRegistrationId. checkDevice signals a missing
 * GSF package by throwing, and the test base installs that package for this reason.
 */
package com.welrazo.api.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public final class GcmHelper {

	private static final String GSF_PACKAGE = "com.google.android.gsf";
	private static final String PROPERTY_REG_ID = "regId";

	// Throws UnsupportedOperationException on a device without Google's services.
	public static void checkDevice(Context context) {
		try {
			context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new UnsupportedOperationException(
					"Device does not have package " + GSF_PACKAGE);
		}
	}

	// "" when the device has no registration.
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		// commit writes synchronously, so a getRegistrationId call right after this returns the
		// new id.
		preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	public static void register(Context context, String senderId) {
		Intent intent = gcmIntent(context, "com.google.android.c2dm.intent.REGISTER");
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}

	public static void unregister(Context context) {
		context.startService(gcmIntent(context, "com.google.android.c2dm.intent.UNREGISTER"));
	}

	// GCM's service learns the application from the "app" PendingIntent.
	private static Intent gcmIntent(Context context, String action) {
		Intent intent = new Intent(action);
		// Restricting the intent to the GSF package sends it only to that package's service;
		// StartUpTest checks this package on the REGISTER intent.
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		return intent;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}

}
