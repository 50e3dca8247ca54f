package com.qualatec.twgame.bean;

import java.util.List;

/**
 * A group of positions (tw_pids "23,45") sharing one display time in seconds. pidList is split
 * from tw_pids on the client.
 */
public class Psets {

	private String tw_pids;
	private String displaytime;
	/**
	 * This is null until set. For tw_pids "23,45" it holds ["23", "45"].
	 */
	private List<String> pidList;

	public String getTw_pids() {
		return tw_pids;
	}

	public String getDisplaytime() {
		return displaytime;
	}

	public List<String> getPidList() {
		return pidList;
	}

	public void setPidList(List<String> pidList) {
		this.pidList = pidList;
	}

}
