/*
 * Adapts the BaseProxy channel hooks to the SingleOperateCenter payment flow in GameManager. init
 * runs the base setup and shows a splash drawable chosen by screen orientation. It then reads
 * appKey and gameName from the twOfflinePay.xml asset and passes them to GameManager.initGame.
 * channelPay forwards the real price, the current good's name and the order number to
 * GameManager.payGame. Most lifecycle hooks are empty, and onResume forwards to
 * GameManager.onResume.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;

/**
 * 4399渠道Proxy
 *
 */
public class QualatecProxy extends BaseProxy {


	@Override
	public void channelPay(PayWay mPayWay, String orderNo,
			Activity mContext) {
		LogUtils.i("进行渠道支付");
		// getCurPayGood comes from BaseProxy and must hold the good being bought. The price string
		// is passed unchanged, and GameManager cuts it at the dot.
		GameManager.payGame(mContext, mPayWay.getRealPrice(), getCurPayGood().getGoodsName(), orderNo);
	}

	@Override
	public void onRestart(Activity mContext) {

	}

	@Override
	public void onStart(Activity mContext) {

	}

	@Override
	public void onStop(Activity mContext) {

	}

	@Override
	public void onNewIntent(Intent mIntent) {

	}

	@Override
	public void onActivityResult(int mRequestCode, int mResultCode,
			Intent mData) {

	}

	@Override
	public void init(Activity mContext, String appId) {
		super.init(mContext, appId);
		LogUtils.i("4399闪屏开始");
		Tools.setChanenlLogo(
				mContext,
				DeviceUtil.isLandScape(mContext),
				Resource.getDrawable(mContext, "channel_splash_l"),
				Resource.getDrawable(mContext, "channel_splash_p"),
				new TwOfflineCallback() {

					@Override
					public void onResponse(int mEventCode, String mResultMsg) {
						LogUtils.i("4399闪屏结束");
					}
				});
		// If reading the asset throws, the error is printed and GameManager stays uninitialised,
		// so later payments report failure at once.
		try {
			String appKey = Tools.getValueFromAssetsByParamName(mContext, "twOfflinePay.xml", "appKey");
			String gameName = Tools.getValueFromAssetsByParamName(mContext, "twOfflinePay.xml", "gameName");
			GameManager.initGame(mContext, appKey, gameName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Activity mContext) {

	}

	@Override
	public void onResume(Activity mContext) {
		GameManager.onResume(mContext);
	}

	@Override
	public void onPause(Activity mContext) {

	}

	@Override
	public void onDestroy(Activity mContext) {

	}

	@Override
	public int getPayIconByType(Context mContext, String payType) {

		return Resource.getDrawable(mContext, "tw_4399zf");
	}
	@Override
	public void launch(Application mApplication) {
		super.launch(mApplication);
	}
}
