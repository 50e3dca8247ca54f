package com.qualatec.twgame.callback;

/**
 * 视频广告状态查询回调, true when the position is open.
 */
public interface QueryMediaStateCallback {

	/**
	 * false means the position is closed.
	 */
	void isMedialState(boolean state);
}
