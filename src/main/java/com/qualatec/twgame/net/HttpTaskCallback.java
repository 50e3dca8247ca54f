package com.qualatec.twgame.net;

/**
 * Result of an HttpAsyncTask on the UI thread; null or "" means the request failed.
 */
public interface HttpTaskCallback {

	/**
	 * Check for both null and "" before parsing, because both mean failure.
	 */
	void responseData(String response);
}
