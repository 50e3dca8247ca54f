/*
 * User details from a channel login. channelUserId and code have setters but no getters, so this
 * class offers no way to read them back; nickName, qualatecUserId and token have both.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 渠道登录得到的用户信息
 */
public class UserInfo {
    private String channelUserId;
    private String nickName;
    private String qualatecUserId;
    private String token;
    private int code;

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getQualatecUserId() {
        return qualatecUserId;
    }

    public void setQualatecUserId(String qualatecUserId) {
        this.qualatecUserId = qualatecUserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
