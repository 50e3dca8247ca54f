package com.qualatec.twgame.bean;

/**
 * One ad location with its level number.
 */
public class AggregationAdListPositionData {

	private String positionid;
	/**
	 * This is kept as the raw JSON string, not as a number.
	 */
	private String levelnum;

	public String getPositionid() {
		return positionid;
	}

	public String getLevelnum() {
		return levelnum;
	}

}
