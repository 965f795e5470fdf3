/*
 * Polls GetMsgRequestData with "1" and "20" every 20 seconds on a Handler created in onCreate,
 * starting 20 seconds after creation; onDestroy cancels the pending poll and starts
 * MessageServiceA. Binding returns null.
 */
package com.zalvarex.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.zalvarex.app.framework.GetMsgRequestData;

public class MessageServiceB extends Service {
	GetMsgRequestData data;
	Handler handler;
	Runnable runnable = new Runnable() {
		public void run() {
			data.RequestData("1", "20");
			// Reposting itself keeps the cycle going until onDestroy removes the pending callback.
			handler.postDelayed(this, 20000);
		}
	};

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		data = new GetMsgRequestData(this);
		System.out.println("MessageServiceB服务开启");
		getServeMessage();
		Log.d("MessageServiceB", "服务开启");
	}

	public void onDestroy() {
		handler.removeCallbacks(runnable);
		System.out.println("MessageServiceB服务关闭");
		Intent intentA = new Intent(MessageServiceB.this, MessageServiceA.class);
		startService(intentA);
		super.onDestroy();
	}

	private void getServeMessage() {
		handler = new Handler();
		handler.postDelayed(runnable, 1000 * 20);
	}
}
