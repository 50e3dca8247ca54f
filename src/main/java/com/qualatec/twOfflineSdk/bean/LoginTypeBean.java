/*
 * Login type given as a numeric code and a display name, stored as a plain mutable pair with a
 * getter and a setter for each field.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 登录方式：101游客登录
 */
public class LoginTypeBean {
    private int loginType;
    private String loginTypeName;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getLoginTypeName() {
        return loginTypeName;
    }

    public void setLoginTypeName(String loginTypeName) {
        this.loginTypeName = loginTypeName;
    }
}
