/*
 * Blocking HTTP helpers built on Apache HttpClient, meant to run on HttpAsyncTask's worker thread.
 * Request-specific methods build URLs from RequestUrl constants, the parsed pay config or the
 * caller's map. They then use the shared GET and POST senders, which route every URL through
 * toServer. All senders return the body only on status 200 and return null on any other status or
 * on an exception.
 */
package com.qualatec.twOfflineSdk.net;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class RequestHelper
{

    /**
     * Five-second connect and read timeouts for the GET sender and the form POST sender.
     */
    private static int CONNECTION_TIMEOUT_TIME = 5000;
    private static int SO_TIMEOUT_TIME = 5000;
    /**
     * Sixty-second timeouts used only by the string-body POST sender, which carries record
     * uploads.
     */
    private static int UPLOAD_CONNECTION_TIMEOUT_TIME = 60000;
    private static int UPLOAD_SO_TIMEOUT_TIME = 60000;

    /**
     * 设置了qualatec.server时，请求改发到该服务器：scheme://host[:port]/path?query
     * 变为 &lt;qualatec.server&gt;/host[:port]/path?query；未设置时原样返回
     * 
     * @param url
     * @return
     */
    public static String toServer(String url)
    {
        // A JVM system property, read on every call, so it can be changed at runtime.
        String server = System.getProperty("qualatec.server");
        int start = url == null ? -1 : url.indexOf("://");
        if (server == null || server.isEmpty() || start < 0)
        {
            return url;
        }
        return server + "/" + url.substring(start + 3);
    }

    /**
     * 发送post请求
     * 
     * @param httpUrl
     * @param postParam
     * @return
     */
    public static String sendPostRequest(String httpUrl, String postParam)
    {
        LogUtils.i("sendPostRequest httpUrl:" + httpUrl);
        StringEntity entity = null;
        if (!StringUtils.isStrValid(httpUrl) || !StringUtils.isStrValid(postParam))
        {
            LogUtils.e("sendPostRequest params is not correct");
        }
        String result = null;
        HttpPost httpPost = new HttpPost(toServer(httpUrl));
        try
        {
            // The raw string is sent as the request body as is, with no form encoding.
            entity = new StringEntity(postParam);
            httpPost.setEntity(entity);
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, UPLOAD_CONNECTION_TIMEOUT_TIME);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, UPLOAD_SO_TIMEOUT_TIME);
            HttpResponse httpResponse = client.execute(httpPost);
            int responseStatusCode = httpResponse.getStatusLine().getStatusCode();
            if (responseStatusCode == HttpStatus.SC_OK)
            {
                // A new DefaultHttpClient is made per call. The body is read only for 200, and
                // every other status yields null.
                result = EntityUtils.toString(httpResponse.getEntity());
                LogUtils.w("sendPostRequest result:" + result);
            }
            else
            {
                LogUtils.w("sendPostRequest statusCode:" + responseStatusCode);
                result = null;
            }
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.w("sendPostRequest catched exceptions:" + e.getMessage());
        }
        return result;
    }

    public static String sendPostRequest(String httpUrl, HashMap<String, String> postParam)
    {
        LogUtils.i("sendPostRequest httpUrl:" + httpUrl);
        String result = null;
        HttpPost httpRequest = null;
        HttpEntity entity = null;
        // postParam must be non-null, because isEmpty is called on it directly.
        if (!StringUtils.isStrValid(httpUrl) || postParam.isEmpty())
        {
            LogUtils.e("sendPostRequest params is not correct");
        }
        httpRequest = new HttpPost(toServer(httpUrl));
        try
        {
            // Map entries become form fields and are sent URL-encoded as UTF-8.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            Iterator<Map.Entry<String, String>> iter = postParam.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry<String, String> entry = iter.next();
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            entity = new UrlEncodedFormEntity(params, "utf-8");
            httpRequest.setEntity(entity);
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_TIME);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);
            HttpResponse response = client.execute(httpRequest);
            int responseStatusCode = response.getStatusLine().getStatusCode();
            if (responseStatusCode == HttpStatus.SC_OK)
            {
                result = EntityUtils.toString(response.getEntity());
            }
            else
            {
                LogUtils.w("sendPostRequest statusCode:" + responseStatusCode);
                result = null;
            }
            return result;
        }
        catch (Exception e)
        {
            LogUtils.w("sendPostRequest catched exceptions");
        }
        return result;
    }

    /**
     * 发送get请求
     * 
     * @param url
     * @return
     */
    public static String sendGetRequest(String url)
    {
        // Logs only the part before "?", so query values such as user ids do not appear in the
        // log. A null url throws here, before the request is made.
        LogUtils.i("sendGetRequest url:" + url.split("\\?")[0]);
        String result = null;
        if (!StringUtils.isStrValid(url))
        {
            LogUtils.e("sendPostRequest params is not correct");
        }
        HttpGet httpGet = new HttpGet(toServer(url));
        try
        {
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_TIME);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);
            HttpResponse httpResponse = client.execute(httpGet);
            int responseStatusCode = httpResponse.getStatusLine().getStatusCode();
            if (responseStatusCode == HttpStatus.SC_OK)
            {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
            else
            {
                LogUtils.w("Http Response StatusCode Error,Code[" + responseStatusCode + "]");
                result = null;
            }
            return result;
        }
        catch (Exception e)
        {
            LogUtils.w("sendGetRequest catched exceptions");
        }
        return result;
    }

    /**
     * 上传话单记录<br>
     * 
     * @param message
     * @return
     */
    public static String uploadRecord(String message, String url)
    {
        // Argument order is swapped relative to sendPostRequest, which takes the URL first.
        return sendPostRequest(url, message);
    }

    public static String uploadAbtest(HashMap<String, String> postParam, String url)
    {
        return sendPostRequest(url, postParam);
    }

    public static String getTwpayVersion()
    {
        String res = null;
        String url = RequestUrl.GET_TWPAY_VERSION_URL;
        // On Android the separator is "/". With application id 100, version code 3 and channel 7,
        // the URL becomes GET_TWPAY_VERSION_URL/100/3/7/version.txt.
        url += File.separator + QualatecPayConfig.getPayConfig().getApplicationId();
        url += File.separator + QualatecPayConfig.getPayConfig().getVersionCode();
        url += File.separator + QualatecPayConfig.getPayConfig().getChannelsId();
        url += File.separator + RequestConstant.VERSION_POSTFIX;
        LogUtils.i("getTwpayVersion url is " + url);
        try
        {
            res = sendGetRequest(url);
            LogUtils.i("getTwpayVersion :" + res);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }

    public static String getVerify(String url)
    {
        // sendGetRequest returns null on failure, which overwrites this default. The empty string
        // remains only if sendGetRequest itself throws, for example for a null url.
        String res = "";
        try
        {
            res = sendGetRequest(url);
            LogUtils.i("getTwpayVersion :" + res);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }

    public static String uploadVerify(String url)
    {
        String res = "";
        try
        {
            res = sendGetRequest(url);
            LogUtils.i("uploadVerify :" + res);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }

    public static String getUploadUInfo(String url)
    {
        String res = "";
        try
        {
            res = sendGetRequest(url);
            LogUtils.i("getUploadUInfo :" + res);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * The argument is the config-file version, not the app version. For example, "5" with the
     * values above fetches GET_TWPAY_FILE_URL/100/3/7/5.data.
     */
    public static String getTwpayFile(String versionCode)
    {
        String res = null;
        String url = RequestUrl.GET_TWPAY_FILE_URL;
        url += File.separator + QualatecPayConfig.getPayConfig().getApplicationId();
        url += File.separator + QualatecPayConfig.getPayConfig().getVersionCode();
        url += File.separator + QualatecPayConfig.getPayConfig().getChannelsId();
        url += File.separator + versionCode + RequestConstant.VERSION_FILE_POSTFIX;
        LogUtils.i("getTwpayFile url is " + url);
        try
        {
            res = sendGetRequest(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }

    public static String twCacheSet(HashMap<String, String> param)
    {
        String res = null;
        if (param != null)
        {
            String uri = "/cache/add/";
            StringBuffer buff = new StringBuffer(RequestUrl.TW_CACHE_URL);
            buff.append(uri);
            // The application id must be numeric. A non-numeric id throws NumberFormatException
            // here, outside the try below.
            long appId = Long.parseLong(QualatecPayConfig.getPayConfig().getApplicationId());

            String uuid = Tools.genarateUUID();
            // Path is TW_CACHE_URL/cache/add/<appId>/<date>/<uuid>. A fresh UUID is generated on
            // every call, so no two requests share a path.
            buff.append(appId).append("/").append(Tools.genarateDate()).append("/").append(uuid);

            try
            {
                res = sendPostRequest(buff.toString(), param);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return res;
    }

    public static String twCacheGet(HashMap<String, String> param)
    {
        String res = null;
        if (param != null)
        {
            // Same path layout as twCacheSet, but with /cache/get/. It is still sent as a form
            // POST with the map as fields.
            String uri = "/cache/get/";
            StringBuffer buff = new StringBuffer(RequestUrl.TW_CACHE_URL);
            buff.append(uri);
            long appId = Long.parseLong(QualatecPayConfig.getPayConfig().getApplicationId());
            String uuid = Tools.genarateUUID();
            buff.append(appId).append("/").append(Tools.genarateDate()).append("/").append(uuid);

            try
            {
                res = sendPostRequest(buff.toString(), param);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return res;
    }

    public static String redeem(HashMap<String, String> param)
    {
        String res = null;
        if (param != null)
        {
            try
            {
                String url = RequestUrl.REDEEM_URL;
                // appId is inserted without encoding, while userId and activityCode are
                // URL-encoded as UTF-8. A missing userId or activityCode makes encode throw, and
                // the catch turns that into a null result.
                url += "?appId=" + param.get("appId");
                url += "&userId=" + URLEncoder.encode(param.get("userId"), "UTF-8");
                url += "&activityCode=" + URLEncoder.encode(param.get("activityCode"), "UTF-8");
                LogUtils.i("redeem url is " + url);

                res = sendGetRequest(url);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        return res;
    }

    public static String mccc(HashMap<String, String> param)
    {
        String res = null;
        if (param != null)
        {
            try
            {
                String url = RequestUrl.MCCC_URL;
                // Map values are inserted raw. A missing key puts the text "null" into the path,
                // for example MCCC_URL/null/7/mccc.txt.
                url += "/" + param.get("appId");
                url += "/" + param.get("channelId");
                url += "/" + RequestConstant.MCCC_POSTFIX;
                LogUtils.i("mccc url is " + url);

                res = sendGetRequest(url);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        return res;
    }

}
