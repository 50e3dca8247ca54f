package com.qualatec.twgame;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.TwGameSDKImpl;
import com.qualatec.twgame.tools.LogUtils;

/**
 * @className:TwGameSDK
 * @classDescription:TWGAME接口实现
 */
public class TwGameSDK {

    // 方法调用间隔
    public static final long TIME_INTERVAL = 1000;
    /**
     * One timestamp is shared by screen, media and native ads, so a call to any of them makes the
     * other two fail at once for the next second.
     */
    private static long mLastClickTime = 0;

    /**
     * @Method:init
     * @Description:初始化方法
     * @param activity
     */
    public static void init(Activity activity) {
        // This overload does nothing; the SDK is only initialised through the overload that takes
        // a userId.
        LogUtils.i("调用老的init接口，无userId");
    }

    public static void init(Activity activity, String userId) {
        TwGameSDKImpl.initGame(activity, userId);
    }

    /**
     * @Method:getDspParamByTwPid
     * @Description:根据长代码获取Dsp的参数
     * @param twPid
     *            广告位长代码
     * @return 广告参数
     */
    public static String getDspParamByTwPid(String twPid) {
        LogUtils.i("调用getDspParamByTwPid接口，twPid:" + twPid);
        return TwGameSDKImpl.getDspParamByTwPid(twPid);
    }

    /**
     * 
     * @Method:showScreenView
     * @Description:插屏广告接口
     * @param screenCallback
     * @param screenViewPosition
     *            插屏广告位置
     */
    public static void showScreenView(ScreenCallback screenCallback,
            int screenViewPosition) {
        LogUtils.i("展示的广告位置:" + screenViewPosition);
        long nowTime = System.currentTimeMillis();
        // Calls within 1000 ms of the last accepted one are refused, and the callback reports the
        // failure so that callers do not wait for it.
        if (nowTime - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = nowTime;
            TwGameSDKImpl.showScreenView(screenCallback, screenViewPosition);
        } else {
            LogUtils.i("不要重复点击!");
            screenCallback.onScreenPreparedFailed("不要重复点击");
        }
    }

    /**
     * @Method:queryMediaState
     * @Description:查询视频广告状态
     */
    public static void queryMediaState(int mediaPostion,
            QueryMediaStateCallback queryMediaStateCallback) {
        TwGameSDKImpl.queryMediaState(mediaPostion, queryMediaStateCallback);
    }

    /**
     * @Method:showMedia
     * @Description:视频广告接口
     * @param mediaCallback
     *            mediaCallback回调接口
     * @param mediaPostion
     *            启动位置
     */
    public static void showMedia(MediaCallback mediaCallback, int mediaPostion) {
        LogUtils.i("调用视频广告接口!" + mediaPostion);
        long nowTime = System.currentTimeMillis();
        if (nowTime - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = nowTime;
            TwGameSDKImpl.showMedia(mediaCallback, mediaPostion);
        } else {
            LogUtils.i("不要重复点击!");
            mediaCallback.onMediaPreparedFailed("不要重复点击");
        }

    }

    /**
     * @Method:showBanner
     * @Description:横幅广告接口
     * @param bannerCallback
     *            回调接口
     * @param bannerPosition
     *            广告位置
     * @param gravity
     *            对齐方式
     * @param isCenterHorizontal
     *            是否水平居中
     * @param marginLeft
     *            左边距
     */
    public static void showBanner(BannerCallback bannerCallback,
            int bannerPosition, int gravity, boolean isCenterHorizontal,
            int marginLeft) {
        TwGameSDKImpl.showBanner(bannerCallback, bannerPosition, gravity,
                isCenterHorizontal, marginLeft);
    }

    /**
     * @Method:hideBanner
     * @Description:移除横幅广告!
     */
    public static void hideBanner(int bannerPosition) {
        TwGameSDKImpl.hideBanner(bannerPosition);
    }

    /**
     * @Method:adType
     * @Description:广告类型控制接口
     * @param activity
     * @param adTypeCallback
     */
    public static void adType(Activity activity, ADTypeCallback adTypeCallback) {
        LogUtils.i("调用获取广告类型接口!");
        TwGameSDKImpl.getAdType(activity, adTypeCallback);
    }

    /**
     * @Method:showNativeAD
     * @Description:展示原生广告--已弃用
     * @param nativeCallback
     *            回调接口
     */
    public static void showNativeAD(NativeCallback nativeCallback) {
        // Kept for compatibility; it only logs and never calls the callback.
        LogUtils.i("已弃用接口");
    }

    /**
     * @Method:showNativeAD
     * @Description:展示原生广告
     * @param nativeCallback
     *            回调接口
     */
    public static void showNativeAD(NativeCallback nativeCallback,
            int nativePosition) {
        LogUtils.i("调用获取原生广告数据接口!" + nativePosition);
        long nowTime = System.currentTimeMillis();
        if (nowTime - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = nowTime;
            TwGameSDKImpl.showNativeAd(nativeCallback, nativePosition);
        } else {
            LogUtils.i("不要重复点击!");
            NativeData naData = new NativeData();
            naData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
            nativeCallback.resultData(new Gson().toJson(naData));
        }

    }

    /**
     * @Method:onExposuredNativeAD
     * @Description:曝光原生广告
     * @param view
     *            广告点击布局
     */
    public static void onExposuredNativeAD(View view) {
        LogUtils.i("调用曝光原生广告数据接口!");
        // The second argument selects the event: 1 for exposure, 2 for click.
        TwGameSDKImpl.onClickNativeAD(view, 1);
    }

    /**
     * @Method:onClickNativeAD
     * @Description:点击原生广告
     * @param view
     *            广告点击布局
     */
    public static void onClickNativeAD(View view) {
        TwGameSDKImpl.onClickNativeAD(view, 2);
    }

    /**
     * @Method:onClickNativeAD
     * @Description:点击原生广告
     * @param view
     *            广告点击布局
     */
    public static void onClickNativeAD(View view, int NativePosition) {
        TwGameSDKImpl.onClickNativeAD(view, 2, NativePosition);
    }

    /**
     * @Method:onClickNativeAD
     * @Description:点击原生广告--已弃用
     */
    public static void onClickNativeAD() {
        // Kept for compatibility and only logs.
        LogUtils.i("已弃用接口 onClickNativeAD");
    }

    /**
     * @Method:onResume
     * @Description:onResume
     * @param activity
     */
    public static void onResume(Activity activity) {
        TwGameSDKImpl.onResume(activity);
    }

    /**
     * @Method:onPause
     * @Description:onPause
     * @param activity
     */
    public static void onPause(Activity activity) {
        TwGameSDKImpl.onPause(activity);
    }

    /**
     * @Method:onDestory
     * @Description:onDestory
     * @param activity
     */
    public static void onDestory(Activity activity) {
        TwGameSDKImpl.onDestory(activity);
    }

    /**
     * @Method:onBackPressed
     * @Description:onBackPressed
     */
    public static void onBackPressed() {
        TwGameSDKImpl.onBackPressed();
    }

}
