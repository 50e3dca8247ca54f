/*
 * Cloud-save request holding a key and data; it has setters only and no getters.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 云存档请求内容，转成JSON后3DES加密上传
 */
public class CacheModel {
    private String key;
    private String data;

    public void setKey(String key) {
        this.key = key;
    }

    public void setData(String data) {
        this.data = data;
    }
}
