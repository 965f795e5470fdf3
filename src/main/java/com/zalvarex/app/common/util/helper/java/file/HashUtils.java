/*
 * Computes MD5 digests of a file or a byte array and renders digests as lowercase hex. The file
 * variant streams the file in 8 KB chunks and reports any failure as null. The array variant
 * throws only if MD5 is unavailable.
 */
package com.zalvarex.app.common.util.helper.java.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要; 上传的文件以其内容 MD5 的小写十六进制命名
 */
public class HashUtils {

	/**
	 * 文件内容的 MD5, 读取失败返回 null
	 */
	public static byte[] getMd5Hash(File file) {
		InputStream in = null;
		try {
			// If the file is missing, the FileInputStream constructor throws and the catch returns
			// null.
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				// Only the bytes actually read in each chunk are fed to the digest.
				digest.update(buffer, 0, count);
			}
			return digest.digest();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static byte[] getMd5Hash(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so the checked exception is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 小写十六进制
	 */
	public static String toHexString(byte[] bytes) {
		// Each byte becomes two hex characters, so a 16-byte MD5 digest gives 32 characters. An
		// empty array gives "".
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask removes sign extension after the shift. For example, byte 0xAB (-85) gives
			// high nibble 10 ('a') and low nibble 11 ('b').
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
