/*
 * Login result; CallbackManager.onLoginCallBack fills it and delivers it as JSON.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 登录结果：3000成功，3001失败，3002取消，3006游客登录成功
 */
public class LoginResultBean {
    public int code;
    public String userId;
    public String nickName;
    public String token;
}
