/*
 * Integer request flags that HttpAsyncTask's switch dispatches on, plus file-name suffixes that
 * RequestHelper appends when building download URLs.
 */
package com.qualatec.twOfflineSdk.net;

public class RequestConstant {
	/**
	 * 请求标识
	 */
	public final static int UPLOAD_RECORD = 1;		//上传话单记录标识
	/**
	 * Each flag value must stay unique, because they are case labels in one switch.
	 */
	public final static int GET_TWPAY_VERSION = 2;	//计费配置版本下载标识
	public final static int GET_TWPAY_FILE = 3;		//计费配置文件下载标识
	public final static int TwCache_Set_flag = 4;		//twcache添加标识
	public final static int TwCache_Get_flag = 5;		//twcache获取标识
	public final static int REDEEM_FLAG = 6;	//优惠券请求标识
	public final static int MCCC_FLAG = 7;		//mccc文件下载标识
	public final static int VERIFY_FLAG = 8;	//实名认证请求标识
	public final static int UPLOAD_USERINFO = 9;	//上传用户信息标识
	public final static int VERIFY_INFO = 10;		//实名认证请求2标识
	public final static int UPLOAD_ABTEST = 11;		//上传测试数据标识

	/**
	 * Last path segment of the pay-config version URL built by getTwpayVersion.
	 */
	public final static String VERSION_POSTFIX = "version.txt";
	/**
	 * Appended to the requested config version, so "5" is fetched as "5.data".
	 */
	public final static String VERSION_FILE_POSTFIX = ".data";
	/**
	 * Last path segment of the URL built by mccc.
	 */
	public final static String MCCC_POSTFIX = "mccc.txt";
	
	
}
