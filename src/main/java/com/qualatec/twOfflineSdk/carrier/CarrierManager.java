/*
 * Maps each carrier pay way id to the SIM operator it needs, so a pay way can be checked against
 * the SIM's carrier.
 */
package com.qualatec.twOfflineSdk.carrier;

import com.qualatec.twOfflineSdk.tools.SimUtils;

public class CarrierManager {

    /**
     * 运营商支付方式，名称即PayWay的id：MM移动MM商场，CM移动游戏大厅，CU联通，CT电信
     */
    public enum CarrierType {
        /**
         * CM and MM both need a China Mobile SIM, so one operator can match two types.
         */
        CM(SimUtils.OPERATOR.CHINAMOBILE), MM(SimUtils.OPERATOR.CHINAMOBILE),
        CU(SimUtils.OPERATOR.CHINAUNICOM), CT(SimUtils.OPERATOR.CHINATELECOM);

        /**
         * Set only by the constructor, so each type's operator is fixed.
         */
        private SimUtils.OPERATOR simOperator;

        CarrierType(SimUtils.OPERATOR simOperator) {
            this.simOperator = simOperator;
        }

        public SimUtils.OPERATOR getSimOperator() {
            return simOperator;
        }

        /** 不是运营商支付方式时返回null */
        public static CarrierType getEnum(String payWayId) {
            // Matching is by exact, case-sensitive enum name: "CU" gives CU, but "cu", a channel
            // id or null gives null.
            for (CarrierType type : values()) {
                if (type.toString().equals(payWayId)) {
                    return type;
                }
            }
            return null;
        }
    }
}
