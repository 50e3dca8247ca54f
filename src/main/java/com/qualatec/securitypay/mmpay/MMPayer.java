/*
 * Places a payment through an SDK reached only by reflection, and turns its result codes into
 * messages on a caller's Handler. init registers the app id and key and a proxy listener with the
 * SDK singleton. pay reads appid, appkey and paycode from order JSON into shared statics and loads
 * the SDK result-code constants once. If PaySettings already marks the SDK initialized, pay orders
 * at once; otherwise it initializes and orders from the listener's onInitFinish. Billing results
 * come back through the proxy and are mapped by onBillingFinish.
 */
package com.qualatec.securitypay.mmpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.qualatec.common.RequestHelper;
import com.qualatec.common.Resource;
import com.qualatec.securitypay.PaySettings;
import com.qualatec.securitypay.ReturnCode;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动支付.
 *
 */
public class MMPayer{

	
	/**
	 * init and every pay overwrite these, so the last caller's values are what setAppInfo
	 * receives.
	 */
	static String appid = null;
	static String appkey = null;
	/**
	 * Read later inside the listener's onInitFinish, so it must still hold this order's code when
	 * that callback fires.
	 */
	static String paycode = null; //计费代码
	/**
	 * Set by pay and used as the receiver for order and getReason; mPurchaseInstance is written
	 * only by init.
	 */
	private static Object mPurchase = null;
	private static Object mPurchaseInstance = null;
	/**
	 * Replaced by each init and pay; the pay listener passes this field to order, so the field is
	 * read at callback time.
	 */
	private static Object mListener = null;
	/**
	 * -1 means not yet loaded; pay fills each one from the SDK's PurchaseCode class on first use
	 * and keeps it for the rest of the process.
	 */
	private static int ORDER_OK = -1; //订购成功
	private static int ORDER_OK_TIMEOUT = -1;// 订单处理中，重试
	private static int BILL_CANCEL_FAIL = -1;//停止订购
	private static int BILL_NOORDER = -1;// 订购失败
	private static int BILL_PAYCODE_ERR = -1;// 计费代码错误
	private static int BILL_PAYCODE_NULL = -1;// 计费代码为空
	private static int BILL_INVALID_SIGN = -1;// 非法签名
	private static int BILL_SMS_ERR = -1;// 短信发送错误
	private static int AUTH_OK = -1;// 呼叫业务成功
	private static int BILL_ORDER_OK = -1;//订购成功
	
