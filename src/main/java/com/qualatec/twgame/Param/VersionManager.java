package com.qualatec.twgame.Param;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.qualatec.twgame.bean.QueryAggregationVersionOut;
import com.qualatec.twgame.net.HttpAsyncTaskUtil;
import com.qualatec.twgame.net.HttpTaskCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringUtils;
import com.qualatec.twgame.tools.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告配置版本同步. Asks the ad host for the config version (request type 2), fetches the config
 * file it names (type 8) when the version changed, and stores the encrypted text in prefs
 * "GameAdVersion" under "NewVersionData". syncFinished is called once on the UI thread whatever
 * happens, so that a failed sync goes on with the stored config.
 */
public class VersionManager {

	// 签名密钥
	public static String md5Key = "REPLACE_WITH_AD_SIGN_KEY";

	private static final String PREFS = "GameAdVersion";
	private static final String KEY_DATA = "NewVersionData";
	private static final String KEY_VERNO = "Verno";

	public static void getVersion(Activity activity, final SyncTwgameCallback callback) {
		final SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// This is empty until a config has been saved once. It is sent as verno as it stands.
		final String oldVerno = sp.getString(KEY_VERNO, "");
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("appid", GameConstant.AppId);
		map.put("channelid", GameConstant.CId);
		map.put("sdkver", GameConstant.SdkVerno);
		map.put("twver", GameConstant.TwVersionCode);
		map.put("verno", oldVerno);
		// Only the query string is passed here, while UploadLogs passes a full URL.
		HttpAsyncTaskUtil.doRequest(2, Tools.getUrlParamsByMap(map), new HttpTaskCallback() {
			@Override
			public void responseData(String response) {
				QueryAggregationVersionOut out = null;
				try {
					// A reply that is not JSON leaves out null, which takes the failure branch
					// below.
					out = new Gson().fromJson(response, QueryAggregationVersionOut.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (out == null || !StringUtils.isStrValid(out.getVerno())
						|| out.getVernourl() == null || out.getVernourl().size() == 0) {
					LogUtils.w("获取广告版本失败,使用本地配置");
					callback.syncFinished();
					return;
				}
				final String verno = out.getVerno();
				// The fetch is skipped only when the version matches and stored data exists. An
				// emptied store is refilled even at the same version.
				if (verno.equals(oldVerno) && StringUtils.isStrValid(sp.getString(KEY_DATA, ""))) {
					LogUtils.i("广告配置没有更新 verno:" + verno);
					callback.syncFinished();
					return;
				}
				// Only the first URL in vernourl is fetched.
				HttpAsyncTaskUtil.doRequest(8, out.getVernourl().get(0), new HttpTaskCallback() {
					@Override
					public void responseData(String data) {
						if (StringUtils.isStrValid(data)) {
							LogUtils.i("广告配置更新 verno:" + verno);
							// Data and version are written in one edit. A failed download never
							// stores the new version beside old data.
							sp.edit().putString(KEY_DATA, data.trim()).putString(KEY_VERNO, verno).apply();
						} else {
							LogUtils.w("获取广告配置失败,使用本地配置");
						}
						// This is reached on both branches, so the caller gets exactly one
						// syncFinished.
						callback.syncFinished();
					}
				});
			}
		});
	}
}
