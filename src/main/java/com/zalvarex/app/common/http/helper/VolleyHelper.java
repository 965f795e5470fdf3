/*
 * Keeps one app-wide Volley queue together with a started flag. init and getRequestQueue create
 * the queue on first use. stopRequestQueue and startAllRequest toggle its dispatchers, while
 * addRequest and cancelRequest tag, add and cancel requests on it. Creation, start and stop
 * synchronize on the class, so they cannot interleave.
 */
package com.zalvarex.app.common.http.helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zalvarex.app.application.ICheckApplication;

/**
 * 全局唯一的 Volley 请求队列.
 * 队列被 stopRequestQueue 停掉后, startAllRequest 会重新启动它.
 */
public class VolleyHelper {

	private static RequestQueue mRequestQueue;
	private static boolean mStarted;

	private VolleyHelper() {
	}

	/**
	 * 在 Application 中调用, 用应用的 Context 建队列并启动
	 */
	public static synchronized void init(Context context) {
		if (mRequestQueue == null) {
			Context appContext = context.getApplicationContext();
			// The application context keeps the long-lived queue from holding an Activity.
			// newRequestQueue already starts the queue, which is why the flag is set to true.
			mRequestQueue = Volley.newRequestQueue(appContext != null ? appContext : context);
			mStarted = true;
		}
	}

	/**
	 * 还没有 init 时用 ICheckApplication 的 Context 建队列
	 */
	public static synchronized RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// The class lock is reentrant, so calling the synchronized init while holding it does
			// not deadlock.
			init(ICheckApplication.getContext());
		}
		return mRequestQueue;
	}

	public static void addRequest(Request<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		getRequestQueue().add(request);
	}

	/**
	 * 队列停止时重新启动, 已在运行时不动
	 */
	public static synchronized void startAllRequest() {
		if (!mStarted) {
			getRequestQueue().start();
			mStarted = true;
		}
	}

	public static void cancelRequest(Object... tags) {
		if (tags == null) {
			return;
		}
		for (Object tag : tags) {
			// Null tags are skipped because Volley's cancelAll rejects a null tag.
			if (tag != null) {
				getRequestQueue().cancelAll(tag);
			}
		}
	}

	public static synchronized void stopRequestQueue() {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mStarted = false;
		}
	}
}
