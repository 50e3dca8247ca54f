/*
 * Static entry point that loads an ad aggregation setup and routes each ad request to one of
 * several ad-platform SDKs. initGame copies settings from the assets file into GameConstant; after
 * the version sync it fetches the A/B test config and builds sdkList by reflection from the
 * decrypted stored config held in mag. Each show method looks up the PositionVo for a position id
 * and checks the weekday, the cooldowns and today's time window. It then lets PositionManager pick
 * the DSP and hands the request to the SDK whose game type equals that DSP id. Exposures and
 * clicks are logged through UploadLogs, and an exposure starts the per-Psets and global cooldowns
 * in setDisplayTime. All state is static and tied to one activity, the last one passed to
 * initGame.
 */
package com.qualatec.twgame.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.Param.GameSetting;
import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.Param.SyncTwgameCallback;
import com.qualatec.twgame.Param.UploadLogs;
import com.qualatec.twgame.Param.VersionManager;
import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AggregationAdListPosition;
import com.qualatec.twgame.bean.AggregationAdListPositionData;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.AggregationAdvertisingVo;
import com.qualatec.twgame.bean.AggregationAdvertisementVo;
import com.qualatec.twgame.bean.DspParamVo;
import com.qualatec.twgame.bean.DspVo;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.bean.Psets;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.net.HttpAsyncTaskUtil;
import com.qualatec.twgame.net.HttpTaskCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.SDKConfig;
import com.qualatec.twgame.tools.StringEncryptUtil;
import com.qualatec.twgame.tools.StringUtils;
import com.qualatec.twgame.tools.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TwGameSDKImpl {
	// 当前广告位
	private static int cur_nativePostion;
	
	/**
	 * Parsed from the decrypted stored data in getSdkList and null until that succeeds; the media,
	 * screen, splash and native show methods refuse with the "not in valid date" path while it is
	 * null.
	 */
	public static AggregationAdvertisingConfig mag;
	public static boolean isScreen;
	public static boolean isFirstShowScreen = true;
	/**
	 * Global cooldown flag, set by setDisplayTime after any exposure and cleared after showTime
	 * ms; while it is set, media, screen and native requests fail at once.
	 */
	private static boolean isTimeShow = false;
	/**
	 * Global cooldown length in ms: 10 s until setDisplayTime replaces it with the config's
	 * default time in seconds times 1000.
	 */
	public static long showTime = 10 * 1000;
	public static Map<String, String> bannerMap = new HashMap<String, String>();
	//广告集合
	private static List<ITwGameSDKBase> sdkList;
	/**
	 * Context for toasts, dialogs, SDK init and runOnUiThread, so initGame must run before any
	 * show method.
	 */
	private static Activity mContext;
	/**
	 * Written only by parseGameSetting.
	 */
	private static GameSetting gameSetting =new GameSetting();
	//播放接口问题
	private static Map<Psets, Boolean> showMap = new HashMap<Psets, Boolean>();
	/**
	 * Per-Psets cooldown length in ms, shared by every Psets group; each setDisplayTime overwrites
	 * it with that position's display time, so the most recent exposure decides the delay.
	 */
	public static long psetShowTime = 10 * 1000;
	/**
	 * Keeps an earlier response when a later parse throws.
	 */
	public static AbTestResponseVo abTestResponseVo;
	
	/**
	 * Sets mContext and GameConstant synchronously. The A/B test request and the SDK list start
	 * only when VersionManager reports the sync finished.
	 */
	public static void initGame(final Activity activity, final String userId) {
		// 平台初始化，请尽早调用(activity)
		// 聚合sdk初始化
		mContext = activity;
		LogUtils.i("initGame 接口 userId:" + userId);
		Tools.showToast(activity, "initGame接口 userId:" + userId);
		initData(activity, userId);
		VersionManager.getVersion(activity, new SyncTwgameCallback() {
			@Override
			public void syncFinished() {
				// getAbtest only sends the request. Its handler parses positions only if mag is
				// set when the response comes back, and mag is set by getSdkList on the next line.
				getAbtest(userId);
				// getSdkList also assigns sdkList itself, so this stores the same list.
				sdkList = getSdkList(activity);
			}
		});
	}
	
	private static void getAbtest(final String userId) {

		// Sends the signed user, app, channel and version parameters and parses the response body
		// as AbTestResponseVo.
		HttpAsyncTaskUtil.doRequest(9, getAbtestParams(userId), new HttpTaskCallback() {
			@Override
			public void responseData(String response) {
				LogUtils.i(response);
				try {
					// A parse failure leaves abTestResponseVo at its earlier value, which is null on
					// the first call. The null check below then ends the callback.
					abTestResponseVo = new Gson().fromJson(response, AbTestResponseVo.class);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.w("abtest解析失败");
				}
				if (abTestResponseVo == null) {
					LogUtils.w("abtest配置获取失败");
					return;
				}
				LogUtils.i("abtest配置获取成功 code：" + abTestResponseVo.getCode());
				// 广告配置不为空 开始解析abtest广告配置
				if(mag != null && abTestResponseVo != null){
					// Hands mag and the A/B test result to PositionManager; the show methods then
					// look positions up through getPositionVoMap.
					PositionManager.parsePosition(mag,abTestResponseVo);
					PositionManager.getPositionVoMap();
					// The splash position id is the app id with "01" appended; for example, app id
					// "123" gives "12301".
					LogUtils.i("parsePosition成功");
					//调用开屏广告
					showFlashNative(GameConstant.AppId+"01"); 
				}
			}

		});

	}

	/**
	 * The sign covers userid, appid, channelid, sdkver and gameVer, concatenated in that order
	 * with no separator and signed with VersionManager.md5Key; changing any value or the order
	 * changes the sign.
	 */
	private static Map<String, String> getAbtestParams(String userId) {
		LogUtils.i("getAbtestParams userID:" + userId);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userId);
		map.put("appid", GameConstant.AppId);
		map.put("channelid", GameConstant.CId);
		map.put("sdkver", GameConstant.SdkVerno);
		// Needs mContext, which initGame sets before the sync callback can reach this.
		String gameVer = Tools.getVerName(mContext);
		map.put("gameVer", gameVer);
		String str = userId+GameConstant.AppId+GameConstant.CId+GameConstant.SdkVerno+gameVer;
		LogUtils.i("getAbtestParams str:" + str);
		String sign = StringEncryptUtil.createMd5Sign(VersionManager.md5Key, str);
		map.put("sign", sign);
		return map;
	}

	/**
	 * Reads each setting from the assets file TwGameSetting.xml into GameConstant statics. TId is
	 * a fresh UUID on every call, so each initGame starts a new one.
	 */
	private static void initData(Activity activity, String userId) {
		String twAppId = Tools.getValueFromAssetsByParamName(activity,
				"TwGameSetting.xml", "TwAppId");
		String twChannelId = Tools.getValueFromAssetsByParamName(activity,
				"TwGameSetting.xml", "TwChannelId");
		String twVersionCode = Tools.getValueFromAssetsByParamName(activity,
				"TwGameSetting.xml", "TwVersion");
		String SdkVerno = Tools.getValueFromAssetsByParamName(activity,
				"TwGameSetting.xml", "SdkVerno");
		String Type = Tools.getValueFromAssetsByParamName(activity,
				"TwGameSetting.xml", "Type");
		String DevId = Tools.getValueFromAssetsByParamName(activity,
				"TwGameSetting.xml", "DevId");
		String AdpId = Tools.getValueFromAssetsByParamName(activity,
				"TwGameSetting.xml", "AdpId");
		// 增加是否为正式版本的字段
		String debugMode = Tools.getValueFromAssetsByParamName(activity,
				"TwGameSetting.xml", "Debug");
		GameConstant.SdkVerno = SdkVerno;
		GameConstant.TwVersionCode = twVersionCode;
		GameConstant.Type = Type;
		GameConstant.DevId = DevId;
		GameConstant.TId = Tools.genarateUUID();
		GameConstant.AdpId = AdpId;
		GameConstant.AppId = twAppId;
		GameConstant.CId = twChannelId;
		GameConstant.Mobileoper = Tools.getOperatorSign(activity);
		GameConstant.AreaCode = Tools.getProvinceSign(activity);
		// The user id goes into GameConstant only when valid, but it is stored under "userid"
		// below in every case.
		if (StringUtils.isStrValid(userId)){
			GameConstant.setUserId(userId);
		}
		// 设置是否为正式版本的字段
        GameConstant.setDebugMode(debugMode.equals("true"));
        Tools.storeData("userid",userId,activity);
		LogUtils.i("initData"+":Sdkverno:"+SdkVerno+",TwVersionCode:"+twVersionCode+",type:"+Type+",DevId:"+DevId+",AdpId:"+AdpId
		+",AppId:"+twAppId+",twChannelId"+twChannelId+",TId:"+GameConstant.TId+
				",Mobileoper:"+GameConstant.Mobileoper+",AreaCode:"+GameConstant.AreaCode+",userId:"+GameConstant.getUserId()+",debugMode:"+ (GameConstant.isDebugMode() ? "true" : "false"));
	}

	/**
	 * 从广告版本内存中读取广告 根据广告中心版本初始化SDK聚合广告 种类
	 */

	private static List<ITwGameSDKBase> getSdkList(Activity activity) {
		// Rebuilds the list from scratch. The stored config is decrypted and parsed into mag, and
		// one SDK instance is created per distinct DSP id that SDKConfig maps to a class.
		sdkList = new ArrayList<ITwGameSDKBase>();
		String str = getAdData(mContext);
		// The stored string is decrypted with a fixed key before parsing. An empty result skips
		// parsing and leaves the list empty, and any exception below returns whatever was added so
		// far.
		String readData = StringEncryptUtil.decryptStr(str,"REPLACE_WITH_32_CHAR_AD_DATA_KEY");
		LogUtils.i("融合sdk:readScreenData:"+ readData);
		
		try{
			if(!readData.equals("")){
				// mag must be assigned before getDspPlatform, which reads its positions and
				// replaces its dsps map.
				mag = new Gson().fromJson(readData, AggregationAdvertisingConfig.class);
				getDspPlatform();

				Map<String, DspParamVo> dsps  = mag.getDsps();
				// Iteration follows HashMap order, which is unspecified, so the order of sdkList,
				// and which SDK is last, does not follow the config.
				Iterator it = dsps.values().iterator();
				while (it.hasNext()) {
					DspParamVo dspParamVo = (DspParamVo) it.next();
					System.out.println("key = " + dspParamVo.dsp_id);
					if (StringUtils.isStrValid(dspParamVo.getDsp_class())){
						try {
							// Each class needs a public no-argument constructor. A class that
							// fails to load or instantiate is skipped and the rest still load.
							ITwGameSDKBase mITwGameSDK = (ITwGameSDKBase) Class.forName(dspParamVo.getDsp_class()).newInstance();
							if (mITwGameSDK != null) {
								// The DSP id becomes the game type, which the show methods compare
								// with the DSP chosen by calcDsp.
								mITwGameSDK.setGameType(dspParamVo.getDsp_id());
								mITwGameSDK.init(mContext);
								sdkList.add(mITwGameSDK);
							}
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		return sdkList;
	}

	/**
	 * Collects DSP ids from every position's list into a map keyed by id, so a DSP used by several
	 * positions yields one entry. Ids that SDKConfig.getClassType does not map to a class are left
	 * out. Returns without touching mag when there are no positions.
	 */
	private static void getDspPlatform() {
		if(mag == null  || mag.getPosition() == null || mag.getPosition().size() == 0){
			return;
		}
		Map<String,DspParamVo> dspMap = new HashMap<String,DspParamVo>();
		mag.setDsps(dspMap);

		Iterator it = mag.getPosition().values().iterator();
		String className;
		DspParamVo dspParamVo;
		while (it.hasNext()) {
			List<DspVo> dsps = (List<DspVo>) it.next();
			for (DspVo dspVo : dsps) {
				className = SDKConfig.getClassType().get(dspVo.getDsp_id());
				if (className != null) {
					dspParamVo = new DspParamVo();
					dspParamVo.setDsp_id(dspVo.getDsp_id());
					dspParamVo.setDsp_class(className);
					dspMap.put(dspVo.getDsp_id(), dspParamVo);
				}
			}
		}

	}

	public static String getAdData(Context context) {
		// Returns "" when nothing is stored under NewVersionData in the GameAdVersion preferences.
		SharedPreferences sp = context.getSharedPreferences("GameAdVersion",Context.MODE_PRIVATE);
		return sp.getString("NewVersionData","");
	}

	/**
	 * 是否展示广告
	 */
	private static boolean isShowDay(AggregationAdvertisingConfig mag) {
		// Any exception from isWeekDay, such as a null weekdays or a non-numeric entry, counts as
		// not a show day.
		boolean showDay = true;
		try {
			if (isWeekDay(mag.getWeekdays())) {
				LogUtils.i("在有效的日期内,展示广告!");
			} else {
				LogUtils.i("不在规定的星期不展示!");
				showDay = false;
			}
		} catch (Exception e) {
			showDay = false;
			e.printStackTrace();
		}
		return showDay;
	}
	
	/**
	 * Both times are prefixed with today's date and compared inclusively with now, so a window
	 * whose start is after its end never matches. When parsing fails, getTime returns 0, which
	 * lets the start bound pass and makes the end bound fail. Any exception returns false.
	 */
	private static boolean isShowTime(String effTime,String expTime) {
		boolean showTime = true;
		try {
			if (System.currentTimeMillis() >= getTime(getDate(effTime)) && System.currentTimeMillis() <= getTime(getDate(expTime))) {
				//在有限时间内,根据轮播时间依次展示列表中的接口
			} else {
				LogUtils.i("不在当天规定的时间不展示!");
				showTime = false;
			}
		} catch (Exception e) {
			showTime = false;
			e.printStackTrace();
		}
		return showTime;
	}

	/**
	 * 返回当天日期拼接传入的时间
	 */
	private static String getDate(String str) {
		// Calendar.MONTH is zero-based, hence the +1. Month and day are zero-padded, so month
		// index 2 becomes "03" and day 7 becomes "07", giving an 8-character yyyyMMdd prefix.
		Calendar cal = Calendar.getInstance();
		String year = cal.get(Calendar.YEAR) + "";
		String month = (cal.get(Calendar.MONTH) + 1 < 10) ? ("0" + (cal.get(Calendar.MONTH) + 1) + "") : ((cal.get(Calendar.MONTH) + 1) + "") ;
		String day = (cal.get(Calendar.DAY_OF_MONTH) < 10) ? ("0" + cal.get(Calendar.DAY_OF_MONTH) + "") : ((cal.get(Calendar.DAY_OF_MONTH)) + "");
		String date = year + month + day + str;
		LogUtils.i("yyyyMMddHHmmss" + date);
		return date;
	}

	/**
	 * 判断当天是否在配置的星期内
	 */
	private static boolean isWeekDay(String weekdays) {
		boolean isweek = false;
		Date today = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(today);
		// weekdays为空默认当天有效
		int weekDayInt = c.get(Calendar.DAY_OF_WEEK) - 1;// 星期天为1先减1,0为星期天
		// A single character is parsed as one day; anything longer is split on commas. So "1,3,5"
		// on a Wednesday (DAY_OF_WEEK 4, minus 1 gives 3) matches. A non-numeric entry throws
		// NumberFormatException to the caller.
		if (weekdays.length() == 1 && Integer.parseInt(weekdays) == weekDayInt) {
			isweek = true;
		} else if (weekdays.length() > 1) {
			String[] strArray = weekdays.split(",");
			for (int i = 0; i < strArray.length; i++) {
				if (Integer.parseInt(strArray[i]) == weekDayInt) {
					isweek = true;
					break;
				}
			}
		} else if (weekdays.equals("")) {
			isweek = true;
		}
		return isweek;
	}

	/**
	 * 根据时间转换毫秒
	 * 
	 * @param timeStr
	 * @return
	 */
	private static long getTime(String timeStr) {
		LogUtils.i("timeStr:" + timeStr);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// timeStr is the 8-digit day followed by an HH:mm:ss time, and the substrings skip the
		// colons at index 10 and 13, so a time of "09:30:00" yields hour 09, minute 30, second 00.
		// A shorter string throws StringIndexOutOfBoundsException, which is not caught here.
		String timeString = timeStr.substring(0, 4) + "-"
				+ timeStr.substring(4, 6) + "-" + timeStr.substring(6, 8) + " "
				+ timeStr.substring(8, 10) + ":" + timeStr.substring(11, 13)
				+ ":" + timeStr.substring(14, 16);
		try {
			Date date;
			date = format.parse(timeString);
			return date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	
	/**
	 * 查询视频状态
	 * 
	 * @param mediaPostion
	 *            广告位
	 * @param queryMediaStateCallback
	 *            查询结果回调
	 */
	public static void queryMediaState(int mediaPostion,
			QueryMediaStateCallback queryMediaStateCallback) {

		// Reports open only when SDKs are loaded, the position exists, now is inside today's
		// window and the rate is not "0". Weekday and cooldowns are not checked here, and calcDsp
		// runs even when the answer is false.
		LogUtils.i("调用查询视频广告状态!queryMediaState:" + mediaPostion);
		if (sdkList == null || sdkList.size() == 0) {
			LogUtils.i("gameSdkList == null");
			queryMediaStateCallback.isMedialState(false);
			return;
		}
		// Positions are keyed by the decimal string of the id, so 5 is looked up as "5".
		Map<String, PositionVo> positionVoMap = PositionManager.getPositionVoMap();
		if (positionVoMap != null
				&& positionVoMap.containsKey("" + mediaPostion)) {
			PositionVo positionVo = positionVoMap.get("" + mediaPostion);
			// 确定当前展示的DSP和展示概率
			PositionManager.calcDsp(positionVo);

			if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
				LogUtils.i("不在有效的时间范围!");
				queryMediaStateCallback.isMedialState(false);
				return;
			}
			// The rate is compared as a string, so only the exact value "0" counts as closed.
			if (positionVo.getRate().equals("0")) {
				LogUtils.i("广告位id:" + mediaPostion + "为关闭状态!");
				queryMediaStateCallback.isMedialState(false);
				return;
			}
			LogUtils.i("广告位id:" + mediaPostion + "为打开状态!");
			queryMediaStateCallback.isMedialState(true);
		} else {
			LogUtils.w("广告位无效 mediaPostion：" + mediaPostion);
			queryMediaStateCallback.isMedialState(false);
		}
	}

	/**
	 * 播放视频
	 * 
	 * @param callback
	 *            视频广告回调
	 * @param mediaPostion
	 *            广告位
	 */
	public static void showMedia(final MediaCallback callback, final int mediaPostion) {

		// The checks run in a fixed order, and the first one that fails calls
		// onMediaPreparedFailed once and returns: config and weekday, known position, per-Psets
		// cooldown, global cooldown, then today's time window.
		LogUtils.i("调用视频广告" + mediaPostion);
		// 广告配置不为空 开始解析广告配置
		if (mag != null && isShowDay(mag)) {
		} else {
			LogUtils.w("不在有效的日期内：" + mediaPostion);
			Tools.showToast(mContext, "不在有效的日期内：" + mediaPostion);
			callback.onMediaPreparedFailed("不在有效的日期内");
			return;
		}
		Map<String, PositionVo> positionVoMap = PositionManager.getPositionVoMap();
		if (positionVoMap != null
				&& positionVoMap.containsKey("" + mediaPostion)) {
			final PositionVo positionVo = positionVoMap.get("" + mediaPostion);
			
			/**
			 * 调用间隔时间未到时不允许再次调用
			 */
			boolean isPsetShow = false;
			// A Psets group with no entry in showMap yet has never been shown, so it is treated as
			// not cooling down.
			if(showMap != null && positionVo.getPsets() != null && showMap.get(positionVo.getPsets()) != null){
				isPsetShow = showMap.get(positionVo.getPsets());
			}
			if ((isPsetShow)) {
				Tools.showToast(mContext, "调用时间少于" + psetShowTime/1000 + "秒"  + "isPsetShow:" + (isPsetShow ? "true" : "false"));
				LogUtils.w( "调用时间少于" + psetShowTime/1000 + "秒");
				callback.onMediaPreparedFailed("调用间隔时间少于" + psetShowTime/1000 + "秒");
				return;
			}
			// The Psets check runs first, so when both cooldowns are active the caller sees the
			// psetShowTime message.
			if ((isTimeShow)) {
				Tools.showToast(mContext, "调用时间少于" + showTime/1000 + "秒" + " isTimeShow:" + (isTimeShow ? "true" : "false"));
				LogUtils.w( "调用时间少于" + showTime/1000 + "秒");
				callback.onMediaPreparedFailed("调用间隔时间少于" + showTime / 1000 + "秒");
				return;
			}

			// 确定当前展示的DSP和展示概率
			PositionManager.calcDsp(positionVo);

			// calcDsp has already run at this point, so the DSP choice is made even when the
			// request is then refused.
			if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
				LogUtils.i("不在有效的时间范围：" + mediaPostion);
				Tools.showToast(mContext, "不在有效的时间范围：" + mediaPostion);
				callback.onMediaPreparedFailed("不在有效的时间范围");
				return;
			}
			// Only the SDK of the chosen DSP reports; the "invalid" failure fires once, at the last
			// SDK, when none of the loaded SDKs matches.
			boolean matched = false;
			for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
				if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
					matched = true;
					// PositionManager.isShow gates the SDK call. On refusal the SDK is not called,
					// and the toast reports the position's rate as a percent.
					if (PositionManager.isShow(positionVo)) {
						Tools.showToast(mContext, "调用视频广告 平台广告位id:"+ positionVo.getDsp().getDsp_param());
						// Every wrapped callback below stops the progress dialog started here.
						Tools.startProgressDialog(mContext);
						// 传进来的策略对应的dsp_id 一致,是否需要加入透传参数
						iTwGameSDKBase.showMedia(new MediaCallback() {

							public void onMediaPreparedFailed(
									String errorCode) {
								LogUtils.i("视频广告加载失败!" + errorCode);
								Tools.stopProgressDialog();
								Tools.showToast(mContext, "视频广告加载失败! id:"+ mediaPostion + " error：" + errorCode);
								callback.onMediaPreparedFailed(errorCode);
							}

							@Override
							public void onMediaIncentived() {
								Tools.stopProgressDialog();
								LogUtils.i("视频广告可发放奖励!");
								callback.onMediaIncentived();
							}

							@Override
							public void onMediaExposure() {
								LogUtils.i("视频广告展示成功!");
								Tools.stopProgressDialog();
								// Both cooldowns start before the caller is notified, so a media
								// request made from inside onMediaExposure is already refused.
								setDisplayTime(positionVo);
								callback.onMediaExposure();
								// Log type "1" marks an exposure and "2" a click. Each entry
								// carries the DSP id, position id, DSP parameter, bid and user id.
								UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1", positionVo.getTw_pid(),positionVo.getDsp().getDsp_param(),positionVo.getBid(), GameConstant.getUserId());
							}

							@Override
							public void onMediaClosed() {
								LogUtils.i("视频广告关闭!");
								Tools.stopProgressDialog();
								callback.onMediaClosed();
							}

							@Override
							public void onMediaClicked() {
								LogUtils.i("视频广告点击!");
								Tools.stopProgressDialog();
								callback.onMediaClicked();
								UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2", positionVo.getTw_pid(),positionVo.getDsp().getDsp_param(),positionVo.getBid(), GameConstant.getUserId());

							}
						}, positionVo);
					} else {
						Tools.showToast(mContext, "不在展示的概率内!id:" + mediaPostion + " 当前展示概率：" + positionVo.getRate() + "%");
						LogUtils.i("不在展示的概率内!");
						callback.onMediaPreparedFailed("不在展示的概率内");
					}
				} else if (!matched && iTwGameSDKBase == sdkList.get(sdkList.size() - 1)) {
					LogUtils.i("广告位无效!id:" + mediaPostion);
					Tools.showToast(mContext, "广告位无效!id:" + mediaPostion);
					callback.onMediaPreparedFailed("广告位无效");
				}
			}
		} else {
			LogUtils.w("广告位无效：" + mediaPostion);
			Tools.showToast(mContext, "广告位无效：" + mediaPostion);
			callback.onMediaPreparedFailed("广告位无效");
		}
	}

	public static void showBanner(final BannerCallback callback,
			final int bannerPosition,final int gravity,final boolean isCenterHorizontal,final int marginLeft) {
	}

	public static void hideBanner(int bannerPosition) {
		LogUtils.i("隐藏banner广告!bannerPosition:" + bannerPosition);
	}

	/**
	 * 显示插屏广告
	 * 
	 * @param callback
	 * @param screenViewPosition
	 */
	public static void showScreenView(final ScreenCallback callback,
			final int screenViewPosition) {
		// Follows showMedia's gate order and failure messages but reports through ScreenCallback.
		// The final invalid-position message also carries the position id.
		LogUtils.i("调用插屏广告" + screenViewPosition);
		// 广告配置不为空且在有效日期内才继续
		if (mag != null && isShowDay(mag)) {
		} else {
			LogUtils.w("不在有效的日期内");
			Tools.showToast(mContext, "不在有效的日期内：" + screenViewPosition);
			callback.onScreenPreparedFailed("不在有效的日期内");
			return;
		}

		Map<String, PositionVo> positionVoMap = PositionManager.getPositionVoMap();
		if (positionVoMap != null && positionVoMap.containsKey("" + screenViewPosition)) {
			final PositionVo positionVo = positionVoMap.get("" + screenViewPosition);
			
			/**
			 * 调用插屏 调用间隔时间未到时不允许再次调用
			 */
			
			boolean isPsetShow = false;
			if(showMap != null && positionVo.getPsets() != null && showMap.get(positionVo.getPsets()) != null){
				isPsetShow = showMap.get(positionVo.getPsets());
			}
			if ((isPsetShow)) {
				LogUtils.w("调用时间少于" + psetShowTime/1000 + "秒" );
				Tools.showToast(mContext, "调用时间少于" + psetShowTime/1000 + "秒"  + "isPsetShow:" + (isPsetShow ? "true" : "false"));
				callback.onScreenPreparedFailed("调用间隔时间少于" + psetShowTime/1000 + "秒");
				return;
			}
			if ((isTimeShow) ) {
				LogUtils.w("调用时间少于" + showTime/1000 + "秒");
				Tools.showToast(mContext, "调用时间少于" + showTime/1000 + "秒" + " isTimeShow:" + (isTimeShow ? "true" : "false"));
				callback.onScreenPreparedFailed("调用间隔时间少于" + showTime/1000 + "秒");
				return;
			}
			// 确定当前展示的DSP和展示概率
			PositionManager.calcDsp(positionVo);
			if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
				Tools.showToast(mContext, "不在有效的时间范围!");
				LogUtils.i("不在有效的时间范围!");
				callback.onScreenPreparedFailed("不在有效的时间范围");
				return;
			}
			boolean matched = false;
			for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
				if (iTwGameSDKBase.getGameType().equals(
						positionVo.getDsp().getDsp_id())) {
					matched = true;
					if (PositionManager.isShow(positionVo)) {
						Tools.showToast(mContext, "调用插屏广告 平台广告位id:"+ positionVo.getDsp().getDsp_param());
						Tools.startProgressDialog(mContext);
						// 传进来的策略对应的dsp_id 一致,是否需要加入透传参数
						iTwGameSDKBase.showScreenView(new ScreenCallback() {

							@Override
							public void onScreenPreparedFailed(String error) {
								// A null error from the SDK becomes "unknown", so the caller never
								// receives null.
								if (error == null) {
									error = "unknown";
								}
								Tools.stopProgressDialog();
								Tools.showToast(mContext, "展示失败!id:"+ screenViewPosition + " error："+ error);
								callback.onScreenPreparedFailed(error);
							}

							@Override
							public void onScreenExposure() {
								LogUtils.i("展示广告成功上传日志!");
								// The cooldowns start before the progress dialog closes and before
								// the exposure is logged and reported to the caller.
								setDisplayTime(positionVo);
								Tools.stopProgressDialog();
								UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1", positionVo.getTw_pid(),positionVo.getDsp().getDsp_param(),positionVo.getBid(), GameConstant.getUserId());
								callback.onScreenExposure();
							}

							@Override
							public void onScreenClosed() {
								callback.onScreenClosed();
								Tools.stopProgressDialog();
							}

							@Override
							public void onScreenClicked() {
								callback.onScreenClicked();
								Tools.stopProgressDialog();
								LogUtils.i("点击广告成功上传日志!");
								UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2", positionVo.getTw_pid(),positionVo.getDsp().getDsp_param(),positionVo.getBid(), GameConstant.getUserId());
							}
						}, positionVo);
					} else {
						Tools.showToast(mContext,"不在展示的概率内!id:" + screenViewPosition + " 当前展示概率：" + positionVo.getRate() + "%");
						LogUtils.i("不在展示的概率内!");
						callback.onScreenPreparedFailed("不在展示的概率内");
					}
				} else if (!matched && iTwGameSDKBase == sdkList.get(sdkList.size() - 1)) {
					Tools.showToast(mContext, "广告位无效!" + "screenViewPosition:"+ screenViewPosition);
					LogUtils.i("广告位无效!");
					callback.onScreenPreparedFailed("广告位无效");
				}
			}
		} else {
			Tools.showToast(mContext, "广告位无效：" + screenViewPosition);
			LogUtils.w("广告位无效：" + screenViewPosition);
			callback.onScreenPreparedFailed("广告位无效：" + screenViewPosition);
		}
	}

	private static void showTimeLogic() {
		
	}

	/**
	 * 根据传入的广告位展示原生开屏广告
	 * 
	 * @param position
	 */
	public static void showFlashNative(final String position) {

		// Has no callback: every refusal only logs, and some also toast. No cooldown check is
		// made, and there is no matched flag, so each SDK whose game type differs from the chosen
		// DSP logs and toasts "广告位无效". With three SDKs and one match, that is two such messages.
		LogUtils.i("调用原生开屏广告" + position);
		// 广告配置不为空 开始解析广告配置
		if (mag != null && isShowDay(mag)) {
		} else {
			LogUtils.w("不在有效的日期内");
			return;
		}
		Map<String, PositionVo> positionVoMap = PositionManager.getPositionVoMap();
		if (positionVoMap != null
				&& positionVoMap.containsKey("" + position)) {
			PositionVo positionVo = positionVoMap.get("" + position);
			// 确定当前展示的DSP和展示概率
			PositionManager.calcDsp(positionVo);
			if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
				LogUtils.i("不在有效的时间范围!");
				return;
			}

			for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
				if (iTwGameSDKBase.getGameType().equals(
						positionVo.getDsp().getDsp_id())) {
					if (PositionManager.isShow(positionVo)) {
						iTwGameSDKBase.flashNativeAD(positionVo);
					} else {
						LogUtils.i("不在展示的概率内!");
						Tools.showToast(mContext, "不在展示的概率内!nativePositon:"+ position + " 当前展示概率：" + positionVo.getRate() + "%");
					}
				} else {
					LogUtils.i("广告位无效!position：" + position);
					Tools.showToast(mContext, "广告位无效!" + position);
				}
			}
		} else {
			LogUtils.w("广告位无效 position：" + position);
		}
	}

	/**
	 * 获取请求加载平台的透传参数等
	 * 
	 * @param twPid
	 */
	public static String getDspParamByTwPid(String twPid) {
		// Takes the position key as a string as is. calcDsp runs on every call, so the returned
		// parameter belongs to whichever DSP it selects now. Returns null for an unknown position.
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if (positionVoMap != null && positionVoMap.containsKey(twPid)) {
			PositionVo positionVo = positionVoMap.get(twPid);
			// 确定当前展示的DSP和展示概率
			PositionManager.calcDsp(positionVo);
			return positionVo.getDsp().getDsp_param();
		} else {
			LogUtils.w("广告位无效 twPid：" + twPid);
			return null;
		}
	}

	/**
	 * 根据传入的广告位位置获取原生广告
	 * 
	 * @param callback
	 *            广告回调
	 * @param nativePositon
	 *            传入的广告位置
	 */
	public static void showNativeAd(final NativeCallback callback,
			final int nativePositon) {
		// Every failure is reported by passing resultData the JSON of a NativeData whose code is
		// NATIVEDATA_CODE_FALSE; there is no separate failure method.
		LogUtils.i("调用原生广告!nativePositon:" + nativePositon);
		// 广告配置不为空 开始解析广告配置
		if (mag != null && isShowDay(mag) ) {
		} else {
			LogUtils.w("不在有效的日期内");
			// native直接设置code无效
			NativeData naData = new NativeData();
			naData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
			callback.resultData(new Gson().toJson(naData));
			return;
		}
		Map<String, PositionVo> positionVoMap = PositionManager.getPositionVoMap();
		if (positionVoMap != null && positionVoMap.containsKey("" + nativePositon)) {
			PositionVo positionVo = positionVoMap.get("" + nativePositon);


			/**
			 * 调用native广告 调用间隔时间未到时不允许再次调用
			 */
			boolean isPsetShow = false;
			if(showMap != null && positionVo.getPsets() != null && showMap.get(positionVo.getPsets()) != null){
				isPsetShow = showMap.get(positionVo.getPsets());
			}
			if ((isPsetShow)) {
				LogUtils.w("调用时间少于" + psetShowTime/1000 + "秒" );
				Tools.showToast(mContext, "调用时间少于" + psetShowTime /1000 + "秒"  + "isPsetShow:" + (isPsetShow ? "true" : "false"));
				NativeData naData = new NativeData();
				naData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
				callback.resultData(new Gson().toJson(naData));
				return;
			}
			if ((isTimeShow) ) {
				LogUtils.w("调用时间少于" + showTime/1000 + "秒");
				Tools.showToast(mContext, "调用时间少于" + showTime/1000 + "秒" + " isTimeShow:" + (isTimeShow ? "true" : "false"));
				NativeData naData = new NativeData();
				naData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
				callback.resultData(new Gson().toJson(naData));
				return;
			}

			// 确定当前展示的DSP和展示概率
			PositionManager.calcDsp(positionVo);
			boolean matched = false;
			for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
				if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
					matched = true;
					if (PositionManager.isShow(positionVo)) {
						iTwGameSDKBase.showNativeAD(new NativeCallback() {

							@Override
							public void resultData(String resultStr) {
								// 得到code后设置当前native广告位
								if (StringUtils.isStrValid(resultStr)) {
									NativeData naData = null;
									try {
										naData = new Gson().fromJson(resultStr, NativeData.class);

									} catch (Exception e) {
										e.printStackTrace();
									}
									if (naData != null && naData.getCode().equals(GameConstant.NATIVEDATA_CODE_TRUE)){
										// 加载成功可以设置当前native广告位position
										cur_nativePostion = nativePositon;
										Tools.showToast(mContext,"加载原生广告成功,cur_nativePostion："+ cur_nativePostion);
										LogUtils.i("加载原生广告成功,cur_nativePostion："+ cur_nativePostion);
									}
									else {
										// 错误信息可以提示在toast里
										Tools.showToast(mContext,"加载原生广告失败,错误码："+ (naData != null ? naData.getConten() : null));
										LogUtils.i("加载原生广告失败,错误码："+ (naData != null ? naData.getConten() : null));
									}
								}
								callback.resultData(resultStr);
							}
						}, positionVo);
					} else {
						Tools.showToast(mContext, "不在展示的概率内!nativePositon:"+ nativePositon + " 当前展示概率：" + positionVo.getRate() + "%");
						LogUtils.i("不在展示的概率内!");
						NativeData naData = new NativeData();
						naData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
						callback.resultData(new Gson().toJson(naData));
					}
				} else if (!matched && iTwGameSDKBase == sdkList.get(sdkList.size() - 1)) {
					LogUtils.i("广告位无效!nativePositon:" + nativePositon);
					Tools.showToast(mContext, "广告位无效!nativePositon:"
							+ nativePositon);
					NativeData naData = new NativeData();
					naData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
					callback.resultData(new Gson().toJson(naData));
				}
			}
		} else {
			LogUtils.w("广告位无效 nativePositon：" + nativePositon);
			NativeData naData = new NativeData();
			naData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
			callback.resultData(new Gson().toJson(naData));
		}
	}

	/**
	 * 自定义原生广告点击事件 曝光
	 * 
	 * @param typeId
	 *            2:点击事件 1:曝光
	 */
	public static void onClickNativeAD(View view, int typeId,
			final int nativePostion) {
		// typeId 2 forwards a click and 1 an exposure to the SDK matching the chosen DSP and logs
		// it; any other value only logs. Only the exposure starts the cooldowns. No weekday,
		// window or cooldown check is made here.
		if (2 == typeId) {
			LogUtils.i("点击原生广告!");
		} else if (1 == typeId) {
			LogUtils.i("原生广告曝光!");
		}
		LogUtils.i("调用原生广告!nativePositon:" + nativePostion);
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if (positionVoMap != null
				&& positionVoMap.containsKey("" + nativePostion)) {
			PositionVo positionVo = positionVoMap.get("" + nativePostion);
			// 确定当前展示的DSP和展示概率
			PositionManager.calcDsp(positionVo);

			for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
				if (iTwGameSDKBase.getGameType().equals(
						positionVo.getDsp().getDsp_id())) {
					if (2 == typeId) {
						iTwGameSDKBase.onClickNativeAD(view);
						UploadLogs.uploadLogs(mContext, positionVo.getDsp()
								.getDsp_id(), "2", positionVo.getTw_pid(),positionVo.getDsp().getDsp_param(),positionVo.getBid(), GameConstant.getUserId());

					} else if (1 == typeId) {
						iTwGameSDKBase.onExposuredNativeAD(view);
						UploadLogs.uploadLogs(mContext, positionVo.getDsp()
								.getDsp_id(), "1", positionVo.getTw_pid(),positionVo.getDsp().getDsp_param(),positionVo.getBid(), GameConstant.getUserId());
						// The exposure is logged before the cooldowns start.
						setDisplayTime(positionVo);
					}
				} else {
					LogUtils.i("广告位无效!");
				}
			}
		} else {
			LogUtils.w("广告位无效 nativePositon：" + nativePostion);
		}
	}

	/**
	 * 自定义原生广告点击事件 曝光
	 * 
	 * @param typeId
	 *            2:点击事件 1:曝光
	 */
	// TODO 记录上一次点击的原生广告位positioin 第二次调用原生广告接口时根据广告位请求对应的平台
	// view给平台后续操作
	public static void onClickNativeAD(View view, int typeId) {
		// Works like the three-argument form but uses cur_nativePostion. That field stays 0 until
		// a native load returns the success code, so until then the lookup is for position "0".
		if (2 == typeId) {
			LogUtils.i("点击原生广告!");
		} else if (1 == typeId) {
			LogUtils.i("原生广告曝光!");
		}
		LogUtils.i("调用原生广告!nativePositon:" + cur_nativePostion);
		Map<String, PositionVo> positionVoMap = PositionManager
				.getPositionVoMap();
		if (positionVoMap != null
				&& positionVoMap.containsKey("" + cur_nativePostion)) {
			PositionVo positionVo = positionVoMap.get("" + cur_nativePostion);
			// 确定当前展示的DSP和展示概率
			PositionManager.calcDsp(positionVo);

			for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
				if (iTwGameSDKBase.getGameType().equals(
						positionVo.getDsp().getDsp_id())) {
					if (2 == typeId) {
						iTwGameSDKBase.onClickNativeAD(view);
						UploadLogs.uploadLogs(mContext, positionVo.getDsp()
								.getDsp_id(), "2", positionVo.getTw_pid(),positionVo.getDsp().getDsp_param(),positionVo.getBid(), GameConstant.getUserId());

					} else if (1 == typeId) {
						iTwGameSDKBase.onExposuredNativeAD(view);
						UploadLogs.uploadLogs(mContext, positionVo.getDsp()
								.getDsp_id(), "1", positionVo.getTw_pid(),positionVo.getDsp().getDsp_param(),positionVo.getBid(), GameConstant.getUserId());
						setDisplayTime(positionVo);
					}
				} else {
					LogUtils.i("广告位无效!");
				}
			}
		} else {
			LogUtils.w("广告位无效!nativePositon:" + cur_nativePostion);
		}
	}
	
	/**
	 * Starts two cooldowns after an exposure: one for this position's Psets group, when it has
	 * one, and the global isTimeShow one. Each flag is set at once and cleared by a Handler
	 * created inside runOnUiThread, because new Handler() binds to the calling thread's looper and
	 * the main thread always has one.
	 */
	private static void setDisplayTime(final PositionVo positionVo) {
		/**
		 * 展示后在间隔时间内不允许再次调用
		 */
    	if(showMap != null && positionVo.getPsets() != null){
    		showMap.put(positionVo.getPsets(), true);
    		try {
    			// displayTime is in seconds, so "30" gives 30000 ms; a missing or non-numeric
    			// value keeps the previous psetShowTime.
    			psetShowTime = Long.parseLong(positionVo.getDisplayTime()) * 1000;
			} catch (Exception e) {
				e.printStackTrace();
			}
    		mContext.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				Handler handler = new Handler();
    				handler.postDelayed(new Runnable() {
    					
    					@Override
    					public void run() {
    						// Clears this group's flag after the delay, so its positions can be
    						// requested again.
    						if(showMap != null && positionVo.getPsets() != null){
    				    		showMap.put(positionVo.getPsets(), false);
    				    	}else{
    				    		isTimeShow =false;
    				    	}
    						LogUtils.i("调用时间已经到" + psetShowTime/1000 + "秒");
							Tools.showToast(mContext, "调用时间已经到" + psetShowTime/1000 + "秒" + " " + positionVo.getTw_pid());
    					}
    				}, psetShowTime);
    			}
    		});
    	}
    	// Set whether or not the position has a Psets group, so every exposure blocks all
    	// positions for showTime ms.
    	isTimeShow =true;
    	try {
    		// The default time is in seconds. If mag, its display time config or the value is
    		// missing or not a number, the previous showTime stays.
    		showTime = Long.parseLong(mag.getDisplaytimeconfig().getDefaultTime()) * 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	mContext.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			Handler handler = new Handler();
    			// The delay is read when the UI thread runs this task, so a setDisplayTime call in
    			// between can change it.
    			handler.postDelayed(new Runnable() {
    				@Override
    				public void run() {
    					isTimeShow =false;
    					LogUtils.i("调用时间已经到" + showTime/1000 + "秒");
						Tools.showToast(mContext, "调用时间已经到" + showTime/1000 + "秒" + " " + positionVo.getTw_pid());
    				}
    			}, showTime);
    		}
    	});
}

	/**
	 * 根据广告数据判断指定广告位是否打开
	 */
	public static boolean getMediaState(AggregationAdvertisingVo mag, int positionId) {
		// Works on the AggregationAdvertisingVo passed in, not on the mag field. Returns true at
		// the first entry whose positionid equals the id and whose levelnum parses above 0; a
		// matching entry with levelnum 0 does not stop the scan. Any exception, including a
		// non-numeric levelnum, returns false.
		try {
			List<AggregationAdvertisementVo> mList = mag.getDatalist();
			for (int i = 0; i < mList.size(); i++) {
				LogUtils.i("广告数据的条数为：" + mList.size());
				String adlocation = mList.get(i).getAdlocation();
				if (adlocation != null && !adlocation.equals("")) {
					// 将广告位数组包装成对象后再解析
					String adlocationStr = "{\"adlocation\":" + adlocation + "}";
					LogUtils.i("adlocationStr：" + adlocationStr);
					AggregationAdListPosition positionData = new Gson().fromJson(adlocationStr, AggregationAdListPosition.class);
					List<AggregationAdListPositionData> dataList = positionData.getAdlocation();
					LogUtils.i("datalist.size:" + dataList.size());
					for (int j = 0; j < dataList.size(); j++) {
						if (dataList.get(j).getPositionid() != null
								&& dataList.get(j).getPositionid().equals("" + positionId)) {
							LogUtils.i("广告数据配置的广告位置是:" + dataList.get(j).getPositionid()
									+ ",调用接口传入的位置是:" + positionId
									+ "俩个值相等,接下来获取展示的概率不为0表示改广告是打开转台!");
							if (Integer.parseInt(dataList.get(j).getLevelnum()) > 0) {
								return true;
							}
						} else {
							LogUtils.i("广告数据配置的广告位置是:" + dataList.get(j).getPositionid()
									+ ",调用接口传入的位置是:" + positionId
									+ ",俩个值不相等,不进行概率获取!");
						}
					}
				}
			}
			// Reached when the list is empty or no entry matched with a positive levelnum.
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Forwards to each loaded SDK in list order. An exception from one is swallowed and skips the
	 * SDKs after it. onPause, onDestory and onBackPressed below follow the same pattern.
	 */
	public static void onResume(Activity activity){
		try {
			if((sdkList != null)){
				for(int i = 0;i < sdkList.size();i++){
					sdkList.get(i).onResume(activity);
				}
			}
		} catch (Exception e) {
		}
	
	}
	public static void onPause(Activity activity){
		try {
			if((sdkList != null)){
				for(int i = 0;i <sdkList.size();i++){
					sdkList.get(i).onPause(activity);
				}
			}
		} catch (Exception e) {
		}
		
	}
	public static void onDestory(Activity activity){
		try {
			if((sdkList != null)){
				for(int i = 0;i < sdkList.size();i++){
					sdkList.get(i).onDestory(activity);
				}
			}
		} catch (Exception e) {
		}
		
	}
	public static void onBackPressed(){
		try {
			if((sdkList != null)){
				for(int i = 0;i <sdkList.size();i++){
					sdkList.get(i).onBackPressed();
				}
			}
		} catch (Exception e) {
		}
		
	}

	/**
	 * getString throws on a missing key. Fields set before that key stay set on gameSetting, and
	 * later ones keep their earlier values.
	 */
	public static void parseGameSetting(String json) {
		LogUtils.i(json);
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			gameSetting.setScreenSwitch(jsonObj.getString("screen"));
			gameSetting.setVideoSwitch(jsonObj.getString("video"));
			gameSetting.setScreenOrder(jsonObj.getString("screen_order"));
			gameSetting.setScreenChance(jsonObj.getString("screen_chance"));
			LogUtils.i("gameSetting 解析完成");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.i("gameSetting 解析出错");
		}
		
	}

	/**
	 * The AdType value must be an integer. Otherwise Integer.parseInt throws NumberFormatException
	 * to the caller, and the callback is not invoked.
	 */
	public static void getAdType(Activity activity,ADTypeCallback callback) {
		String typeId = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "AdType");
		LogUtils.i("获取广告类型!:"+typeId);
		int id = Integer.parseInt(typeId);
		callback.resultAdType(id);
	}
}
