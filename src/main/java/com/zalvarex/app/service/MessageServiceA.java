/*
 * Polls for messages in the background while the service is alive. It waits 20 seconds, then calls
 * the request helper with "1" and "20" every 20 seconds on a handler created in onCreate.
 * serviceInstance points at the running service between onCreate and onDestroy.
 */
package com.zalvarex.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.zalvarex.app.framework.GetMsgRequestData;

/**
 * 消息轮询服务：每20秒获取一次消息（同 MessageServiceB）。运行时 serviceInstance 指向本服务，
 * 退出登录时由调用方 stopSelf 停止；停止后不再启动其他服务。
 */
public class MessageServiceA extends Service {
	public static MessageServiceA serviceInstance;
	GetMsgRequestData data;
	Handler handler;
	Runnable runnable = new Runnable() {
		public void run() {
			data.RequestData("1", "20");
			// The poll reschedules itself after each request, so it keeps running until its
			// callback is removed.
			handler.postDelayed(this, 20000);
		}
	};

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		serviceInstance = this;
		data = new GetMsgRequestData(this);
		handler = new Handler();
		handler.postDelayed(runnable, 1000 * 20);
		Log.d("MessageServiceA", "服务开启");
	}

	public void onDestroy() {
		// Removing the pending callback ends the loop; otherwise the poll would keep running after
		// the service is gone.
		handler.removeCallbacks(runnable);
		serviceInstance = null;
		Log.d("MessageServiceA", "服务关闭");
		super.onDestroy();
	}
}
