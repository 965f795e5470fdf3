/*
 * Unchecked exception raised when acquiring, locating or attaching the camera fails, so callers
 * need not declare it.
 */
package com.zalvarex.app.common.support.scan.camera;

/**
 * 摄像头操作异常；
 */
public class CameraOperationException extends RuntimeException{
	private static final long serialVersionUID = 1L;

	public CameraOperationException(String detailMessage) {
		super(detailMessage);
	}

	public CameraOperationException(String detailMessage,Throwable throwable) {
		super(detailMessage, throwable);
	}
}
