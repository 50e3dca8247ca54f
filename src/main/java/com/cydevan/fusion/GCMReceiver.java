package com.cydevan.fusion;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * GCM's receiver looks for the service in the app's package; ours is in this one.
 */
public class GCMReceiver extends GCMBroadcastReceiver {
	/**
	 * A fully qualified name, so the lookup does not depend on the app's package.
	 */
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return GCMIntentService.class.getName();
	}
}
