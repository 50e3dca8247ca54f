package com.qualatec.twgame.tools;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signs and the decryption of the stored ad config.
 */
public class StringEncryptUtil {

	/**
	 * 签名: lower-case hex MD5 of content followed by key.
	 */
	public static String createMd5Sign(String key, String content) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The content comes first, then the key. Swapping them changes every sign.
			byte[] digest = md.digest((content + key).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros, so the sign is always 32 hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Failure gives "" instead of throwing.
			return "";
		}
	}

	/**
	 * 解密: the cipher text is Base64 of AES/ECB/PKCS5Padding with the UTF-8 bytes of key (32
	 * bytes, AES-256). Empty or undecryptable text gives "".
	 */
	public static String decryptStr(String cipherText, String key) {
		if (!StringUtils.isStrValid(cipherText)) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key must be 16, 24 or 32 UTF-8 bytes. Any other length throws here, and the
			// method returns "".
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			LogUtils.w("decryptStr failed:" + e.getMessage());
			return "";
		}
	}
}
