/*
 * Reads and writes single string values in a named private SharedPreferences file. When the caller
 * passes a null Context, the application Context is used instead.
 */
package com.zalvarex.app.common.util.helper.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvarex.app.application.ICheckApplication;

public class Utils {

	/**
	 * 读取 SharedPreferences (prefsName) 中的字符串; context 为 null 时用应用的 Context
	 */
	public static String getSharedPreferencesValue_String(Context context, String prefsName,
			String key, String defValue) {
		return prefs(context, prefsName).getString(key, defValue);
	}

	public static void setSharedPreferencesValue_String(Context context, String prefsName,
			String key, String value) {
		// commit writes synchronously on the calling thread, and its boolean result is discarded.
		prefs(context, prefsName).edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs(Context context, String prefsName) {
		// Shared by both accessors, so the null-Context fallback behaves the same for reads and
		// writes.
		if (context == null) {
			context = ICheckApplication.getContext();
		}
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
}
