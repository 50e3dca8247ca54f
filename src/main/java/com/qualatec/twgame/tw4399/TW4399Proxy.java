/*
 * Bridges the game's ad requests to the ad SDK wrapped by TW4399Manager. init stores the activity,
 * reads appId and a set of ad position IDs from the TW4399ProxyConfig.xml asset, then initialises
 * the SDK with appId. Each show method takes its position ID from the PositionVo's dsp parameter,
 * checks it, and hands it with the caller's callback to TW4399Manager; rejected requests go
 * straight back through that same callback. State lives in static fields, so init must run before
 * any show call that checks the network.
 */
package com.qualatec.twgame.tw4399;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringUtils;
import com.qualatec.twgame.tools.Tools;

public class TW4399Proxy extends ITwGameSDKBase {
	
	//声明4399的appid
	private static String  appId;
	/**
	 * Set only by init; showScreenView and showMedia pass it to the network check, so they depend
	 * on init having run first.
	 */
	private static Activity mActivity;
	
	//声明4399 视频广告的位置pid
	private static String  videoPosId;
	
	//声明4399插屏广告的位置id
	private static String  adScreenPauseId;   //暂停插屏广告的位置id
	private static String  adScreenResultId;  //游戏结果插屏广告的位置id
	private static String  adScreenResultLevel6B;  //关卡结算插屏广告的位置id
	
	//4399广告视频的几个参数
	private static String vedioStartGunSight6B;//开始瞄准视频的位置id
	private static String vedioFreeShock6B;//免费震手视频的位置id
	private static String vedioFreeReward6B;//免费奖励视频的位置id
	private static String vedioDoublePoints6B;//双倍奖励视频的位置id
	public  static String vidoepositionLuckJackpotDF;//幸运奖金视频的位置id
	public  static String vidoepositionDoubleGoldDF;//双倍金币视频的位置id
	public  static String vidoepositionFreeResurrectionDF;//免费复活视频的位置id
	public  static String vedioChestExtract;//宝箱抽取视频的位置id
	public  static String vedioPlantExploration;//植物探索视频的位置id
	public  static String vedioFightBegin;//视频开始
	
	//原生广告调用点的postionID
 	private static String NativeFlash;	    //Flash原生广告
	private static String nativeOneIdBegin; //开始游戏时的原生广告
	private static String nativeOneIdPass;  //完成游戏时的原生广告
	private static String nativeOneIdFight; //游戏开始后调用
	private static String nativeOneIdH5;    //首页原生广告
	private static String nativeOneIdH5L;   //关卡页原生广告
	
	public static String nativePauseDF;	    //4399原生广告展示点   ===  暂停页面
	public static String nativeResultDF; //4399原生广告展示点   ===  结算页面
	

