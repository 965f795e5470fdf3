/*
 * Encodes text or raw bytes to Base64 with Base64.DEFAULT, whose output contains line breaks. The
 * String overload converts text to bytes with the platform default charset.
 */
package com.zalvarex.app.common.util.helper.android.util;

import android.util.Base64;

public class Base64Helper {
	public static final String base64(String plain_text) {
		return Base64.encodeToString(plain_text.getBytes(), Base64.DEFAULT);
	}
	public static final String base64(byte[] plain_text) {
		return Base64.encodeToString(plain_text, Base64.DEFAULT);
	}
}