	/**
	 * 采用代理方式实现监听
	 * @param activity 调用游戏
	 * @param appId 用户在mm.purchasesdk.appinfo提供的appid
	 * @param appKey 用户在mm.purchasesdk.appinfo提供的appkey
	 * @return 是否初始化成功
	 */
	public static boolean init(Activity activity, String appId, String appKey){
		// Stays true unless a reflective step throws; a missing class or method or a failing SDK
		// call is caught below and returns false.
		boolean initOk = true;
		try {
			appid = appId;
			appkey = appKey;
			Class SMSPurchase = Class.forName("mm.purchasesdk.Purchase");
			final Class OnSMSPurchaseListener = Class.forName("mm.purchasesdk.OnPurchaseListener");
			// The proxy implements the SDK listener interface but handles only
			// onInitFinish(String). There it sets the PaySettings init flag and returns 1; every
			// other callback returns -1.
			mListener = java.lang.reflect.Proxy.newProxyInstance(
				OnSMSPurchaseListener.getClassLoader(), new Class[] { OnSMSPurchaseListener }, 
				new InvocationHandler(){
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						String methodName = method.getName(); 
						Class[] paramTypes = method.getParameterTypes(); 
						if( "onInitFinish".equals(methodName) && 1==paramTypes.length ){
							Class c = paramTypes[0];
							if( String.class == c ){
								try{
									//set if init
									PaySettings.getInstance().setMmInit(true);
									return 1;
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						}
						return -1;
					}
			});
//初始化
			if (SMSPurchase != null) {
				Log.e("MM-APPID",appid);
				Method getInstance = SMSPurchase.getMethod("getInstance");
				Method setAppInfo = SMSPurchase.getMethod("setAppInfo",String.class, String.class);
				// getInstance is static, so it is invoked with a null receiver; app info is set on
				// the singleton before init, here and in pay.
				mPurchaseInstance = getInstance.invoke(null);
				setAppInfo.invoke(mPurchaseInstance, appid, appkey);
				Method smsInit = SMSPurchase.getMethod("init",Context.class, OnSMSPurchaseListener);
				// The init flag is not set here; it is set later, when the listener receives
				// onInitFinish.
				smsInit.invoke(mPurchaseInstance, activity, mListener);
				Log.e("MobilePayer", "calling mmInit.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			initOk = false;
		}
		return initOk;
	}
	
	/**
	 * 移动支付.
	 * @param orderInfo 订单信息
	 * @param activity 调用游戏
	 * @param callback 回调Handler
	 */
	public void pay(String orderInfo ,final Activity activity, final Handler callback){
		// A null argument makes pay return without sending any message to the Handler.
		if( orderInfo==null || activity==null || callback==null ){
			return;
		}
		try {
			// The JSON must hold appid, appkey and paycode; if any is missing, getString throws,
			// and the caller gets PAY_MSG_JSON_ERROR and pay returns.
			final JSONObject order = new JSONObject(orderInfo);
			//every order has it's appid and appkey settled.
			appid = order.getString("appid");
			appkey = order.getString("appkey");
			paycode = order.getString("paycode");
			System.out.println("paycode is "+paycode);
		} catch (JSONException e1) {
			RequestHelper.sendMessage(callback, ReturnCode.PAY_MSG_JSON_ERROR, Resource.getString(activity, "tw_err_pay_invalidpayinfo"));
			return ;
		}
		
		/**
		 * 采用代理方式实现监听
		 */
		try {
			// All lookups run before any SDK call, so a missing class, method or field reaches the
			// catches below without placing an order.
			Class SMSPurchase = Class.forName("mm.purchasesdk.Purchase");
			final Class OnSMSPurchaseListener = Class.forName("mm.purchasesdk.OnPurchaseListener");
			Class PurchaseCode = Class.forName("mm.purchasesdk.core.PurchaseCode");
			Method getInstance = SMSPurchase.getMethod("getInstance");
			// The order is placed with quantity 1, the string "0", true and the listener.
			final Method smsOrder = SMSPurchase.getMethod("order",Context.class, String.class, int.class, String.class, boolean.class, OnSMSPurchaseListener);
			Method setAppInfo = SMSPurchase.getMethod("setAppInfo",String.class, String.class);
			Method smsInit = SMSPurchase.getMethod("init",Context.class, OnSMSPurchaseListener);
			final Method getReason = SMSPurchase.getMethod("getReason", String.class);
			// Each constant is a String static field parsed to int. For example, a field holding
			// "102" becomes 102, and a non-numeric value throws NumberFormatException into the
			// general catch.
			if( -1 == ORDER_OK ){
				ORDER_OK = Integer.parseInt((String)PurchaseCode.getField("WEAK_ORDER_OK").get(null));
			}
			if( -1 == ORDER_OK_TIMEOUT ){
				ORDER_OK_TIMEOUT = Integer.parseInt((String)PurchaseCode.getField("WEAK_ORDER_OK_TIMEOUT").get(null));
			}
			if( -1 == BILL_CANCEL_FAIL ){
				BILL_CANCEL_FAIL = Integer.parseInt((String)PurchaseCode.getField("WEAK_BILL_CANCEL_FAIL").get(null));
			}
			if( -1 == BILL_NOORDER ){
				BILL_NOORDER = Integer.parseInt((String)PurchaseCode.getField("WEAK_BILL_NOORDER").get(null));
			}
			if( -1 == BILL_PAYCODE_ERR ){
				BILL_PAYCODE_ERR = Integer.parseInt((String)PurchaseCode.getField("WEAK_BILL_PAYCODE_ERR").get(null));
			}
			if( -1 == BILL_PAYCODE_NULL ){
				BILL_PAYCODE_NULL = Integer.parseInt((String)PurchaseCode.getField("WEAK_BILL_PAYCODE_NULL").get(null));
			}
			if( -1 == BILL_SMS_ERR ){
				BILL_SMS_ERR = Integer.parseInt((String)PurchaseCode.getField("WEAK_BILL_SMS_ERR").get(null));
			}
			if( -1 == AUTH_OK ){
				AUTH_OK = Integer.parseInt((String)PurchaseCode.getField("AUTH_OK").get(null));
			}
			if( -1 == BILL_ORDER_OK ){
				BILL_ORDER_OK = Integer.parseInt((String)PurchaseCode.getField("BILL_ORDER_OK").get(null));
			}
			// A new listener per call captures this call's activity, callback, smsOrder and
			// getReason, so results go to the latest pay's Handler.
			mListener = java.lang.reflect.Proxy.newProxyInstance(
				OnSMSPurchaseListener.getClassLoader(), new Class[] { OnSMSPurchaseListener }, 
				new InvocationHandler(){
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						String methodName = method.getName(); 
						Class[] paramTypes = method.getParameterTypes(); 
						if( "onBillingFinish".equals(methodName)  && 2==paramTypes.length ){
							Class c = paramTypes[0];
							if( String.class == c ){
								c = paramTypes[1];
								if( HashMap.class == c ){
									// The first argument is the result code as a string, parsed to
									// int before mapping.
									int resultCode = Integer.parseInt((String)args[0]);
									HashMap result = (HashMap)args[1];
									onBillingFinish(callback, getReason, resultCode, result);
									return 1;
								}
							}
						}
						// This branch runs after init completes. It orders this call's paycode,
						// then marks the SDK initialized so later pays order directly; if the
						// order call throws, 1000 is sent with the exception message and -1 is
						// returned.
						if( "onInitFinish".equals(methodName) && 1==paramTypes.length ){
							Class c = paramTypes[0];
							if( String.class == c ){
								try{
									smsOrder.invoke(mPurchase, activity, paycode, 1, "0", true, mListener);
									//set if init
									PaySettings.getInstance().setMmInit(true);
									return 1;
								}catch(Exception e){
									e.printStackTrace();
									RequestHelper.sendMessage(callback, 1000, e.getMessage());
								}
							}
						}
						return -1;
					}
			});
//初始化
			mPurchase = getInstance.invoke(null);
			//check if init. then if ever not, call init, otherwise just do order
			if( PaySettings.getInstance().isMmInit() ){
				smsOrder.invoke(mPurchase, activity, paycode, 1, "0", true, mListener);
			}else{
				try {
					setAppInfo.invoke(mPurchase, appid, appkey);
					smsInit.invoke(mPurchase, activity, mListener);
				} catch (Exception e) {
					e.printStackTrace();
					// A failure while starting init is reported as PAY_MSG_FAILURE with a fixed
					// message.
					RequestHelper.sendMessage(callback, ReturnCode.PAY_MSG_FAILURE, "\ufffd\ufffd\ufffd\u6fee\ufffd\ufffd\ufffd\ufffd\u6fb6\u8fab\u89e6");
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			RequestHelper.sendMessage(callback, ReturnCode.PAY_MSG_MM_INVOKE_ERROR, e.getMessage());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			RequestHelper.sendMessage(callback, ReturnCode.PAY_MSG_MM_INVOKE_ERROR, e.getMessage());
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			RequestHelper.sendMessage(callback, ReturnCode.PAY_MSG_MM_INVOKE_ERROR, e.getMessage());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			RequestHelper.sendMessage(callback, ReturnCode.PAY_MSG_MM_INVOKE_ERROR, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			RequestHelper.sendMessage(callback, ReturnCode.PAY_MSG_MM_INVOKE_ERROR, e.getMessage());
		}
	}
	/**
	 * Success codes send 0 with no text; cancel sends 2000. No-order, paycode-error and
	 * paycode-null send 1009, 1010 and 1011; anything else sends 1000. Failure messages carry
	 * getReason's text for the code as a string, e.g. a code equal to BILL_PAYCODE_ERR sends 1010
	 * and the reason for that code.
	 */
	public void onBillingFinish(final Handler callback, final Method getReason,int code,// 返回码
			HashMap result) {
		System.out.println("code      :" + code);
		try {
			// The timeout code, meaning the order is still processing, is treated as success along
			// with the three OK codes.
			if (ORDER_OK == code 
					|| ORDER_OK_TIMEOUT == code 
					|| BILL_ORDER_OK == code 
					|| AUTH_OK == code ) {
				RequestHelper.sendMessage(callback,0,null);
				
			} else {
				if( BILL_CANCEL_FAIL == code ){
					//user abort to pay
					RequestHelper.sendMessage(callback, 2000, null);
				}else if (BILL_NOORDER == code){
					RequestHelper.sendMessage(callback, 1009, (String)getReason.invoke(mPurchase, code+""));
				} else if (BILL_PAYCODE_ERR == code){
					RequestHelper.sendMessage(callback, 1010, (String)getReason.invoke(mPurchase, code+""));
				} else if (BILL_PAYCODE_NULL == code){
					RequestHelper.sendMessage(callback, 1011, (String)getReason.invoke(mPurchase, code+""));
				}else{
					// Every unlisted code, including BILL_SMS_ERR, falls here.
					RequestHelper.sendMessage(callback,1000,(String)getReason.invoke(mPurchase, code+""));
				}
			}
		} catch (Exception e) {
			// A failing getReason call is reported as 1000 with the exception message.
			e.printStackTrace();
			RequestHelper.sendMessage(callback,1000, e.getMessage());
		}
	}

	
}
