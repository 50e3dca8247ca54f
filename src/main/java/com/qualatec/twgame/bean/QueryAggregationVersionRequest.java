/*
 * Adds a mac string to the fields inherited from QueryAggregationVersionIn and stays serializable.
 */
package com.qualatec.twgame.bean;

import java.io.Serializable;

public class QueryAggregationVersionRequest extends QueryAggregationVersionIn implements Serializable {


	private static final long serialVersionUID = -4008532792259415251L;
    String mac;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
    
    
}
