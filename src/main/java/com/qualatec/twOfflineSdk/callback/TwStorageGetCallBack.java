/*
 * Storage read listener; both methods receive the key, so one listener can serve several reads.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 存档读取回调
 */
public interface TwStorageGetCallBack {
    String onSuccess(String key, String value);

    String onError(String key, int errorCode);
}
