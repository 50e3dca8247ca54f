/*
 * Runs one HTTP request off the main thread and hands the response text to a HttpTaskCallback. The
 * integer given to execute picks which RequestHelper call runs, and onPostExecute passes the
 * result, or null, back on the UI thread. Each constructor fills only param or mapParam, so the
 * flag must match the constructor used.
 */
package com.qualatec.twgame.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.qualatec.twgame.tools.LogUtils;

import java.util.Map;

@SuppressLint("NewApi")
public class HttpAsyncTask extends AsyncTask<Integer, Integer, String> {

    private String param;// 请求数据
    private HttpTaskCallback callback;// 获取asyn结果的接口；
    private Map<String, String> mapParam;

    public HttpAsyncTask(String param, HttpTaskCallback callback) {
        super();
        this.param = param;
        this.callback = callback;
    }

    public HttpAsyncTask(Map<String, String> param, HttpTaskCallback callback) {
        super();
        this.mapParam = param;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Integer... requestFlags) {
        // Reads requestFlags[0] without checking, so executing with no argument throws here.
        LogUtils.i("HttpAsyncTask is doInBackground:" + requestFlags[0]);
        // 按请求类型分发
        switch (requestFlags[0]) {
            // Flags 2, 3, 8 and 10 read the string param, and flags 7 and 9 read mapParam.
            case 2:
                return RequestHelper.getTwgameVersion(param);
            case 3:
                return RequestHelper.getTwgameFile(param);
            case 7:
                return RequestHelper.getTwgameInfo(mapParam);
            case 8:
                return RequestHelper.getTwgameConfig(param);
            case 9:
                return RequestHelper.getTwgameABTest(mapParam);
            case 10:
                return RequestHelper.uploadLogs(param);
            default:
                LogUtils.w("没有此请求！");
                break;
        }
        return null;

    }

    /**
     * doInBackground执行完后被调用，将返回结果回调
     */
    @Override
    protected void onPostExecute(String returnObject) {
        // callback is not null-checked, so it must be supplied, and it receives null for unknown
        // flags and for most failed requests.
        callback.responseData(returnObject);
    }

}
