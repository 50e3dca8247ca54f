package com.qualatec.twgame.callback;

/**
 * 原生广告回调, resultStr is the NativeData JSON.
 */
public interface NativeCallback {

	/**
	 * resultStr is NativeData JSON. On failure, conten holds the error text.
	 */
	void resultData(String resultStr);
}
