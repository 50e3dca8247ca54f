/*
 * Receives event notifications from the TW online pay SDK, parses each JSON message into a string
 * map, and turns its "code" field into calls on the login or exit listener stored earlier through
 * the two setters. Event 1 (init) reports to no listener. Event 2 (login) also marks the shared
 * PaySettings as logged in on success. Event 4 (exit) chooses confirm or cancel, and any other
 * event number is ignored.
 */
package com.qualatec.securitypay.util;

import com.qualatec.securitypay.IExitCallback;
import com.qualatec.securitypay.PaySettings;
import com.qualatec.securitypay.ReturnCode;
import com.qualatec.securitypay.TwLoginCallback;
import com.tw.OnLinePaySdk.callback.TWCallback;

import java.util.HashMap;

public class TwOnlineCallBack implements TWCallback {

	/**
	 * Must be set before a login event arrives, since case 2 calls it with no null check.
	 */
	private TwLoginCallback loginCallBack;
	/**
	 * Must be set before an exit event arrives, for the same reason.
	 */
	private IExitCallback exitCallback;
	
	public void setLoginCallBack(TwLoginCallback twLoginCallback){
		this.loginCallBack=twLoginCallback;
	}
	public void setExitCallback(IExitCallback exitCallback){
		this.exitCallback=exitCallback;
	}
	
	@Override
	public void responseData(int payEvent, String message) {
		System.out.println("payEvent is "+payEvent+" message "+message);
		switch (payEvent) {
		case 1:	//初始化回调结果	
			// A message without a "code" key yields null here, and the equals call below then
			// throws.
			HashMap<String,String> initMap=(HashMap) JsonStrTool.toMap(message);
			String initSdkCode=initMap.get("code");
			if (initSdkCode.equals("01")) {		//初始化成功
				String channelId=initMap.get("channelId");
			} else if(initSdkCode.equals("02")) {	//初始化是失败
				
			} else if(initSdkCode.equals("03")) {	//初始化错误
				
			}
			break;
		case 2:	//登录回调结果
			HashMap<String,String> loginMap=(HashMap) JsonStrTool.toMap(message);
			String loginSdkCode=loginMap.get("code");
			if (loginSdkCode.equals("01")) {	//登录成功
				String channelId=loginMap.get("channelId");
				String userId=loginMap.get("userId");
				String userName=loginMap.get("userName");
				System.out.println(userId+","+channelId+","+userName);
				PaySettings.getInstance().setThirdPartLogined(true);
				loginCallBack.onLoginCallback(ReturnCode.LOGIN_MSG_SUCCESS);
			} else if(loginSdkCode.equals("02")) {
				loginCallBack.onLoginCallback(ReturnCode.LOGIN_MSG_USERNAME_OR_PASSWARD_ERROR);
			} else if(loginSdkCode.equals("03")) {
				loginCallBack.onLoginCallback(ReturnCode.LOGIN_MSG_INTERNET_ERROR);
			} else if(loginSdkCode.equals("04")) { //登陆失败
				loginCallBack.onLoginCallback(ReturnCode.LOGIN_MSG_FAILURE);
			} else {
				loginCallBack.onLoginCallback(ReturnCode.LOGIN_MSG_FAILURE);
			}
			break;
		case 4://退出回调
			HashMap<String,String> exitMap=(HashMap) JsonStrTool.toMap(message);
			String exitSdkCode=exitMap.get("code");
			if (exitSdkCode.equals("01")) {	//退出游戏
				exitCallback.onConfirmExit();
			} else if(exitSdkCode.equals("02")) {	//取消退出游戏
				exitCallback.onCancelExit();
			} else if(exitSdkCode.equals("03")) {
				exitCallback.onCancelExit();
			}
			break;
		}
	}
}
