/*
 * Process-wide singleton that holds payment SDK state: the host Activity, per-channel init and
 * sync flags, app and carrier details, and the TwPayConfig. It only stores values; other code sets
 * and reads them through the getters and setters, and nothing here enforces an order. The carrier
 * and channel getters swap null for an empty string, while the app-name getters return null if
 * unset.
 */
package com.qualatec.securitypay;

import android.app.Activity;

import com.qualatec.securitypay.bean.TwPayConfig;

public class PaySettings {


	/**
	 * Holds a strong reference to the Activity for as long as the singleton lives, until
	 * setContext replaces it.
	 */
	private Activity context;

	private boolean isCtInit = false;
	
	private boolean isEndInit = false;

	private boolean isEndSync = false;
	
	/**
	 * Has no initializer, but as a boolean field it still starts false, like the flags around it.
	 */
	private boolean isEndPaySync;
	
	private boolean isMmInit = false;
	
	private boolean isCartoonInit;
	
	private boolean isMiGameInit = false;
	
	/** 第三方登录开关*/
	private boolean isThirdPartLogined = false;
	
	private String appName;
	
	private String appDeveloperName;
	
	private String serviceCall;

	//渠道用户特征
	private String distributionChannels;
	
	private String iccid;

	private String province;
	
	private String operators;
	
	private String updateTime;
	
	
	/**
	 * Stays null until setTwPayConfig is called; getTwPayConfig does not create a default.
	 */
	private TwPayConfig twPayConfig;

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public boolean isMiGameInit() {
		return isMiGameInit;
	}

	public void setMiGameInit(boolean isMiGameInit) {
		this.isMiGameInit = isMiGameInit;
	}

	public boolean isMmInit() {
		return isMmInit;
	}

	public void setMmInit(boolean isMmInit) {
		this.isMmInit = isMmInit;
	}

	public boolean isCartoonInit() {
		return isCartoonInit;
	}

	public void setCartoonInit(boolean isCartoonInit) {
		this.isCartoonInit = isCartoonInit;
	}

	public boolean isEndPaySync() {
		return isEndPaySync;
	}

	public void setEndPaySync(boolean isEndPaySync) {
		this.isEndPaySync = isEndPaySync;
	}

	public boolean isEndSync() {
		return isEndSync;
	}

	public void setEndSync(boolean isEndSync) {
		this.isEndSync = isEndSync;
	}

	public boolean isEndInit() {
		return isEndInit;
	}

	public void setEndInit(boolean isEndInit) {
		this.isEndInit = isEndInit;
	}

	/**
	 * Created lazily by getInstance. The constructor is private, so getInstance is the only way to
	 * obtain it.
	 */
	private static PaySettings instance;

	private PaySettings() {
	}

	public static PaySettings getInstance() {
		// The first check skips locking once the instance exists. The second check inside the lock
		// stops two threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (PaySettings.class) {
				if (instance == null) {
					instance = new PaySettings();
				}
			}
		}

		return instance;
	}

	public TwPayConfig getTwPayConfig() {
		return twPayConfig;
	}

	public void setTwPayConfig(TwPayConfig twPayConfig) {
		this.twPayConfig = twPayConfig;
	}

	public boolean isThirdPartLogined() {
		return isThirdPartLogined;
	}

	public void setThirdPartLogined(boolean isThirdPartLogined) {
		this.isThirdPartLogined = isThirdPartLogined;
	}

	public String getAppName() {
		// May return null; unlike the carrier getters below, there is no empty-string fallback.
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppDeveloperName() {
		return appDeveloperName;
	}

	public void setAppDeveloperName(String appDeveloperName) {
		this.appDeveloperName = appDeveloperName;
	}

	public String getServiceCall() {
		return serviceCall;
	}

	public void setServiceCall(String serviceCall) {
		this.serviceCall = serviceCall;
	}

	public String getDistributionChannels() {
		// Returns "" instead of null, so callers can append or compare without a null check.
		// Setting null reads back as "".
		return distributionChannels == null ? "" : distributionChannels;
	}

	public void setDistributionChannels(String distributionChannels) {
		this.distributionChannels = distributionChannels;
	}

	public String getIccid() {
		return iccid == null ? "" : iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getProvince() {
		return province == null ? "" : province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getOperators() {
		return operators == null ? "" : operators;
	}

	public void setOperators(String operators) {
		this.operators = operators;
	}

	public String getUpdateTime() {
		return updateTime == null ? "" : updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isCtInit() {
		return isCtInit;
	}

	public void setCtInit(boolean isCtInit) {
		this.isCtInit = isCtInit;
	}





}
