/*
 * Declares the contract each channel or carrier implementation fulfils: an application-level
 * launch hook, init with an app id, forwarding of activity lifecycle events and results, login,
 * channel and carrier pay/order/query/cancel, order saving and checking, pay icon lookup, exit and
 * community entry.
 */
package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;

import java.util.Map;

/**
 * 各渠道/运营商实现的SDK接口
 */
public interface ITwOfflineSDK {

	/**
	 * Receives the Application rather than an Activity, so it can be called before any screen
	 * exists.
	 */
	void launch(Application application);

	void init(Activity activity, String appId);

	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	UserInfo loginChannel(Activity context);

	UserInfo loginChannelWithoutUi(Activity context);

	void channelPay(PayWay payWay, String orderNumber, Activity activity);

	void carrierPay(PayWay payWay, String orderNumber, Activity activity);

	void channelOrder(PayWay payWay, String orderNumber, Activity activity);

	void carrierOrder(PayWay payWay, String orderNumber, Activity activity);

	void channelQueryOrder(PayWay payWay, String orderNumber, Activity activity);

	void carrierQueryOrder(PayWay payWay, String orderNumber, Activity activity);

	void carrierCancelOrder(PayWay payWay, String orderNumber, Activity activity);

	/**
	 * Returns a drawable resource id; TwMultiPayDialog uses it as the left compound drawable of
	 * each pay button.
	 */
	int getPayIconByType(Context context, String payTypeId);

	void exit(Activity activity);

	void openCommunity(Activity activity);

	void saveOrder(String payCode, String time, String orderNumber, Context context);

	void cleanOrder(String key, Context context);

	/**
	 * The results are delivered through the callback, not returned.
	 */
	void checkOrder(Map<String, CheckOrderResult> checkOrderMap, CheckOrderCallback callback);
}
