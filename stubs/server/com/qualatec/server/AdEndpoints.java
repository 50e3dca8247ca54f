/*
 * Stands in for the ad SDK's servers (com.qualatec.twgame): adapi.example (the config version and
 * the ad logs), filead.example (the config file, encrypted at serve time the way the client's
 * StringEncryptUtil.decryptStr decrypts it) and gapi.example (the signed AB test). Its data are in
 * data/ad/: version, config.json (the plain config: each position's DSPs, the display times) and
 * getABTest.json (the AB entries: positions, daily windows, batch ids, show rates). The client
 * matches a position to an entry's tw_pid by substring and the last match wins, so the entries
 * for single positions come last. The logs are recorded under "ad/logs" (their query strings).
 */
package com.qualatec.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AdEndpoints {

	/** The client's keys: VersionManager.md5Key signs, the config key TwGameSDKImpl decrypts with. */
	static final String SIGN_KEY = "REPLACE_WITH_AD_SIGN_KEY";
	static final String DATA_KEY = "REPLACE_WITH_32_CHAR_AD_DATA_KEY";

	private AdEndpoints() {
	}

	public static void register(final BackendServer s) {
		s.route("adapi.example", "/ad-aggregation-api/ad/queryAdVersion", r -> {
			String appid = r.params().get("appid");
			if (appid == null || appid.isEmpty()) {
				return null;
			}
			String verno = BackendServer.readData("ad/version").trim();
			return "{\"verno\":\"" + verno + "\",\"vernourl\":[\"http://filead.example/ad/config/" + appid + "/"
					+ verno + "\"]}";
		});
		s.route("filead.example", "/ad/config/", r -> encrypt(BackendServer.readData("ad/config.json"), DATA_KEY));
		s.route("gapi.example", "/api/apiv1/getABTest", r -> {
			Map<String, String> p = r.params();
			String content = p.get("userid") + p.get("appid") + p.get("channelid") + p.get("sdkver") + p.get("gameVer");
			if (!"POST".equals(r.method) || !md5(content + SIGN_KEY).equals(p.get("sign"))) {
				return "{\"code\":\"1\",\"msg\":\"sign error\"}";
			}
			return "{\"code\":\"0\",\"data\":" + BackendServer.readData("ad/getABTest.json") + "}";
		});
		s.route("adapi.example", "/ad-aggregation-api/ad/uploadLogs", r -> {
			s.record("ad/logs", r.query);
			return "{\"code\":\"0\"}";
		});
	}

	/** Base64 of AES/ECB/PKCS5Padding with the key's UTF-8 bytes. */
	public static String encrypt(String plain, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
