/*
 * Sends HTTP requests for the SDK. Both public methods get a connection from open, which can
 * reroute the URL through serverUrl and sets the timeouts. They then pass it to read, which
 * returns the body only for code 200 and disconnects in a finally block on every path.
 */
package com.qualatec.twgame.net;

import com.qualatec.twgame.tools.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET and form POST over HttpURLConnection with 5 s timeouts. Both return the body of a 200
 * reply, null for any other code, and throw on connection errors.
 */
public class HttpUrlConnectionHelper {

	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 5000;

	public static String sendGetRequest(String url) throws Exception {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("GET");
		return read(conn);
	}

	public static String sendPostRequest(String url, Map<String, String> params) throws Exception {
		// Form body: keys and values are URL-encoded and the pairs joined by &, so {a="1", b=null}
		// gives "a=1&b=", and null params give an empty body.
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		}
		byte[] body = sb.toString().getBytes("UTF-8");
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// The body is written and closed before read, whose getResponseCode call completes the
		// exchange.
		OutputStream os = conn.getOutputStream();
		os.write(body);
		os.close();
		return read(conn);
	}

	/**
	 * With the system property qualatec.server set (e.g. http://127.0.0.1:41234),
	 * scheme://host[:port]/path?query goes to qualatec.server/host[:port]/path?query; unset, the
	 * URL is used unchanged.
	 */
	static String serverUrl(String url) throws Exception {
		String server = System.getProperty("qualatec.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		URL u = new URL(url);
		return server + "/" + u.getAuthority() + u.getPath() + (u.getQuery() != null ? "?" + u.getQuery() : "");
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		try {
			int code = conn.getResponseCode();
			// A non-200 code is logged with the URL actually used and turned into null rather than
			// an exception.
			if (code != HttpURLConnection.HTTP_OK) {
				LogUtils.w("http code:" + code + " " + conn.getURL());
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return bos.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
