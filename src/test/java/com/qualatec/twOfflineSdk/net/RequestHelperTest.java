/*
 * Checks how RequestHelper.toServer rewrites request URLs. With the system property
 * "qualatec.server" unset, a URL comes back unchanged. Once it is set, the original scheme is
 * dropped, and host, port, path and query become the path under that server.
 */
package com.qualatec.twOfflineSdk.net;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class RequestHelperTest {

	/**
	 * Clears the property after each test, so later tests in the same JVM see it unset and get
	 * their URLs unchanged.
	 */
	@After
	public void clearSetting() {
		System.clearProperty("qualatec.server");
	}

	@Test
	public void toServerKeepsHostAndPortAsFirstSegmentOnlyWhenSet() {
		String url = "http://payment.payhost.example:8080/PayMobilePbs/servlet/JoinActivity?appId=109&activityCode=1";
		assertEquals(url, RequestHelper.toServer(url));
		System.setProperty("qualatec.server", "http://127.0.0.1:41234");
		assertEquals("http://127.0.0.1:41234/payment.payhost.example:8080/PayMobilePbs/servlet/JoinActivity?appId=109&activityCode=1",
				RequestHelper.toServer(url));
		// An https URL loses its scheme the same way: only "ads.example/..." is kept under the
		// configured server.
		assertEquals("http://127.0.0.1:41234/ads.example/ad-aggregation-api/newad/certification?id=1",
				RequestHelper.toServer("https://ads.example/ad-aggregation-api/newad/certification?id=1"));
	}
}
