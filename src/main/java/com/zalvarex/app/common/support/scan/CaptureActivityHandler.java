/*
 * Sets up a zxing reader once with the requested formats and hints, then drives decoding frame by
 * frame through messages on the main looper. A decode message carries the preview bytes in obj,
 * the frame width in arg1 and the frame height in arg2. A hit goes to the activity with a
 * thumbnail and its scale.
 */
package com.zalvarex.app.common.support.scan;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalvarex.app.R;
import com.zalvarex.app.common.support.scan.camera.CameraManager;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫描循环：收到 R.id.restart_preview 后向 CameraManager 要一帧预览（R.id.decode），
 * 用 zxing 解码扫描框内的部分；成功则交给 QrcodeeActivity.handleDecode 并停下，
 * 失败再要下一帧。解码在本 Handler 所在的主线程上做，不另开线程；
 * 活动不再持有本 Handler（getHandler() 不是它）时循环结束。
 */
public class CaptureActivityHandler extends Handler {
	private final QrcodeeActivity activity;
	private final CameraManager cameraManager;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	/**
	 * decodeFormats 为 null 时解一维码和二维码；baseHints、characterSet 可为 null
	 */
	public CaptureActivityHandler(QrcodeeActivity activity, Collection<BarcodeFormat> decodeFormats,
			Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
		// Bound to the main looper, so messages are handled on the UI thread whichever thread
		// built the handler.
		super(Looper.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;
		// Copies into a new EnumMap so that adding formats and the charset leaves the caller's
		// baseHints unchanged.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (baseHints != null) {
			hints.putAll(baseHints);
		}
		// An empty collection is treated like null. The default is nine formats: eight
		// one-dimensional formats plus QR code.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
			decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
		}
		// Overrides any POSSIBLE_FORMATS value given in baseHints.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (activity.getHandler() != this || activity.isFinishing()) {
			return; // 活动已丢下本 Handler，扫描结束
		}
		if (message.what == R.id.restart_preview) {
			cameraManager.requestPreviewFrame(this, R.id.decode);
		} else if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		PlanarYUVLuminanceSource source = null;
		ViewFinder viewFinder = activity.getViewFinder();
		if (data != null && viewFinder != null && viewFinder.getFramingRectInPreview() != null) {
			// 活动以竖屏开启预览，旋转后图像宽高对调；扫描框限制在图像之内
			Rect rect = new Rect(viewFinder.getFramingRectInPreview());
			// intersect clips the rect to the rotated frame. For a 1280x720 frame, which is 720
			// wide after rotation, a rect spanning x 100 to 800 is cut to 100 to 720. A rect
			// wholly outside returns false, so that frame counts as a miss.
			if (rect.intersect(0, 0, height, width)) {
				source = ScanUtils.buildLuminanceSource(rect, data, width, height, true);
			}
		}
		if (source != null) {
			try {
				// decodeWithState reuses the hints set in the constructor instead of taking new
				// ones.
				rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException re) {
				// 本帧没有可识别的条码
			} finally {
				// Resetting after both hits and misses starts the next frame from a fresh reader
				// state.
				multiFormatReader.reset();
			}
		}
		if (rawResult != null) {
			int[] pixels = source.renderThumbnail();
			int thumbnailWidth = source.getThumbnailWidth();
			int thumbnailHeight = source.getThumbnailHeight();
			// The stride equals the thumbnail width because renderThumbnail returns rows packed
			// one after another.
			Bitmap barcode = Bitmap.createBitmap(pixels, 0, thumbnailWidth, thumbnailWidth, thumbnailHeight,
					Bitmap.Config.ARGB_8888);
			// The scale passed is thumbnail width over region width, for example 0.5 for a 300 px
			// thumbnail of a 600 px region. After a hit no frame is requested, so scanning pauses
			// until another restart_preview arrives.
			activity.handleDecode(rawResult, barcode, (float) thumbnailWidth / source.getWidth());
		} else {
			// A miss requests another frame, which keeps the loop going.
			cameraManager.requestPreviewFrame(this, R.id.decode);
		}
	}
}
