/*
 * Init result; CallbackManager.onInitCallBack sets the code and channel id and delivers it as
 * JSON.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 初始化结果：4000成功，4001失败
 */
public class InitResultBean {
    public int code;
    public String channelId;
}
