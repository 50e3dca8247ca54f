package com.qualatec.twgame.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Province of the SIM from its ICCID: "8986", the two operator digits, then the province code at
 * an offset that depends on the operator. "00" when it is unknown: no SIM, no permission or a
 * serial of another country.
 */
public class ICCID {

	private String iccid;

	public ICCID(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// This may also return null without an exception, which getArea treats as unknown.
			iccid = tm.getSimSerialNumber();
		} catch (Exception e) {
			// 没有SIM卡权限
			iccid = null;
		}
	}

	/**
	 * @return 2位省份代码, 00:未知
	 */
	public String getArea() {
		// Twelve characters cover the furthest slot read below, indices 10 to 12 for operator
		// "03".
		if (iccid == null || iccid.length() < 12 || !iccid.startsWith("8986")) {
			return "00";
		}
		// Example: for 8986011234567890 the operator is "01", so the area is substring(9, 11),
		// which is "45".
		String operator = iccid.substring(4, 6);
		String area;
		if (operator.equals("00") || operator.equals("02") || operator.equals("07")) {
			// 移动
			area = iccid.substring(8, 10);
		} else if (operator.equals("01")) {
			// 联通
			area = iccid.substring(9, 11);
		} else if (operator.equals("03")) {
			// 电信
			area = iccid.substring(10, 12);
		} else {
			return "00";
		}
		// Non-digits in that slot give "00" rather than a bad code.
		return area.matches("\\d\\d") ? area : "00";
	}
}
