package com.qualatec.twgame.Param;

/**
 * Values read from TwGameSetting.xml and the device in TwGameSDKImpl.initData. They are sent with
 * the version query, the AB test and the logs.
 */
public class GameConstant {

	/**
	 * All of these default to empty strings, not null.
	 */
	public static String AppId = "";
	public static String CId = "";
	public static String SdkVerno = "";
	public static String TwVersionCode = "";
	public static String Type = "";
	public static String DevId = "";
	public static String TId = "";
	public static String AdpId = "";
	// 运营商 00：未知,01:移动,02:联通,03:电信
	public static String Mobileoper = "00";
	// 省份代码
	public static String AreaCode = "00";

	// 原生广告数据的code
	public static final String NATIVEDATA_CODE_TRUE = "1";
	/**
	 * Compared as the strings "1" and "0", not as booleans.
	 */
	public static final String NATIVEDATA_CODE_FALSE = "0";

	private static String userId = "";
	private static boolean debugMode = false;

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String userId) {
		GameConstant.userId = userId;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static void setDebugMode(boolean debugMode) {
		GameConstant.debugMode = debugMode;
	}
}
