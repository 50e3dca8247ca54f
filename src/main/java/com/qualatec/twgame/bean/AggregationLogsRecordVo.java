/*
 * Serializable record of one tracking event. It stores the supplier id, slot id, event type, log
 * time and the raw rowno as strings with no parsing, so logtime keeps whatever format the caller
 * set.
 */
package com.qualatec.twgame.bean;

import java.io.Serializable;

public class AggregationLogsRecordVo implements Serializable {

	private static final long serialVersionUID = 8417978193096051362L;

	// 广告dsp提供方
	public String dspid;
	
	// 广告位ID
	public String adpid;
	
	// 打点类型
	public String eventtype;
	
	// 打点时间
	public String logtime;
	
	//实际上传的关键字段，为广告服务器返回的原始值
	public String rowno;


	/**
	 * rowno is returned exactly as stored, and it is never derived from the other fields.
	 */
	public String getRowno() {
		return rowno;
	}

	public void setRowno(String rowno) {
		this.rowno = rowno;
	}

	public String getDspid() {
		return dspid;
	}

	public void setDspid(String dspid) {
		this.dspid = dspid;
	}

	public String getAdpid() {
		return adpid;
	}

	public void setAdpid(String adpid) {
		this.adpid = adpid;
	}

	public String getEventtype() {
		return eventtype;
	}

	public void setEventtype(String eventtype) {
		this.eventtype = eventtype;
	}

	public String getLogtime() {
		return logtime;
	}

	public void setLogtime(String logtime) {
		this.logtime = logtime;
	}
	
	
}
