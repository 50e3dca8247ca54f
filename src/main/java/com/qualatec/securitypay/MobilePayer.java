/*
 * Static entry point the game calls for payment, update checks, exit, more-games, login and
 * activity lifecycle hooks. It holds no state of its own. Nearly every method forwards its
 * arguments unchanged to MobilePayerImpl. The exceptions are the update check, which goes through
 * the UpdateManager singleton, and the notice and activation-code calls, which go to NoticeT. Per
 * the doc comments, init runs first with the game's Activity, before pay, query or login calls.
 * The lifecycle methods are forwarded from the matching Activity callbacks.
 */
package com.qualatec.securitypay;

import android.app.Activity;
import android.content.Context;

import com.qualatec.common.NoticeT;
import com.qualatec.securitypay.update.UpdateManager;

/**
 * 支付接口
 * 
 */
public class MobilePayer {

	/**
	 * 支付前的初始化操作,主要初始化sdk
	 * */
	public static void init(Activity context) {
		MobilePayerImpl.init(context);
	}

	/**
	 * 检查app是否需要更新
	 * 
	 * @param activity
	 * @param updateCallback
	 *            回调接口
	 * @param allowedNetworkTypes
	 *            允许的网络类型
	 */
	public static void checkUpdate(Activity activity,
			IUpdateCallback updateCallback, int allowedNetworkTypes) {
		// Goes through the shared UpdateManager instance rather than MobilePayerImpl.
		// allowedNetworkTypes is passed on untouched, so UpdateManager decides what its values
		// mean.
		UpdateManager.getUpdateManager().checkAppUpdate(activity, updateCallback, allowedNetworkTypes);
	}
	
	/**
	 * 支付
	 * */
	public static void pay(String jsonDataStr, Activity context,
			IPayCallback callback, int payType) {
		// payType takes a PayType value such as PayType.ALIPAY (1000). It is forwarded unchanged
		// and not checked here.
		MobilePayerImpl.pay(jsonDataStr, context, callback, payType);
	}

	/**
	 * 支付
	 * */
	public static void pay(String jsonDataStr, Activity context,
			IPayCallback callback) {
		// Same as the overload above but without payType, so the choice of pay method is left to
		// MobilePayerImpl.
		MobilePayerImpl.pay(jsonDataStr, context, callback);
	}

	@Deprecated
	public static void cmccExit(Activity context, IExitCallback excallback) {
		// Kept for callers that pass an exit callback; the overload below takes no callback.
		MobilePayerImpl.cmccExit(context, excallback);
	}

	/**
	 * 游戏退出
	 * */
	public static void cmccExit(Activity context) {
		MobilePayerImpl.cmccExit(context);
	}
	
	/** 游戏退出(注意本退出接口需要适配sdk给出的onKeyDown接口) */
	public static void twExit(Activity context) {
		MobilePayerImpl.twExit(context);
	}

	/** 游戏退出(注意本退出接口需要适配sdk给出的onKeyDown接口) */
	public static void twExit(Activity context, IExitCallback excallback) {
		MobilePayerImpl.twExit(context, excallback);
	}

	/** 获取sdk退出的当前状态 */
	public static boolean twExitstate() {
		// The exit state is read from MobilePayerImpl on every call; nothing is cached here.
		return MobilePayerImpl.twExitstate();
	}
	
	/**
	 * 停止sdk退出后残留的服务
	 * */
	public static void stopSuspenstionService(Activity context){
		MobilePayerImpl.stopSuspenstionService(context);
	}

	/**
	 * 查询订单支付结果
	 * 
	 * @param strTransactionId
	 *            : 订单号
	 * */
	public static void queryPayResult(Activity context,
									  String strTransactionId, IPayResultCallback callback) {
		MobilePayerImpl.queryPayResult(context, strTransactionId, callback);
	}
	
	/***
	 * 判断当前手机是否支持移动音乐包商品
	 */
	public static boolean isCmccMusicEnabled(){
		return MobilePayerImpl.isCmccMusicEnabled();
	}
	
	public static void cmccViewMoreGames(Context context){
		MobilePayerImpl.cmccViewMoreGames(context);
	}
	
	/** 显示更多游戏 */
	public static void viewMoreGames(Context context){
		MobilePayerImpl.viewMoreGames(context);
	}
	
