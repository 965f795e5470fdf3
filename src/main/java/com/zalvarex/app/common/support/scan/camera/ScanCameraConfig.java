/*
 * Camera configuration for scanning. It prefers auto focus, falls back to macro focus, and turns
 * off colour effects, each only when the device reports the mode as supported; otherwise that
 * parameter is left unchanged.
 */
package com.zalvarex.app.common.support.scan.camera;

import android.hardware.Camera;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 扫描专用参数配置；
 */
public class ScanCameraConfig implements CameraConfig{
    private static final Logger LOGGER = LoggerFactory.getLogger(ScanCameraConfig.class);

	@Override
	public void config(Camera.Parameters parameter) {
		List<String> focusModes = parameter.getSupportedFocusModes();
		// The order of the arguments is the order of preference. Auto focus wins when both auto
		// and macro are supported.
		String focusMode = findSettableValue(focusModes, Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_MACRO);
		if (null != focusMode) {
			parameter.setFocusMode(focusMode);
			LOGGER.debug("设置摄像头对焦模式："+ focusMode);
		}
		
		List<String> colorModes = parameter.getSupportedColorEffects();
		String colorMode = findSettableValue(colorModes, Camera.Parameters.EFFECT_NONE);
		if(null != colorMode){
			parameter.setColorEffect(colorMode);
			LOGGER.debug("设置摄像头色彩模式："+ colorMode);
		}
	}
	
	/**
	 * Returns the first desired value, in argument order, that appears among the supported values.
	 * Returns null when the supported list is null or none of the values match.
	 */
	private String findSettableValue(Collection<String> supportedValues, String... desiredValues) {
		String result = null;
		if (supportedValues != null) {
			for (String desiredValue : desiredValues) {
				if (supportedValues.contains(desiredValue)) {
					result = desiredValue;
					break;
				}
			}
		}
		return result;
	}
}
