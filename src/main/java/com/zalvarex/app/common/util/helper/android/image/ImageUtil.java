/*
 * Reads, saves, downsizes and encodes Bitmaps. Files are decoded whole (readBitmap,
 * getLoacalBitmap) or subsampled by a power of two (decodeBitmap). comp scales large Bitmaps down
 * proportionally, and getBitmapByte's PNG encoding produces the bytes that decodeBitmap returns.
 * Most failures come back as null or false rather than as exceptions.
 */
package com.zalvarex.app.common.util.helper.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 图片读写与压缩
 */
public class ImageUtil {

	/** decodeBitmap 解码后长边不超过这个像素数 */
	private static final int MAX_DECODE_SIDE = 1280;
	/** comp 压缩后长边不超过这个像素数 */
	private static final int MAX_COMP_SIDE = 800;

	/**
	 * 读取图片文件, 失败返回 null
	 */
	public static Bitmap readBitmap(String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * 保存图片 (需要时创建目录), 成功返回 true
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		// getParentFile is null for a bare file name, which has no folder to create.
		if (file.getParentFile() != null) {
			// The mkdirs result is not checked; if the folder cannot be made, opening the stream
			// throws and the method returns false.
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 按比例缩小读取图片文件 (长边不超过 MAX_DECODE_SIDE), 返回重新编码后的数据; 失败返回 null
	 */
	public static byte[] decodeBitmap(String path) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The bounds-only pass fills outWidth and outHeight without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			// A missing or non-image file leaves the bounds at zero or below, so the method
			// returns null before the full decode.
			if (opts.outWidth <= 0 || opts.outHeight <= 0) {
				return null;
			}
			int sample = 1;
			// Doubles the sample until the long side fits. For example, 4000x3000 tries 4000, then
			// 2000, then 1000, giving sample 4 and a decode of about 1000x750.
			while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_DECODE_SIDE) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			// Reuses the same options object, now with bounds-only off and sampling on.
			Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
			if (bitmap == null) {
				return null;
			}
			byte[] data = getBitmapByte(bitmap);
			// Recycled right after encoding because only the bytes are returned.
			bitmap.recycle();
			return data;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 缩小图片: 长边大于 MAX_COMP_SIDE 时等比缩到 MAX_COMP_SIDE, 否则原样返回
	 */
	public static Bitmap comp(Bitmap image) {
		if (image == null) {
			return null;
		}
		int w = image.getWidth();
		int h = image.getHeight();
		int side = Math.max(w, h);
		if (side <= MAX_COMP_SIDE) {
			// A small image is returned as the same object, not a copy.
			return image;
		}
		// For example, 1600x1200 gives scale 0.5, so the result is 800x600.
		float scale = (float) MAX_COMP_SIDE / side;
		// The floor of 1 keeps very thin images valid: 4000x2 scales the short side to 0.4, which
		// rounds to 0 and is raised to 1.
		return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(w * scale)),
				Math.max(1, Math.round(h * scale)), true);
	}

	/**
	 * 图片编码为 PNG 数据
	 */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * 读取本地图片, 文件不存在或不是图片时返回 null
	 */
	public static Bitmap getLoacalBitmap(String path) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			// decodeStream returns null for non-image data; a missing file throws
			// FileNotFoundException, which is caught below.
			return BitmapFactory.decodeStream(fis);
		} catch (Exception e) {
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
