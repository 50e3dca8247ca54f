/*
 * Keeps process-wide static payment state: the game context, the parsed pay config, the SIM state,
 * a paying flag and a bak string. parseSimState must run before parseAssetsPayConfig, because the
 * latter picks the current carrier pay way from simState; if the SIM has not been read, no carrier
 * pay way is set. Each getter returns null, or false for the flags, until the matching setter or
 * parse method has run.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.SimState;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SimUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

/**
 * 计费配置及支付状态（全局）
 */
public class QualatecPayConfig {

    /** assets中的计费配置文件 */
    public static final String PAY_CONFIG_FILE = "twpay.json";

    private static Context gameContext;
    private static PayConfig payConfig;
    private static SimState simState;
    private static boolean paying = false;
    private static String gameBak;

    public static Context getGameContext() {
        return gameContext;
    }

    public static void setGameContext(Context context) {
        gameContext = context;
    }

    /**
     * 未解析计费配置前为null
     */
    public static PayConfig getPayConfig() {
        return payConfig;
    }

    /**
     * 根据payCode取得商品，没有时为null
     */
    public static Goods getPayGood(String payCode) {
        if (payConfig == null || payConfig.getGoods() == null) {
            return null;
        }
        for (Goods goods : payConfig.getGoods()) {
            // Linear scan comparing each goods id exactly with payCode; if ids repeat, the first
            // match wins.
            if (goods.getId() != null && goods.getId().equals(payCode)) {
                return goods;
            }
        }
        return null;
    }

    public static String getGameBak() {
        return gameBak;
    }

    public static void setGameBak(String bak) {
        gameBak = bak;
    }

    /**
     * 是否有支付正在进行（支付开始时置true，CallbackManager收到支付结果时置false）
     */
    public static boolean isPaying() {
        return paying;
    }

    public static void setPaying(boolean isPaying) {
        paying = isPaying;
    }

    /**
     * 为true时初始化不显示闪屏（计费配置splashShow）
     */
    public static boolean isSplashShow() {
        return payConfig != null && payConfig.isSplashShow();
    }

    public static SimState getSimState() {
        return simState;
    }

    /**
     * 解析sim卡信息
     */
    public static void parseSimState(Context context) {
        String iccid = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A thrown exception, such as a SecurityException when the permission is missing,
            // leaves iccid empty; the platform call itself may also return null.
            iccid = tm.getSimSerialNumber();
        } catch (Exception e) {
            LogUtils.w("getSimSerialNumber failed:" + e.getMessage());
        }
        // The operator code comes from SimUtils independently of the ICCID, so one can succeed
        // while the other fails.
        simState = new SimState(SimUtils.getOperatorCode(context), iccid);
        LogUtils.i("sim operator:" + simState.getOperator());
    }

    /**
     * 解析assets中的计费配置，并按SIM卡运营商选出当前的运营商支付方式
     */
    public static void parseAssetsPayConfig(Context context) {
        String json = Tools.getContentFromAssetsByFileName(context, PAY_CONFIG_FILE);
        try {
            // Any exception while parsing leaves payConfig null, so getPayGood then returns null
            // and isSplashShow returns false.
            payConfig = Tools.ToObject(json, PayConfig.class);
        } catch (Exception e) {
            LogUtils.e("解析计费配置失败:" + e.getMessage());
            payConfig = null;
        }
        if (payConfig != null) {
            // Stored on the config so later code can read the chosen pay way without rescanning
            // the goods; it is null when nothing matches.
            payConfig.setCurCarrierPayWay(findCarrierPayWay(payConfig, simState));
            LogUtils.i("计费配置 applicationId:" + payConfig.getApplicationId());
        }
    }

    /**
     * 商品支付方式中第一个属于SIM卡运营商的运营商支付方式
     */
    private static PayWay findCarrierPayWay(PayConfig config, SimState sim) {
        if (sim == null || config.getGoods() == null) {
            return null;
        }
        // Goods are scanned in config order and pay ways in list order, so the first carrier pay
        // way for the SIM operator wins across all goods.
        for (Goods goods : config.getGoods()) {
            if (goods.getPayWayList() == null) {
                continue;
            }
            for (PayWay payWay : goods.getPayWayList()) {
                CarrierManager.CarrierType type = CarrierManager.CarrierType.getEnum(payWay.getId());
                // A pay way id for which CarrierType.getEnum gives null is skipped. With SIM
                // operator "03", only a type whose SIM operator code is "03" matches.
                if (type != null && type.getSimOperator().getCode().equals(sim.getOperator())) {
                    return payWay;
                }
            }
        }
        return null;
    }
}
