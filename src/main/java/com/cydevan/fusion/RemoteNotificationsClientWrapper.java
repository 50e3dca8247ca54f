package com.cydevan.fusion;

import android.content.Intent;

/**
 * Passes remote messages and the registration id to native code on the GL thread. sm_paused
 * follows the App's pause and resume once started; while it is true GCMIntentService shows
 * messages as notifications instead.
 */
public class RemoteNotificationsClientWrapper implements IActivityListener {

	// Extra of the intent a remote message notification opens the App with.
	public static final String PAYLOAD_EXTRA = "remoteNotificationPayload";

	/**
	 * Starts true, so messages that arrive before the first resume are shown as notifications.
	 */
	public static boolean sm_paused = true;

	private static RemoteNotificationsClientWrapper sm_instance;

	/**
	 * Called by App once native code is loaded.
	 */
	public static synchronized void start() {
		// Repeated starts, as on a recreated App, keep the one registered instance.
		if (sm_instance == null) {
			sm_instance = new RemoteNotificationsClientWrapper();
			Globals.registerActivityListener(sm_instance);
		}
	}

	static void announceRegistrationID(final String registrationId) {
		// Read once. Before start, the id is dropped, not queued.
		final RemoteNotificationsClientWrapper wrapper = sm_instance;
		if (wrapper != null) {
			Globals.runOnGLThread(new Runnable() {
				@Override
				public void run() { wrapper.announceRemoteRegistrationID(registrationId); }
			});
		}
	}

	static void announceMessage(String payload) {
		final RemoteNotificationsClientWrapper wrapper = sm_instance;
		// A null payload reaches native code as an empty string.
		final String message = (payload == null) ? "" : payload;
		if (wrapper != null) {
			Globals.runOnGLThread(new Runnable() {
				@Override
				public void run() { wrapper.announceRemoteMessage(message); }
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	/**
	 * A notification's payload reaches native code once, when it opens the App.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		String payload = intent.getStringExtra(PAYLOAD_EXTRA);
		if (payload != null) {
			// App keeps this intent through setIntent, so removing the extra keeps the payload
			// from being announced twice.
			intent.removeExtra(PAYLOAD_EXTRA);
			announceMessage(payload);
		}
	}

	@Override
	public void onResume() {
		sm_paused = false;
	}

	@Override
	public void onPause() {
		sm_paused = true;
	}

	@Override
	public void onDestroy() {}

	/**
	 * The shown callers run these on the GL thread through runOnGLThread.
	 */
	public native void announceRemoteMessage(String payload);
	public native void announceRemoteRegistrationID(String registrationId);
}
