package com.qualatec.twgame.bean;

import java.io.Serializable;

/**
 * Base of the version query request.
 */
public class QueryAggregationVersionIn implements Serializable {

	/**
	 * Fixed at 1L so the serialized form stays compatible.
	 */
	private static final long serialVersionUID = 1L;
}
