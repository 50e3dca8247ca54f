package com.cydevan.fusion.QualatecModule;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast for the game's messages, shown in the middle of the screen.
 */
public class CustomToast {
	private final Toast toast;

	/**
	 * Instances come only from makeText, so every one is centred.
	 */
	private CustomToast(Toast toast) {
		this.toast = toast;
	}

	public static CustomToast makeText(Context context, String text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		// Centred with no offset, replacing the default placement.
		toast.setGravity(Gravity.CENTER, 0, 0);
		return new CustomToast(toast);
	}

	public void show() {
		toast.show();
	}
}
