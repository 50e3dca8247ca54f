/*
 * Reports one ad event: the game-wide identifiers from GameConstant and the caller's event values
 * are put in order into a map, every value is URL-encoded in place, the map becomes the query of
 * LOG_URL, and the request goes out asynchronously with a callback that only logs the reply.
 */
package com.qualatec.twgame.Param;

import android.app.Activity;

import com.qualatec.twgame.net.HttpAsyncTaskUtil;
import com.qualatec.twgame.net.HttpTaskCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.Tools;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传广告日志. Fire and forget: one GET (request type 10) with the event and the game's values
 * as query parameters; the reply is only logged.
 */
public class UploadLogs {

	public static final String LOG_URL = "http://adapi.example/ad-aggregation-api/ad/uploadLogs";

	/**
	 * @param eventType "1":曝光 "2":点击
	 */
	public static void uploadLogs(Activity ctx, String dspId, String eventType, String twPid,
			String dspParam, String bid, String userId) {
		// Insertion order is kept, so the query lists the parameters in the order they are put
		// here.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("appid", GameConstant.AppId);
		map.put("channelid", GameConstant.CId);
		map.put("sdkver", GameConstant.SdkVerno);
		map.put("type", GameConstant.Type);
		map.put("devid", GameConstant.DevId);
		map.put("adpid", GameConstant.AdpId);
		map.put("tid", GameConstant.TId);
		map.put("mobileoper", GameConstant.Mobileoper);
		map.put("areacode", GameConstant.AreaCode);
		map.put("dspid", dspId);
		map.put("eventtype", eventType);
		map.put("twpid", twPid);
		map.put("dspparam", dspParam);
		map.put("bid", bid);
		map.put("userid", userId);
		map.put("logtime", Tools.getTime());
		for (Map.Entry<String, String> entry : map.entrySet()) {
			try {
				// A null value becomes an empty parameter, and "a b&c" is sent as "a+b%26c", so a
				// value cannot split the query.
				entry.setValue(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			} catch (Exception e) {
				// If encoding fails, the value is sent empty rather than raw.
				entry.setValue("");
			}
		}
		String url = LOG_URL + "?" + Tools.getUrlParamsByMap(map);
		LogUtils.i("uploadLogs url:" + url);
		HttpAsyncTaskUtil.doRequest(10, url, new HttpTaskCallback() {
			@Override
			public void responseData(String response) {
				LogUtils.i("uploadLogs response:" + response);
			}
		});
	}
}
