/*
 * Maps channel id strings to proxy class names and creates proxies by reflection. The static
 * initializer fills the map once, at class load, from TwGameSdkConstant.
 * getTwGameSDKInstance(String) looks up the name, creates the class with its no-argument
 * constructor, casts it and stamps the id with setGameType. The class-name overload skips the map
 * and sets no id, so getGameType stays "0". Any failure is printed and gives null.
 */
package com.qualatec.twgame.tools;

import android.content.Context;

import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.sdk.TwGameSdkConstant;

import java.util.HashMap;
import java.util.Map;

public class SDKConfig {
	
	/**
	 * Holds twenty entries keyed by channel id. getClassType returns this same map, so a put
	 * through it changes every later lookup.
	 */
	private static Map<String, String> classType = new HashMap<String, String>();
	
	static
	{
		classType.put(TwGameSdkConstant.TWGAME_ADVIEW, TwGameSdkConstant.TWGAME_ADVIEW_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_YUMI, TwGameSdkConstant.TWGAME_YUMI_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_TW, TwGameSdkConstant.TWGAME_TW_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_YODO1, TwGameSdkConstant.TWGAME_YODO1_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_OPPO, TwGameSdkConstant.TWGAME_OPPO_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_VIVO, TwGameSdkConstant.TWGAME_VIVO_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_BD, TwGameSdkConstant.TWGAME_BD_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_XM, TwGameSdkConstant.TWGAME_XM_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_360, TwGameSdkConstant.TWGAME_360_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_UC, TwGameSdkConstant.TWGAME_UC_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_HEMEDIA, TwGameSdkConstant.TWGAME_HEMEDIA_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_ANZHI, TwGameSdkConstant.TWGAME_ANZHI_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_JINSHANYUN, TwGameSdkConstant.TWGAME_JINSHANYUN_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_MTG, TwGameSdkConstant.TWGAME_MTG_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_ANZHI_VEDIO, TwGameSdkConstant.TWGAME_ANZHI_VEDIO_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_DYDANDLM_VEDIO, TwGameSdkConstant.TWGAME_DYDANDLM_VEDIO_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_4399, TwGameSdkConstant.TWGAME_4399_VEDIO_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_DOUYIN, TwGameSdkConstant.TWGAME_DOUYIN_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_JINLI, TwGameSdkConstant.TWGAME_JINLI_CLASS);
		
		classType.put(TwGameSdkConstant.TWGAME_HUAWEI, TwGameSdkConstant.TWGAME_HUAWEI_CLASS);
	}

	public static Map<String, String> getClassType() {
		return classType;
	}

	public static ITwGameSDKBase getTwGameSDKInstance(String dspId)
	{
		// An unknown id gives a null name, and Class.forName(null) then throws; the catch below
		// turns that into a null result.
		String className = classType.get(dspId);
		LogUtils.i("className:" + className);
		ITwGameSDKBase mITwGameSDK = null;
			try {
				// Also gives null when the class lacks an accessible no-argument constructor, or
				// is not an ITwGameSDKBase, because the ClassCastException is caught too.
				mITwGameSDK = (ITwGameSDKBase)Class.forName(className).newInstance();
				if(mITwGameSDK!=null){
					mITwGameSDK.setGameType(dspId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return mITwGameSDK;
	}
	public static ITwGameSDKBase getTwGameSDKInstance(Context mContext,String className)
	{
		ITwGameSDKBase mITwGameSDK = null;
		try {
			mITwGameSDK = (ITwGameSDKBase)Class.forName(className).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mITwGameSDK;
	}
}
