package com.qualatec.twgame.bean;

import java.util.List;

/**
 * Wrapper for an adlocation JSON array.
 */
public class AggregationAdListPosition {

	/**
	 * This is null when the JSON has no adlocation key. It is never defaulted to an empty list.
	 */
	private List<AggregationAdListPositionData> adlocation;

	public List<AggregationAdListPositionData> getAdlocation() {
		return adlocation;
	}

}
