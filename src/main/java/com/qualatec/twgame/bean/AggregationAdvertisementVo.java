/*
 * Serializable value object for one ad entry. It holds four public strings with plain getters and
 * setters and does no checking, and because the fields are public, callers can also read or write
 * them directly.
 */
package com.qualatec.twgame.bean;

import java.io.Serializable;

public class AggregationAdvertisementVo implements Serializable {

	private static final long serialVersionUID = -4037900013685331535L;

	public String adlocation;
	public String dspid;
	public String levelnum;
	public String params;
	

	public String getDspid() {
		return dspid;
	}

	public void setDspid(String dspid) {
		this.dspid = dspid;
	}

	public String getLevelnum() {
		return levelnum;
	}

	public void setLevelnum(String levelnum) {
		this.levelnum = levelnum;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	/**
	 * Static accessor that only returns the serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAdlocation() {
		return adlocation;
	}

	public void setAdlocation(String adlocation) {
		this.adlocation = adlocation;
	}
	
	
}
