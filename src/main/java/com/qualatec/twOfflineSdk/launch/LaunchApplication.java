/*
 * Runs the SDK launch sequence when the application process starts, passing itself to
 * LaunchManager.beginLaunch after the framework's own onCreate.
 */
package com.qualatec.twOfflineSdk.launch;

import android.app.Application;

/**
 * 应用启动时执行SDK的启动流程（解析SIM卡与计费配置、启动渠道）
 */
public class LaunchApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LaunchManager.beginLaunch(this);
    }
}
