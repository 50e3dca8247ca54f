/*
 * Storage save listener; every method receives the key, and onConflict receives both the value
 * being saved and the server's value.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 存档保存回调；服务器已有不同的值时回调onConflict
 */
public interface TwStorageSetCallBack {
    String onSuccess(String key);

    String onConflict(String key, String value, String serverValue);

    String onError(String key, int errorCode);
}
