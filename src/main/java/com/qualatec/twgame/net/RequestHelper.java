/*
 * Static request helpers called from HttpAsyncTask. Each one builds a URL, sends it through
 * HttpUrlConnectionHelper and returns the response body as a string: the info and AB-test calls
 * POST a parameter map, and the rest use GET. Exceptions are printed and swallowed, so a failure
 * returns null, except getTwgameVersion(String), which returns an empty string.
 */
package com.qualatec.twgame.net;

import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.tools.LogUtils;

import java.io.File;
import java.util.Map;

public class RequestHelper {
    private static int CONNECTION_TIMEOUT_TIME = 5000;
    private static int SO_TIMEOUT_TIME = 5000;

    /*
     * 获取版本号文件
     *
     * @return
     */
    public static String getTwgameVersion() {
        // The path joins AppId, TwVersionCode and CId with File.separator, which is "/" on
        // Android. For example, the values a, 1 and c give .../queryAdVersion/a/1/c/version.txt.
        String url = "http://adapi.example/ad-aggregation-api/ad/queryAdVersion";
        url += File.separator + GameConstant.AppId + File.separator
                + GameConstant.TwVersionCode + File.separator + GameConstant.CId
                + File.separator + "version.txt";
        LogUtils.i("getTwpayVersion url is " + url);
        try {
            String json = HttpUrlConnectionHelper.sendGetRequest(url);
            LogUtils.i("getTwpayVersion :" + json);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTwgameVersion(String params) {
        String url = "http://adapi.example/ad-aggregation-api/ad/queryAdVersion";
        // params must already be a URL-encoded query such as k=v&k2=v2, because it is appended
        // after "?" unchanged.
        url += "?" + params;
        try {
            String json = HttpUrlConnectionHelper.sendGetRequest(url);
            LogUtils.i("getTwpayVersion :" + json);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure returns "" here rather than null, so a null check alone does not detect it.
        return "";

    }

    /*
     * 获取最新版本号对应的广告文件
     * @param versionCode
     * @return
     */
    public static String getTwgameFile(String versionCode) {
        String url = "http://filead.example";
        // versionCode becomes the file name, so version 5 fetches
        // .../AppId/TwVersionCode/CId/5.data from the file host.
        url += File.separator + GameConstant.AppId + File.separator
                + GameConstant.TwVersionCode + File.separator + GameConstant.CId
                + File.separator + versionCode + ".data";
        LogUtils.i("getTwpayFile url is " + url);
        try {
            return HttpUrlConnectionHelper.sendGetRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取免费玩的内容
     *
     * @param params
     * @return
     */
    public static String getTwgameInfo(Map<String, String> params) {
        // 游戏正式环境
        String url = "https://gapi.example/api/apiv1/getInfo";
        LogUtils.i("getTwpayInfo url is " + url);
        try {
            return HttpUrlConnectionHelper.sendPostRequest(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取配置文件内容
     *
     * @return
     */
    public static String getTwgameConfig(String url) {
        // The caller supplies the whole URL, and nothing is added to it.
        LogUtils.i("getTwpayConfig url is " + url);
        try {
            return HttpUrlConnectionHelper.sendGetRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTwgameABTest(Map<String, String> params) {
        // This follows the same POST flow as getTwgameInfo, sent to the AB-test endpoint instead.
        String url = "https://gapi.example/api/apiv1/getABTest";
        LogUtils.i("getTwgameABTest url is " + url);
        try {
            return HttpUrlConnectionHelper.sendPostRequest(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上传日志
     *
     * @return
     */
    public static String uploadLogs(String url) {
        LogUtils.i("getTwpayConfig url is " + url);
        try {
            // The upload is a plain GET, so any log data must already be encoded into the caller's
            // url.
            return HttpUrlConnectionHelper.sendGetRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
