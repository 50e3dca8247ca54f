/*
 * One way to pay for a goods item. Every field is kept as a string, so prices and percentages must
 * be parsed before any arithmetic.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.List;

/**
 * 商品的一种支付方式。
 * id：渠道支付方式标识，或运营商支付方式CM/MM/CU/CT；operators：PayConfigUtil.OPERATOR_THIRD为第三方（渠道）支付，
 * 其他为运营商支付；realPrice：实际扣费金额，如"6.00"；selloff：实付百分比，"100"为不打折；
 * noselloffgoods：不参与打折的商品id
 */
public class PayWay {
    /**
     * The id is also a CarrierType name: CarrierManager.CarrierType.getEnum(id) returns the type
     * for CM/MM/CU/CT and null for channel pay ways.
     */
    private String id;
    private String name;
    private String operators;
    private String realPrice;
    private String selloff;
    private List<String> noselloffgoods;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOperators() {
        return operators;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getSelloff() {
        return selloff;
    }

    public List<String> getNoselloffgoods() {
        return noselloffgoods;
    }
}
