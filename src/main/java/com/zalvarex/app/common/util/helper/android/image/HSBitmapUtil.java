/*
 * Decodes a Bitmap from a stream and returns null when decoding runs out of memory.
 */
package com.zalvarex.app.common.util.helper.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class HSBitmapUtil {

	/**
	 * 从流解码图片, 不是图片或内存不足时返回 null
	 */
	public static Bitmap decodeStream(InputStream is) {
		try {
			return BitmapFactory.decodeStream(is);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
