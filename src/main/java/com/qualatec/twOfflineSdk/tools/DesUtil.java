/*
 * Encrypts and decrypts strings with Triple DES. Both directions build a cipher from the same
 * UTF-8 key bytes; encrypt3des Base64-encodes the ciphertext without line breaks and decrypt3des
 * reverses that, so output encrypted with key k decrypts with the same k.
 */
package com.qualatec.twOfflineSdk.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加解密；密文为Base64文本，明文为UTF-8，密钥为24字节字符串
 */
public class DesUtil {

	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private static Cipher getCipher(int mode, String key) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// DESedeKeySpec uses the first 24 key bytes and throws InvalidKeyException when fewer are
		// given.
		cipher.init(mode, factory.generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}

	public static String encrypt3des(String plain, String key) throws Exception {
		byte[] result = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	public static String decrypt3des(String cipherText, String key) throws Exception {
		byte[] result = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
		return new String(result, "UTF-8");
	}
}
