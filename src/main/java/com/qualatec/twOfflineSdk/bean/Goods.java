/*
 * One billing point with getters only, so nothing in this class changes its fields after they are
 * set.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.List;

/**
 * 计费点（商品）；id即payCode，price如"6.00"
 */
public class Goods {
    private String id;
    private String goodsName;
    private String price;
    private List<PayWay> payWayList;

    public String getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns the stored list itself and not a copy, so changes made by a caller show up here.
     */
    public List<PayWay> getPayWayList() {
        return payWayList;
    }
}
