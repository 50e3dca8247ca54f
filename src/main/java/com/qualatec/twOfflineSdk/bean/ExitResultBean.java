/*
 * Exit result; CallbackManager.onExitCallBack fills the code and delivers it as JSON.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 退出结果：5000确认退出，5001取消
 */
public class ExitResultBean {
    public int code;
}
