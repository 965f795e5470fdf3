/*
 * Writes a downsampled copy of an image to a fixed folder on external storage. The file is named
 * after the MD5 of the source file's content, so the same source always maps to the same name.
 * Both public methods build that name and pass decoding, compressing and writing to write. When
 * decoding or writing fails, they return the original path instead.
 */
package com.zalvarex.app.data.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zalvarex.app.common.util.helper.java.file.HashUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片压缩：按 sample 缩小后另存到 <外部存储>/zalvarex/image/，原图不动。
 * 图片无法解码或写入失败时返回原路径。
 */
public class BitmapUtils {

	private static final String IMAGE_DIR = "/zalvarex/image/";

	/**
	 * 另存一份缩小的图片，返回新文件路径。文件名为原图内容的 MD5 加 "_" + sample，扩展名随 format。
	 */
	public static String saveBitmap(String path, int sample, Bitmap.CompressFormat format) {
		try {
			String ext = format == Bitmap.CompressFormat.PNG ? ".png"
					: format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
			// For sample 4 and PNG the name is "<md5>_4.png". A missing file makes fileMd5 throw,
			// which is caught here and returns the original path.
			return write(path, sample, format, fileMd5(path) + "_" + sample + ext);
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		}
	}

	/**
	 * 生成聊天缩略图，文件名为原图内容的 MD5 加原扩展名（与 QuanziMsgChatAdapter 的取名一致）。
	 */
	public static String compressImage(String path, int sample, Bitmap.CompressFormat format)
			throws FileNotFoundException {
		// Runs outside the try, so an unreadable file throws FileNotFoundException to the caller.
		// The path must contain a "." or substring throws.
		String name = fileMd5(path) + path.substring(path.lastIndexOf("."));
		try {
			return write(path, sample, format, name);
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		}
	}

	private static String write(String path, int sample, Bitmap.CompressFormat format, String name)
			throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Values below 1 become 1, which means no reduction. Sample 2 halves width and height, so
		// a 4000x3000 image decodes at 2000x1500.
		options.inSampleSize = Math.max(1, sample);
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return path;
		}
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + IMAGE_DIR);
		dir.mkdirs();
		// A file that already has this name is overwritten.
		File out = new File(dir, name);
		OutputStream os = new FileOutputStream(out);
		boolean ok;
		try {
			// Quality 80 applies to lossy formats; PNG is lossless and ignores it.
			ok = bitmap.compress(format, 80, os);
		} finally {
			// The stream is closed and the bitmap recycled even when compress throws; the
			// exception then reaches the caller's catch.
			os.close();
			bitmap.recycle();
		}
		return ok ? out.getAbsolutePath() : path;
	}

	/** 原图内容 MD5 的小写十六进制，与上传、聊天缩略图的取名相同 */
	private static String fileMd5(String path) throws FileNotFoundException {
		byte[] md5 = HashUtils.getMd5Hash(new File(path));
		if (md5 == null) {
			throw new FileNotFoundException(path);
		}
		return HashUtils.toHexString(md5);
	}
}
