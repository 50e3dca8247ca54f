/*
 * Lazily creates and caches one TwOfflineSDKImpl. Its concrete class name is read from the
 * channelClass entry of the twOfflinePay.xml asset and instantiated by reflection, and a setter
 * lets callers replace the cached instance.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;

import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;

import java.util.HashMap;
import java.util.Map;

public class SDKConfig {
    private static TwOfflineSDKImpl mITwOfflineSDK;
    private static Map<String, String> twOfflinePayConfigMap = new HashMap<String, String>();


    public static TwOfflineSDKImpl getTwOfflineSDKInstance(Context mContext)
            throws Exception {
        // Only the first call reads the asset; later calls return the cached object until the
        // setter stores null.
        if (mITwOfflineSDK == null) {
            String className = Tools.getChannelFromAssets(mContext,
                    "twOfflinePay.xml", "channelClass");
            System.out.println("className:"+className);
            System.out.println("mITwOffineSDK:"+mITwOfflineSDK);
            // Class.forName and newInstance throw for an unknown class or one without an
            // accessible no-argument constructor, a class of another type fails the cast, and all
            // of these reach the caller through throws Exception.
            mITwOfflineSDK = (TwOfflineSDKImpl) Class.forName(className).newInstance();//通过反射获取回调接口实例，是各个SDK
            System.out.println("mITwOffineSDK1:"+mITwOfflineSDK);
        }
        return mITwOfflineSDK;
    }


    public static void setmITwOfflineSDK(TwOfflineSDKImpl mITwOfflineSDK) {
        SDKConfig.mITwOfflineSDK = mITwOfflineSDK;
    }

}
