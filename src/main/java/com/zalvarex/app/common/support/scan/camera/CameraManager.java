/*
 * Holds one process-wide handle to the hardware camera and takes it through open, preview, frame
 * requests and release. A caller opens the back or front camera with an optional CameraConfig,
 * starts preview on a SurfaceHolder, asks for single frames with requestPreviewFrame, and then
 * calls release; stopPreview may be called in between. The camera, preview callback, autofocus
 * helper and previewing flag are shared state. Most public methods guard that state with one
 * ReentrantLock, and the previewing flag turns repeated start or stop calls into no-ops.
 */
package com.zalvarex.app.common.support.scan.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 摄像头管理；
 */
public class CameraManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(CameraManager.class);

	/**
	 * Used by open, release, preview and frame-request methods to serialise access to camera,
	 * previewCallback, autoFocusManager and previewing.
	 */
	private Lock reentrantLock = new ReentrantLock();
	private Camera camera;
	private Camera.Parameters parameter;
	private AutoFocusManager autoFocusManager;
	private PreviewCallback previewCallback;
	/**
	 * Set to true only after camera.startPreview succeeds and the autofocus helper exists. Reset
	 * by stopPreview and release.
	 */
	private boolean previewing;
	private boolean portrait;
	
	/**
	 * The field is volatile so that the double-checked locking in getInstance never hands out a
	 * partly built instance.
	 */
	private static volatile CameraManager instance;
	public static CameraManager getInstance() {
		if (null == instance) {
			synchronized (CameraManager.class) {
				if (null == instance) {
					instance = new CameraManager();
				}
			}
		}
		return instance;
	}
	public Camera getCamera(){
	    return camera;
	}
	private CameraManager() {
	}

	public void openLight() {
		if (camera != null) {
			// Reads fresh parameters so that settings applied earlier are kept when only the flash
			// mode changes. Does nothing when no camera is open.
			parameter = camera.getParameters();
			parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameter);
		}
	}

	public void offLight() {
		if (camera != null) {
			parameter = camera.getParameters();
			parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameter);
		}
	}

	public boolean openBack(CameraConfig cameraConfig){
		// Stays true when a camera was already open, because open only logs a warning in that
		// case. Becomes false when open throws, for example when the device has no back camera.
		boolean retvalue = true;
		reentrantLock.lock();
		try {
			open(true, cameraConfig);
		} catch (Exception e) {
			retvalue = false;
		} finally {
			reentrantLock.unlock();
		}
		return retvalue;
	}

	/** 打开前置摄像头 */
	public void openFront(CameraConfig cameraConfig){
		// Unlike openBack, any exception from open propagates to the caller, but the finally block
		// still releases the lock.
		reentrantLock.lock();
		try {
			open(false, cameraConfig);
		} finally {
			reentrantLock.unlock();
		}
	}

	private void open(boolean facingBack, CameraConfig cameraConfig) {
		// A second open without release is ignored, and the camera that is already held stays in
		// use.
		if (null != camera) {
			LOGGER.warn("已经占用摄像头资源，请先调用 release() 释放");
			return;
		}
		
		int cameraFacing = facingBack ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
		int cameraId = firstExistCameraId(cameraFacing);
		this.camera = Camera.open(cameraId);
		if (camera == null) {
			// Thrown before camera is used, so a failed open leaves camera null.
			throw new CameraOperationException("无法占用摄像头资");
		}
		LOGGER.debug("成功获取摄像头资");
		
		// Camera 配置
		if (null != cameraConfig) {
			// Parameters and preview size are only touched when a config is given; otherwise the
			// driver's defaults stay in place.
			Camera.Parameters parameters = camera.getParameters();
			if (parameters == null) {
				LOGGER.debug("该摄像头没有可设置项");
				// Leaves the camera open with its default preview size.
				return;
			}
			// The config runs first and the preview size is set afterwards, so the largest
			// supported size overrides any preview size the config chose.
			cameraConfig.config(parameters);
			Point bestPreviewResolution = findBestPreviewSizeValue(parameters);
			parameters.setPreviewSize(bestPreviewResolution.x, bestPreviewResolution.y);
			camera.setParameters(parameters);
		}
	}
	
	/**
	 * Returns the lowest camera index whose facing matches. For example, asking for a back camera
	 * on a device with only a front camera reaches the throw below.
	 */
	private int firstExistCameraId(int cameraFacing){
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraFacing) {
                return i;
            }
        }
        throw new CameraOperationException("目标摄像头不存在");
	}

	public boolean isOpen(){
		reentrantLock.lock();
		try {
			return camera != null;
		} finally {
			reentrantLock.unlock();
		}
	}

	public void release(){
		reentrantLock.lock();
		try {
			if (camera != null){
				// Autofocus is stopped before the camera it was built with is released.
				if (autoFocusManager != null) {
					autoFocusManager.stop();
					autoFocusManager = null;
				}
				camera.release();
				camera = null;
				// Cleared so that a later startPreview on a reopened camera is not skipped as
				// already running.
				previewing = false;
				previewCallback = null;
				LOGGER.debug("成功释放摄像头资");
			}
		} finally {
			reentrantLock.unlock();
		}
	}
	
	public Point getCameraResolution() {
		Point result = null;
		// Recomputed from the camera's current parameters and null when no camera is held. After
		// an open with a config, it matches the size applied there.
		if (camera == null) {
			LOGGER.warn("没有获取摄像头资");
		} else {
			result = findBestPreviewSizeValue(camera.getParameters());
		}
		return result;
	}

	public void startPreview(SurfaceHolder surfaceHolder, boolean portrait) {
		reentrantLock.lock();
		try {
			if (camera == null) {
				LOGGER.warn("没有获取摄像头资");
				return;
			}
	
			if (previewing) {
				// This is not an error - 正常操作可能已经开启预览
				return;
			}
	
			this.portrait = portrait;
			// Rotates the display by 90 degrees only for portrait; landscape leaves the current
			// orientation as it is.
			if (portrait) {
				camera.setDisplayOrientation(90);
				LOGGER.debug("摄像头使用竖屏模");
			}
			
			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException ioe) {
				// The IOException is wrapped in the unchecked CameraOperationException, and the
				// finally block still unlocks.
				throw new CameraOperationException("摄像头画面无法输出到Surface", ioe);
			}
	
			// The callback is registered before preview starts, so frames reach it from the first
			// one.
			previewCallback = new PreviewCallback(getCameraResolution());
			camera.setPreviewCallback(previewCallback);
	
			try {
                camera.startPreview();
            } catch (RuntimeException e) {
            	LOGGER.warn("没有获取摄像头资");
                // Starting the preview may fail; avoid hard failure.
                return;
            }
			
			autoFocusManager = new AutoFocusManager(camera);
			previewing = true;
			LOGGER.debug("摄像头开始输出图");
		} finally {
			reentrantLock.unlock();
		}
	}

	public void stopPreview() {
		reentrantLock.lock();
		try {
			if (camera == null) {
				LOGGER.warn("没有获取摄像头资");
				return;
			}
	
			if (!previewing) {
				return;
			}
	
			if (autoFocusManager != null) {
				autoFocusManager.stop();
				autoFocusManager = null;
			}
			
			// The callback is detached before the preview stops, so no further frames reach it.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
			LOGGER.debug("摄像头停止输出图");
		} finally {
			reentrantLock.unlock();
		}
	}
	
	/**
	 * Each call arms delivery of one frame through setOneShotPreviewCallback, so a caller must
	 * call again for every frame it wants. The call is ignored unless a preview is running.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		reentrantLock.lock();
		try {
			if (camera == null) {
				LOGGER.warn("没有获取摄像头资");
				return;
			}
	
			if (!previewing) {
				return;
			}
	
			// previewCallback is non-null here because startPreview assigns it before previewing
			// can become true.
			previewCallback.setHandler(handler, message);
	        camera.setOneShotPreviewCallback(previewCallback);
		} finally {
			reentrantLock.unlock();
		}
	}
	
	/**
	 * 取支持的最大预览尺寸；无可用尺寸时使用默认值
	 */
	private Point findBestPreviewSizeValue(Camera.Parameters parameters) {
		// Sort by size, descending
		List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
		Point result = null;

		if (rawSupportedSizes != null) {
			// Sorts a copy, so the list obtained from parameters is not reordered.
			List<Camera.Size> supportedPreviewSizes = new ArrayList<Camera.Size>(rawSupportedSizes);
			Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
				@Override
				public int compare(Camera.Size a, Camera.Size b) {
					// Orders sizes by pixel count, largest first. For example, 1920x1080
					// (2,073,600 pixels) comes before 1280x720 (921,600 pixels), and sizes of
					// equal area keep their order.
					int aPixels = a.height * a.width;
					int bPixels = b.height * b.width;
					if (bPixels < aPixels) {
						return -1;
					}
					if (bPixels > aPixels) {
						return 1;
					}
					return 0;
				}
			});

			StringBuilder previewSizesString = new StringBuilder();
			for (Camera.Size supportedPreviewSize : supportedPreviewSizes) {
				previewSizesString.append(supportedPreviewSize.width).append('x')
						.append(supportedPreviewSize.height).append(' ');
			}
			LOGGER.info("Supported preview sizes: " + previewSizesString);
			
			if (supportedPreviewSizes.isEmpty()) {
				// An empty list, like a null list below, falls back to the preview size already
				// set in the parameters.
				Camera.Size defaultPreview = parameters.getPreviewSize();
				result = new Point(defaultPreview.width, defaultPreview.height);
				LOGGER.info("No suitable preview sizes, using default: " + result);
			}else{
				Camera.Size largestPreview = supportedPreviewSizes.get(0);
				result = new Point(largestPreview.width, largestPreview.height);
				LOGGER.info("Using largest suitable preview size: " + result);
			}
		}else {
			LOGGER.warn("Device returned no supported preview sizes; using default");
			Camera.Size defaultPreview = parameters.getPreviewSize();
			result = new Point(defaultPreview.width, defaultPreview.height);
		}
		return result;
	}
}
