/*
 * Encrypts a UTF-8 string with DES in CBC mode with PKCS5 padding and writes the ciphertext as
 * uppercase hex; decryption reverses these steps. Both directions build a fresh Cipher through
 * cipher() from the same fixed key, so the output of desEncrypt always decrypts back to its input.
 */
package com.zalvarex.app.common.util.helper.java.security;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 本地保存的字符串 (如 ACCESSTOKEN) 用 DES 加密, 结果为大写十六进制.
 * 解密不是本类加密出来的字符串 (如游客 token "ACCESS") 时抛出异常.
 */
public class StringDES {

	/**
	 * The key text also supplies the IV bytes in cipher().
	 */
	private static final String KEY = "zalvarex";

	public static String desEncrypt(String str) throws Exception {
		// Padding rounds up to 8-byte blocks: 5 UTF-8 bytes encrypt to 8 bytes, which become 16
		// hex characters.
		byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(str.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// Masking passes the byte as 0 to 255, so each byte prints as exactly two digits.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public static String desDecrypt(String str) throws Exception {
		// Each ciphertext byte takes two hex characters, so an odd length cannot be decoded.
		if (str.length() % 2 != 0) {
			throw new IllegalArgumentException("not a DES string");
		}
		byte[] data = new byte[str.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// Character.digit returns -1 for a non-hex character. Upper- and lowercase digits are
			// both accepted.
			int hi = Character.digit(str.charAt(2 * i), 16);
			int lo = Character.digit(str.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not a DES string");
			}
			data[i] = (byte) ((hi << 4) | lo);
		}
		// Hex whose byte count is not a multiple of 8, or whose padding does not check out, makes
		// doFinal throw.
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
	}

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		// The bytes use the default charset. DESKeySpec takes the first eight and throws if there
		// are fewer. The same bytes serve as the IV, so both directions agree without storing an
		// IV.
		byte[] key = KEY.getBytes();
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
		// A new Cipher per call means no cipher state is shared between calls or threads.
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, secretKey, new IvParameterSpec(key));
		return cipher;
	}
}
