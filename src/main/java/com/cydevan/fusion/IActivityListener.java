package com.cydevan.fusion;

import android.content.Intent;

/**
 * Receives the App's lifecycle events; register with Globals.registerActivityListener.
 */
public interface IActivityListener {
	/**
	 * Called on the main thread, in the order the listeners registered.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onNewIntent(Intent intent);
	void onResume();
	void onPause();
	void onDestroy();
}
