/*
 * Background worker that turns one RequestConstant flag into one RequestHelper call and delivers
 * the response string to a callback. Each task holds either a string or a map parameter, depending
 * on which constructor built it. doInBackground picks the request from the first flag on a worker
 * thread, and onPostExecute hands the result, possibly null, to HttpTaskCallback on the UI thread.
 */
package com.qualatec.twOfflineSdk.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

@SuppressLint("NewApi")
public class HttpAsyncTask extends AsyncTask<Integer, Integer, String>
{
    /**
     * Read by UPLOAD_RECORD, GET_TWPAY_FILE, VERIFY_FLAG, UPLOAD_USERINFO and VERIFY_INFO. It
     * stays null when the map constructor is used.
     */
    private String stringParam = null;
    /**
     * Read by the two TwCache flags, REDEEM_FLAG, MCCC_FLAG and UPLOAD_ABTEST. It stays null when
     * the string constructor is used.
     */
    private HashMap<String, String> mapParam = null;
    private HttpTaskCallback callback;

    public HttpAsyncTask(String param, HttpTaskCallback callback)
    {
        this.stringParam = param;
        this.callback = callback;
    }

    public HttpAsyncTask(HashMap<String, String> param, HttpTaskCallback callback)
    {
        this.mapParam = param;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Integer... requestFlags)
    {
        // Only the first flag is used. Any extra values passed to execute are ignored.
        LogUtils.i("HttpAsyncTask is doInBackground:" + requestFlags[0]);
        // Pairing a flag with the wrong constructor passes null to the helper. The map-based
        // helpers return null for a null map.
        switch (requestFlags[0])
        {
        case RequestConstant.UPLOAD_RECORD:
        	return RequestHelper.uploadRecord(stringParam, RequestUrl.UPLOAD_RECORD_URL);
        	
        case RequestConstant.GET_TWPAY_VERSION:
        	// Takes no parameter. The URL is built from the parsed pay config.
        	return RequestHelper.getTwpayVersion();
        
        case RequestConstant.GET_TWPAY_FILE:
            // 仅仅获取指定的文件
            return RequestHelper.getTwpayFile(stringParam);

        case RequestConstant.TwCache_Set_flag:
            return RequestHelper.twCacheSet(mapParam);

        case RequestConstant.TwCache_Get_flag:
            return RequestHelper.twCacheGet(mapParam);
        
        case RequestConstant.REDEEM_FLAG:
            return RequestHelper.redeem(mapParam);
        case RequestConstant.MCCC_FLAG:
            return RequestHelper.mccc(mapParam);
        case RequestConstant.VERIFY_FLAG:
            // VERIFY_FLAG and VERIFY_INFO both do a plain GET on the caller-supplied full URL.
            return RequestHelper.getVerify(stringParam);
        case RequestConstant.UPLOAD_USERINFO:

            return RequestHelper.getUploadUInfo(stringParam);

        case RequestConstant.VERIFY_INFO:
            return RequestHelper.getVerify(stringParam);
            
        case RequestConstant.UPLOAD_ABTEST:
            return RequestHelper.uploadAbtest(mapParam,RequestUrl.UPLOAD_ABTEST_URL);

    
        default:
        	LogUtils.w("没有此请求！");
            break;
        }
        // An unknown flag reaches here, so the callback receives null, the same as a failed
        // request.
        return null;
    }

    @Override
    protected void onPostExecute(String returnObject)
    {
    	LogUtils.i("onPostExecute");
        // Null means no response, a non-200 status or an exception. Callbacks must accept null.
        callback.responseData(returnObject);
    }

}
