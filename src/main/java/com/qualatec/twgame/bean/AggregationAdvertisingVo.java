/*
 * Serializable value object for a batch of ads. It holds string fields for a version number, a
 * display time, effective and expiry dates and times, weekdays and a record count, plus a list of
 * AggregationAdvertisementVo entries. No field is parsed or checked, so each value keeps whatever
 * format its producer wrote.
 */
package com.qualatec.twgame.bean;

import java.io.Serializable;
import java.util.List;

public class AggregationAdvertisingVo implements Serializable {

	private static final long serialVersionUID = -8566412185478559729L;
	public String verno;
	public String displaytime;
	
	public String effdate;
	public String expdate;
	public String efftime;
	public String exptime;
	public String weekdays;
	public String recordnum;
	/**
	 * This is null until set, and the getter and setter pass this same list reference, so a change
	 * made to the list through either one is seen by every holder.
	 */
	public List<AggregationAdvertisementVo> datalist;
	
	public String getVerno() {
		return verno;
	}
	public void setVerno(String verno) {
		this.verno = verno;
	}
	public String getDisplaytime() {
		return displaytime;
	}
	public void setDisplaytime(String displaytime) {
		this.displaytime = displaytime;
	}
	public String getEffdate() {
		return effdate;
	}
	public void setEffdate(String effdate) {
		this.effdate = effdate;
	}
	public String getExpdate() {
		return expdate;
	}
	public void setExpdate(String expdate) {
		this.expdate = expdate;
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
	public String getWeekdays() {
		return weekdays;
	}
	public void setWeekdays(String weekdays) {
		this.weekdays = weekdays;
	}
	public String getRecordnum() {
		return recordnum;
	}
	public void setRecordnum(String recordnum) {
		this.recordnum = recordnum;
	}
	public List<AggregationAdvertisementVo> getDatalist() {
		return datalist;
	}
	public void setDatalist(
			List<AggregationAdvertisementVo> datalist) {
		this.datalist = datalist;
	}
	
	
}
