/*
 * Redeem listener with separate success and error methods, each returning a String.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 兑换码回调
 */
public interface TwRedeemCallback {
    String onSuccess(String code, String product);

    String onError(int errorCode, String errorMsg);
}
