/*
 * Shows short or long Toast messages. The one-argument form uses the application Context.
 */
package com.zalvarex.app.common.util.helper.android.widget;

import android.content.Context;
import android.widget.Toast;

import com.zalvarex.app.application.ICheckApplication;

/**
 * 弹出提示
 */
public class ToastHelper {

	/**
	 * 用应用的 Context 弹出短提示
	 */
	public static void showToast(String text) {
		showToast(ICheckApplication.getContext(), text, false);
	}

	/**
	 * Always shows the short duration.
	 */
	public static void showToast(Context context, String text) {
		showToast(context, text, false);
	}

	/**
	 * @param isLong true 为长提示
	 */
	public static void showToast(Context context, String text, boolean isLong) {
		// Toast.makeText needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
