/*
 * Builds a single launch record as JSON from the pay config and device data, posts it through the
 * async HTTP helper and logs the server reply. The pay config must be parsed first; otherwise
 * getPayConfig returns null, the resulting NullPointerException is caught and only a warning is
 * logged.
 */
package com.qualatec.twOfflineSdk.record;

import android.content.Context;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 话单记录：上传初始化（启动）记录。记录为JSON：type、appId、channelId、deviceId、packageName、time(yyyyMMddHHmmss)。
 * 上传失败只记录日志，不抛出异常。
 */
public class RecordManager {

    private Context context;

    public RecordManager(Context context) {
        this.context = context;
    }

    public void addLaunchRecord() {
        try {
            JSONObject record = new JSONObject();
            record.put("type", "launch");
            record.put("appId", QualatecPayConfig.getPayConfig().getApplicationId());
            record.put("channelId", QualatecPayConfig.getPayConfig().getChannelsId());
            record.put("deviceId", Tools.genarateUUID());
            record.put("packageName", context.getPackageName());
            // Formatted in the device's default time zone; a new SimpleDateFormat is created on
            // each call because that class is not thread-safe.
            record.put("time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            // The reply is only logged; nothing retries if the upload fails.
            HttpAsyncTaskUtil.doRequest(RequestConstant.UPLOAD_RECORD, record.toString(), new HttpTaskCallback() {

                @Override
                public void responseData(String returnObject) {
                    LogUtils.i("上传初始化记录结果:" + returnObject);
                }
            });
        } catch (Exception e) {
            LogUtils.w("上传初始化记录失败:" + e.getMessage());
        }
    }
}
