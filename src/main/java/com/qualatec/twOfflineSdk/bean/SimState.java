/*
 * Pair of the SIM's operator code and ICCID, set once in the constructor, with no setters.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * SIM卡状态；operator为SimUtils.OPERATOR的代码（00未知）
 */
public class SimState {
    private String operator;
    private String iccid;

    public SimState(String operator, String iccid) {
        this.operator = operator;
        this.iccid = iccid;
    }

    public String getOperator() {
        return operator;
    }

    public String getIccid() {
        return iccid;
    }
}
