/*
 * Runs the SDK's one-time startup from an Application. beginLaunch always starts crash reporting
 * first, then returns at once if the static isLaunched flag is set. Otherwise it runs doLaunch
 * only when the current process name equals the package name. doLaunch suppresses the platform
 * hidden-API warning, parses SIM state and the asset pay config, then builds and launches the
 * channel SDK. Both entry points set the same flag afterwards.
 */
package com.qualatec.twOfflineSdk.launch;

import android.app.Application;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 
 * 启动管理器 <br>
 */
public class LaunchManager {

    /**
     * Process-wide guard shared by beginLaunch, doLaunch and the public accessors. Once true,
     * later beginLaunch calls return after crash-report setup.
     */
    private static boolean isLaunched = false;

    /**
     * 是否已经执行过启动<br>
     */
    public static boolean isLaunched() {
        return isLaunched;
    }

    /**
     * 设置启动标志<br>
     */
    public static void setLaunched(boolean isLaunched) {
        LaunchManager.isLaunched = isLaunched;
    }

    /**
     * 关闭android P的弹框显示
     */
    private static void closeAndroidPDialog() {
        // Two independent reflective steps, each in its own try. A failure in the first still lets
        // the second run, and neither failure stops the launch.
        LogUtils.i("closeAndroidPDialog");
        try {
            // Only looks up the String constructor of the hidden PackageParser$Package class and
            // makes it accessible. Nothing is constructed.
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("closeAndroidPDialog failed1");
        }

        try {
            // Gets the live ActivityThread through its static currentActivityThread method, so the
            // invoke target below is null.
            Class clazzActivityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazzActivityThread.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object objActivityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazzActivityThread.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting mHiddenApiWarningShown to true makes the framework treat its hidden-API
            // warning as already shown, so it is not displayed.
            mHiddenApiWarningShown.setBoolean(objActivityThread, true);
            LogUtils.i("closeAndroidPDialog successful");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("closeAndroidPDialog failed2");
        }
    }

    /**
     * 开始启动<br>
     */
    public static void beginLaunch(Application context) {
        LogUtils.i("beginLaunch");

        // The meta-data value has three leading characters that are cut off before use. For
        // example, "abc12345" becomes "12345". A value shorter than three characters makes
        // substring throw.
        String buglyAppid = Tools.getMetaData("buglyAppid", context);
        buglyAppid = buglyAppid.substring(3, buglyAppid.length());
        LogUtils.i("buglyAppid:" + buglyAppid);
        // Runs before the isLaunched check, so crash reporting is initialised again on every
        // beginLaunch call, repeat calls included.
        CrashReport.initCrashReport(context, buglyAppid, false);/* 非debug模式 */

        if (isLaunched) {
            LogUtils.w("已执行过launch操作了");
            return;
        }
        // Stays empty if looking up the process name throws. The length check below then skips the
        // launch.
        String curProcess = "";
        try {
            curProcess = DeviceUtil.getCurProcessName(context.getApplicationContext());
        } catch (Exception e) {
            LogUtils.w("获取curProcess失败:" + e.getMessage());
        }
        LogUtils.i("getCurProcessName:" + curProcess);
        LogUtils.i("getPackageName:" + context.getPackageName());
        // Launch only in the main process, whose name equals the package name. A secondary process
        // such as "pkg:remote" fails the case-insensitive match and does nothing.
        if (curProcess != null && curProcess.length() > 0 && curProcess.equalsIgnoreCase(context.getPackageName())) {
            doLaunch(context);
            isLaunched = true;
        }
    }

    public static void doLaunch(Application context) {
        // doLaunch is public and does not check isLaunched itself, so calling it directly repeats
        // every step.
        closeAndroidPDialog();
        // 解析sim卡信息
        LogUtils.i("step1--解析sim卡信息");
        QualatecPayConfig.parseSimState(context);

        // 解析twpay
        LogUtils.i("step2--解析twpay");
        // The context is stored before the asset pay config is parsed, in this fixed order.
        QualatecPayConfig.setGameContext(context);
        QualatecPayConfig.parseAssetsPayConfig(context);

        // 初始化渠道class
        LogUtils.i("step3--初始化渠道class");
        TwOfflineSDKImpl iTwOfflineSDK = null;
        try {
            // A failure to create the channel instance is only logged. The launch still completes
            // and the flag is still set.
            iTwOfflineSDK = SDKConfig.getTwOfflineSDKInstance(context);
        } catch (Exception e) {
            LogUtils.e("iTwOfflineSDK is null");
        }

        if (iTwOfflineSDK != null) {
            iTwOfflineSDK.launch(context);
        }
        // Also set here, so a direct doLaunch call marks the SDK as launched even though
        // beginLaunch was bypassed.
        isLaunched = true;
        LogUtils.i("latch.countDown");
    }

}
