/*
 * Cloud-save server reply. code is a string, so compare it with equals and not ==.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 云存档服务器返回：code为"0000"表示成功，content为3DES加密的值
 */
public class ReturnModel {
    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
