package com.qualatec.twgame.tools;

public class StringUtils {

	/**
	 * true when the string is not null and not blank.
	 */
	public static boolean isStrValid(String str) {
		// A whitespace-only string such as " " counts as invalid.
		return str != null && str.trim().length() > 0;
	}
}
