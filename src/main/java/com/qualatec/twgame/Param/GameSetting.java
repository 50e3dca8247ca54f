/*
 * Holds the four switch values read from the .data file as raw strings; each setter only stores
 * its argument, with no parsing or check.
 */
package com.qualatec.twgame.Param;

/**
 * Switches from the .data file, keys "screen", "video", "screen_order" and "screen_chance".
 */
public class GameSetting {

	/**
	 * Each field stays null until its setter runs.
	 */
	private String screenSwitch;
	private String videoSwitch;
	private String screenOrder;
	private String screenChance;

	public void setScreenSwitch(String screenSwitch) {
		this.screenSwitch = screenSwitch;
	}

	public void setVideoSwitch(String videoSwitch) {
		this.videoSwitch = videoSwitch;
	}

	public void setScreenOrder(String screenOrder) {
		this.screenOrder = screenOrder;
	}

	public void setScreenChance(String screenChance) {
		this.screenChance = screenChance;
	}
}
