/*
 * Query result; CallbackManager.onQueryCallBack sets the code and delivers it to the query
 * callback as JSON.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 订单查询结果：0已订购，1未订购，2初始化失败，3无网络，4查询失败
 */
public class QueryOrderResultBean {
    public int code;
}
