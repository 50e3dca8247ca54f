/*
 * Single-method listener that receives the map of orders to reissue, keyed by order time.
 */
package com.qualatec.twOfflineSdk.callback;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;

import java.util.Map;

/**
 * 订单核对回调；map为需要补发的订单
 */
public interface CheckOrderCallback {
    void checkOrderBack(Map<String, CheckOrderResult> map);
}
