/*
 * Billing configuration whose fields from the file have getters only. curCarrierPayWay is the only
 * field with a setter, because it is chosen at run time and not read from the file.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.List;

/**
 * 打包在assets中的计费配置（twpay.json）
 */
public class PayConfig {
    private String applicationId;
    private String channelsId;
    private String operator;
    private String versionCode;
    private boolean splashShow;
    private List<Goods> goods;
    /** 由SIM卡运营商从商品的支付方式中选出，不在文件中 */
    private transient PayWay curCarrierPayWay;

    public String getApplicationId() {
        return applicationId;
    }

    public String getChannelsId() {
        return channelsId;
    }

    public String getOperator() {
        return operator;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public boolean isSplashShow() {
        return splashShow;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public PayWay getCurCarrierPayWay() {
        return curCarrierPayWay;
    }

    /**
     * Stays null until a pay way is chosen. transient keeps it out of Java serialization and out
     * of any serializer that honors that modifier.
     */
    public void setCurCarrierPayWay(PayWay curCarrierPayWay) {
        this.curCarrierPayWay = curCarrierPayWay;
    }
}
