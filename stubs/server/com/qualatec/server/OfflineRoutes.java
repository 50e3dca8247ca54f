/*
 * Stands in for the offline pay SDK's servers (com.qualatec.twOfflineSdk net.RequestUrl and the
 * URLs written in its classes): cloud save, redeem codes, launch records, user info, AB/test logs
 * and the certification submit. The pay config, mccc and certification flag files are data files
 * (data/files/<host>/<path>) served by BackendServer itself.
 */
package com.qualatec.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

final class OfflineRoutes {

	/** The cloud save's 3DES key, the one the client code encrypts with. */
	static final String CACHE_KEY = "PLACEHOLDER_3DES_KEY_24B";

	/** Cloud save values by "<appId>/<key>". */
	private final Map<String, String> cache = new HashMap<String, String>();
	/** Redeem codes by "<appId> <code>" -> product, from data/redeem.txt. */
	private final Map<String, String> codes = new HashMap<String, String>();
	/** "<appId> <code> <userId>" of each code a user has redeemed. */
	private final Set<String> used = new HashSet<String>();

	private OfflineRoutes() {
	}

	static void register(final BackendServer s) throws java.io.IOException {
		final OfflineRoutes o = new OfflineRoutes();
		for (String line : BackendServer.readData("redeem.txt").split("\n")) {
			String[] f = line.trim().split("\\s+", 3);
			if (f.length == 3 && !f[0].startsWith("#")) {
				o.codes.put(f[0] + " " + f[1], f[2]);
			}
		}
		s.route("cache.payhost.example", "/cachedb-provider/api/cache/add/", r -> o.cacheAdd(r));
		s.route("cache.payhost.example", "/cachedb-provider/api/cache/get/", r -> o.cacheGet(r));
		s.route("payment.payhost.example", "/PayMobilePbs/servlet/JoinActivity", r -> o.redeem(r.params()));
		s.route("log.payhost.example", "/PayMobilePbs/servlet/SyncPaymentRecord", r -> recorded(s, "SyncPaymentRecord", r.body));
		s.route("api.gamehost.example", "/api/apiv1/payLogReport", r -> recorded(s, "payLogReport", r.params().toString()));
		s.route("stats.example", "/gameweb/sendPvzTwinfo", r -> recorded(s, "sendPvzTwinfo", r.params().toString()));
		s.route("ads.example", "/ad-aggregation-api/newad/certification", r -> recorded(s, "certification", r.params().toString()));
	}

	private static String recorded(BackendServer s, String kind, String data) {
		s.record(kind, data);
		return "0000";
	}

	/** The app id in /cachedb-provider/api/cache/(add|get)/<appId>/<date>/<uuid>. */
	private static String appId(BackendServer.Request r) {
		return r.path.split("/")[5];
	}

	private synchronized String cacheAdd(BackendServer.Request r) {
		JsonObject model;
		try {
			model = JsonParser.parseString(crypt(Cipher.DECRYPT_MODE, r.params().get("data"))).getAsJsonObject();
		} catch (Exception e) {
			return reply("1005", "data can not be read");
		}
		String key = appId(r) + "/" + model.get("key").getAsString();
		String value = model.get("data").getAsString();
		String stored = cache.get(key);
		if (stored == null) {
			cache.put(key, value);
		} else if (!stored.equals(value)) {
			// the key holds another value: keep it and send it back for the client to decide
			return reply("0000", crypt(Cipher.ENCRYPT_MODE, stored));
		}
		return reply("0000", "");
	}

	private synchronized String cacheGet(BackendServer.Request r) {
		String value = cache.get(appId(r) + "/" + r.params().get("key"));
		return reply("0000", value == null ? "" : crypt(Cipher.ENCRYPT_MODE, value));
	}

	private static String reply(String code, String content) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("content", content);
		return o.toString();
	}

	private synchronized String redeem(Map<String, String> p) {
		String code = p.get("appId") + " " + p.get("activityCode");
		String product = codes.get(code);
		JsonObject o = new JsonObject();
		if (product == null) {
			o.addProperty("resultCode", "1001");
			o.addProperty("resultMsg", "兑换码不存在");
		} else if (!used.add(code + " " + p.get("userId"))) {
			o.addProperty("resultCode", "1002");
			o.addProperty("resultMsg", "兑换码已使用");
		} else {
			o.addProperty("resultCode", "0000");
			o.addProperty("resultMsg", "兑换成功");
			o.addProperty("product", product);
		}
		o.addProperty("activityCode", p.get("activityCode"));
		return o.toString();
	}

	/** 3DES as the client's DesUtil does it: DESede/ECB/PKCS5Padding, UTF-8 text, Base64. */
	static String crypt(int mode, String text) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(mode, SecretKeyFactory.getInstance("DESede")
					.generateSecret(new DESedeKeySpec(CACHE_KEY.getBytes(StandardCharsets.UTF_8))));
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
			}
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
