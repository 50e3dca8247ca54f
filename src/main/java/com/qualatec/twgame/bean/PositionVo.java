package com.qualatec.twgame.bean;

import java.util.List;

/**
 * Runtime state of one ad position, built by PositionManager from the config and the AB test.
 * dsp is the DSP calcDsp picked last; rate is the AB test's show rate, "0" until one matches.
 */
public class PositionVo {

	private String tw_pid;
	/**
	 * This is the candidate list. dsp below holds the one calcDsp picked from it.
	 */
	private List<DspVo> dsps;
	private String displayTime;
	private Psets psets;
	private String efftime;
	private String exptime;
	private String bid;
	/**
	 * Defaults to "0", not null, so a position no AB test matches reads as rate 0 without a null
	 * check.
	 */
	private String rate = "0";
	/**
	 * This is null until calcDsp has picked a DSP.
	 */
	private DspVo dsp;

	public String getTw_pid() {
		return tw_pid;
	}

	public void setTw_pid(String tw_pid) {
		this.tw_pid = tw_pid;
	}

	public List<DspVo> getDsps() {
		return dsps;
	}

	public void setDsps(List<DspVo> dsps) {
		this.dsps = dsps;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}

	public Psets getPsets() {
		return psets;
	}

	public void setPsets(Psets psets) {
		this.psets = psets;
	}

	public String getEfftime() {
		return efftime;
	}

	public void setEfftime(String efftime) {
		this.efftime = efftime;
	}

	public String getExptime() {
		return exptime;
	}

	public void setExptime(String exptime) {
		this.exptime = exptime;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public DspVo getDsp() {
		return dsp;
	}

	public void setDsp(DspVo dsp) {
		this.dsp = dsp;
	}
}
