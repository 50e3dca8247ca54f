/*
 * Pay result; CallbackManager.onPayCallBack fills it after updating the paying state.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 支付结果：9999成功，1000失败，2000取消
 */
public class PayResultBean {
    public int code;
    public String msg;
    public String orderId;
    public String cOrderNumber;
    public String amount;
}
