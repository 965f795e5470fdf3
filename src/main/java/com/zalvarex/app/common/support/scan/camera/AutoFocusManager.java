/*
 * Repeats autofocus. The constructor reads the focus mode and triggers the first focus, each
 * onAutoFocus callback schedules the next start on the main-thread handler after 2000 ms, and stop
 * sets a flag, drops any pending run and cancels focusing. State changes synchronize on the
 * instance, so a callback that arrives after stop schedules nothing.
 */
package com.zalvarex.app.common.support.scan.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自动对焦：对焦模式为 auto 或 macro 时，每次对焦完成后隔一段时间再对焦一次，直到 stop()。
 * 定时用主线程 Handler，不另开线程。
 */
public class AutoFocusManager implements Camera.AutoFocusCallback {
	private static final Logger LOGGER = LoggerFactory.getLogger(AutoFocusManager.class);
	private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

	private final Camera camera;
	private final boolean useAutoFocus;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean stopped;
	private final Runnable focus = new Runnable() {
		@Override
		public void run() {
			start();
		}
	};

	public AutoFocusManager(Camera camera) {
		this.camera = camera;
		String mode = camera.getParameters().getFocusMode();
		// For any other mode, such as fixed or a continuous mode, useAutoFocus is false, and both
		// start and the cancel in stop do nothing.
		useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
		LOGGER.debug("对焦模式：" + mode + "，自动对焦：" + useAutoFocus);
		// autoFocus needs a running preview. If it throws, the failure is logged, and since
		// onAutoFocus never runs, no retry is scheduled.
		start();
	}

	private synchronized void start() {
		if (!useAutoFocus || stopped) {
			return;
		}
		try {
			camera.autoFocus(this);
		} catch (RuntimeException e) {
			// 预览已停止或摄像头已释放，不再对焦
			LOGGER.warn("自动对焦失败", e);
		}
	}

	@Override
	public synchronized void onAutoFocus(boolean success, Camera theCamera) {
		if (!stopped) {
			// Successful and failed focus attempts both schedule the next attempt.
			handler.postDelayed(focus, AUTO_FOCUS_INTERVAL_MS);
		}
	}

	public synchronized void stop() {
		stopped = true;
		// Removing the queued runnable stops a pending focus from running, and start checks
		// stopped again in case the runnable already fired.
		handler.removeCallbacks(focus);
		if (useAutoFocus) {
			try {
				camera.cancelAutoFocus();
			} catch (RuntimeException e) {
				LOGGER.warn("取消对焦失败", e);
			}
		}
	}
}
