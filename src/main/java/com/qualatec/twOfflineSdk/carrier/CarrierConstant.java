/*
 * Carrier implementation class names are kept as strings, so no carrier class is referenced at
 * compile time.
 */
package com.qualatec.twOfflineSdk.carrier;

/**
 * 各运营商实现类（TwOfflineSDKImpl子类）的类名，由BaseProxy反射实例化；不在包中时按没有运营商支付处理
 */
public class CarrierConstant {
    /**
     * Each string must match its carrier class's package and name exactly, or loading that class
     * by reflection finds nothing.
     */
    public static final String MOBILEMARKER = "com.qualatec.twOfflineSdk.carrier.mm.MMProxy";
    public static final String GAMEHALL = "com.qualatec.twOfflineSdk.carrier.cm.CMProxy";
    public static final String UNICON = "com.qualatec.twOfflineSdk.carrier.cu.CUProxy";
    public static final String EGAME = "com.qualatec.twOfflineSdk.carrier.ct.CTProxy";
}
