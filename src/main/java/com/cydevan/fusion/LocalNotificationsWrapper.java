/*
 * Builds and posts one system notification from plain strings. Icon and sound names are looked up
 * in the calling package at run time, and missing ones fall back to a platform icon or the default
 * sound. A tap reopens App with the payload extra, which
 * RemoteNotificationsClientWrapper.onNewIntent removes and passes to native code.
 */
package com.cydevan.fusion;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Posts notifications for GCMIntentService.
 */
public class LocalNotificationsWrapper {

	/**
	 * Channel id used on API 26 and later. Creating a channel whose id already exists is allowed,
	 * so this is done on every post.
	 */
	private static final String CHANNEL_ID = "com.cydevan.fusion";

	/**
	 * The app's name (string resource "app_name"), or "" when there is none.
	 */
	public static String getNameFor(Context context) {
		// getIdentifier returns 0 when no resource has that name, which is why 0 maps to the empty
		// name.
		int id = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
		return (id == 0) ? "" : context.getString(id);
	}

	/**
	 * Shows a notification now. Icons are drawable names and sound a raw resource name ("default"
	 * or "" for the default sound); tapping it opens the App with the payload.
	 */
	public static void notifyImmediately(Context context, String name, String title, String text, int badge,
			String smallIcon, String sound, String largeIcon, String payload) {
		// A null text means no notification is posted at all.
		if (text == null) {
			return;
		}
		String packageName = context.getPackageName();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// On API 26 and later the builder needs a channel, so the channel is created first; older
		// versions use the constructor without one.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getNameFor(context),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}

		// An unknown small icon name gives id 0 and falls back to the platform info icon; a large
		// icon is only set when it resolves.
		int smallIconId = context.getResources().getIdentifier(smallIcon, "drawable", packageName);
		builder.setSmallIcon(smallIconId != 0 ? smallIconId : android.R.drawable.ic_dialog_info);
		int largeIconId = context.getResources().getIdentifier(largeIcon, "drawable", packageName);
		if (largeIconId != 0) {
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconId));
		}
		if (sound == null || sound.isEmpty() || sound.equals("default")) {
			builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
		} else {
			builder.setSound(Uri.parse("android.resource://" + packageName + "/raw/" + sound));
		}

		Intent intent = new Intent(context, App.class);
		// SINGLE_TOP sends the intent to the App's onNewIntent when App is already on top, instead
		// of starting a second instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(RemoteNotificationsClientWrapper.PAYLOAD_EXTRA, payload);
		// Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
		// PendingIntent, so the newest payload replaces the extras of earlier ones.
		builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		builder.setContentTitle(title)
			.setContentText(text)
			.setNumber(badge)
			.setAutoCancel(true);
		// The tag is the name and the id is always 0, so a later post with the same name replaces
		// this one.
		manager.notify(name, 0, builder.build());
	}
}
