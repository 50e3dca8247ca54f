package com.qualatec.twgame.bean;

/**
 * One AB test entry: the positions it covers, the daily window (HH:mm:ss), its batch id and the
 * show rate 0-100.
 */
public class AbTestVo {

	private String tw_pid;
	/**
	 * efftime and exptime are HH:mm:ss strings, and rate is a string that is never converted here.
	 */
	private String efftime;
	private String exptime;
	private String bid;
	private String rate;

	public String getTw_pid() {
		return tw_pid;
	}

	public String getEfftime() {
		return efftime;
	}

	public String getExptime() {
		return exptime;
	}

	public String getBid() {
		return bid;
	}

	public String getRate() {
		return rate;
	}

}
