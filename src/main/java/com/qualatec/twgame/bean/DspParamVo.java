package com.qualatec.twgame.bean;

/**
 * A DSP id with the proxy class that serves it (from SDKConfig).
 */
public class DspParamVo {

	public String dsp_id;
	/**
	 * This is the class name used for reflection. That class needs a public no-argument
	 * constructor.
	 */
	private String dsp_class;

	public String getDsp_id() {
		return dsp_id;
	}

	public void setDsp_id(String dsp_id) {
		this.dsp_id = dsp_id;
	}

	public String getDsp_class() {
		return dsp_class;
	}

	public void setDsp_class(String dsp_class) {
		this.dsp_class = dsp_class;
	}
}
