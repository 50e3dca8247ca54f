package com.qualatec.twgame.bean;

import java.util.List;

/**
 * Display times in seconds: defaultTime for every position, psets for groups of positions.
 */
public class DisplayTimeConfig {

	/**
	 * Seconds are held as a string. This is null when the config omits it.
	 */
	private String defaultTime;
	private List<Psets> psets;

	public String getDefaultTime() {
		return defaultTime;
	}

	public List<Psets> getPsets() {
		return psets;
	}

}
