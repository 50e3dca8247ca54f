package com.qualatec.securitypay.uc;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

public class UcApplication extends Application{
	
	private static UcApplication sH5Application = null;
	
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		sH5Application = this;
		SDKCore.registerEnvironment(this);
	}
	
	public static UcApplication getInstance() {
		return sH5Application;
	}
	
}
