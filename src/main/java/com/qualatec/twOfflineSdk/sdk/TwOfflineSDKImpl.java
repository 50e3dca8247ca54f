/*
 * Base class that channel SDKs extend to get an offline payment flow: verified start-up with
 * optional splash screens, login gating, routing of payments to pay ways, order/cancel/query
 * routing, a key-value cloud store, redeem codes, a locally kept list of pending orders, and a
 * daily user-info upload. doInit checks the appId, runs the splashes, calls the channel's init and
 * sets isInit. The login methods need isInit and set isLogined, and the payment entries need
 * isLogined. A payment entry looks up the Goods by pay code and hands the chosen PayWay to the
 * channel* or carrier* hooks that subclasses override. Results go back through CallbackManager's
 * static callbacks as numeric codes, and state is shared through these flags,
 * curPayGood/curPayWay, QualatecPayConfig's paying flag and SharedPreferences.
 */
package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.bean.CacheModel;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.ReturnModel;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.PayConfigUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.simplesdk.SimpleManager;
import com.qualatec.twOfflineSdk.tools.DesUtil;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;
import com.qualatec.twOfflineSdk.ui.TwServiceNoteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** SDK抽象类；各渠道继承本类，按需覆写差异化方法 */

public abstract class TwOfflineSDKImpl implements ITwOfflineSDK {

	/** 是否初始化 **/
	private boolean isInit = false;

	/** 是否APP是否已登录 */
	private boolean isLogined = false;

	/**
	 * Set to true by loginQualatec and by doLoginWithoutUI type 101. The four payment entry points
	 * (doPay, doOrder, doCancelOrder, doQueryOrder) check only this flag before doing anything.
	 */
	public boolean isLogined() {
		return isLogined;
	}

