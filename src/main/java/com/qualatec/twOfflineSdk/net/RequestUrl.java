/*
 * Endpoint URLs for the SDK's HTTP requests. Every request built from them passes through
 * RequestHelper.toServer, so the qualatec.server property can redirect any of them.
 */
package com.qualatec.twOfflineSdk.net;

public class RequestUrl {
    
	/**
	 * Not final, unlike the constants below, so these two upload targets can be reassigned at
	 * runtime before HttpAsyncTask reads them.
	 */
	public static String UPLOAD_RECORD_URL = "http://log.payhost.example/PayMobilePbs/servlet/SyncPaymentRecord";
	public static String UPLOAD_ABTEST_URL = "https://api.gamehost.example/api/apiv1/payLogReport";
    /**
     * Base for the version path. RequestHelper appends the application id, version code, channel
     * id and "version.txt" separated by "/".
     */
    public static final String GET_TWPAY_VERSION_URL 	= "http://ver.payhost.example";
    public static final String GET_TWPAY_FILE_URL 		= "http://file.payhost.example";
    /**
     * Cache base. RequestHelper appends "/cache/add/" or "/cache/get/" and then the id, date and
     * UUID segments.
     */
    public static final String TW_CACHE_URL = "http://cache.payhost.example/cachedb-provider/api";
    public static final String UPLOAD_USERINFO = "http://userinfo.payhost.example/gameweb/sendPvzTwinfo";
    
    /**
     * The verify and user-info requests in HttpAsyncTask take a full URL from their caller rather
     * than reading these constants.
     */
    public static final String VERIFY_INFO = "https://ad.payhost.example/ad-aggregation-api/newad/certification";
    public static final String VERIFY_URL = "http://filead.payhost.example/certification";
    public static final String REDEEM_URL = "http://payment.payhost.example/PayMobilePbs/servlet/JoinActivity";
    public static final String MCCC_URL = "http://filead.payhost.example/mccc";
}
