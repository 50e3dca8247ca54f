/*
 * Listener told of an interstitial's load failure, exposure, close and click.
 */
package com.qualatec.twgame.callback;

/**
 * 插屏广告回调
 */
public interface ScreenCallback {

	void onScreenPreparedFailed(String error);

	void onScreenExposure();

	void onScreenClosed();

	void onScreenClicked();
}
