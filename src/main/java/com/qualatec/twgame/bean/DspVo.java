/*
 * Serializable settings for one ad supplier: an id, a rate and a parameter string.
 */
package com.qualatec.twgame.bean;

import java.io.Serializable;

public class DspVo implements Serializable {

	private static final long serialVersionUID = 7123148387426699174L;
	private String dsp_id = "";
	/**
	 * The defaults keep a fresh instance's getters non-null, and rate stays text, so callers must
	 * parse it.
	 */
	private String rate = "0";
	private String dsp_param = "";

	public String getDsp_id() {
		return dsp_id;
	}

	public void setDsp_id(String dsp_id) {
		this.dsp_id = dsp_id;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getDsp_param() {
		return dsp_param;
	}

	public void setDsp_param(String dsp_param) {
		this.dsp_param = dsp_param;
	}
}
