/*
 * Holds absolute paths on external storage, built once when the class loads from
 * Environment.getExternalStorageDirectory(): a logo folder, several text files in one shared
 * user-message folder, and a folder for stored offline result callbacks.
 */
package com.qualatec.twOfflineSdk.tools;

import android.os.Environment;

/**
 * The fields are public, static and not final, so any code can repoint them; folder paths end with
 * a slash and file paths do not.
 */
public class FilePath {

	// 支付类型文件夹
	public static String Pic_Path = Environment.getExternalStorageDirectory()+"/.examplevendor/game/payTypeLogo/";
	//参数存储文件
	public static String User_Path = Environment.getExternalStorageDirectory()+"/.com/game/userMsg/twUserTxt.txt";
	//第三方用户id存储文件
	public static String ThirdUser_Path = Environment.getExternalStorageDirectory()+"/.com/game/userMsg/twThirdUserTxt.txt";
	//UUID存储文件
	public static String UUID_Path = Environment.getExternalStorageDirectory()+"/.com/game/userMsg/twUuidTxt.txt";
	//DATE存储文件
	public static String DATE_Path = Environment.getExternalStorageDirectory()+"/.com/game/userMsg/twDateTxt.txt";
	//ORDER存储文件
	public static String ORDER_PATH = Environment.getExternalStorageDirectory()+"/.com/game/userMsg/twOrderTxt.txt";
	//用于存储离线结果回调的文件
	public static String TWPAY_Path = Environment.getExternalStorageDirectory()+"/.com/game/userMsg/twpay/";
}
