/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding under a fixed class key, and returns
 * the ciphertext as lowercase hex, or null if any step throws.
 */
package com.normetor.check.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 加密，输出小写十六进制，可直接放入 URL 路径。
 */
public class AesUtil {

	private static final String KEY = "zalvarexjuhebar1";

	public static String Encrypt(String src) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("US-ASCII"), "AES"));
			byte[] encrypted = cipher.doFinal(src.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : encrypted) {
				// Masking gives 0 to 255, so each byte becomes exactly two hex digits: a byte of
				// -1 becomes 255, written "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
