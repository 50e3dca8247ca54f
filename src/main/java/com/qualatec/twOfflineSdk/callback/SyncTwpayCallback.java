/*
 * Listener with no arguments, so it cannot tell a successful sync from a failed one.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 计费配置同步结束回调（成功或失败都会回调一次）
 */
public interface SyncTwpayCallback {
    void syncFinished();
}
