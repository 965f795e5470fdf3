/*
 * Checks whether an app is installed by asking the PackageManager for its package info.
 */
package com.zalvarex.app.common.util.helper.android.app.packageinfo;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageInfoHelper {

	/**
	 * 是否安装了包名为 packageName 的应用
	 */
	public static boolean isPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
