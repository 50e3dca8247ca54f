/*
 * Gson target for the AB test reply: a status code and the list of entries.
 */
package com.qualatec.twgame.bean;

import java.util.List;

/**
 * getABTest reply; code "0" means success.
 */
public class AbTestResponseVo {

	private String code;
	private List<AbTestVo> data;

	public String getCode() {
		return code;
	}

	public List<AbTestVo> getData() {
		return data;
	}

}
