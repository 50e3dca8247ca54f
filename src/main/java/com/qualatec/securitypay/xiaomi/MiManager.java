/*
 * Wraps the Xiaomi game center SDK for login and payment, initializing it lazily. Both login and
 * pay check the shared PaySettings flag and call doMiInit first if it is unset, and doMiInit sets
 * that flag after MiCommplatform.Init. Login takes its app credentials from InitPayService, while
 * pay reads them from the order JSON. SDK result codes become ReturnCode values for a
 * TwLoginCallback on login, and Handler messages sent through RequestHelper on pay.
 */
package com.qualatec.securitypay.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.qualatec.common.DeviceUtil;
import com.qualatec.common.RequestHelper;
import com.qualatec.common.Resource;
import com.qualatec.securitypay.InitPayService;
import com.qualatec.securitypay.PaySettings;
import com.qualatec.securitypay.ReturnCode;
import com.qualatec.securitypay.TwLoginCallback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MiManager {
	
	
	/**
	 * The result arrives later in the listener. On code 0 the shared logged-in flag is set before
	 * the callback hears of success; every other code reports a ReturnCode and leaves that flag
	 * unchanged.
	 */
	public static void doMiLogin(Activity context,final TwLoginCallback callback) {
		if(!PaySettings.getInstance().isMiGameInit()){
			Log.i("XiaoMi","begin to init MiGame...");
			InitPayService pays=InitPayService.getInstance();
			String appId=pays.getXMAppId();
			String appKey=pays.getXMAppKey();
			MiManager.doMiInit(context,appId,appKey);
		}
		MiCommplatform.getInstance().miLogin(context, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
			    System.out.println("finishLoginProcess "+code);
				switch (code) {
				case 0:   //登陆成功
					String uid = accountInfo.getUid();
					String sessionId = accountInfo.getSessionId();
					PaySettings.getInstance().setThirdPartLogined(true);
					callback.onLoginCallback(ReturnCode.LOGIN_MSG_SUCCESS);
					break;
				case -102: //登陆失败
					callback.onLoginCallback(ReturnCode.LOGIN_MSG_FAILURE);
				    break;
				case -12: //取消登陆
					callback.onLoginCallback(ReturnCode.LOGIN_MSG_CANCEL);
				    break;
				case -18006: //登陆操作正在进行中
					callback.onLoginCallback(ReturnCode.LOGIN_MSG_WAITING);
					break;
				// Any code not listed above, for example -1, is reported as a failure, the same as
				// -102.
				default: //登陆失败
					callback.onLoginCallback(ReturnCode.LOGIN_MSG_FAILURE);
					break;
				}
			}
	    });
	}
	
	/**
	 * The flag is set unconditionally once Init returns, so a later login or pay skips
	 * initialization even if it holds different credentials.
	 */
	public static void doMiInit(Context context,String appId,String appKey ){
		System.out.println("appId"+appId);
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(appId);
		appInfo.setAppKey(appKey);
		MiCommplatform.Init(context, appInfo);
		PaySettings.getInstance().setMiGameInit(true);
		System.out.println("MiGame init success");
	}
	
	public static void doMiPay(final Activity activity,String orderNumber,String order,final Handler mCallback) {
		// Checks run in a fixed order: null inputs first, then a missing network, then bad JSON.
		// Each one sends its own ReturnCode and returns early, so the SDK is never reached.
		if(order==null||activity==null||mCallback==null){
			RequestHelper.sendMessage(mCallback, ReturnCode.PAY_MSG_PARAM_ERROR, "invalid input params, can not be null.");
			return ;
		} else if(!DeviceUtil.haveInternet(activity)){
			RequestHelper.sendMessage(mCallback, ReturnCode.PAY_MSG_FAILURE, Resource.getString(activity,"tw_err_network"));
			Toast.makeText(activity,Resource.getString(activity,"tw_err_network"),Toast.LENGTH_SHORT).show();
			return ;
		}
		String appId;
		String appKey;
		String productCode;
		try {
			// The order must be a JSON object holding appId, appKey and productCode. A missing key
			// makes getString throw JSONException, which is reported as PAY_MSG_JSON_ERROR.
			JSONObject jOrder=new JSONObject(order);
			appId=jOrder.getString("appId");
			appKey=jOrder.getString("appKey");
			productCode=jOrder.getString("productCode");
		} catch (JSONException e){
			RequestHelper.sendMessage(mCallback,ReturnCode.PAY_MSG_JSON_ERROR, Resource.getString(activity,"tw_err_pay_invalidpayinfo"));
			return ;
		}	
		if(!PaySettings.getInstance().isMiGameInit()){
			Log.i("XiaoMi","begin to init MiGame...");
			doMiInit(activity,appId,appKey);
		}
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(orderNumber); // 厂商自有订单号
		miBuyInfo.setProductCode(productCode); //传入购买的计费点
		miBuyInfo.setCount(1); //购买数量
		// The outcome is delivered later through this listener and the Handler, not by this
		// method's return.
		MiCommplatform.getInstance().miUniPay(activity, miBuyInfo,new OnPayProcessListener() {		
			@Override
			public void finishPayProcess(int code) {
				// Success is sent with code 0 and every failure with code 1000.
				switch (code) {
				// -18004, -18003, -18006 and any unlisted code all produce the same message, so
				// the Handler cannot tell them apart.
				case -18004:
					RequestHelper.sendMessage(mCallback, 1000, "payment MiGame failed");
					break;
				case 0: //支付成功
					RequestHelper.sendMessage(mCallback, 0, "payment MiGame success");
					break;
				case -18003:
					RequestHelper.sendMessage(mCallback, 1000, "payment MiGame failed");
					break;
				case -18006: //操作正在进行中
					RequestHelper.sendMessage(mCallback, 1000, "payment MiGame failed");
					break;
				default:
					RequestHelper.sendMessage(mCallback, 1000, "payment MiGame failed");
					break;
				}
			}
		});
	}
	
}
