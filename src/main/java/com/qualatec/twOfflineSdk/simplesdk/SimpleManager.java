/*
 * Syncs the payment switches from the server in two chained async requests. init fetches a version
 * number and compares it with the cached version.txt; only when the server's is newer does
 * getTwpayFile download the data and write both files. Every path ends in onSyncEnd, which reloads
 * the four static switches from whatever is cached and calls the callback at most once per
 * instance. The switches are static and shared by all instances, while the cache directory and
 * callback belong to the instance, so init must run before the other methods.
 */
package com.qualatec.twOfflineSdk.simplesdk;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.FileUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * 同步服务器上的计费开关配置（twpay）：先取版本号（version.txt），版本比本地缓存新时下载<版本号>.data，
 * 缓存在FilePath.TWPAY_Path/<appId>/<channelId>/ 下。.data为JSON，如{"cmSwitch":true,"ctSwitch":false}，
 * 缺少的开关保持原值。同步成功或失败都用已缓存的配置，并且只回调一次syncFinished。
 */
public class SimpleManager {

    /** 运营商支付开关；没有同步到配置时全部打开 */
    private static boolean cmSwitch = true;
    private static boolean mmSwitch = true;
    private static boolean cuSwitch = true;
    private static boolean ctSwitch = true;

    private static final String TWPAY_VERSION_TXT = "version.txt";

    private SyncTwpayCallback syncCallBack;
    /**
     * Guards the callback so it fires at most once even if onSyncEnd is reached again on this
     * instance.
     */
    private boolean isFinished = false;
    private String fileDirPath;

    public SimpleManager() {
    }

    public static boolean isCmSwitch() {
        return cmSwitch;
    }

    public static boolean isMmSwitch() {
        return mmSwitch;
    }

    public static boolean isCuSwitch() {
        return cuSwitch;
    }

    public static boolean isCtSwitch() {
        return ctSwitch;
    }

    /**
     * 开始同步
     */
    public void init(String appId, String channelId, SyncTwpayCallback callback) {
        this.syncCallBack = callback;
        // A separator is inserted only between appId and channelId, so the layout relies on
        // TWPAY_Path ending with its own separator.
        fileDirPath = FilePath.TWPAY_Path + appId + File.separator + channelId;
        LogUtils.i("syncTwpay begin");
        HttpAsyncTaskUtil.doRequest(RequestConstant.GET_TWPAY_VERSION, "", new HttpTaskCallback() {

            @Override
            public void responseData(String response) {
                // A null or non-numeric reply leaves version 0. With no cache both values are 0,
                // and 0 > 0 is false, so nothing is downloaded.
                int versionCode = 0;
                if (response != null) {
                    try {
                        versionCode = Integer.parseInt(response.trim());
                    } catch (Exception e) {
                        LogUtils.w("twpay版本号无法解析:" + response);
                    }
                }
                // If the server says 5 and the cache holds 3, file 5 is fetched. If both say 3,
                // the cached data is just reloaded.
                if (versionCode > getCachedVersion()) {
                    getTwpayFile(versionCode);
                } else {
                    LogUtils.i("没有更新的twpay版本:" + versionCode);
                    onSyncEnd();
                }
            }
        });
    }

    private int getCachedVersion() {
        try {
            return Integer.parseInt(FileUtil.readSDFile(fileDirPath + File.separator + TWPAY_VERSION_TXT).trim());
        } catch (Exception e) {
            // A missing or unreadable version.txt gives a null or bad string, and the caught
            // exception makes it count as version 0, meaning nothing cached.
            return 0;
        }
    }

    private void getTwpayFile(final int versionCode) {
        HttpAsyncTaskUtil.doRequest(RequestConstant.GET_TWPAY_FILE, "" + versionCode, new HttpTaskCallback() {

            @Override
            public void responseData(String response) {
                if (response != null) {
                    // The data file is written first and version.txt second, because
                    // setTwpayConfig finds the data file through the version it reads back.
                    FileUtil.writeSDFile(fileDirPath + File.separator + versionCode
                            + RequestConstant.VERSION_FILE_POSTFIX, response);
                    FileUtil.writeSDFile(fileDirPath + File.separator + TWPAY_VERSION_TXT, "" + versionCode);
                } else {
                    LogUtils.w("获取twpay文件失败");
                }
                // Reached whether or not the download returned data, so the cached switches are
                // still applied and the callback still runs.
                onSyncEnd();
            }
        });
    }

    /**
     * 读取已缓存的配置并回调
     */
    private void onSyncEnd() {
        try {
            // A parse failure keeps the switches as they were and still lets the callback run.
            setTwpayConfig();
        } catch (Exception e) {
            LogUtils.w("读取twpay配置失败:" + e.getMessage());
        }
        if (!isFinished) {
            isFinished = true;
            if (syncCallBack != null) {
                syncCallBack.syncFinished();
            }
        }
    }

    private void setTwpayConfig() throws Exception {
        int versionCode = getCachedVersion();
        // Version 0 means nothing is cached, so the default or previously loaded switches stay.
        if (versionCode > 0) {
            String twpay = FileUtil.readSDFile(fileDirPath + File.separator + versionCode
                    + RequestConstant.VERSION_FILE_POSTFIX);
            if (twpay != null) {
                JSONObject json = new JSONObject(twpay);
                // Each switch falls back to its current value, so a key that is missing or not
                // boolean leaves that switch unchanged. For example, {"ctSwitch":false} turns off
                // only ct.
                cmSwitch = json.optBoolean("cmSwitch", cmSwitch);
                mmSwitch = json.optBoolean("mmSwitch", mmSwitch);
                cuSwitch = json.optBoolean("cuSwitch", cuSwitch);
                ctSwitch = json.optBoolean("ctSwitch", ctSwitch);
            }
        }
    }
}
