/*
 * Registers the application with SDKCore at process start and keeps a static reference to itself.
 */
package com.qualatec.securitypay.uc;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

public class UcApplication extends Application{
	
	private static UcApplication sInstance = null;
	
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		SDKCore.registerEnvironment(this);
	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static UcApplication getInstance() {
		return sInstance;
	}
	
}
