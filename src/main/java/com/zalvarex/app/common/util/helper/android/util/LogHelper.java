/*
 * Writes debug log lines; String.valueOf turns a null message into the text "null".
 */
package com.zalvarex.app.common.util.helper.android.util;

import android.util.Log;

public class LogHelper {

	public static void logD(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
