package com.google.android.gcm;

// Stands in for the GCM client library's GCMBroadcastReceiver (Google Cloud Messaging, shut down
// and on no registry): passes the GCM intents it receives on to the app's GCM service.

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		intent.setClassName(context, getGCMIntentServiceClassName(context));
		// Unlike the GCM library's receiver, no wake lock is held here.
		context.startService(intent);
	}

	/**
	 * The service class, by default GCMIntentService in the app's package.
	 */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
