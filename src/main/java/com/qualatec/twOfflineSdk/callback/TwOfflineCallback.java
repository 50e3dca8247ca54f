/*
 * eventCode tells which result bean the JSON holds, for example 3 for a pay result.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * SDK结果回调；result为对应结果Bean的JSON
 */
public interface TwOfflineCallback {
    void onResponse(int eventCode, String result);
}
