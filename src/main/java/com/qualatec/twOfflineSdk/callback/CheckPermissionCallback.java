/*
 * Single-method listener called with no arguments when permission checking finishes.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 权限检查结束回调
 */
public interface CheckPermissionCallback {
    void checkFinished();
}
