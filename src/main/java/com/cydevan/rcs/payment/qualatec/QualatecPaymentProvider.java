/*
 * Routes purchase requests from native code to the Qualatec offline SDK on the UI thread, then
 * turns each SDK response into a PurchaseStatus that goes back to native code. initialize must run
 * before any purchase, because every callback sends the stored classHandle with its
 * purchaseResponse. purchase picks one of two SDK entry points by pay code. Both callbacks map
 * results the same way, but only the pay path also reports successful purchases through HttpUtil.
 */
package com.cydevan.rcs.payment.qualatec;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonObject;
import com.cydevan.fusion.Globals;
import com.cydevan.fusion.QualatecModule.HttpUtil;
import com.cydevan.rcs.payment.Payment;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.Tools;

/**
 * Bridges purchase requests from native code to the Qualatec offline SDK and reports each result
 * back through purchaseResponse with the handle stored by initialize.
 */
public class QualatecPaymentProvider {
	private final static boolean ENABLE_LOGGING = true;
	private final static String TAG = "### QualatecPaymentProvider";
	/**
	 * Static and shared by all purchases. A later initialize call replaces it, and callbacks read
	 * it when the response arrives, not when purchase was called.
	 */
	private static long classHandle;

	public static void initialize(long classHandle) {
		log("initialize payment provider");
		QualatecPaymentProvider.classHandle = classHandle;
	}

	public static void purchase(final String payCode, final String orderNumber) {
		final Activity activity = Globals.getActivity();
		// purchase returns at once. The SDK call runs later on the UI thread, and its outcome
		// reaches native code only through the callback.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The two listed pay codes go through TwOfflineSDK.order, and every other code
				// goes through TwOfflineSDK.pay.
				if (!"14010039".equals(payCode) && !"14010040".equals(payCode)) {
					TwOfflineCallback callback = new TwOfflineCallback() {
						@Override
						public void onResponse(int code, String dataStr) {
							PayResultBean payResultBean = (PayResultBean) Tools.ToObject(dataStr, PayResultBean.class);
							Payment.PurchaseStatus purchaseStatus;
							// Only the SDK's result code picks the status: 9999 gives SUCCESS,
							// 2000 gives CANCELED, and any other value, such as 0, gives FAILED.
							switch (payResultBean.code) {
							case 9999:
								log("transaction succeeded: " + payResultBean.orderId);
								purchaseStatus = Payment.PurchaseStatus.SUCCESS;
								break;
							case 2000:
								log("transaction canceled " + payResultBean.orderId);
								purchaseStatus = Payment.PurchaseStatus.CANCELED;
								break;
							default:
								log("transaction failed: " + payResultBean.orderId + ", message: "
										+ payResultBean.msg);
								purchaseStatus = Payment.PurchaseStatus.FAILED;
								break;
							}

							// A null orderId is replaced with an empty string before it is passed
							// to native code.
							if (payResultBean.orderId == null) {
								log("TwOfflineCallback: Error, payResultBean.orderId is NULL");
								payResultBean.orderId = "";
							}

// The behavior report runs only on SUCCESS. Its exceptions are caught and logged, so
// purchaseResponse below still runs even if the report throws.
try {
	Log.d("OSS", "txh---> TwOfflineCallback 0");
	if (purchaseStatus == Payment.PurchaseStatus.SUCCESS) {
		Log.d("OSS", "txh---> TwOfflineCallback 1");
		JsonObject object = new JsonObject();
		object.addProperty("item", payCode);
		object.addProperty("chargeid", orderNumber);
		HttpUtil.getQualatecUserBehavior(activity, "birdrecharge", object);
	}
} catch (Exception e) {
	Log.d("OSS", "txh---> TwOfflineCallback ERROR");
	e.printStackTrace();
	Log.d("OSS", "txh---> TwOfflineCallback" + e.getMessage());
}
							
							// Sends the SDK's orderId rather than the orderNumber given to
							// purchase.
							purchaseResponse(classHandle, purchaseStatus.intValue(), payResultBean.orderId);
						}
					};

					log("QualatecPaymentProvider: make purchase payment, orderNumber: " + orderNumber);
					TwOfflineSDK.pay(payCode, orderNumber, Globals.getActivity(), callback);
				} else {
					TwOfflineCallback callback = new TwOfflineCallback() {
						@Override
						public void onResponse(int code, String dataStr) {
							PayResultBean payResultBean = (PayResultBean) Tools.ToObject(dataStr, PayResultBean.class);
							Payment.PurchaseStatus purchaseStatus;
							switch (payResultBean.code) {
							case 9999:
								log("transaction succeeded: " + payResultBean.orderId);
								purchaseStatus = Payment.PurchaseStatus.SUCCESS;
								break;
							case 2000:
								log("transaction canceled " + payResultBean.orderId);
								purchaseStatus = Payment.PurchaseStatus.CANCELED;
								break;
							default:
								log("transaction failed: " + payResultBean.orderId + ", message: "
										+ payResultBean.msg);
								purchaseStatus = Payment.PurchaseStatus.FAILED;
								break;
							}

							if (payResultBean.orderId == null) {
								log("TwOfflineCallback: Error, payResultBean.orderId is NULL");
								payResultBean.orderId = "";
							}

							purchaseResponse(classHandle, purchaseStatus.intValue(), payResultBean.orderId);
						}
					};

					// This branch mirrors the callback above but sends no behavior report on
					// success.
					TwOfflineSDK.order(payCode, orderNumber, "abc", Globals.getActivity(), callback);  
				}
			}
		});
	}

	private static void log(String message) {
		// ENABLE_LOGGING is a compile-time constant, so setting it to false removes all output
		// from this helper.
		if (ENABLE_LOGGING)
			Log.d(TAG, message);
	}

	/**
	 * Implemented in native code. status carries purchaseStatus.intValue() from one of the three
	 * mapped states.
	 */
	private static native void purchaseResponse(long classHandle, int status, String orderNumber);

}
