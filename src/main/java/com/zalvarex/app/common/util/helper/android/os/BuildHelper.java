/*
 * Static read-only wrappers around android.os.Build that return the SDK level, board, model,
 * serial and CPU ABI strings. Each string getter substitutes the literal "unKnown" when the Build
 * field is null. Two derived checks are built on top of those getters.
 */
package com.zalvarex.app.common.util.helper.android.os;

import android.os.Build;

public class BuildHelper {
	public static final String ABI_ARMv5 = "armeabi-v5";
	public static final String ABI_ARMv6 = "armeabi-v6";
	public static final String ABI_ARMv7 = "armeabi-v7";
	public static final String ABI_X86 = "x86";
	public static final String ABI_MIPS = "mips";
	public static final int getSDKVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}
	public static final String getBoard() {
		return null != android.os.Build.BOARD ? android.os.Build.BOARD : "unKnown";
	}
	public static final String getModel() {
		return null != android.os.Build.MODEL ? android.os.Build.MODEL : "unKnown";
	}
	public static String getAndroidSerial() {
		return null != android.os.Build.SERIAL ? android.os.Build.SERIAL : "unKnown";
	}
	/**
	 * Callers such as isARMv5CPU_ABI can call String methods on the result without a null check,
	 * because a null ABI field comes back as "unKnown".
	 */
	public static final String get_CPU_ABI() {
		return null != android.os.Build.CPU_ABI ? android.os.Build.CPU_ABI : "unKnown";
	}
	public static final String get_CPU_ABI2() {
		return null != android.os.Build.CPU_ABI2 ? android.os.Build.CPU_ABI2 : "unKnown";
	}
	public static final boolean supportSDK_API9() {
		return getSDKVersion() >= Build.VERSION_CODES.GINGERBREAD;
	}
	/**
	 * Does a substring match against both ABI fields, so a value like "armeabi-v5te" also counts;
	 * when an ABI is unavailable, "unKnown" simply fails the match and the method returns false.
	 */
	public static final boolean isARMv5CPU_ABI() {
		return (get_CPU_ABI().contains(ABI_ARMv5) || get_CPU_ABI2().contains(ABI_ARMv5));
	}
}
