/*
 * Stateless Android helpers that check for a connected network, read the package name and a
 * manifest meta-data value, and run a blocking HTTP GET whose UTF-8 body is parsed as a JSON
 * object. Each method stands alone, and no call order is needed.
 */
package com.normetor.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonFun {

	/** 是否有可用网络 */
	public static boolean checkNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and the absence of an active network both count as
		// offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 应用包名 */
	public static String getPName(Context context) {
		return context.getPackageName();
	}

	/** 读取清单中 application 的 meta-data，没有时返回 "" */
	public static String getKey(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(name) != null) {
				// Values of any type are turned into text, so an integer meta-data value of 5
				// comes back as "5".
				return String.valueOf(ai.metaData.get(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 同步 GET，返回解析后的 JSON；失败返回 null。须在子线程调用。 */
	public static JSONObject get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 15 seconds, so a server that does not
			// answer ends in the null return instead of holding the worker thread indefinitely.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// For an HTTP error status such as 404, getInputStream throws, which also ends in the
			// null return.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which ends the copy of 4096-byte chunks.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// A body that is not a JSON object, such as an array or an HTML page, throws
			// JSONException and also gives null.
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released after success and after failure alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
