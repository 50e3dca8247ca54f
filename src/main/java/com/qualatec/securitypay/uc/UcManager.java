/*
 * Wraps the UC game SDK and the SDKCore payment SDK for one activity. init registers two
 * callbacks, passes the app id and key, and reports the create lifecycle event. The static on*
 * methods forward the matching activity lifecycle events. pay sends order fields in an Intent and
 * reports the outcome to a Handler through RequestHelper.sendMessage, with code 0 on success and
 * 1000 on error. onDestroy shuts down both SDKs.
 */
package com.qualatec.securitypay.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.qualatec.common.RequestHelper;
import com.qualatec.common.Resource;

import org.json.JSONException;
import org.json.JSONObject;

public class UcManager {
	private final static String TAG = "H5GameActivity";
	
	public static void init(final Activity context, String appId ,String appKey){
		// This listener parses the order JSON only for response type 101. getString throws
		// JSONException if any of the seven required keys is missing, and the exception is caught
		// and printed. EXT_INFO and ATTACH_INFO use optString, which gives an empty string when
		// the key is absent.
		UCGameSdk.defaultSdk().setCallback(
				1,
				new SDKCallbackListener() {

					public void onSuccessful(int code, Response response) {

						if (response.getType() == 100) {
						} else if (response.getType() == 101) {

							// Set before parsing, so it is set even when the data is not valid
							// JSON.
							response.setMessage("00");
							try {
								JSONObject resultJsonObject = new JSONObject(
										response.getData());
								String CP_ORDER_ID = resultJsonObject
										.getString("CP_ORDER_ID");
								String TRADE_ID = resultJsonObject
										.getString("TRADE_ID");
								String PAY_MONEY = resultJsonObject
										.getString("PAY_MONEY");
								String PAY_TYPE = resultJsonObject
										.getString("PAY_TYPE");
								String ORDER_STATUS = resultJsonObject
										.getString("ORDER_STATUS");
								String ORDER_FINISH_TIME = resultJsonObject
										.getString("ORDER_FINISH_TIME");
								String PRO_NAME = resultJsonObject
										.getString("PRO_NAME");
								String EXT_INFO = resultJsonObject.optString("EXT_INFO");
								String ATTACH_INFO = resultJsonObject.optString("ATTACH_INFO");
								
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					// Errors reported to this listener only go to standard output; a null or empty
					// message is replaced with fixed text.
					public void onErrorResponse(SDKError sdkError) {
						String msg = sdkError.getMessage();
						if (TextUtils.isEmpty(msg)) {
							msg = "SDK occur error!";
						}
						System.out.println(msg);
					}
				});

		UCGameSdk.defaultSdk().setCallback(0,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						switch (code) {
						case 0: {
							break;
						}	
						default:
							if (TextUtils.isEmpty(msg)) {
							}
							break;
						}
					}
				});
		
		// Any exception from init is swallowed, and the create lifecycle event is then never
		// reported.
		try {
			Bundle gameParamInfo = new Bundle();
			// 设置SDK关键参数
			gameParamInfo.putString("app_id", appId);
			gameParamInfo.putString("app_key", appKey);
			UCGameSdk.defaultSdk().init(context, gameParamInfo);
			UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_CREATE);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Exits the payment SDK first, then the game SDK, then reports the destroy event.
	 */
	public static void onDestroy(Activity context){    	 
		SDKCore.exitSDK(context);
		UCGameSdk.defaultSdk().exit(null);
		UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_DESTROY);
     }
	
	private static final int HANDLER_SHOW_ERRORDIALOG = 2;
	public static final int HANDLER_LOADING_STEP = 18;
	public static final int HANDLER_HIDE_LOADING = 19;
	public static final int HANDLER_SDK_CALLBACK = 14;
	private static final int HANDLER_FINISH_GAME = 12;
	

	
	/**
	 * Maps gameOrder to cp_order_id, gameName to app_name, gameMed to product_name, goodPrice to
	 * order_amount and gameType to pay_code. The amount travels as a String. Response type 100
	 * sends nothing to the Handler.
	 */
	public static void pay(final Activity activity, String gameOrder, String gameName, String gameMed, String goodPrice, String gameType, final Handler callback){
		Intent intent = new Intent();
        intent.putExtra("cp_order_id", gameOrder);
        intent.putExtra("app_name", gameName);
        intent.putExtra("product_name", gameMed);
        intent.putExtra("order_amount", goodPrice);
        intent.putExtra("pay_code", gameType);
        try {
			SDKCore.pay(activity, intent, new SDKCallbackListener(){
				public void onSuccessful(int code, Response response) {
					if (response.getType() == 100) {
					} else if (response.getType() == 101) {

						response.setMessage("00");
						RequestHelper.sendMessage(callback, 0, null);
					}
				}

				public void onErrorResponse(SDKError sdkError) {
					String msg = sdkError.getMessage();
					if (TextUtils.isEmpty(msg)) {
						msg = "SDK occur error!";
					}
					// The check is case-sensitive. "SDK not initialized" shows a network-error
					// toast, posted to the UI thread, and still sends 1000 with that message.
					if(msg.contains("initialized")){
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(activity, Resource.getString(activity,"tw_err_network"),Toast.LENGTH_SHORT).show();
							}
						});
					}
					RequestHelper.sendMessage(callback, 1000, msg);
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// An exception thrown by SDKCore.pay itself also reaches the Handler as code 1000.
			RequestHelper.sendMessage(callback, 1000, e.getMessage());
		}
	}
	
	/**
	 * Each of these methods must be called from the matching activity callback, because it only
	 * forwards that event to lifeCycle.
	 */
	public static void onStop(Activity context){
		UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_STOP);
     }  
	
	public static void onPause(Activity context){
    	UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_PAUSE);
     } 
     public static void onResume(Activity context){
             UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_RESUME);
     }
     
     public static void onNewIntent(Activity context){
    	 UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_NEW_INTENT);
     }
     
     public static void onRestart(Activity context){
    	 UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_RESTART);
     } 
	 
     public static void onStart(Activity context){
    	 UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_START);
     } 
 	
     private RelativeLayout loadingLayout;
 	private TextView tips;
 	

}
