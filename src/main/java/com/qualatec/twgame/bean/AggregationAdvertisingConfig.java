package com.qualatec.twgame.bean;

import java.util.List;
import java.util.Map;

/**
 * Decrypted ad config: weekdays ("" every day, else "0".."6" with 0 Sunday), the DSPs of each
 * position and the display times. dsps is built on the client.
 */
public class AggregationAdvertisingConfig {

	private String weekdays;
	/**
	 * Keys are position ids, and each list keeps the DSP order of the config.
	 */
	private Map<String, List<DspVo>> position;
	private DisplayTimeConfig displaytimeconfig;
	/**
	 * This stays null until setDsps is called.
	 */
	private Map<String, DspParamVo> dsps;

	public String getWeekdays() {
		return weekdays;
	}

	public Map<String, List<DspVo>> getPosition() {
		return position;
	}

	public DisplayTimeConfig getDisplaytimeconfig() {
		return displaytimeconfig;
	}

	public Map<String, DspParamVo> getDsps() {
		return dsps;
	}

	public void setDsps(Map<String, DspParamVo> dsps) {
		this.dsps = dsps;
	}

}
