/*
 * Static helpers for the crop flow. They resolve a content image Uri to a file Uri through the
 * MediaStore DATA column, read a file's EXIF orientation as degrees, and close a stream while
 * ignoring errors. Failures are logged through the crop Log class and become a null or 0 result.
 */
package com.zalvarex.app.common.support.crop;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 裁剪用的小工具；参数为 null 时都不抛异常
 */
public class CropUtil {

	/** 把图片的 Uri 转成本地文件的 file:// Uri；取不到文件时返回 null */
	public static Uri getFromMediaUri(ContentResolver resolver, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already names a local path and is returned unchanged. Schemes other than file
		// and content fall through to null.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri;
		}
		if (resolver != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				// Only the DATA column is requested, so column 0 holds the file path. A null or
				// empty path gives null.
				cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String path = cursor.getString(0);
					if (path != null && path.length() > 0) {
						return Uri.fromFile(new File(path));
					}
				}
			} catch (RuntimeException e) {
				Log.e("Could not read media path of " + uri, e);
			} finally {
				// The cursor is closed on every path, including the successful return.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/** 文件 Uri 所指图片的 EXIF 旋转角度（0、90、180、270） */
	public static int getExifRotation(Uri uri) {
		if (uri == null || uri.getPath() == null) {
			return 0;
		}
		try {
			// Reads the file at the Uri's path, so a file Uri is expected. A path with no readable
			// file throws IOException and gives 0.
			ExifInterface exif = new ExifInterface(uri.getPath());
			// ORIENTATION_ROTATE_90 maps to 90. Flipped or transposed orientations and a missing
			// tag all map to 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			Log.e("Error getting Exif data", e);
			return 0;
		}
	}

	public static void closeSilently(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// 关闭失败不影响调用方
		}
	}
}
