/*
 * Static helpers that report the kind of network in use, the screen size in pixels, the app's
 * version name and code, a local IPv4 address and the platform API level. getNetworkType sorts the
 * active connection into "unknown", "wifi", "2G" or "3G". isAvalidNetSetting and getNetwork2gType
 * build on that result, and isCmwap builds on getNetwork2gType. Lookup failures in the version,
 * address and API methods fall back to a default value instead of throwing.
 */
package com.zalvarex.app.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zalvarex.app.common.support.crop.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class SystemUtil {

	/**
	 * 是否为cmwap网关
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCmwap(Context context) {
		// True only on a connected 2G mobile network whose extra info equals "cmwap", ignoring
		// case.
		if ("cmwap".equals(getNetwork2gType(context))) {
			return true;
		}
		return false;
	}
	/**
	 * 获得2g网络类型
	 * @param context
	 * @return
	 */
	public static String getNetwork2gType(Context context) {
		// "cmnet" is returned in every other case, including Wi-Fi, no network and any exception
		// inside the try.
		String tz = "cmnet";
		// getNetworkType is called outside the try, so an exception it throws reaches the caller.
		if (getNetworkType(context).equals("2G")) {
			try {
				ConnectivityManager mConnMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (mConnMgr != null) {
					// This checks the mobile network, not the active one.
					NetworkInfo aActiveInfo = mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 联网状态
					if (aActiveInfo != null && aActiveInfo.isConnected()) {
						if ("cmwap".equalsIgnoreCase(aActiveInfo
								.getExtraInfo()))
							tz = "cmwap";
					}
				}
			} catch (Exception e) {

			}
		}
		return tz;
	}
	/**
	 * 获得网络的类型
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		String netType = "";
		if (netInfo == null) {
			// No active network at all is reported as "unknown", which isAvalidNetSetting treats
			// as unavailable.
			netType = "unknown";
		} else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			netType = "wifi";
		} else {
			// Any active connection that is not Wi-Fi, not only a mobile one, is classified by the
			// telephony radio type.
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int networkType = tm.getNetworkType();
			// GPRS, EDGE, CDMA, 1xRTT and iDEN count as 2G; every other radio type, such as LTE or
			// an unknown type, is reported as "3G".
			if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
					|| networkType == TelephonyManager.NETWORK_TYPE_EDGE
					|| networkType == TelephonyManager.NETWORK_TYPE_CDMA
					|| networkType == TelephonyManager.NETWORK_TYPE_1xRTT
					|| networkType == TelephonyManager.NETWORK_TYPE_IDEN) {
				netType = "2G";
			} else {
				netType = "3G";
			}
		}
		return netType;
	}

	/**
	 * 获取屏幕尺寸
	 * 
	 * @param context
	 * @return
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics = context.getApplicationContext()
				.getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		// Index 0 is the width and index 1 the height in pixels, as the app resources report them
		// for the current orientation, for example {1080, 1920}.
		return new int[] { screenWidth, screenHeight };
	}

	/**
	 * 网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAvalidNetSetting(Context context) {
		String netType = getNetworkType(context);
		// None of "wifi", "2G" or "3G" is a suffix of "unknown", so this returns false only when
		// there is no active network.
		if ("unknown".endsWith(netType))
			return false;

		return true;
	}

	/**
	 * 获取应用版本名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		String packageName = context.getPackageName();
		// An empty name is returned if the package lookup fails.
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * 获取应用版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		String packageName = context.getPackageName();
		// The code defaults to 1 if the package lookup fails.
		int versionCode = 1;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * Get the ip of the machine: looks through all available net
	 * interfaces and returns the first non-loopback IPv4 address.
	 * 
	 * @return the string of the IP address of the machine, or an empty string.
	 */
	public static String getPsdnIp() {
		try {
			// Interfaces and their addresses are read in enumeration order, loopback and IPv6
			// addresses are skipped, and any exception gives an empty string.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (Exception ex) {
			return "";
		}

		return "";
	}

	/**
	 * 获取Android API版本
	 * 
	 * @return
	 */
	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK holds the API level as a string; if it does not parse, the error
			// is logged and 0 is returned.
			version = Integer.valueOf(Build.VERSION.SDK);
			System.out.println("Android version:" + version);
		} catch (NumberFormatException e) {
			Log.e(e.toString());
		}
		return version;
	}
}
