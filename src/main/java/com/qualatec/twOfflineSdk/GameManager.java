/*
 * Bridges the game's purchase flow to the SingleOperateCenter payment SDK and turns each outcome
 * into a CallbackManager.onPayCallBack report. initGame must run first: it builds the SDK
 * configuration, keeps the SDK instance in mOpeCenter and registers a recharge listener. payGame
 * then stores the order number and price in static fields, clears isCallback and starts a
 * recharge. The listener reads those same fields when it reports. After a successful recharge it
 * waits for the delivery notice behind a progress dialog, and reports failure on its own only if
 * isCallback is still false after 60 seconds.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;

public class GameManager {

	static ProgressDialog dialog;
	public static SingleOperateCenter mOpeCenter;

	static String orderNum;
	static String realPrice;
	/**
	 * False while a payment awaits its outcome and true once a result has been reported, which
	 * keeps the 60-second timeout from reporting a second failure.
	 */
	public static boolean isCallback;
	public static Handler callback;

	/**
	 * 初始化 4399
	 * @param gameKey
	 * @param gameName
	 */
	public static void initGame(final Activity mContext, String gameKey, String gameName){
		try {
			LogUtils.i("gameKey---"+gameKey+"gameName---"+gameName);
			// Throws when the SDK class is absent, so the catch below logs a message instead of
			// crashing the app.
			Class<?> gameCs = Class.forName("cn.m4399.operate.SingleOperateCenter");
			if(gameCs != null){
				// 1=竖屏 0=横屏
				int orientation =  DeviceUtil.isLandScape(mContext)?0:1;
				mOpeCenter = SingleOperateCenter.getInstance();
				new OperateCenterConfig.Builder(mContext)
								.setDebugEnabled(false)//关闭sdk输出的log信息
								.setOrientation(orientation)
								.setSupportExcess(false)
								.setGameKey(gameKey)
								.setGameName(gameName)
								.build();
			/*
			 * 充值监听：onRechargeFinished 返回充值结果，
			 * notifyDeliverGoods 通知是否发货
			 */
			SingleOperateCenter.SingleRechargeListener mSingleRechargeListener = new SingleOperateCenter.SingleRechargeListener(){
				@Override
				public void onRechargeFinished(boolean isSuccess,String orderID){
					LogUtils.i("Pay: [" + isSuccess + ", " + orderID + "]");
					if (isSuccess == true) {

						// 显示进度条，60秒内未收到发货通知则按支付失败处理
						new Thread(new Runnable() {
							public void run() {

								mContext.runOnUiThread(new Runnable() {
									public void run() {
										System.out.println("显示进度条");
										// Created on the UI thread through runOnUiThread, while
										// the wait runs on its own thread so the UI stays
										// responsive.
										dialog = new ProgressDialog(mContext);
										dialog.show();
										dialog.setCancelable(false);
										new Thread(new Runnable() {
											public void run() {

												try {
													Thread.sleep(60000);
													if(isCallback==false){
														dialog.dismiss();
														LogUtils.i("支付失败");
														CallbackManager.onPayCallBack(1000, "支付失败",orderNum,orderNum,realPrice);
													}
												} catch (Exception e) {

												}


											}
										}).start();

									}});

							}
						}).start();

					} else {

						LogUtils.i("支付失败");

						isCallback = true;
						CallbackManager.onPayCallBack(1000, "支付失败",orderNum,orderNum,realPrice);
					}
				}
				/**
				 * 回调此方法,SDK提示是否发货,
				 * 返回值表示是否发货
				 */
				@Override
				public boolean notifyDeliverGoods(boolean isShouldDeliver,
						RechargeOrder order) {
					System.out.println("shouldDeliver:" + isShouldDeliver);
					// The return value tells the SDK whether goods were delivered: true only when
					// the SDK asked for delivery.
					if (isShouldDeliver) {
						isCallback = true;
						if(dialog!=null){
							dialog.dismiss();
						}
						LogUtils.i("支付成功!");
						CallbackManager.onPayCallBack(9999, "支付成功",orderNum,orderNum,realPrice);
					} else {
						isCallback = true;
						if(dialog!=null){
							dialog.dismiss();
						}
						LogUtils.i("支付失败!");
						CallbackManager.onPayCallBack(1000, "支付失败",orderNum,orderNum,realPrice);
						return false;
					}
					return true;
				}
			};
			mOpeCenter.init(mContext, mSingleRechargeListener);
			}else{
				LogUtils.i("m4399 gameCs is null");
			}
		}
		catch (Exception e)
		{
			System.out.println("cn.m4399.operate.SingleOperateCenter Not faild Class!");
		}

	}
	/**
	 * 支付action
	 * @param mContext
	 * @param price
	 * @param productName
	 * @param orderNumber
	 */
	public static void payGame(Activity mContext,String price,String productName,String orderNumber){
		// Resets the flag before recharge, so a true value left by an earlier payment cannot
		// suppress this payment's timeout.
		isCallback = false;
		orderNum = orderNumber;
		realPrice = price;

		try
		{
			if (mOpeCenter==null) {

				System.out.println("mOpeCenter is "+mOpeCenter+" ,price"+price);
				LogUtils.i("支付失败");
				isCallback = true;
				CallbackManager.onPayCallBack(1000, "支付失败",orderNumber,orderNumber,realPrice);

			}else {
				// Drops the decimals, so "6.00" becomes "6". A price without a dot makes substring
				// throw, and the catch reports failure.
				String price2 = price.substring(0,price.indexOf("."));

				LogUtils.i("price--"+price2+",productName--"+productName);
				LogUtils.i("productName--"+productName);
				mOpeCenter.recharge(mContext, price2,productName, orderNumber);
			}
		}catch (Exception e) {
			CallbackManager.onPayCallBack(1000, "支付失败",orderNumber,orderNumber,realPrice);
		}

	}

	public static void onResume(final Activity mContext){
	}
}
