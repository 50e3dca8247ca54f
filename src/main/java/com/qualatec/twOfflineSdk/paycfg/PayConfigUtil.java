/*
 * Holds the payment operator constants and decides, per SIM card, whether carrier payment is open
 * in the card's province. The closed-province list sits in a static field that an asynchronous
 * HTTP callback fills. Until it arrives, checkMcccProvince answers true and sends a request, so
 * every call made before a non-null reply sends another request.
 */
package com.qualatec.twOfflineSdk.paycfg;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.SimState;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.Arrays;
import java.util.HashMap;

public class PayConfigUtil {

    /** 第三方（渠道）支付方式的operators */
    public static final String OPERATOR_THIRD = "third";
    /** 运营商支付方式；也是游戏指定运营商支付时传入的payType */
    public static final String OPERATOR_CARRIER = "carrier";

    /**
     * 计费配置的operator：channel为渠道包（按SIM卡启动各运营商），carrier为运营商包
     */
    public enum ChannelType {
        CHANNEL("channel"), CARRIER("carrier");

        private String value;

        ChannelType(String value) {
            this.value = value;
        }

        /** 不认识的值按渠道包处理，不返回null */
        public static ChannelType getEnum(String value) {
            for (ChannelType type : values()) {
                if (type.value.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            // Any value that matches neither name case-insensitively, null included, falls back to
            // CHANNEL.
            return CHANNEL;
        }
    }

    /** mccc.txt：关闭电信支付的省份代码，逗号分隔；未取得前为null */
    private static String closedProvinces;

    /**
     * 当前SIM卡所在省份是否开放电信支付。尚未取得mccc.txt时先放行，并请求一次。
     * 省份代码取ICCID第9、10位。
     */
    public static boolean checkMcccProvince(PayWay payWay) {
        if (closedProvinces == null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("appId", QualatecPayConfig.getPayConfig().getApplicationId());
            map.put("channelId", QualatecPayConfig.getPayConfig().getChannelsId());
            HttpAsyncTaskUtil.doRequest(RequestConstant.MCCC_FLAG, map, new HttpTaskCallback() {
                @Override
                public void responseData(String returnObject) {
                    if (returnObject != null) {
                        // Trimmed so a trailing newline in the reply does not become part of the
                        // last province code.
                        closedProvinces = returnObject.trim();
                    }
                }
            });
            return true;
        }
        SimState simState = QualatecPayConfig.getSimState();
        if (simState == null || simState.getIccid() == null || simState.getIccid().length() < 10) {
            // With no SIM, no ICCID, or an ICCID shorter than ten characters there is no province
            // to check, so payment stays open.
            return true;
        }
        String province = simState.getIccid().substring(8, 10);
        // The match is exact on the two-character code: with closedProvinces "11,31" and province
        // "31", closed is true and the method returns false.
        boolean closed = Arrays.asList(closedProvinces.split(",")).contains(province);
        LogUtils.i("mccc province:" + province + " closed:" + closed + " payWay:" + payWay.getId());
        return !closed;
    }
}