	@Override
	public void init(Activity activity) {
		mActivity = activity;
		// Each ID is read from the same asset file under a key matching its field name. The show
		// methods below do not read these fields; they take their IDs from the PositionVo instead.
		appId = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "appId");
		videoPosId = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "videoPosId");
		adScreenPauseId = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "adScreenPauseId");
		adScreenResultId = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "adScreenResultId");
		adScreenResultLevel6B = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "adScreenResultLevel6B");
		
		vedioStartGunSight6B = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "vedioStartGunSight6B");
		vedioFreeShock6B = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "vedioFreeShock6B");
		vedioFreeReward6B = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "vedioFreeReward6B");
		vedioDoublePoints6B = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "vedioDoublePoints6B");
		vidoepositionLuckJackpotDF = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "vidoepositionLuckJackpotDF");
		vidoepositionDoubleGoldDF = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "vidoepositionDoubleGoldDF");
		vidoepositionFreeResurrectionDF = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "vidoepositionFreeResurrectionDF");
		vedioChestExtract = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "vedioChestExtract");
		vedioPlantExploration = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "vedioPlantExploration");
		vedioFightBegin = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "vedioFightBegin");
		
		NativeFlash = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "NativeFlash");
		nativeOneIdBegin = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "nativeOneIdBegin");
		nativeOneIdPass = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "nativeOneIdPass");
		nativeOneIdFight = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "nativeOneIdFight");
		nativeOneIdH5 = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "nativeOneIdH5");
		nativeOneIdH5L = Tools.getChannelFromAssets(activity, "TW4399ProxyConfig.xml", "nativeOneIdH5L");
		
		LogUtils.i("appid-----------:"+appId);
		// The SDK is initialised only after every ID field has been filled, using the appId read
		// above.
		TW4399Manager.init4399(activity, appId);
	}
	
	@Override
	public void onResume(Activity activity) {
	}
	
	@Override
	public void onPause(Activity activity) {
	}
	
	@Override
	public void onDestory(Activity activity) {
	}
	
	@Override
	public void onBackPressed() {
	}

	@Override
	public void showScreenView(ScreenCallback callBack, PositionVo positionVo) {
		// positionVo must be non-null, since it is read for logging before any check.
		LogUtils.i("4399 showScreenView begin,screenViewPosition:" + positionVo.getTw_pid());

		//检测网络状态
		if(!Tools.haveInternet(mActivity)){
			LogUtils.i("没有网络链接");
			callBack.onScreenPreparedFailed("没有网络连接");
			return;
		}
		
		//4399的位置ID  唯一标识
		String  InterstitialId = positionVo.getDsp().getDsp_param();
		//检验是否为整数
		try {
			// parseInt serves only as a numeric check; its result is dropped and the string itself
			// is passed on. For example "1024" reaches showScreenAd as "1024", while "ab12" throws
			// and lands in the catch below.
			Integer.parseInt(InterstitialId); 
			LogUtils.i("InterstitialId:"+InterstitialId);
			
			//调用4399的插屏广告
			if(StringUtils.isStrValid(InterstitialId)){
				TW4399Manager.showScreenAd(InterstitialId,callBack);
			}
			else
			{
				callBack.onScreenPreparedFailed("参数解析错误!");
			}
			
		} catch (Exception e) {
			// Any exception in the try block, including the NumberFormatException from a
			// non-numeric or null ID, is reported as a failed preparation that names the ID.
			callBack.onScreenPreparedFailed("InterstitialId不是整数,InterstitialId:" + InterstitialId);
		}
	}

	@Override
	public void showMedia(MediaCallback callBack, PositionVo positionVo) {
		LogUtils.i("4399 showMediaView begin,screenViewPosition:" + positionVo.getTw_pid());
		//检测网络状态
		if(!Tools.haveInternet(mActivity)){
			LogUtils.i("没有网络链接");
			callBack.onMediaPreparedFailed("没有网络连接");
			return;
		}
		
		//4399的位置ID  唯一标识
		String vedioId = positionVo.getDsp().getDsp_param();
		// Only an empty ID is rejected here; unlike the interstitial path, a non-numeric ID is
		// passed to showVideo without a numeric check.
		if(!vedioId.equals("")){
			TW4399Manager.showVideo(vedioId,callBack);
		}
		else
		{
			callBack.onMediaPreparedFailed("传入的广告位不存在,vedioPosition:" + positionVo.getTw_pid());
		}
		
	}

	@Override
	public void showNativeAD(NativeCallback callBack, PositionVo positionVo) {
		LogUtils.i("4399 NativeADView begin,screenViewPosition:" + positionVo.getTw_pid());
		
		// No network check is made for native ads; the request goes straight to TW4399Manager.
		String nativeId = positionVo.getDsp().getDsp_param();

		if(!nativeId.equals("")){
			TW4399Manager.loadNativeData(callBack,nativeId);
		}
		else
		{
			LogUtils.i("传入的位置参数不存在,或者解析参数失败:nativePostion:"+positionVo.getTw_pid()+",nativeId:"+nativeId);
			// Native results travel as JSON through resultData, so a failure is signalled by
			// serialising a NativeData whose code is NATIVEDATA_CODE_FALSE rather than by a
			// separate failure method.
			NativeData nativeData = new NativeData();
			nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
			
			String resultStr = new Gson().toJson(nativeData);
			callBack.resultData(resultStr);
		}
	}


	@Override
	public void onExposuredNativeAD(View view) {
		// Exposure and click reports are forwarded with the view that displays the native ad,
		// leaving the tracking to TW4399Manager.
		TW4399Manager.onExposuredNativeAD(view);
	}

	@Override
	public void onClickNativeAD(View view) {
		TW4399Manager.onAdClick(view);
	}

}
