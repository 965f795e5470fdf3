/*
 * Returns the screen width or height in pixels from one size lookup. The Context is resolved in
 * steps: the caller's, then the application's, and if neither exists, the system DisplayMetrics.
 */
package com.zalvarex.app.common.util.helper.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.util.SystemUtil;

/**
 * 屏幕宽高 (像素)
 */
public class WindowManagerHelper {

	public static int getDisplayWidth(Context context) {
		// Index 0 of the pair is the width and index 1 the height, in every branch of
		// getScreenSize.
		return getScreenSize(context)[0];
	}

	public static int getDisplayHeight(Context context) {
		return getScreenSize(context)[1];
	}

	/**
	 * context 为 null 时用应用的 Context; 应用还没创建时 (如 ConstantValue 的静态初始化) 用系统的显示参数
	 */
	private static int[] getScreenSize(Context context) {
		if (context == null) {
			context = ICheckApplication.getContext();
		}
		if (context == null) {
			// The system DisplayMetrics need no Context, so this branch works before the
			// application exists.
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			return new int[] { dm.widthPixels, dm.heightPixels };
		}
		return SystemUtil.getScreenSize(context);
	}
}
