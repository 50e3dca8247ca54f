package com.qualatec.securitypay;

/**
 * Callback for the MobilePayer login methods.
 */
public interface TwLoginCallback {

	/**
	 * 登录回调
	 * 
	 * @param statusCode
	 *            登录状态码
	 */
	public void onLoginCallback(int statusCode);
}
