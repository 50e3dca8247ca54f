/*
 * Receives the raw response string; implementations must handle the null that signals failure.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 网络请求回调；请求失败时returnObject为null
 */
public interface HttpTaskCallback {
    void responseData(String returnObject);
}
