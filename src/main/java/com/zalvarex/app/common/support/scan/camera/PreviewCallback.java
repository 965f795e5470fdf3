/*
 * Hands camera preview frames to a Handler one at a time. setHandler arms the callback with a
 * target and a message code. The next onPreviewFrame sends (code, resolution width, resolution
 * height, frame bytes) to that Handler and then disarms, so each later frame needs a new
 * setHandler call.
 */
package com.zalvarex.app.common.support.scan.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * 预览帧回调：setHandler 之后的下一帧以 (what, 宽, 高, 数据) 发给该 Handler，发出后即忘掉它
 */
public class PreviewCallback implements Camera.PreviewCallback {
	private final Point cameraResolution;
	private Handler previewHandler;
	private int previewMessage;

	public PreviewCallback(Point cameraResolution) {
		this.cameraResolution = cameraResolution;
	}

	public void setHandler(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The field is copied to a local so that the null check and the send use the same Handler,
		// even if setHandler runs in between.
		Handler handler = previewHandler;
		if (handler != null && cameraResolution != null) {
			// The field is cleared before sending, so at most one frame goes out per setHandler
			// call and later frames are dropped. A null resolution sends nothing and leaves the
			// handler armed.
			previewHandler = null;
			handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
		}
	}
}
