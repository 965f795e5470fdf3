/*
 * Turns a string into a square black-and-white QR code bitmap using ZXing, can paint a centred
 * square crop of a portrait onto a large code, and writes a bitmap to a timestamped PNG file.
 * createQRImage and creatSmallIcon both delegate to generateQrcode and differ only in size and
 * error-correction choice. The portrait overlay centres by the large size, so it lines up on
 * bitmaps made by createQRImage. Saving also shows a toast with the path and asks the media
 * scanner to index the new file.
 */
package com.zalvarex.app.module.more.qrcodeapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zalvarex.app.R;
import com.zalvarex.app.common.util.PixelUtil;
import com.zalvarex.app.module.chatManager.util.Const;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QrCodeHelper {

	/**
	 * Converted from dp once, when the class loads, so both sizes are pixel counts for the
	 * device's screen density.
	 */
	private static int BIG_QR_H_W = PixelUtil.dp2px(260f);
	private static int SMALL_QR_H_W = PixelUtil.dp2px(78f);

	public static Bitmap createQRImage(String url, Object leve) {
		return generateQrcode(url, BIG_QR_H_W, leve);
	}

	public static Bitmap creatSmallIcon(String url) {
		return generateQrcode(url, SMALL_QR_H_W, "");
	}

	public static Bitmap generateQrcode(String url, int QR_H_W, Object leve) {

		try {
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			// An empty string selects level H, ZXing's highest recovery level; any other value is
			// passed to ZXing unchanged, so it has to be an ErrorCorrectionLevel that the writer
			// accepts.
			if (leve.equals("")) {
				hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			} else {
				hst.put(EncodeHintType.ERROR_CORRECTION, leve);
			}
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// A margin of 1 keeps the quiet zone one module wide, so the code fills more of the
			// square.
			hst.put(EncodeHintType.MARGIN, 1);
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix martix = writer.encode(url, BarcodeFormat.QR_CODE, QR_H_W, QR_H_W, hst);
			// Pixels are stored row by row: with a size of 780, module (x=2, y=1) lands at index
			// 1*780+2 = 782.
			int[] pixels = new int[QR_H_W * QR_H_W];
			for (int y = 0; y < QR_H_W; y++) {
				for (int x = 0; x < QR_H_W; x++) {
					if (martix.get(x, y)) {
						pixels[y * QR_H_W + x] = 0xff000000;
					} else {
						pixels[y * QR_H_W + x] = 0xffffffff;
					}
				}
			}
			// Bitmap.createBitmap returns a mutable bitmap, which the Canvas in
			// createQRCodeBitmapWithPortrait needs in order to draw into it.
			Bitmap bitmap = Bitmap.createBitmap(QR_H_W, QR_H_W, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_H_W, 0, 0, QR_H_W, QR_H_W);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void createQRCodeBitmapWithPortrait(Bitmap qr, Bitmap portrait) {

		if (portrait == null || qr == null) {
			return;
		}
		final int portrait_H_W = PixelUtil.dp2px(60);
		// For example, if the big size is 780 px and the portrait 180 px, left = top = (780-180)/2
		// = 300 and right = bottom = 480.
		int left = (BIG_QR_H_W - portrait_H_W) / 2;
		int top = (BIG_QR_H_W - portrait_H_W) / 2;
		int right = left + portrait_H_W;
		int bottom = top + portrait_H_W;
		Rect rect1 = new Rect(left, top, right, bottom);
		Canvas canvas = new Canvas(qr);

		// Crops a portrait_H_W square from the portrait's centre, and drawBitmap scales that crop
		// into rect1 on the code.
		Rect rect2 = new Rect(portrait.getWidth() / 2 - portrait_H_W / 2, portrait.getHeight() / 2 - portrait_H_W / 2, portrait.getWidth() / 2 + portrait_H_W / 2, portrait.getHeight() / 2 + portrait_H_W / 2);
		canvas.drawBitmap(portrait, rect2, rect1, null);
	}

	public static File SaveQrCode(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		String filename = System.currentTimeMillis() + ".png";
		File destDir = new File(Const.SHOW_PICTURE_PATH);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		File file = new File(destDir, filename);
		try {
			file.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(file);
			// PNG is lossless, so Android ignores the quality value of 50.
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
			ToastUtil.showToast(context, context.getResources().getString(R.string.saveTo) + file.toString());
			outputStream.flush();
			outputStream.close();
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			context.sendBroadcast(intent);
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partly written file so that a failed save leaves nothing behind.
			file.delete();
			return null;
		}
		// Null is returned instead if there was no code or writing failed with an IOException.
		return file;

	}
}
