/*
 * Thin wrapper that hashes a string by delegating to MD5Helper.MD5.
 */
package com.zalvarex.app.data.utils;

import com.zalvarex.app.common.util.helper.java.security.MD5Helper;

/**
 * 字符串的 MD5：32位小写十六进制，即 MD5Helper.MD5。
 */
public class StringToMD5 {

	public static String GetMD5Code(String strObj) {
		return MD5Helper.MD5(strObj);
	}
}
