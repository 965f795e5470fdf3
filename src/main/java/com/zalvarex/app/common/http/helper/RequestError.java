/*
 * Turns a Volley failure into a toast chosen by the error's exact class, with the empty hooks
 * onResponseStart and onResponseFinish bracketing the handling. Matching uses class equality, not
 * instanceof, so subclasses of the listed errors fall through to the unknown branch. Timeouts and
 * network errors are toasted first, and the following if-else chain skips them.
 */
package com.zalvarex.app.common.http.helper;

import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;

public class RequestError {

	/**
	 * 异常爆发编号确认
     */
	public static void Error (VolleyError error) {
		// Both hooks receive true because this path only runs for errors.
		onResponseStart(true);
		Class<?> cls = error.getClass();
		if (cls == TimeoutError.class){
			//超时。
			Log.i("upload", ICheckApplication.getContext().getResources().getString(R.string.timeout));
			ToastHelper.showToast(ICheckApplication.getContext(),ICheckApplication.getContext().getResources().getString(R.string.timeout),true);

		}
		// NoConnectionError subclasses NetworkError but fails this exact-class test, so it reaches
		// the network-unstable branch below instead.
		if (cls == NetworkError.class){
			//没联网络。
			Log.i("upload", ICheckApplication.getContext().getResources().getString(R.string.noNetwork));
			ToastHelper.showToast(ICheckApplication.getContext(),ICheckApplication.getContext().getResources().getString(R.string.noNetwork),true);

		}
		// The empty branch stops the two cases already toasted above from also reaching the
		// unknown-error toast.
		if (cls == NetworkError.class || cls == TimeoutError.class){
			//（没联网络）或（超时）上面进行了处理
		} else if (cls == NoConnectionError.class){
			onNetworkException(error);
		} else if (cls == ServerError.class) {
			//服务器返回错误。
			onAccessServerException(error);
		} else if (cls == ParseError.class) {
			//手机解析不了数据。
			onParseException(error);
		} else {
			//不知道啥原因。
			onUnknownException(error);
		}
		// Runs after every branch.
		onResponseFinish(true);
	}
	/**
	 * 响应接口开始
     */
	public static void onResponseStart(boolean hasError){

	}

	/**
	 * 响应接口结束
	 */
	public static void onResponseFinish(boolean hasError){

	}
	/**
	 * Each handler ignores the error object and shows one localized message through the
	 * application context.
	 */
	public static void onNetworkException(VolleyError error){
		ToastHelper.showToast(ICheckApplication.getContext(),ICheckApplication.getContext().getResources().getString(R.string.networkUnstabitily),true);
	}

	public static void onAccessServerException(VolleyError error){
		ToastHelper.showToast(ICheckApplication.getContext(),ICheckApplication.getContext().getResources().getString(R.string.accessException),true);
	}

	public static void onParseException(VolleyError error){
		ToastHelper.showToast(ICheckApplication.getContext(),ICheckApplication.getContext().getResources().getString(R.string.parsingException),true);
	}

	public static void onUnknownException(VolleyError error){
		ToastHelper.showToast(ICheckApplication.getContext(),ICheckApplication.getContext().getResources().getString(R.string.unknownException),true);
	}
}
