/*
 * Contract for adjusting a camera's parameters after it is opened and before its preview size is
 * set.
 */
package com.zalvarex.app.common.support.scan.camera;

import android.hardware.Camera;

/**
 * 摄像头配置接口；
 */
public interface CameraConfig {

	public void config(Camera.Parameters parameter);
	
}
