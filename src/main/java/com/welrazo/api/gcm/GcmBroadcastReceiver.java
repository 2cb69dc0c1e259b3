/*
 * Receives GCM broadcasts. A REGISTRATION broadcast that carries a registration_id stores the id
 * through GcmHelper and uploads it with ServiceNotifyTask. One that carries an unregistered extra
 * stores "" instead, and one with neither changes nothing. A RECEIVE broadcast posts a
 * notification with the message text that opens the app's launch activity.
 */
package com.welrazo.api.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrazo.api.util.ServiceNotifyTask;

public final class GcmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = intent.getStringExtra("registration_id");
			if (regId != null) {
				// The id is stored synchronously before the asynchronous upload starts, so
				// getRegistrationId returns it even if the upload fails.
				GcmHelper.setRegistrationId(context, regId);
				new ServiceNotifyTask().execute(new String[] { regId });
			} else if (intent.getStringExtra("unregistered") != null) {
				// "" is the value getRegistrationId returns for no registration, so this puts the
				// device back in that state.
				GcmHelper.setRegistrationId(context, "");
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(
					context.getPackageName());
			// Auto-cancel removes the notification on tap. Because notify uses one fixed id, each
			// new message replaces the previous notification, and InGameTest looks the
			// notification up by that id.
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(context.getApplicationInfo().icon)
					.setContentTitle(context.getApplicationInfo().loadLabel(
							context.getPackageManager()))
					.setContentText(intent.getStringExtra("message"))
					.setContentIntent(PendingIntent.getActivity(context, 0, launch, 0))
					.setAutoCancel(true).getNotification();
			((NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE)).notify(19821020,
					notification);
		}
	}

}
