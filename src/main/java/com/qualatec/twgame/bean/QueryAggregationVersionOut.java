/*
 * Serializable result of a version query, holding a version string and a list of URL strings. Its
 * fields are package-private, and the getters return the stored references.
 */
package com.qualatec.twgame.bean;

import java.io.Serializable;
import java.util.List;

public class QueryAggregationVersionOut implements Serializable {


	private static final long serialVersionUID = 5419321539577634174L;
	
	String verno;
	List<String> vernourl;
	
	public String getVerno() {
		return verno;
	}
	public void setVerno(String verno) {
		this.verno = verno;
	}
	public List<String> getVernourl() {
		return vernourl;
	}
	public void setVernourl(List<String> vernourl) {
		this.vernourl = vernourl;
	}
	
	
}
