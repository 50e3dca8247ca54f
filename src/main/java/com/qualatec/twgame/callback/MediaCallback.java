package com.qualatec.twgame.callback;

/**
 * 视频广告回调. onMediaIncentived (the reward is granted) comes before onMediaClosed.
 * onChangeNativeAD is optional, so it has an empty body.
 */
public abstract class MediaCallback {

	public abstract void onMediaPreparedFailed(String errorCode);

	/**
	 * This comes before onMediaClosed, so the reward belongs here, not on close.
	 */
	public abstract void onMediaIncentived();

	public abstract void onMediaExposure();

	public abstract void onMediaClosed();

	public abstract void onMediaClicked();

	public void onChangeNativeAD(boolean isChange) {
	}
}
