// Stand-in for the Easemob chat SDK's EaseMobException: a failed chat call with the SDK's error code
// (e.g. -1005 wrong name or password, -1017 no such group, -1021 no permission, -1001 network).
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
