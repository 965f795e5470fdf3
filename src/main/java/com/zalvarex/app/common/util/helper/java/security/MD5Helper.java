package com.zalvarex.app.common.util.helper.java.security;

import com.zalvarex.app.common.util.helper.java.file.HashUtils;

import java.io.UnsupportedEncodingException;

/**
 * MD5 字符串 (小写十六进制, UTF-8)
 */
public class MD5Helper {

	/**
	 * 32 位小写 MD5
	 */
	public static String MD5(String str) {
		try {
			return HashUtils.toHexString(HashUtils.getMd5Hash(str.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 16 位 MD5: 32 位结果中间的第 9 到 24 位
	 */
	public static String md5_16(String str) {
		return MD5(str).substring(8, 24);
	}

	/**
	 * 积分密码: 与登录密码相同的算法, MD5(大写(MD5(手机号) + MD5(密码)))
	 */
	public static String md5_password(String mobile, String pwd) {
		return MD5((MD5(mobile) + MD5(pwd)).toUpperCase());
	}
}
