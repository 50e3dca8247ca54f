/*
 * Serializable record of one installed app, kept as three public strings with getters and setters
 * that neither copy nor check values.
 */
package com.qualatec.twgame.bean;

import java.io.Serializable;

public class AggregationAppListRecordVo implements Serializable {

	private static final long serialVersionUID = 8417978193096051362L;

	//当前安装包包名
	public String tapppkgname;
	
	//当前安装包名称
	public String tappname;
	
	//当前安装包版本号
	public String tappver;

	public String getTapppkgname() {
		return tapppkgname;
	}

	public void setTapppkgname(String tapppkgname) {
		this.tapppkgname = tapppkgname;
	}

	public String getTappname() {
		return tappname;
	}

	public void setTappname(String tappname) {
		this.tappname = tappname;
	}

	public String getTappver() {
		return tappver;
	}

	public void setTappver(String tappver) {
		this.tappver = tappver;
	}
	
	
	
}
