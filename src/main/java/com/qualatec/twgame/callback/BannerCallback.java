/*
 * Listener told of a banner's clicks, shows, load failures and closes.
 */
package com.qualatec.twgame.callback;

/**
 * 横幅广告回调
 */
public interface BannerCallback {

	void onAdclick();

	void onAdShow();

	void onAdFailed(String erroMsg);

	void onAdClose();
}
