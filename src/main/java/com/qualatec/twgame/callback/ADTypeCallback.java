package com.qualatec.twgame.callback;

/**
 * 广告类型回调, typeId is the AdType of TwGameSetting.xml.
 */
public interface ADTypeCallback {

	/**
	 * Called with the AdType number read from TwGameSetting.xml.
	 */
	void resultAdType(int typeId);
}
