/*
 * Maps the SIM's MCC+MNC string to a two-digit operator code: OPERATOR codes for recognised
 * networks, UNKNOWN for anything else.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtils {

	/**
	 * SIM卡运营商：01移动，02联通，03电信（00未知）
	 */
	public enum OPERATOR {
		CHINAMOBILE("01"), CHINAUNICOM("02"), CHINATELECOM("03");

		private String code;

		OPERATOR(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	public static final String UNKNOWN = "00";

	/**
	 * 根据SIM卡的MCC+MNC取得运营商代码
	 */
	public static String getOperatorCode(Context context) {
		String simOperator = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			simOperator = tm.getSimOperator();
		} catch (Exception e) {
			LogUtils.w("getSimOperator failed:" + e.getMessage());
		}
		// A failed lookup leaves the empty string, which matches no branch and ends as UNKNOWN,
		// just as null does.
		if (simOperator == null) {
			return UNKNOWN;
		} else if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
			return OPERATOR.CHINAMOBILE.getCode();
		} else if (simOperator.equals("46001")) {
			return OPERATOR.CHINAUNICOM.getCode();
		} else if (simOperator.equals("46003")) {
			return OPERATOR.CHINATELECOM.getCode();
		}
		return UNKNOWN;
	}
}
