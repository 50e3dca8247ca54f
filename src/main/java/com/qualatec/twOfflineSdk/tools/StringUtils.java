/*
 * Treats null and whitespace-only strings as having no content.
 */
package com.qualatec.twOfflineSdk.tools;

public class StringUtils {

	/**
	 * 字符串是否有内容（非null且非空）
	 */
	public static boolean isStrValid(String str) {
		return str != null && str.trim().length() > 0;
	}
}
