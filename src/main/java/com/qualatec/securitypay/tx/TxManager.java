/*
 * Sets up the QQ/WeChat login platform and the Midas payment API, then starts goods payments whose
 * product id is a SHA-1-signed string. The static fields are shared state: each payment call
 * overwrites the offer, session, pf and zone values from its TxParamBean, while userId and userKey
 * are only read here. init must run before doWeixinLogin or doQQLogin, because they use the
 * observer that init creates.
 */
package com.qualatec.securitypay.tx;

import android.app.Activity;

import com.qualatec.securitypay.InitPayService;
import com.qualatec.securitypay.TwLoginCallback;
import com.qualatec.securitypay.bean.Paygoods;
import com.qualatec.securitypay.bean.TxParamBean;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.comm.APLog;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TxManager {

	/**
	 * Replaced by the TxParamBean offer id on every payment call; init passes the bean's offer id
	 * to MsdkBaseInfo separately.
	 */
	public static String offerId = "";
	// 用户OpenId
	public static String userId = "";
	/**
	 * Sent as the request's openKey, with userId as openId; neither is assigned in this class.
	 */
	public static String userKey = "";

	/**
	 * The session, pf and zone fields are overwritten at the start of every payment, so they hold
	 * the values of the last order.
	 */
	public static String sessionId = "";
	public static String sessionType = "";
	public static String pf = "";
	public static String pfKey = "";
	// 游戏分区id
	public static String zoneId = "";
	public static String saveNum = "";

	// APMidas环境
	public static String env = "release";

	// 获取道具token的后台服务器地址
	public static String goodsTokenUrl = "";
	public static String goodsToken = "";

	// 应用分类
	public static String appmode = "1";

	public int launchType = 0;

	/**
	 * Created in init and used by doWeixinLogin and doQQLogin. If those run before init, or if
	 * init's try block fails before this is assigned, they throw NullPointerException.
	 */
	private static MsdkCallback msdkCallback;

	public static void init(Activity activity) {

		MsdkBaseInfo baseInfo = new MsdkBaseInfo();

		TxParamBean paramBean = InitPayService.getInstance().getTxParamBean();

		baseInfo.qqAppId = paramBean.getQqAppId();
		baseInfo.qqAppKey = paramBean.getQqAppKey();
		baseInfo.wxAppId = paramBean.getWxAppId();
		baseInfo.wxAppKey = paramBean.getWxAppKey();
		baseInfo.offerId = paramBean.getOfferId();

		WGPlatform.Initialized(activity, baseInfo);
		// 申请全部权限
		WGPlatform.WGSetPermission(16777215);
		// A failure in handleCallback or in setting the observer is only printed, and
		// APMidasPayAPI.init below still runs.
		try {
			WGPlatform.handleCallback(activity.getIntent());
			APLog.i("游戏页面onCreate", "游戏页面onCreate,已执行WGPlatform.handleCallback(this.getIntent());");

			msdkCallback = new MsdkCallback(activity);
			WGPlatform.WGSetObserver(msdkCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		APMidasPayAPI.init(activity);
	}

	// 调用QQ登陆
	public static void loginByQQ() {
		WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
	}

	// 调用微信登陆
	public static void loginByWeixin() {
		WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
	}

	// 支付
	public static void getGoodsOrderFromClient(TxParamBean txParamBean, Paygoods paygoods, String orderNumber, final Activity context) {
		zoneId = txParamBean.getZoneId();
		sessionId = txParamBean.getSessionId();
		sessionType = txParamBean.getSessionType();
		pf = txParamBean.getPf();

		// userId和userKey由登录回调MsdkCallback设置
		pfKey = txParamBean.getPfKey();
		offerId = txParamBean.getOfferId();

		// 使用env设置的环境，默认为release
		APMidasPayAPI.setEnv(env);
		// 仅test环境打印log
		APMidasPayAPI.setLogEnable("test".equals(env));

		APMidasGoodsRequest request = new APMidasGoodsRequest();

		request.offerId = offerId;

		request.openId = userId;
		request.openKey = userKey;

		request.sessionId = sessionId;
		request.sessionType = sessionType;

		request.zoneId = zoneId;
		request.pf = pf;
		request.pfKey = pfKey;
		request.tokenType = 3;
		APLog.i("登录", "tokenType:" + request.tokenType);

		request.prodcutId = getGoodsInfo(paygoods, orderNumber, txParamBean.getUnitPrice(),	txParamBean.getAppKey());

		APMidasPayAPI.launchPay(context, request, new IAPMidasPayCallBack() {
			@Override
			public void MidasPayNeedLogin() {

			}

			@Override
			public void MidasPayCallBack(APMidasResponse response) {

			}
		});
	}

	/**
	 * Builds a key=value string from payitem, appmode, goodsmeta and sig. Example: orderNumber
	 * "2", unitPrice "0600" and saveNum "60" give payitem "2*600*60", because parseInt drops the
	 * leading zero. A non-numeric unitPrice throws NumberFormatException to the caller.
	 */
	private static String getGoodsInfo(Paygoods paygoods, String orderNumber, String unitPrice, String appKey) {

		int uprice = Integer.parseInt(unitPrice);
		String goodsName = paygoods.getTxGoodsName();
		String goodsMeta = paygoods.getTxGoodsDes();
		String saveNum = paygoods.getTxSaveNum(); 
		String buyNum = orderNumber;

		// 使用HashMap存放数据
		HashMap<String, String> urlEncodeParams = new HashMap<String, String>();

		// 组合payitem中的所有字段
		String payItem = buyNum + "*" + uprice + "*" + saveNum;

		// APP的应用类型
		String appModel = "1";

		// 组合计算sig时所需的各个字段
		String goodsInfo = goodsName + "*" + goodsMeta;

		String[] strArr = { payItem, appModel, goodsInfo, appKey };

		String strSig;
		// Strings sort by character code, so appmode "1" comes before a payitem starting with "2".
		// appKey is part of the signed text but is not put in the map.
		Arrays.sort(strArr);

		APLog.i("APGoodsTokenReq", "排序后,strArr[0]:" + strArr[0] + ";strArr[1]:" + strArr[1] + ";strArr[2]:" + strArr[2] + ";strArr[3]:" + strArr[3]);
		strSig = strArr[0] + strArr[1] + strArr[2] + strArr[3];

		// 输出到调试口
		System.out.println(strSig);

		urlEncodeParams.put("payitem", payItem);
		urlEncodeParams.put("appmode", appModel);
		urlEncodeParams.put("goodsmeta", goodsInfo);
		urlEncodeParams.put("sig", encodeBySHA(strSig));

		return mapToString(urlEncodeParams);
	}

	/**
	 * Joins the entries with '&' and removes the trailing '&', so an empty map gives an empty
	 * string. HashMap order is unspecified, and values are appended as they are.
	 */
	public static String mapToString(HashMap<String, String> encodeMap) {
		StringBuffer strBuff = new StringBuffer();
		for (Map.Entry<String, String> entry : encodeMap.entrySet()) {
			strBuff.append(entry.getKey());
			strBuff.append("=");
			strBuff.append(entry.getValue());
			strBuff.append("&");
		}
		if (strBuff.length() > 0) {
			strBuff.deleteCharAt(strBuff.length() - 1);
		}
		return strBuff.toString();
	}

	/**
	 * Returns 40 uppercase hex characters, or an empty string if anything throws, including a null
	 * input.
	 */
	public static String encodeBySHA(String sourceString) {
		String resString = "";
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(sourceString.getBytes("UTF-8"));
			byte[] temp = md.digest();
			StringBuffer sb = new StringBuffer();
			for (byte b : temp) {
				// Masking maps a signed byte to 0-255, and the zero pad keeps two digits per byte:
				// -1 becomes "ff" and 10 becomes "0a".
				int bt = b & 0xff;
				if (bt < 0x10) {
					sb.append(0);
				}
				sb.append(Integer.toHexString(bt));
			}
			return sb.toString().toUpperCase();
		} catch (Exception e) {
		}
		return resString;
	}

	// 登陆微信
	public static void doWeixinLogin(Activity context, TwLoginCallback twCallback) {
		// Puts the caller's callback on the observer created in init before login starts; context
		// is not used.
		msdkCallback.setTwLoginCallback(twCallback);
		WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
	}

	// 登陆qq
	public static void doQQLogin(Activity context, TwLoginCallback twCallback) {
		msdkCallback.setTwLoginCallback(twCallback);
		WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
	}

}