	/** 获取更多游戏目录的状态 true为打开 false为关闭*/
	public static boolean viewMoreGameststate(){
		return MobilePayerImpl.viewMoreGameststate();
	}
	
	/** 获取移动支付的计费目录 */
	public static String loadCatalog() {
		return MobilePayerImpl.loadCatalog();
	}
	
	/** 获取开关状态 */
	public static String getNotice(Context context){
		// Both this and useActivity route to NoticeT.useActiveCode. This one uses the overload
		// without a phone number and returns its String as is.
		return NoticeT.useActiveCode(context);
	}
	
	/** 使用在线激活码 */
	public static boolean useActivity(Context context, String phone){
		// The overload with a phone number returns a boolean, which is passed straight back.
		return NoticeT.useActiveCode(context , phone);
	}

	/** 根据商品goodsId获取计费商品信息 */
	public static String getGoodsFromGoodsId(String goodsId) {
		return MobilePayerImpl.getGoodsFromGoodsId(goodsId);
	}

	/**
	 * 获得渠道档位id号码 适用于统计
	 * */
	public static String getChannelId() {
		return MobilePayerImpl.getChannelId();
	}

	/***
	 * 游戏的Activty的 onResume 生命周期
	 * 
	 * @param activity
	 */
	public static void onResume(Activity activity) {
		// Each lifecycle forwarder from here down is meant to be called from the same-named
		// callback of the game Activity, handing that Activity to MobilePayerImpl.
		MobilePayerImpl.onResume(activity);
	}

	/***
	 * 游戏的Activty的 onPause 生命周期
	 * 
	 * @param activity
	 */
	public static void onPause(Activity activity) {
		MobilePayerImpl.onPause(activity);
	}

	/***
	 * 游戏的Activty的 onStop 生命周期
	 * 
	 * @param activity
	 */
	public static void onStop(Activity activity) {
		MobilePayerImpl.onStop(activity);
	}

	/***
	 * 游戏的Activty的 onDestroy 生命周期
	 * 
	 * @param activity
	 */
	public static void onDestroy(Activity activity) {
		MobilePayerImpl.onDestroy(activity);
	}

	/***
	 * 游戏的Activty的 onRestart 生命周期
	 * 
	 * @param activity
	 */
	public static void onRestart(Activity activity) {
		MobilePayerImpl.onRestart(activity);
	}

	/**
	 * 游戏的Activty的 onStart 生命周期
	 * 
	 * @param activity
	 */
	public static void onStart(Activity activity) {
		MobilePayerImpl.onStart(activity);
	}

	/**
	 * 游戏的Activty的 onNewIntent 生命周期
	 * 
	 * @param activity
	 */
	public static void onNewIntent(Activity activity) {
		MobilePayerImpl.onNewIntent(activity);
	}
	
	public static void do360Login(Context context,Boolean isLandScape,TwLoginCallback loginCallback ){
		// Forwards to do360SdkLogin. isLandScape is a boxed Boolean, so a null value reaches the
		// implementation unchanged.
		MobilePayerImpl.do360SdkLogin(context,isLandScape, loginCallback);
	}
	
	public static void doThirdPartLogin(Activity context,TwLoginCallback loginCallback ){
		MobilePayerImpl.doThirdPartLogin(context, loginCallback);
	}
	
	public static void doMiLogin(Activity context,TwLoginCallback loginCallback ){
		// Forwards to doMiSdkLogin. The method returns void, so the login result comes back only
		// through loginCallback.
		MobilePayerImpl.doMiSdkLogin(context, loginCallback);
	}
	
	public static boolean isThirdPartAccoutLogined(){
		// Asks MobilePayerImpl. PaySettings also has an isThirdPartLogined field, but this method
		// does not read it.
		return MobilePayerImpl.isThirdPartAccoutLogined();
	}
	
	/**
	 * Overload that also passes the login platform third: 100 for QQ, 101 for WeChat.
	 */
	public static void doThirdPartLogin(Activity mycontext,TwLoginCallback loginCallback,int third){
		// Unlike the two-argument overload, the platform value is forwarded as well. It is not
		// validated here.
		MobilePayerImpl.doThirdPartLogin(mycontext,loginCallback,third);
	}

}
