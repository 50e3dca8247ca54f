/*
 * Receives MSDK platform callbacks. Login results store the user id and pay key in TxManager
 * statics and are passed to a TwLoginCallback. Most other notifications are turned into text and
 * sent as a local broadcast under LOCAL_ACTION with a "Result" extra. The broadcast manager is
 * static and set by the constructor, so sendResult does nothing until an instance exists.
 * setTwLoginCallback must be called before a login notification arrives, because OnLoginNotify
 * uses the callback without a null check.
 */
package com.qualatec.securitypay.tx;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.qualatec.securitypay.ReturnCode;
import com.qualatec.securitypay.TwLoginCallback;
import com.tencent.midas.comm.APLog;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.KVPair;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MsdkCallback implements WGPlatformObserver {
	public static final String LOCAL_ACTION = "com.example.wegame";
	/**
	 * Static so that static sendResult can reach it; each new instance replaces it with a manager
	 * for the application context.
	 */
	private static LocalBroadcastManager localBroadcastManager;
	private TwLoginCallback twLoginCallback;
	
	public MsdkCallback(Activity activity){
		localBroadcastManager = LocalBroadcastManager
				.getInstance(activity.getApplicationContext());
	}
	
	public void setTwLoginCallback(TwLoginCallback twLoginCallback){
		this.twLoginCallback=twLoginCallback;
	}
	
	/**
	 * The broadcast stays inside the app; the result is silently dropped if no instance has been
	 * constructed yet.
	 */
	public static void sendResult(String result) {
		if(localBroadcastManager!=null){
			Intent sendResult = new Intent(LOCAL_ACTION);
			sendResult.putExtra("Result", result);
			Logger.d("send: " + result);
			localBroadcastManager.sendBroadcast(sendResult);
		}
	}

	@Override
	public void OnLoginNotify(LoginRet ret) {
		Logger.d("called");
		Logger.d("ret.flag"+ret.flag);
		// Only flags 0, 2005 and 3004 count as success; the listed failure flags and every other
		// flag report LOGIN_MSG_FAILURE.
		switch (ret.flag) {
    	case 0:
    	case 2005:
    	case 3004:
        	{
        		// pf and pf_key are read but not used here.
        		String open_id = ret.open_id;
				String pf = ret.pf;
				String pf_key = ret.pf_key;
				TxManager.userId = open_id;

				// the type 3 token value is kept as the pay's user key; the other values are only read
				for (TokenRet tr : ret.token) {
					// If no type 3 token is present, TxManager.userKey keeps its previous value.
					switch (tr.type) {
					case 3:
						String value = tr.value;
						long expiration = tr.expiration;
						TxManager.userKey = value;
						break;
					case 5:
						value = tr.value;
						expiration = tr.expiration;
						break;
					}
				}
        		// Runs after the token loop, so userId and userKey are already set when the
        		// callback runs.
        		twLoginCallback.onLoginCallback(ReturnCode.LOGIN_MSG_SUCCESS);
	        }break;
	    case -2:
	    case 2000:
	    case 2001:
	    case 2002:
	    case 2004:
        	Logger.d(ret.desc);
        	twLoginCallback.onLoginCallback(ReturnCode.LOGIN_MSG_FAILURE);
        	break;
		default:{
			Logger.d("ret.flag:"+ret.flag);
			twLoginCallback.onLoginCallback(ReturnCode.LOGIN_MSG_FAILURE);
			break;
		}
		
		}
		
	}

	@Override
	public void OnShareNotify(ShareRet ret) {
		Logger.d("called");
		String result;
		// Only flag 0 counts as success; either way the full ret text is broadcast.
		switch (ret.flag) {
		case 0:
			result = "Share success\n" + ret.toString();
			break;
		default:
			Logger.d(ret.desc);
			result = "Share faild: \n" + ret.toString();
			break;
		}
		sendResult(result);
	}

	
	/** 
	  * @fn OnWakeupNotify
	  * @brief wakeup回调函数
	 */
	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		Logger.d("called");
		// Wakeup results are only logged; nothing is broadcast or passed to the login callback.
		Logger.d(ret.toString()+":flag:"+ret.flag);
		Logger.d(ret.toString()+"desc:"+ret.desc);
		Logger.d(ret.toString()+"platform:"+ret.platform);
		if (ret.flag == 0 || 3004 == ret.flag) {
			Logger.d("login success flag:"+ret.flag);
		} else if (3002 == ret.flag){
			//need to handle
		} else if (ret.flag == 3003) {
			Logger.d("diff account");
		} else if (ret.flag == 3001) {
			Logger.d("need login");
		} else {
			Logger.d("logout");
		}
	}

	@Override
	public void OnRelationNotify(RelationRet relationRet) {
		String result = relationRet.toString();
		Logger.d("OnRelationNotify" + result);

		sendResult(result);
		return;
	}

	@Override
	public void OnFeedbackNotify(int flag, String desc) {
		// A fixed locale keeps the number formatting independent of the device settings.
		String result = String.format(Locale.CHINA, "flag: %d; desc: %s;",
				flag, desc);

		Logger.d(result);

		sendResult(result);
	}

	@Override
	public String OnCrashExtMessageNotify() {
		Logger.d(String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));

		Date nowTime = new Date();
		// The returned text ends with the current local time in yyyy-MM-dd HH:mm:ss form.
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return "new Upload extra crashing message for rqd1.7.8 on " + time.format(nowTime);
	}

	@Override
	public void OnLocationNotify( RelationRet relationRet ){
		Logger.d(relationRet);
		sendResult(relationRet.toString());
	};

	@Override
	public void OnLocationGotNotify( LocationRet locationRet ) {
		Logger.d(locationRet.toString());
		// The flag, platform, longitude and latitude are sent as one multi-line text.
		String result = "flag: " + locationRet.flag + "\n" + "platform: "
				+ locationRet.platform + "\n" + "longitude: "
				+ locationRet.longitude + "\n" + "latitude: "
				+ locationRet.latitude;
		sendResult(result);
	}

	/**
	 * 添加到微信卡包的回调
	 * 
	 * @param ret
	 * @see CardRet
	 */
	@Override
	public void OnAddWXCardNotify(CardRet ret) {
		// extInfo must hold at least six entries, because positions 4 and 5 are read as KVPair.
		APLog.i("OnAddWXCardNotify", "执行OnAddWXCardNotify;extInfo="+((KVPair) ret.extInfo.get(4)).value);
		// The card result is logged only when the sixth entry names the add-card action; nothing
		// is broadcast.
		if ( "wechatAddCardToWXCardPackage".equals(((KVPair) ret.extInfo.get(5)).value) ) {
			Logger.d(ret.toString());
		}

	}
}
