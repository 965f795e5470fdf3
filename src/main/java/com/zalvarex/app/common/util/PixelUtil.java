package com.zalvarex.app.common.util;

import android.content.res.Resources;

/**
 * dp 与像素换算, 用系统的屏幕密度 (不需要 Context, 可在静态初始化中使用)
 */
public class PixelUtil {

	public static int dp2px(float dp) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
