/*
 * Sends broadcast Intents through the context given to the constructor. The extra carried depends
 * on the overload: none, a String under "MSG", a Bundle under "Bundle", or a Serializable under a
 * caller-chosen key. Receivers must read the same key the sender used.
 */
package com.zalvarex.app.data.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvarex.app.application.ConstantValue;

import java.io.Serializable;

public class Broadcasts {
	public Broadcasts(Bundle data, Context mContext) {
		super();
		this.data = data;
		this.mContext = mContext;
	}

	public Broadcasts(Context mContext) {
		super();
		this.mContext = mContext;
	}

	Bundle data;

	Intent intent;
	Context mContext;

	/**
	 * 单纯的发送广播
	 */
	public void sendBroadCaster(String intentAction) {
		Intent intent = new Intent();
		intent.setAction(intentAction);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 发送带String参数的广播
	 */
	public void sendBroadCaster(String intentAction, String msg) {
		Intent intent = new Intent();
		intent.setAction(intentAction);
		// Receivers read this text with the fixed key "MSG".
		intent.putExtra("MSG", msg);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 发送携带bundle的广播
	 * 
	 * @param intentAction
	 *            发送广播的的名称
	 */
	public void sendBroadCaster(Bundle data, String intentAction) {
		Intent intent = new Intent();
		intent.setAction(intentAction);
		// The Bundle goes under the fixed key "Bundle". The overload is picked by parameter order,
		// Bundle first and action second.
		intent.putExtra("Bundle", data);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 发送携带其他数据的广播
	 * 
	 * @param data
	 * @param dataKey
	 */
	public void sendBroadCaster(Serializable data, String intentAction,
			String dataKey) {
		Intent intent = new Intent();
		intent.setAction(intentAction);
		// The key is the caller's choice, so sender and receiver must agree on dataKey.
		intent.putExtra(dataKey, data);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * 发送更新积分的广播
	 */
	public static void SendRefreshIntegralBroadcast(Context context){
		// The shared flag is cleared before the refresh broadcast goes out.
		ConstantValue.integralchange = false;
		//刷新积分广播
		new Broadcasts(context).sendBroadCaster("zalvaRex.refreshIntegral.broadcast");
		System.out.println("已发送广播去刷新积分");
	}

}
