/*
 * Handles push registration and incoming messages from the GCM library. The registration ID goes
 * straight to RemoteNotificationsClientWrapper. Each message's JSON payload is read from its "gcm"
 * object and then either shown at once as a local notification or announced as the raw payload
 * string. Which path is taken depends on RemoteNotificationsClientWrapper.sm_paused when the
 * message arrives. The static switch set through setEnabled gates only message handling, not
 * registration.
 */
package com.cydevan.fusion;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
	public GCMIntentService() {
		super("");
		Log.i("GCMIntentService", "GCMIntentService");
	}

	private static final String TAG = "GCMIntentService";

	/**
	 * Static, so it is shared by every instance; it defaults to true until setEnabled changes it.
	 */
	private static boolean sm_enabled = true;
	
	public static void setEnabled(boolean enabled) {
		sm_enabled = enabled;
	}

	@Override
	public void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Received registration ID: " + registrationId);
		RemoteNotificationsClientWrapper.announceRegistrationID(registrationId);
	}

	@Override
	public void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "onUnregistered() ID: " + registrationId);
	}

	@Override
	public void onMessage(Context context, Intent intent) {
		if(sm_enabled) {
			Log.d(TAG, "Received message: ");
			Log.d(TAG, "payload: " + intent.getStringExtra("payload"));

			System.loadLibrary(Globals.getLibraryName());

			if (intent.getStringExtra("payload") != null) {
				try {
					// Extract payload
					String payload = intent.getStringExtra("payload");

					// Parse GCM message
					JSONObject gcmObject = new JSONObject(payload).getJSONObject("gcm");
					
					// The "gcm" object and its "alert" are required: if either is missing,
					// getString throws and the outer catch drops the whole message.
					String parameter_alert = gcmObject.getString("alert");
					
					String parameter_title = null;
					try {
						parameter_title = gcmObject.getString("title");
					} catch (Exception e) {
						
					}
					// A missing "title" makes the inner catch leave null here, so the app name
					// from LocalNotificationsWrapper is used.
					if (parameter_title == null) {
						parameter_title = LocalNotificationsWrapper
								.getNameFor(context);
					}

					// Missing keys keep these defaults: sound "default", and both icons as empty
					// strings.
					String parameter_sound = "default";
					try {
						parameter_sound = gcmObject.getString("sound");
					} catch (Exception e) { }

					String parameter_icon = "";
					try {
						parameter_icon = gcmObject.getString("small-icon");
					} catch (Exception e) { }
					
					String parameter_picture = "";
					try {
						parameter_picture = gcmObject.getString("large-icon");
					} catch (Exception e) { }

					// The badge is always 0, since no payload field sets it.
					int parameter_badge = 0;
					
					// For example, {"gcm":{"alert":"Hi"}} while paused yields a notification
					// titled with the app name and default sound; when not paused, the unchanged
					// payload string is announced.
					if (RemoteNotificationsClientWrapper.sm_paused) {
						// App is paused: show the message as an immediate local notification
						LocalNotificationsWrapper
								.notifyImmediately(context,
										"com.cydevan.fusion:remoteMessage",
										parameter_title,
										parameter_alert,
										parameter_badge,
										parameter_icon, // small icon
										parameter_sound,
										parameter_picture, // picture
										payload);
					} else {
						// Announce for aggregation
						RemoteNotificationsClientWrapper.announceMessage(payload);
					}
				} catch (Exception e) {
					Log.d(TAG, "Notification payload parsing error: malformed payload.");
				}
				
			} // end if GCM payload exists
		} // end of sm_enabled check
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	public boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Returning true tells the GCM base class to retry the failed operation.
		return true;
	}
}
