/*
 * Sends crop-module errors to android.util.Log at error level under one fixed tag, with or without
 * a throwable.
 */
package com.zalvarex.app.common.support.crop;

/**
 * 裁剪模块统一的日志标签
 */
public class Log {
	private static final String TAG = "crop";

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable e) {
		android.util.Log.e(TAG, msg, e);
	}
}
