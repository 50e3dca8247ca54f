/*
 * Returns true with about ratio percent chance; ratio 30 passes when Math.random() is at most 0.3.
 */
package com.qualatec.twgame.tools;

public class ChanceUtil {
	/**
	 * 百分比随机
	 * 
	 * @param ratio
	 *            (0~100)
	 * @return
	 */
	public static boolean PercentageRandom(int ratio) {
		double rand = Math.random();
		if (rand >= 0 && rand <= ratio / 100.0) {
			return true;
		} else {
			return false;
		}
	}
}
