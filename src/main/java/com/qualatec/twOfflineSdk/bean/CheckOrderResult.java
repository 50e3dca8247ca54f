/*
 * One saved order, whose public fields are read and written directly.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 本地保存的一条订单
 */
public class CheckOrderResult {
    public String orderNumber;
    public String payCode;
    public String amount;
    public String cOrederNumber;
}
