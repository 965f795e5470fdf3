/*
 * Fetches barcode lookup data (province list, city list, a barcode's product data and its purchase
 * data) from an HTTP server and passes each result to a JsonCallBack on the caller's thread. The
 * four public methods share one pattern. Each builds a Handler bound to the calling thread and
 * checks connectivity. On a new thread it builds a URL from the shared base, an endpoint name and
 * an AES-encrypted query, fetches it with CommonFun.get, and posts the outcome back. The callback
 * gets 0 with the JSON on success, 30001 with null when the fetch returns null, and 30002 with
 * null when offline.
 */
package com.normetor.barcode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.normetor.check.util.AesUtil;
import com.normetor.common.CommonFun;
import com.normetor.common.JsonCallBack;

import org.json.JSONObject;

public class BarCodeData {

	/**
	 * Base URL for every request, read once at class load: the zalvarex.server system property if
	 * set, else the built-in default, followed by jhbar/.
	 */
	private static String server = System.getProperty("zalvarex.server", "http://203.0.113.10/") + "jhbar/";
	
	/**
	 * Requests the province list; the query holds only the app key, package name and version, so
	 * no caller input affects it.
	 */
	public static void getProvince(final Context context, final JsonCallBack jsonCallBack) {
		// The no-argument Handler binds to the Looper of the thread calling this method, so the
		// callback runs there; a caller thread without a Looper makes this constructor throw.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				// Messages 0 and 2 are sent empty, so obj and the JSON passed to the callback are
				// null in those cases.
				final JSONObject jsonObject = (JSONObject) msg.obj;
				switch (msg.what) {
					case 0:
						jsonCallBack.jsonLoaded(30001, jsonObject);
						break;
					case 1:
                        jsonCallBack.jsonLoaded(0, jsonObject);
                        break;
					case 2:
						jsonCallBack.jsonLoaded(30002, jsonObject);
						break;
					default:
						break;
				}
			}
		};
		
		// Even offline the result is posted rather than delivered directly, so the callback never
		// runs before this method returns.
		if (CommonFun.checkNetWork(context)) {
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					String pname = CommonFun.getPName(context);
					// The full query string, including the app key from CommonFun.getKey, is
					// encrypted and appended as one path segment after province/.
					String url = server + "province/" + AesUtil.Encrypt("appkey=" + CommonFun.getKey(context, "JUHE_APPKEY") + "&pname=" + pname + "&v=2.0");
					// A null from CommonFun.get becomes message 0, reaching the callback as code
					// 30001.
					final JSONObject jsonObject = CommonFun.get(url);
					if (jsonObject != null) {
						handler.sendMessage(handler.obtainMessage(1, jsonObject));
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		} else {
			handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Same flow as getProvince, against the city/ endpoint with the same query fields.
	 */
	public static void getCity(final Context context, final JsonCallBack jsonCallBack) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				final JSONObject jsonObject = (JSONObject) msg.obj;
				switch (msg.what) {
					case 0:
						jsonCallBack.jsonLoaded(30001, jsonObject);
						break;
					case 1:
                        jsonCallBack.jsonLoaded(0, jsonObject);
                        break;
					case 2:
						jsonCallBack.jsonLoaded(30002, jsonObject);
						break;
					default:
						break;
				}
			}
		};
		
		if (CommonFun.checkNetWork(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String pname = CommonFun.getPName(context);
					String url = server + "city/" + AesUtil.Encrypt("appkey=" + CommonFun.getKey(context, "JUHE_APPKEY") + "&pname=" + pname + "&v=2.0");
					final JSONObject jsonObject = CommonFun.get(url);
					if (jsonObject != null) {
						handler.sendMessage(handler.obtainMessage(1, jsonObject));
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		} else {
			handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Looks up one barcode for a city; cityid is sent as decimal text, so 110 becomes &cityid=110
	 * inside the encrypted query.
	 */
	public static void getBar(final Context context, final String barcode, final int cityid, final JsonCallBack jsonCallBack) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				final JSONObject jsonObject = (JSONObject) msg.obj;
				switch (msg.what) {
					case 0:
						jsonCallBack.jsonLoaded(30001, jsonObject);
						break;
					case 1:
                        jsonCallBack.jsonLoaded(0, jsonObject);
                        break;
					case 2:
						jsonCallBack.jsonLoaded(30002, jsonObject);
						break;
					default:
						break;
				}
			}
		};
		
		if (CommonFun.checkNetWork(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String pname = CommonFun.getPName(context);
					// Fields are joined as appkey, barcode, cityid, pname, v before the whole
					// string is encrypted.
					String url = server + "bar/" + AesUtil.Encrypt("appkey=" + CommonFun.getKey(context, "JUHE_APPKEY") + "&barcode=" + barcode + "&cityid=" + cityid + "&pname=" + pname + "&v=2.0");
					final JSONObject jsonObject = CommonFun.get(url);
					if (jsonObject != null) {
						handler.sendMessage(handler.obtainMessage(1, jsonObject));
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		} else {
			handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Like getBar, but sends the dsid string in place of cityid and calls the buy/ endpoint.
	 */
	public static void getBuy(final Context context, final String barcode, final String dsid, final JsonCallBack jsonCallBack) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				final JSONObject jsonObject = (JSONObject) msg.obj;
				switch (msg.what) {
					case 0:
						jsonCallBack.jsonLoaded(30001, jsonObject);
						break;
					case 1:
                        jsonCallBack.jsonLoaded(0, jsonObject);
                        break;
					case 2:
						jsonCallBack.jsonLoaded(30002, jsonObject);
						break;
					default:
						break;
				}
			}
		};
		
		if (CommonFun.checkNetWork(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String pname = CommonFun.getPName(context);
					String url = server + "buy/" + AesUtil.Encrypt("appkey=" + CommonFun.getKey(context, "JUHE_APPKEY") + "&barcode=" + barcode + "&dsid=" + dsid + "&pname=" + pname + "&v=2.0");
					final JSONObject jsonObject = CommonFun.get(url);
					if (jsonObject != null) {
						// The success message carries the JSONObject as obj, which handleMessage
						// casts back.
						handler.sendMessage(handler.obtainMessage(1, jsonObject));
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		} else {
			handler.sendEmptyMessage(2);
		}
	}
	
}
