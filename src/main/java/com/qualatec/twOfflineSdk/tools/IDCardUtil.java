/*
 * Validates an 18-character ID number by its format, a real calendar date in characters 7 to 14,
 * and a weighted mod-11 check character.
 */
package com.qualatec.twOfflineSdk.tools;

import java.text.SimpleDateFormat;

/**
 * 18位居民身份证号校验
 */
public class IDCardUtil {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 17位数字加校验位（数字或X），出生日期有效，校验位正确
	 */
	public static boolean isValid(String idNo) {
		if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			// Non-lenient parsing rejects impossible dates such as 20230230 instead of rolling
			// them over.
			format.setLenient(false);
			format.parse(idNo.substring(6, 14));
		} catch (Exception e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
		}
		// sum % 11 selects the expected check character; a lowercase x is accepted.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNo.charAt(17));
	}
}