	/**
	 * Setting this to true unlocks the payment entry points without going through a login method
	 * or its isInit check.
	 */
	public void setLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}

	/** 是否已请求计费点信息  **/
	private boolean isOrder = false;

	/**当前支付的计费点   **/
	private Goods curPayGood;

	/**当前支付的方式  **/
	private PayWay curPayWay;

	/**
	 * pay, order, cancelOrder and queryOrder fill curPayGood and curPayWay just before they call a
	 * channel or carrier hook, so an overriding hook can read the goods and pay way being handled
	 * through these getters.
	 */
	public Goods getCurPayGood() {
		return curPayGood;
	}

	public void setCurPayGood(Goods curPayGood) {
		this.curPayGood = curPayGood;
	}

	public PayWay getCurPayWay() {
		return curPayWay;
	}

	public void setCurPayWay(PayWay curPayWay) {
		this.curPayWay = curPayWay;
	}

	/**
	 * If the private doInit has not yet set isInit, this reports 3001 with empty id, nickname and
	 * token.
	 */
	public final void loginQualatec(final Activity context) {

		if (!isInit) {
			LogUtils.w("还没有进行初始化，无法登录");
			CallbackManager.onLoginCallBack(3001, "", "", "");
		} else {
			LogUtils.i("登录开始");
			// The flag is set before loginChannel runs, so the payment entries stay unlocked even
			// if loginChannel throws or returns null.
			isLogined = true;
			try {
				UserInfo userInfo = loginChannel(context);
				// A null UserInfo sends no login callback at all.
				if (userInfo != null) {
					CallbackManager.onLoginCallBack(3000, userInfo.getQualatecUserId(), userInfo.getNickName(),
							userInfo.getToken());
				}
			} catch (Exception e) {
				// An exception still reports code 3000, but with empty id, nickname and token, so
				// callers must check the fields and not just the code.
				LogUtils.w("登录异常:" + e.getMessage());
				// 失败则直接返回空值
				CallbackManager.onLoginCallBack(3000, "", "", "");
			}
		}
	}

	/**
	 * 渠道实现方法：登录并生成用户信息
	 */
	@Override
	public UserInfo loginChannel(Activity context) {
		// The default login makes a blank user with code 3000, so the login callback carries empty
		// strings unless a subclass overrides this.
		UserInfo uerInfo = new UserInfo();
		uerInfo.setChannelUserId("");
		uerInfo.setNickName("");
		uerInfo.setQualatecUserId("");
		uerInfo.setToken("");
		uerInfo.setCode(3000);
		return uerInfo;
	}

	/**
	 * 渠道实现方法：无界面登录并生成用户信息
	 */
	@Override
	public UserInfo loginChannelWithoutUi(Activity context) {
		// Returns the same blank user as the default loginChannel.
		UserInfo uerInfo = new UserInfo();
		uerInfo.setChannelUserId("");
		uerInfo.setNickName("");
		uerInfo.setQualatecUserId("");
		uerInfo.setToken("");
		uerInfo.setCode(3000);
		return uerInfo;
	}

	public final void doInit(final Activity activity, final String appId, final TwOfflineCallback callback) {
		LogUtils.i("doInit  begin");

		// "0" is the channel id used when the config or its channel id is null, and it is the
		// value reported with the 4001 failure.
		String channelId = "0";

		//有可能str==null
		if (QualatecPayConfig.getPayConfig() != null && QualatecPayConfig.getPayConfig().getChannelsId() != null) {
			channelId = QualatecPayConfig.getPayConfig().getChannelsId();
		}

		// cId is a final copy so the splash callbacks can capture it. The check below compares
		// appId with the configured application id ignoring case, and a null config or null id
		// fails it and leads to 4001.
		final String cId = channelId;

		//有可能str==null
		if (QualatecPayConfig.getPayConfig() != null && QualatecPayConfig.getPayConfig().getApplicationId() != null
				&& QualatecPayConfig.getPayConfig().getApplicationId().equalsIgnoreCase(appId)) {
			LogUtils.i("appId verify successed");
			//步骤0--上传初始化记录
			LogUtils.i("step0--上传初始化记录");
			// A launch record is added only after the appId check passes and before any splash is
			// shown.
			RecordManager rm = new RecordManager(activity);
			rm.addLaunchRecord();

			// When isSplashShow is true, the asset-driven splashes below are skipped and
			// initialisation starts at once.
			boolean splashex = QualatecPayConfig.isSplashShow();

			if (splashex) {
				doInit(activity, appId, cId);
			} else {
				boolean isTwSplash = false;
				// Only the exact, case-sensitive value "true" turns the logo splash on. Any other
				// value leaves it off.
				String splash = Tools.getValueFromAssetsByParamName(activity, "twOfflinePay.xml", "splashTwScreen");
				if (splash.equals("true")) {
					isTwSplash = true;
				}

				final boolean showBannerSplash;
				// The banner splash is turned on the same way, but from twSetting.xml instead of
				// twOfflinePay.xml.
				String banner = Tools.getValueFromAssetsByParamName(activity, "twSetting.xml", "splashBanner");
				if (banner.equals("true")) {
					showBannerSplash = true;
				} else {
					showBannerSplash = false;
				}

				// The order is logo splash, then banner splash if enabled, then the private
				// doInit. Each step starts from the previous step's callback, so init never runs
				// while a splash is still on screen.
				if (isTwSplash) {
					Tools.setChanenlLogo(activity, DeviceUtil.isLandScape(activity),
							Resource.getDrawable(activity, "tw_logo_l"),
							Resource.getDrawable(activity, "tw_logo_p"), new TwOfflineCallback() {

						@Override
						public void onResponse(int eventCode, String message) {
							LogUtils.i("TwSplash ended");
							if (showBannerSplash) {
								LogUtils.i("Tw BannerSplash started");
								// The banner passes the same drawable for both orientations, so
								// landscape and portrait look the same.
								Tools.setChanenlLogo(activity, DeviceUtil.isLandScape(activity),
										Resource.getDrawable(activity, "tw_logo_bh"),
										Resource.getDrawable(activity, "tw_logo_bh"), new TwOfflineCallback() {

									@Override
									public void onResponse(int eventCode, String message) {
										LogUtils.i("Tw BannerSplash ended");
										doInit(activity, appId, cId);
									}
								});
							} else {
								doInit(activity, appId, cId);
							}
						}
					});
				} else {
					// With the logo splash off, only the banner (if enabled) comes before
					// initialisation.
					if (showBannerSplash) {
						LogUtils.i("Tw BannerSplash started");
						Tools.setChanenlLogo(activity, DeviceUtil.isLandScape(activity), Resource.getDrawable(activity,
								"tw_logo_bh"), Resource.getDrawable(activity, "tw_logo_bh"), new TwOfflineCallback() {

							@Override
							public void onResponse(int eventCode, String message) {
								LogUtils.i("Tw BannerSplash ended");
								doInit(activity, appId, cId);
							}
						});
					} else {
						doInit(activity, appId, cId);
					}
				}
			}
		} else {
			LogUtils.w("appId verify failed");
			CallbackManager.onInitCallBack(4001, channelId);
		}
	}

	/**
	 * 初始化渠道，并按配置显示服务协议弹窗
	 * @param activity
	 * @param appId
	 * @param cId
	 */
	private void doInit(final Activity activity, final String appId, final String cId) {
		// The value is always replaced by the serviceNote setting below, so the starting value has
		// no effect.
		boolean showServiceNote = true;
		// isInit becomes true as soon as the channel's init returns, whatever that init did, and
		// from then on the login methods are unlocked.
		init(activity, appId);
		isInit = true;

		//显示服协版本-条件判断
		String serviceNoteStr = Tools.getValueFromAssetsByParamName(QualatecPayConfig.getGameContext(), "twSetting.xml",
				"serviceNote");
		if (serviceNoteStr.equals("true")) {
			showServiceNote = true;
		} else {
			showServiceNote = false;
		}

		if (showServiceNote) {
			// A Handler built without a Looper argument binds to the calling thread's Looper, so
			// this path must run on a thread that has one, such as the UI thread.
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// When the note dialog is shown, this method sends no init callback itself.
					// The 4000 callback is sent only in the else branch.
					TwServiceNoteDialog.getTwServiceNoteDialog(activity).showServiceDialog(cId);
					LogUtils.i("TwServiceNoteDialog  opened");
				}

			};
			// The dialog is delayed by 1500 ms after init.
			int time = 1500;

			LogUtils.i("dellayTime:" + time);
			// 延时显示服务协议弹窗
			handler.sendEmptyMessageDelayed(0, time);

		} else {
			// With the service note turned off, init success (4000) is reported right away with
			// the channel id.
			CallbackManager.onInitCallBack(4000, cId);
			LogUtils.i("doInit success");
		}
	}

	/**
	 * 支付接口
	 * @param payCode
	 * @param orderNumber
	 * @param activity
	 * @param payType
	 */
	public final void doPay(final String payCode, final String orderNumber, final Activity activity, String payType) {
		// Checks run in this order: logged in, then a valid payCode, orderNumber and activity,
		// then the global paying flag. Each failure reports code 1000 with orderNumber used as
		// both order ids.
		if (!isLogined) {
			LogUtils.w("尚未登录，无法调用支付服务");
			CallbackManager.onPayCallBack(1000, "尚未登录，无法调用支付服务", orderNumber, orderNumber, null);
		} else if (StringUtils.isStrValid(payCode) && StringUtils.isStrValid(orderNumber) && activity != null) {
			//1.检查支付是否正在进行中
			if (QualatecPayConfig.isPaying()) {
				CallbackManager.onPayCallBack(1000, "支付正在进行中", orderNumber, orderNumber, null);
				LogUtils.w("支付正在进行中");
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, "上一次支付尚未结束，请稍后再试", Toast.LENGTH_LONG).show();
					}
				});
			} else {
				//1.获取计费点集合
				final Goods payGood = QualatecPayConfig.getPayGood(payCode);
				if (payGood != null && payGood.getPayWayList() != null) {
					final List<PayWay> payWayList = payGood.getPayWayList();

					//3.同步默认配置
					SimpleManager simpleManager = new SimpleManager();
					// SimpleManager syncs the per-carrier switches first. Every choice below is
					// made in syncFinished, after isCmSwitch/isMmSwitch/isCuSwitch/isCtSwitch
					// reflect that sync.
					simpleManager.init(QualatecPayConfig.getPayConfig().getApplicationId(),
							QualatecPayConfig.getPayConfig().getChannelsId(), new SyncTwpayCallback() {

						@Override
						public void syncFinished() {

							{
								// With several pay ways, the device's current carrier pay way is
								// preferred when the switch for its carrier type (CM, MM, CU or
								// CT) is on.
								if (payWayList.size() > 1) {
									//获取当前运营商支付方式
									PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
									if (carrierPayWay != null && carrierPayWay.getId() != null) {
										if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CM.toString())
												&& SimpleManager.isCmSwitch()) {
											// The list-based pay looks up the entry whose id
											// matches the carrier pay way. If none matches,
											// nothing is paid and no callback is sent, and the
											// carrier branches here do not set the paying flag.
											pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
										} else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.MM.toString())
												&& SimpleManager.isMmSwitch()) {
											pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
										} else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CU.toString())
												&& SimpleManager.isCuSwitch()) {
											pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
										} else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CT.toString())
												&& SimpleManager.isCtSwitch()) {
											pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
										} else {
											// Fallback with the paying flag set: the first
											// third-party pay way wins. When payType is
											// OPERATOR_CARRIER, the first non-third-party entry
											// can win too. For example, with [carrier, third] and
											// another payType, entry 1 is skipped and entry 2 is
											// paid. With payType carrier, entry 1 is paid.
											QualatecPayConfig.setPaying(true);
											for (PayWay payWay : payWayList) {
												if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
													//1.1计费点的支付方式列表中有第三方支付方式
													pay(payWay, payGood, orderNumber, activity);
													break;
												} else if (payType.equals(PayConfigUtil.OPERATOR_CARRIER)
														&& !payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
													//1.2请求运营商支付，且该方式为运营商支付
													pay(payWay, payGood, orderNumber, activity);
													break;
												} else if (payWay == payWayList.get(payWayList.size() - 1)) {
													CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber,
															orderNumber, null);
													LogUtils.w("没有配置支付方式");
												}
											}
										}
									} else {
										// Same fallback, used when no current carrier pay way is
										// known.
										QualatecPayConfig.setPaying(true);
										for (PayWay payWay : payWayList) {
											if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
												//1.1计费点的支付方式列表中有第三方支付方式
												pay(payWay, payGood, orderNumber, activity);
												break;
											} else if (payType.equals(PayConfigUtil.OPERATOR_CARRIER)
													&& !payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
												//1.2请求运营商支付，且该方式为运营商支付
												pay(payWay, payGood, orderNumber, activity);
												break;
											} else if (payWay == payWayList.get(payWayList.size() - 1)) {
												CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber,
														orderNumber, null);
												LogUtils.w("没有配置支付方式");
											}
										}
									}
								} else if (payWayList.size() == 1) {
									// A single pay way is paid directly whatever payType is, after
									// the paying flag is set.
									QualatecPayConfig.setPaying(true);
									//如果配置有优惠信息--提示
									PayWay payWay = payWayList.get(0);
									// The discount toast appears only for a non-empty selloff
									// other than "100".
									if (payWay != null && StringUtils.isStrValid(payWay.getSelloff())
											&& !"100".equals(payWay.getSelloff())) {
										activity.runOnUiThread(new Runnable() {
											public void run() {
												String sellOff = payWay.getSelloff();
												// Everything from the last '0' onward is cut off for
												// display, so "80" shows as "8" while "75" stays
												// "75".
												if (sellOff.contains("0")) {
													sellOff = sellOff.substring(0, sellOff.lastIndexOf("0"));
												}
												Toast.makeText(activity, "使用微信、支付宝等方式支付享受" + sellOff + "折优惠", Toast.LENGTH_LONG).show();
											}
										});
									}
									// Payment starts right away. The toast is only posted to the
									// UI thread and does not delay it.
									pay(payWayList.get(0), payGood, orderNumber, activity);
								} else {
									//2.支付方式为空
									CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber,
											null);
									LogUtils.w("没有配置支付方式");
								}
							}
						}
					});
				} else {
					// Covers both an unknown pay code and Goods with a null pay-way list.
					CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
					LogUtils.w("没有配置支付方式");
				}
			}
		} else {
			//3.参数错误，返回对应的错误信息
			String orderNum = "";
			// A null orderNumber is reported as "" in the parameter error callback.
			if (orderNumber != null) {
				orderNum = orderNumber;
			}
			CallbackManager.onPayCallBack(1000, "参数错误", orderNum, orderNum, null);
			LogUtils.w("参数错误");
		}
	}

	/**
	 * 支付入口
	 */
	public final void doPay(final String payCode, final String orderNumber, final Activity activity) {
		// Gating and the single-pay-way path match the four-argument doPay. The difference is that
		// when several pay ways exist and no carrier is chosen, the user picks one in
		// TwMultiPayDialog.
		if (!isLogined) {
			LogUtils.w("尚未登录，无法调用支付服务");
			CallbackManager.onPayCallBack(1000, "尚未登录，无法调用支付服务", orderNumber, orderNumber, null);
		} else if (StringUtils.isStrValid(payCode) && StringUtils.isStrValid(orderNumber) && activity != null) {
			//1.检查支付是否正在进行中
			if (QualatecPayConfig.isPaying()) {
				CallbackManager.onPayCallBack(1000, "支付正在进行中", orderNumber, orderNumber, null);
				LogUtils.w("支付正在进行中");
				activity.runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(activity, "上一次支付尚未结束，请稍后再试", Toast.LENGTH_LONG).show();
					}
				});
			} else {
				//1.获取计费点集合
				final Goods payGood = QualatecPayConfig.getPayGood(payCode);
				if (payGood != null && payGood.getPayWayList() != null) {
					final List<PayWay> payWayList = payGood.getPayWayList();

					//3.同步默认配置
					SimpleManager simpleManager = new SimpleManager();
					simpleManager.init(QualatecPayConfig.getPayConfig().getApplicationId(),
							QualatecPayConfig.getPayConfig().getChannelsId(), new SyncTwpayCallback() {

						@Override
						public void syncFinished() {

							{
								if (payWayList.size() > 1) {
									//获取当前运营商支付方式
									PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
									if (carrierPayWay != null && carrierPayWay.getId() != null) {
										// In this variant CT additionally needs
										// PayConfigUtil.checkMcccProvince(carrierPayWay) to be
										// true before the carrier path is taken.
										if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CM.toString())
												&& SimpleManager.isCmSwitch()) {
											pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
										} else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.MM.toString())
												&& SimpleManager.isMmSwitch()) {
											pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
										} else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CU.toString())
												&& SimpleManager.isCuSwitch()) {
											pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
										} else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CT.toString())
												&& SimpleManager.isCtSwitch() && PayConfigUtil.checkMcccProvince(carrierPayWay)) {
											pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
										} else {
											// The paying flag is set before the selection dialog
											// opens, so a new doPay is refused while the dialog is
											// up.
											QualatecPayConfig.setPaying(true);
											//显示多支付方式选择界面
											TwMultiPayDialog.getMultiPayDialog(activity).doPayDialog(orderNumber,
													payGood);
										}
									} else {
										// With no current carrier pay way, the selection dialog is
										// the only route for several pay ways.
										QualatecPayConfig.setPaying(true);
										//显示多支付方式选择界面
										TwMultiPayDialog.getMultiPayDialog(activity).doPayDialog(orderNumber, payGood);
									}
								} else if (payWayList.size() == 1) {
									// One pay way skips the dialog and pays at once, with the same
									// discount toast as the other doPay.
									QualatecPayConfig.setPaying(true);
									//如果配置有优惠信息--提示
									PayWay payWay = payWayList.get(0);
									if (payWay != null && StringUtils.isStrValid(payWay.getSelloff())
											&& !"100".equals(payWay.getSelloff())) {
										activity.runOnUiThread(new Runnable() {
											public void run() {
												String sellOff = payWay.getSelloff();
												if (sellOff.contains("0")) {
													sellOff = sellOff.substring(0, sellOff.lastIndexOf("0"));
												}
												Toast.makeText(activity, "使用微信、支付宝等方式支付享受" + sellOff + "折优惠", Toast.LENGTH_LONG).show();
											}
										});
									}
									pay(payWayList.get(0), payGood, orderNumber, activity);
								} else {
									//2.支付方式为空
									CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber,
											null);
									LogUtils.w("没有配置支付方式");
								}
							}
						}
					});
				} else {
					CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
					LogUtils.w("没有配置支付方式");
				}
			}
		} else {
			//3.参数错误，返回对应的错误信息
			String orderNum = "";
			if (orderNumber != null) {
				orderNum = orderNumber;
			}
			CallbackManager.onPayCallBack(1000, "参数错误", orderNum, orderNum, null);
			LogUtils.w("参数错误");
		}
	}

	/** 
	 * 扣费请求接口
	 * @param payCode  计费点代码
	 * @param orderNumber  唯一订单号
	 * 
	 */
	public final void doOrder(final String payCode, final String orderNumber, final Activity activity) {
		// Unlike doPay, this runs no switch sync and does not set the paying flag, though it still
		// refuses while that flag is set. Only the current carrier pay way is used.
		if (!isLogined) {
			LogUtils.w("尚未登录，无法调用支付服务");
			CallbackManager.onPayCallBack(1000, "尚未登录，无法调用支付服务", orderNumber, orderNumber, null);
		} else if (StringUtils.isStrValid(payCode) && StringUtils.isStrValid(orderNumber) && activity != null) {
			//1.检查支付是否正在进行中
			if (QualatecPayConfig.isPaying()) {
				CallbackManager.onPayCallBack(1000, "支付正在进行中", orderNumber, orderNumber, null);
				LogUtils.w("支付正在进行中");
				activity.runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(activity, "上一次支付尚未结束，请稍后再试", Toast.LENGTH_LONG).show();
					}
				});
			} else {
				//1.获取计费点集合
				Goods payGood = QualatecPayConfig.getPayGood(payCode);
				if (payGood != null && payGood.getPayWayList() != null) {
					List<PayWay> payWayList = payGood.getPayWayList();

					PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
					if (carrierPayWay != null && carrierPayWay.getId() != null) {
						// The carrier pay way must also appear in the Goods' list by id. Otherwise
						// the list-based order sends nothing and reports nothing.
						order(carrierPayWay, payGood, orderNumber, activity, payWayList);
					} else {
						CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
						LogUtils.w("没有配置支付方式");
					}
				} else {
					CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
					LogUtils.w("没有配置支付方式");
				}
			}
		} else {
			//3.参数错误，返回对应的错误信息
			String orderNum = "";
			if (orderNumber != null) {
				orderNum = orderNumber;
			}
			CallbackManager.onPayCallBack(1000, "参数错误", orderNum, orderNum, null);
			LogUtils.w("参数错误");
		}
	}

	/**
	 * 退订接口
	 * @param payCode  计费点代码
	 * @param orderNumber  唯一订单号
	 *  
	 * */
	public final void doCancelOrder(final String payCode, final String orderNumber, final Activity activity) {
		// Cancellation ignores the paying flag, so it can run while a payment is in progress.
		if (!isLogined) {
			LogUtils.w("尚未登录，无法调用退订服务");
			CallbackManager.onPayCallBack(1000, "尚未登录，无法调用退订服务", orderNumber, orderNumber, null);
		} else if (StringUtils.isStrValid(payCode) && StringUtils.isStrValid(orderNumber) && activity != null) {
			//1.获取计费点集合
			Goods payGood = QualatecPayConfig.getPayGood(payCode);
			if (payGood != null && payGood.getPayWayList() != null) {
				List<PayWay> payWayList = payGood.getPayWayList();

				PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
				if (carrierPayWay != null && carrierPayWay.getId() != null) {
					// Routed like doOrder: only a list entry whose id matches the current carrier
					// pay way is cancelled.
					cancelOrder(carrierPayWay, payGood, orderNumber, activity, payWayList);
				} else {
					CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
					LogUtils.w("没有配置支付方式");
				}
			} else {
				CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
				LogUtils.w("没有配置支付方式");
			}
		} else {
			//3.参数错误，返回对应的错误信息
			String orderNum = "";
			if (orderNumber != null) {
				orderNum = orderNumber;
			}
			CallbackManager.onPayCallBack(1000, "参数错误", orderNum, orderNum, null);
			LogUtils.w("参数错误");
		}
	}

	/**
	 * 订单查询接口
	 * @param payCode  计费点代码
	 * @param orderNumber  唯一订单号

	 *  */
	public final void doQueryOrder(final String payCode, final String orderNumber, final Activity activity) {

		// Every failure here, whether not logged in, unknown goods, no carrier pay way or bad
		// parameters, reports query code 4.
		if (!isLogined) {
			LogUtils.w("尚未登录，无法调用查询服务");
			CallbackManager.onQueryCallBack(4);
		} else if (StringUtils.isStrValid(payCode) && StringUtils.isStrValid(orderNumber) && activity != null) {

			//1.获取计费点集合
			Goods payGood = QualatecPayConfig.getPayGood(payCode);
			if (payGood != null && payGood.getPayWayList() != null) {

				List<PayWay> payWayList = payGood.getPayWayList();

				PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
				if (carrierPayWay != null && carrierPayWay.getId() != null) {
					// As with doOrder, a carrier pay way that is not in the Goods' list gives no
					// query and no callback.
					queryOrder(carrierPayWay, payGood, orderNumber, activity, payWayList);
				} else {
					CallbackManager.onQueryCallBack(4);
					LogUtils.w("没有配置支付方式");
				}

			} else {
				CallbackManager.onQueryCallBack(4);
				LogUtils.w("没有配置支付方式");
			}
		} else {
			CallbackManager.onQueryCallBack(4);
			LogUtils.w("参数错误");
		}
	};

	/**
	 * Finds the first entry whose id equals the carrier pay way's id. equals is called on each
	 * entry's id, so entries reached before a match must have non-null ids.
	 */
	private void pay(PayWay carrierPayWay, Goods payGood, String orderNumber, Activity activity, List<PayWay> payWayList) {
		for (PayWay payWay : payWayList) {
			if (payWay.getId().equals(carrierPayWay.getId())) {
				pay(payWay, payGood, orderNumber, activity);
				break;
			}
		}
	}

	/**
	 * Same id lookup as the list-based pay, leading to the public order.
	 */
	private void order(PayWay carrierPayWay, Goods payGood, String orderNumber, Activity activity,
			List<PayWay> payWayList) {
		for (PayWay payWay : payWayList) {
			if (payWay.getId().equals(carrierPayWay.getId())) {
				order(payWay, payGood, orderNumber, activity);
				break;
			}
		}
	}

	/**
	 * Same id lookup, leading to the public cancelOrder.
	 */
	private void cancelOrder(PayWay carrierPayWay, Goods payGood, String orderNumber, Activity activity,
			List<PayWay> payWayList) {
		for (PayWay payWay : payWayList) {
			if (payWay.getId().equals(carrierPayWay.getId())) {
				cancelOrder(payWay, payGood, orderNumber, activity);
				break;
			}
		}
	}

	/**
	 * Same id lookup, leading to the public queryOrder.
	 */
	private void queryOrder(PayWay carrierPayWay, Goods payGood, String orderNumber, Activity activity,
			List<PayWay> payWayList) {
		for (PayWay payWay : payWayList) {
			if (payWay.getId().equals(carrierPayWay.getId())) {
				queryOrder(payWay, payGood, orderNumber, activity);
				break;
			}
		}
	}

	/**
	 * 支付接口；根据支付方式和商品进行支付
	 * 
	 * @param payWay
	 * @param good
	 * @param orderNumber
	 * @param context
	 */
	public final void pay(PayWay payWay, Goods good, String orderNumber, Activity context) {

		// The goods and pay way are stored before dispatch so the channel or carrier hook can read
		// them through getCurPayGood/getCurPayWay.
		this.curPayGood = good;
		this.curPayWay = payWay;

		// An operator equal to OPERATOR_THIRD goes to the channel's own payment. Every other
		// operator value is treated as a carrier payment.
		if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
			//渠道支付方式
			channelPay(payWay, orderNumber, context);
		} else {
			carrierPay(payWay, orderNumber, context);
		}
	}

	/**
	 * 扣费请求
	 * @param payWay
	 * @param good
	 * @param orderNumber
	 * @param context
	 */
	public final void order(PayWay payWay, Goods good, String orderNumber, Activity context) {

		// Stored for the hooks, the same way pay does.
		this.curPayGood = good;
		this.curPayWay = payWay;

		// Uses the same third-party/carrier split as pay, but calls the order hooks, whose
		// defaults report "参数错误".
		if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
			//渠道支付方式
			channelOrder(payWay, orderNumber, context);
		} else {
			carrierOrder(payWay, orderNumber, context);
		}
	}

	/**
	 * 退订请求；渠道支付方式不做处理
	 * @param payWay
	 * @param good
	 * @param orderNumber
	 * @param context
	 */
	public final void cancelOrder(PayWay payWay, Goods good, String orderNumber, Activity context) {

		// The current goods and pay way are updated even for third-party pay ways, which are then
		// not cancelled.
		this.curPayGood = good;
		this.curPayWay = payWay;

		// A third-party pay way gets no cancel call and no callback.
		if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
			//渠道支付方式
		} else {
			carrierCancelOrder(payWay, orderNumber, context);
		}
	};

	/**
	 * 查询请求
	 * @param payWay
	 * @param good
	 * @param orderNumber
	 * @param context
	 */
	public final void queryOrder(PayWay payWay, Goods good, String orderNumber, Activity context) {

		// Stored before dispatch, the same way pay does.
		this.curPayGood = good;
		this.curPayWay = payWay;

		// By default both query hooks report query code 1.
		if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
			//渠道支付方式
			channelQueryOrder(payWay, orderNumber, context);
		} else {
			carrierQueryOrder(payWay, orderNumber, context);
		}
	}

	/**支付方式图标**/
	@Override
	public int getPayIconByType(Context mContext, String id) {
		// The default returns one drawable for every pay-way id. Subclasses override this to tell
		// pay ways apart.
		return Resource.getDrawable(mContext, "tw_zxzf");
	}

	/*** 退出接口**/
	@Override
	public void exit(final Activity activity) {

		// Shows a confirm/cancel dialog built on the activity passed in.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The exit callback (5000) runs before System.exit(0), so a listener must finish
				// its work synchronously. Nothing it schedules for later will run.
				dialog.dismiss();
				activity.finish();
				CallbackManager.onExitCallBack(5000);
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel only closes the dialog and reports 5001.
				dialog.dismiss();
				CallbackManager.onExitCallBack(5001);
			}
		});
		builder.create().show();
	}

	/**  声明信息 **/
	public String getDeclareMsg(Context context) {
		// Builds a one-element JSON array such as [{"type":"1","msg":"..."}], where msg holds the
		// DeclareMsg asset value.
		JSONArray msgList = new JSONArray();

		JSONObject msg = new JSONObject();
		try {
			msg.put("type", "1");
			//提取声明信息
			String declare = Tools.getValueFromAssetsByParamName(context, "twOfflinePay.xml", "DeclareMsg");
			// A null asset value becomes "", so msg is always present.
			if (declare == null)
				declare = "";
			msg.put("msg", declare);
			msgList.put(0, msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msgList.toString();
	}

	/**  支持的登录方式列表 **/
	public List<LoginTypeBean> getLoginTypeList() {

		// By default only guest login (type 101) is offered. Subclasses override this to add
		// types.
		List<LoginTypeBean> typeList = new ArrayList<LoginTypeBean>();

		LoginTypeBean loginTypeBeanGuest = new LoginTypeBean();
		loginTypeBeanGuest.setLoginType(101);
		loginTypeBeanGuest.setLoginTypeName("游客登录");

		typeList.add(loginTypeBeanGuest);

		return typeList;
	}

	/**  按登录方式登录 **/
	public void doLoginWithoutUI(final Activity context, TwOfflineCallback loginCallback, int loginType) {

		// The bean is only used to report a type-100 network failure through loginCallback.
		LoginResultBean loginResultBean = new LoginResultBean();
		if (!isInit) {
			LogUtils.w("还没有进行初始化，无法登录");
			// Before init, the failure goes through CallbackManager and not through the
			// loginCallback passed in.
			CallbackManager.onLoginCallBack(3001, "", "", "");
		} else {

			switch (loginType) {
			// Type 100 only checks the network. When a connection exists, nothing further happens
			// in this default.
			case 100:
				//网络检查
				if (!DeviceUtil.haveInternet(context)) {
					// Only the offline case calls loginCallback directly, with event EVENT_LOGIN
					// and the bean as JSON.
					loginResultBean.code = 3001;
					loginCallback.onResponse(CallbackManager.EVENT_LOGIN, Tools.ToJson(loginResultBean));
					context.runOnUiThread(new Runnable() {

						public void run() {
							Toast.makeText(context, Resource.getString(context, "tw_err_network"), Toast.LENGTH_SHORT)
									.show();
						}
					});
				}

				break;
			// Type 101 behaves like loginQualatec: isLogined is set first, and an exception still
			// reports 3000 with empty fields.
			case 101:

				LogUtils.i("登录开始");
				isLogined = true;
				try {
					//调取登录接口
					UserInfo userInfo = loginChannel(context);
					if (userInfo != null) {
						CallbackManager.onLoginCallBack(3000, userInfo.getQualatecUserId(), userInfo.getNickName(),
								userInfo.getToken());
					}
				} catch (Exception e) {
					LogUtils.w("登录异常:" + e.getMessage());
					// 失败则直接返回空值
					CallbackManager.onLoginCallBack(3000, "", "", "");
				}

				break;

			// Unknown login types are ignored with no callback.
			default:
				break;
			}

		}
	}

	/**
	 * 储存功能
	 * 
	 * @param key
	 * @param value
	 * @param callback
	 */
	public static void set(final String key, final String value, final TwStorageSetCallBack callback) {

		// Null, empty or whitespace-only key or value gives error 1002. callback must be non-null,
		// since it is called on every path.
		if (key == null || value == null || key.trim().equals("") || value.trim().equals("")) {
			callback.onError("key or value can not be null value", 1002);
		} else {
			CacheModel model = new CacheModel();
			//生成唯一id作为key前缀
			String uuid = Tools.genarateUUID();
			model.setKey(uuid + key);
			model.setData(value);
			// The CacheModel is serialised to JSON and encrypted with 3DES, and the encrypted text
			// is sent as the only "data" field.
			String s = new Gson().toJson(model);
			String data = null;
			try {
				data = DesUtil.encrypt3des(s, "PLACEHOLDER_3DES_KEY_24B");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("data", data);
				// A response with code "0000" and empty content means stored (onSuccess).
				// Non-empty content is decrypted and passed to onConflict next to the caller's
				// value. Any other code gives onError(content, 1005), and a null body or any parse
				// or decrypt failure gives onError(key, 1005).
				HttpAsyncTaskUtil.doRequest(RequestConstant.TwCache_Set_flag, map, new HttpTaskCallback() {
					public void responseData(String returnObject) {
						if (returnObject != null) {
							try {
								ReturnModel returnModel = new Gson().fromJson(returnObject, ReturnModel.class);
								if (returnModel.getCode().equals("0000")) {
									if (returnModel.getContent() == null || returnModel.getContent().trim().equals("")) {
										callback.onSuccess(key);
									} else {
										String decryptedString = DesUtil.decrypt3des(returnModel.getContent(),
												"PLACEHOLDER_3DES_KEY_24B");
										System.out.println("decryptedString is " + decryptedString);
										callback.onConflict(key, value, decryptedString);
									}
								} else {
									callback.onError(returnModel.getContent(), 1005);
								}
							} catch (Exception e) {
								callback.onError(key, 1005);
							}
						} else {
							callback.onError(key, 1005);
						}
					}
				});
			} catch (Exception e) {
				// A failure while encrypting or starting the request is also reported as 1005.
				callback.onError(key, 1005);
			}

		}
	}

	/**
	 * 存储读取功能
	 * 
	 * @param key
	 * @param callback
	 * 
	 *            <br>
	 * ERROR_PARAM_ERROR=1002;
	 * 
	 * <br>
	 * ERROR_SERVER_ERROR=1005;
	 */
	public static void get(final String key, final TwStorageGetCallBack callback) {
		// Null or blank key gives 1002. Otherwise the lookup key is prefixed the same way as in
		// set.
		if (key == null || key.trim().equals("")) {
			callback.onError("key can not be null value", 1002);
		} else {
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				String uuid = Tools.genarateUUID();
				map.put("key", uuid + key);
				HttpAsyncTaskUtil.doRequest(RequestConstant.TwCache_Get_flag, map, new HttpTaskCallback() {
					public void responseData(String returnObject) {
						if (returnObject != null) {
							try {
								ReturnModel returnModel = new Gson().fromJson(returnObject, ReturnModel.class);
								// "0000" with empty content is treated as not found (1001), and
								// any other code also gives 1001. A null body or parse or decrypt
								// failure gives 1005, and success passes the decrypted content
								// with the caller's own key.
								if (returnModel.getCode().equals("0000")) {
									if (returnModel.getContent() == null || returnModel.getContent().trim().equals("")) {
										callback.onError(returnModel.getContent(), 1001);
									} else {
										String decryptedString = DesUtil.decrypt3des(returnModel.getContent(),
												"PLACEHOLDER_3DES_KEY_24B");
										System.out.println("decryptedString is " + decryptedString);
										callback.onSuccess(key, decryptedString);
									}
								} else {
									callback.onError(returnModel.getContent(), 1001);
								}
							} catch (Exception e) {
								callback.onError(key, 1005);
							}
						} else {
							callback.onError(key, 1005);
						}
					}
				});
			} catch (Exception e) {
				callback.onError(key, 1005);
			}

		}
	}

	/**
	 * 兑换码功能
	 * 
	 * @param code 兑换码活动编码
	 * @param callback
	 */
	public static void redeemCode(final String code, final TwRedeemCallback callback) {

		//appId，来自游戏App接入
		//userId，设备标识
		//activityCode,兑换码
		HashMap<String, String> map = new HashMap<String, String>();
		// The code itself is not checked. appId comes from the pay config and userId from the
		// first element of the device-info array.
		map.put("appId", QualatecPayConfig.getPayConfig().getApplicationId());
		map.put("userId", DeviceUtil.getDeviceInfo(QualatecPayConfig.getGameContext())[0]);
		map.put("activityCode", code);
		LogUtils.i("begin to do redeem");
		HttpAsyncTaskUtil.doRequest(RequestConstant.REDEEM_FLAG, map, new HttpTaskCallback() {
			public void responseData(String returnObject) {
				if (returnObject != null) {
					try {
						System.out.println("redeem returns " + returnObject);
						JSONObject returnModel = new JSONObject(returnObject);
						// org.json's get throws when resultCode is missing, and the cast throws
						// when it is not a string. Both cases are caught and reported as 10060.
						// Otherwise onSuccess receives the whole JSON text whatever resultCode is.
						String returnCode = (String) returnModel.get("resultCode");
						System.out.println("redeem returnCode is " + returnCode);
						callback.onSuccess(code, returnModel.toString());
					} catch (Exception e) {
						// A malformed body and a null body both report 10060
						// "ERROR_NETWORK_FAILURE".
						callback.onError(10060, "ERROR_NETWORK_FAILURE");
					}
				} else {
					System.out.println("redeem returnObject is null");
					callback.onError(10060, "ERROR_NETWORK_FAILURE");
				}
			}
		});

	}

	/**
	 * 判断支付方式是否存在（只看首个支付方式）
	 */
	public boolean isPayWayOpened(final String payCode, String payType) {
		//1.获取计费点集合
		boolean havePayWay = true;
		// Only the first pay way is examined. For example, a first entry that is third-party gives
		// true, and a carrier first entry gives true only when payType is OPERATOR_CARRIER.
		Goods payGood = QualatecPayConfig.getPayGood(payCode);
		if (payGood != null && payGood.getPayWayList() != null) {

			List<PayWay> payWayList = payGood.getPayWayList();
			Iterator<PayWay> iterator = payWayList.iterator();
			if (iterator.hasNext()) {
				PayWay payWay = iterator.next();
				if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
					//1.1计费点的支付方式列表中有第三方支付方式
					havePayWay = true;
				} else if (payType.equals(PayConfigUtil.OPERATOR_CARRIER)
						&& !payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
					//1.2计费点支付首选方式为运营商支付方式
					havePayWay = true;
				} else {
					havePayWay = false;
				}
			} else {
				// An empty list counts as no pay way.
				havePayWay = false;
			}
		} else {
			LogUtils.w("没有配置支付方式");
			havePayWay = false;
		}
		return havePayWay;
	}

	/**渠道扣费接口；默认回调参数错误
	 * 
	 * @param payWay
	 * @param orderNumber
	 * @param activity
	 */
	@Override
	public void channelOrder(PayWay payWay, String orderNumber, Activity activity) {
		// Default reports "参数错误" (1000). A subclass that supports deduction must override this.
		CallbackManager.onPayCallBack(1000, "参数错误", orderNumber, orderNumber, null);
	}

	/**运营商扣费接口；默认回调参数错误
	 * 
	 * @param payWay
	 * @param orderNumber
	 * @param activity
	 */
	@Override
	public void carrierOrder(PayWay payWay, String orderNumber, Activity activity) {
		// Same default as channelOrder for carrier deduction.
		CallbackManager.onPayCallBack(1000, "参数错误", orderNumber, orderNumber, null);
	}

	/**渠道查询接口
	 * 
	 * @param payWay
	 * @param orderNumber
	 * @param activity
	 */
	@Override
	public void channelQueryOrder(PayWay payWay, String orderNumber, Activity activity) {
		// Default query result code 1, with nothing sent to a server.
		CallbackManager.onQueryCallBack(1);
	}

	/**运营商查询接口
	 * 
	 * @param payWay
	 * @param orderNumber
	 * @param activity
	 */
	@Override
	public void carrierQueryOrder(PayWay payWay, String orderNumber, Activity activity) {
		// Same default query result for carrier pay ways.
		CallbackManager.onQueryCallBack(1);
	}

	/**运营商退订接口
	 * 
	 * @param payWay
	 * @param orderNumber
	 * @param activity
	 */
	@Override
	public void carrierCancelOrder(PayWay payWay, String orderNumber, Activity activity) {
		//接口无返回值
	}

	/**
	 * Reads the stored order map (keyed by the time passed to saveOrder), has checkOrder decide
	 * which orders need compensation, reports them, then removes each reported key from storage.
	 */
	public void doCheckOrder(final Activity activity, final TwOfflineCallback callback) {
		String orderData = Tools.getData(ORDER_TEXT, activity);
		if (StringUtils.isStrValid(orderData)) {
			try {
				//本地保存的订单信息
				final Map<String, CheckOrderResult> checkOrderMap = (Map) Tools.ToObject(orderData, Map.class);

				//渠道sdk根据保存下来的订单信息进行核对
				checkOrder(checkOrderMap, new CheckOrderCallback() {

					@Override
					public void checkOrderBack(Map<String, CheckOrderResult> map) {
						// A non-empty result gives 6000 with that map, and an empty one gives
						// 6001.
						if (map.size() > 0) {
							// The log prints the whole stored map, which can hold more than the
							// map being reported.
							String orderJson = Tools.ToJson(checkOrderMap);
							LogUtils.i("需补偿的订单为：" + orderJson);
							CallbackManager.onCheckOrderCallBack(6000, map);
						} else {
							CallbackManager.onCheckOrderCallBack(6001, map);
						}

						// 删除已处理的订单信息
						for (Map.Entry<String, CheckOrderResult> entry : map.entrySet()) {
							LogUtils.i("清除本地订单数据条数:" + map.size() + ",Key:" + entry.getKey());
							cleanOrder(entry.getKey(), activity);
						}
					}
				});
			} catch (Exception e) {
				LogUtils.w("checkOrder error");
				e.printStackTrace();
				// A parse failure reports 6001 with a null map and leaves the stored data
				// untouched.
				CallbackManager.onCheckOrderCallBack(6001, null);
			}
		} else {
			CallbackManager.onCheckOrderCallBack(6001, null);
		}
	}

	// 保存订单
	@Override
	public void saveOrder(String payCode, String time, String orderNumber, Context context) {
		// Orders are keyed by the time string, so saving twice with the same time replaces the
		// earlier entry.
		CheckOrderResult checkOrderResult = new CheckOrderResult();
		checkOrderResult.orderNumber = orderNumber;
		checkOrderResult.payCode = payCode;
		// Reads the current map so the new entry is added to it, not written over it.
		String orderData = Tools.getData(ORDER_TEXT, context);
		String orderJson;
		if (StringUtils.isStrValid(orderData)) {
			// 已有订单数据
			try {
				Map<String, CheckOrderResult> checkOrderMap = (Map) Tools.ToObject(orderData, Map.class);
				checkOrderMap.put(time, checkOrderResult);
				orderJson = Tools.ToJson(checkOrderMap);
			} catch (Exception e) {
				// 转换失败，重新创建一条
				Map<String, CheckOrderResult> checkOrderMap = new HashMap<String, CheckOrderResult>();
				// Stored data that cannot be read is replaced by a map holding only this order,
				// and earlier entries are lost.
				checkOrderMap.put(time, checkOrderResult);
				orderJson = Tools.ToJson(checkOrderMap);
			}
		} else {
			// 没有订单数据
			// 保存该订单
			Map<String, CheckOrderResult> checkOrderMap = new HashMap<String, CheckOrderResult>();
			checkOrderMap.put(time, checkOrderResult);
			orderJson = Tools.ToJson(checkOrderMap);
		}

		// Writes only when serialisation produced a non-empty string.
		if (StringUtils.isStrValid(orderJson)) {
			Tools.storeData(ORDER_TEXT, orderJson, context);
			LogUtils.i("保存订单数据成功：" + orderJson);
		}
	}

	/**
	 * Same merge-and-store steps as the four-argument saveOrder, with amount and cOrederNumber
	 * added to the record.
	 */
	public void saveOrder(String payCode, String time, String orderNumber, String cOrderNumber, String amount,
			Context context) {
		CheckOrderResult checkOrderResult = new CheckOrderResult();
		checkOrderResult.orderNumber = orderNumber;
		checkOrderResult.payCode = payCode;
		checkOrderResult.amount = amount;
		checkOrderResult.cOrederNumber = cOrderNumber;
		String orderData = Tools.getData(ORDER_TEXT, context);
		String orderJson;
		if (StringUtils.isStrValid(orderData)) {
			// 已有订单数据
			try {
				Map<String, CheckOrderResult> checkOrderMap = (Map) Tools.ToObject(orderData, Map.class);
				checkOrderMap.put(time, checkOrderResult);
				orderJson = Tools.ToJson(checkOrderMap);
			} catch (Exception e) {
				// 转换失败，重新创建一条
				Map<String, CheckOrderResult> checkOrderMap = new HashMap<String, CheckOrderResult>();
				checkOrderMap.put(time, checkOrderResult);
				orderJson = Tools.ToJson(checkOrderMap);
			}
		} else {
			// 没有订单数据
			// 保存该订单
			Map<String, CheckOrderResult> checkOrderMap = new HashMap<String, CheckOrderResult>();
			checkOrderMap.put(time, checkOrderResult);
			orderJson = Tools.ToJson(checkOrderMap);
		}

		if (StringUtils.isStrValid(orderJson)) {
			Tools.storeData(ORDER_TEXT, orderJson, context);
			LogUtils.i("保存订单数据成功");
		}
	}

	/**
	 * Removes one time key and writes the map back. A key that is not present still causes a
	 * rewrite of the same content.
	 */
	@Override
	public void cleanOrder(String key, Context context) {
		LogUtils.i("清除订单数据开始：" + key);
		String orderData = Tools.getData(ORDER_TEXT, context);
		if (StringUtils.isStrValid(orderData)) {
			// 删除该订单
			try {
				Map<String, String> checkOrderMap = (Map) Tools.ToObject(orderData, Map.class);
				checkOrderMap.remove(key);
				String orderJson = Tools.ToJson(checkOrderMap);
				if (StringUtils.isStrValid(orderJson)) {
					Tools.storeData(ORDER_TEXT, orderJson, context);
					LogUtils.i("清除订单数据成功：" + orderJson);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.w("删除订单数据出错");
			}
		} else {
			LogUtils.i("无订单数据");
		}

	}

	/**
	 * The default reports every stored order as needing compensation, unchanged.
	 */
	@Override
	public void checkOrder(Map<String, CheckOrderResult> checkOrderMap, CheckOrderCallback callback) {
		callback.checkOrderBack(checkOrderMap);
	}

	// 保存用户信息
	public void setUserInfoP(Activity activity, String twuserid, String channeluserid) {

		// Stores {"twuserid":..., "channleuserid":...} as one string in the "userInfo" preferences
		// file. If building the JSON fails, "" is stored. commit writes synchronously.
		SharedPreferences sharedPreferences = activity.getSharedPreferences(SAVE_USERINFO_FIEL, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String userStr = "";
		JSONObject jObject = new JSONObject();
		try {
			jObject.put(TWUSERID, twuserid);

			jObject.put(CHANNLEUSERID, channeluserid);

			userStr = jObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		editor.putString(SAVE_USERINFO_Key, userStr);
		editor.commit();
		LogUtils.i("保存用户信息成功!");
	}

	// 上传用户数据，每天一次
	public void uploadUserInfo(final Activity activity, String deviceid, String userid, String characterid) {

		// 获得当前时间
		long timeMcillis = System.currentTimeMillis();
		// Rounds the time down to a UTC midnight, then subtracts the zone's raw offset (DST not
		// counted). In UTC+8, a moment 2 hours past a UTC midnight M gives M − 28,800,000, the
		// local midnight that starts that day. This value is the per-day stamp compared with the
		// stored one.
		final long dateTime = (timeMcillis / 24 / 60 / 60 / 1000 * 24 * 60 * 60 * 1000)
				- TimeZone.getDefault().getRawOffset();
		LogUtils.i("zero:" + dateTime + ",readUploadTime(activity):" + readUploadTime(activity));
		// An upload is skipped when the stored stamp equals today's stamp. A stored 0 (never
		// uploaded) never matches.
		if (dateTime == readUploadTime(activity)) {

			LogUtils.i("今天已经上传过植物大战僵尸的用户信息,不进行上传!");

		} else {
			// 上传用户数据
			String uploadUserInfoPath = "https://stats.example/gameweb/sendPvzTwinfo";

			// The query string from getUploadUInfoP is appended to the base path as built, and is
			// "" if building it failed.
			uploadUserInfoPath = uploadUserInfoPath + getUploadUInfoP(activity, deviceid, userid, characterid);

			LogUtils.i("uploadUserInfoPath:" + uploadUserInfoPath);

			HttpAsyncTaskUtil.doRequest(RequestConstant.UPLOAD_USERINFO, uploadUserInfoPath, new HttpTaskCallback() {

				@Override
				public void responseData(String returnObject) {

					// Only a body of exactly "0000" counts as success, and only success records
					// the day stamp.
					if (returnObject != null && returnObject.equals("0000")) {

						LogUtils.i("上传植物大战僵尸用户信息成功!");
						// Since the stamp is a large non-zero value, this test reduces to the
						// stored stamp differing from the stamp computed when the upload started.
						if (readUploadTime(activity) == 0 || readUploadTime(activity) != dateTime) {

							// saveUploadTiem recomputes the stamp at save time, so a response that
							// arrives after the day boundary records the new day.
							saveUploadTiem(activity);
						}
					} else {

						LogUtils.i("上传植物大战僵尸用户信息失败!");
					}

				}
			});
		}
	}

	// 拼接上传用户信息的参数
	public String getUploadUInfoP(Activity activity, String deviceid, String userid, String characterid) {
		// uInfoParams stays "" if any JSONException is raised, including from a stored user-info
		// string that is not valid JSON.
		String uInfoParams = "";
		try {
			String appid = QualatecPayConfig.getPayConfig().getApplicationId();
			String channleid = QualatecPayConfig.getPayConfig().getChannelsId();
			String imei = DeviceUtil.getImei(activity);
			String imsi = DeviceUtil.getIMSI(activity);

			String twuserid = "";
			String channleuserid = "";

			// The stored user info is read again from preferences on each call here. An empty
			// string leaves both ids as "".
			if (getUserInfoP(activity) != null && !getUserInfoP(activity).equals("")) {
				JSONObject mJsonObject = new JSONObject(getUserInfoP(activity));

				// org.json's getString throws when the field is missing, which ends the whole
				// method with "".
				if (mJsonObject.getString(TWUSERID) != null && !mJsonObject.getString(TWUSERID).equals("")) {
					twuserid = mJsonObject.getString(TWUSERID);
				}
				if (mJsonObject.getString(CHANNLEUSERID) != null && !mJsonObject.getString(CHANNLEUSERID).equals("")) {
					channleuserid = mJsonObject.getString(CHANNLEUSERID);
				}
			}
			StringBuffer strBuff = new StringBuffer();
			// Builds a string like
			// "?appid=A&channleid=C&twuserid=&channleuserid=&imei=...&imsi=...&deviceid=D&userid=U&characterid=R",
			// with each value added as-is.
			strBuff.append("?appid=" + appid); // 游戏id
			strBuff.append("&channleid=" + channleid); // 渠道号
			strBuff.append("&twuserid=" + twuserid); // 计费id
			strBuff.append("&channleuserid=" + channleuserid); // 渠道用户id
			strBuff.append("&imei=" + imei); // 手机串号
			strBuff.append("&imsi=" + imsi); // SIM卡串号
			strBuff.append("&deviceid=" + deviceid); // 设备标识
			strBuff.append("&userid=" + userid); // 游戏内用户标识
			strBuff.append("&characterid=" + characterid); // 游戏内角色标识
			uInfoParams = strBuff.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uInfoParams;
	}

	// 获得用户信息
	public String getUserInfoP(Activity activity) {

		// Returns "" when setUserInfoP has never been called.
		SharedPreferences sharedPreferences = activity.getSharedPreferences(SAVE_USERINFO_FIEL,
				Context.MODE_PRIVATE);
		return sharedPreferences.getString(SAVE_USERINFO_Key, "");
	}

	// 保存日期
	private void saveUploadTiem(Activity activity) {
		// 获得当前时间
		long timeMcillis = System.currentTimeMillis();
		// Same day-stamp formula as uploadUserInfo, so a saved value can equal a later comparison
		// made on the same day.
		final long dateTime = (timeMcillis / 24 / 60 / 60 / 1000 * 24 * 60 * 60 * 1000)
				- TimeZone.getDefault().getRawOffset();

		SharedPreferences sharedPreferences = activity.getSharedPreferences(SAVE_USERINFO_FIEL, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// The stamp goes into the same preferences file as the user info.
		editor.putLong(UPLOAD_TIME, dateTime);

		editor.commit();
	}

	// 读取时间
	private long readUploadTime(Activity activity) {
		long uploadTime = 0;
		// Any failure reading the stamp yields 0, which uploadUserInfo treats as never uploaded.
		try {
			SharedPreferences sharedPreferences = activity.getSharedPreferences(SAVE_USERINFO_FIEL,
					Context.MODE_PRIVATE);

			uploadTime = sharedPreferences.getLong(UPLOAD_TIME, 0);
		} catch (Exception e) {

		}

		return uploadTime;
	}

	/**
	 * The user info JSON and the upload day stamp share this one preferences file, under
	 * SAVE_USERINFO_Key and UPLOAD_TIME.
	 */
	private static final String SAVE_USERINFO_FIEL = "userInfo";
	private static final String SAVE_USERINFO_Key = "userInfoKey";
	private static final String TWUSERID = "twuserid";
	private static final String CHANNLEUSERID = "channleuserid";
	private static final String CHARACTERID = "characterid";
	/**
	 * Key under which Tools.getData/storeData keep the JSON map of pending orders.
	 */
	private static final String ORDER_TEXT = "orderData";
	private static final String UPLOAD_TIME = "uploadTime";
}
