/*
 * Order check result; CallbackManager.onCheckOrderCallBack fills it and delivers it as JSON.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.Map;

/**
 * 订单检查结果：6000有需补发的订单，6001没有
 */
public class CheckOrderResultBean {
    public int code;
    /** key为下单时间 */
    public Map<String, CheckOrderResult> checkOrderMap;
}
