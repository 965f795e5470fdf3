/*
 * Integer request-code constants; all seven values are distinct, so one returned code matches at
 * most one name.
 */
package com.zalvarex.app;

public class RequestCode {
	public static final int QRCODEE = 101;
	public static final int CAMERADEPOT = 102;
	public static final int CAMERABROWSE = 103;
	public static final int CROP_ACTIVITY = 3;
	public static final int TYPE_FINISH = 205;
	public static final int publish_FINISH = 206;
	public static final int Crop = 207;
}
