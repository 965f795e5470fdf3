/*
 * Two read-only sets that serve as the default scan formats: eight one-dimensional barcode
 * formats, and QR code alone. Callers that copy them with addAll cannot alter the shared sets, and
 * the private constructor prevents instances.
 */
package com.zalvarex.app.common.support.scan;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * 扫描时解码的条码格式
 */
public final class DecodeFormatManager {
	/** 一维码：商品码和常用工业码 */
	public static final Collection<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.EAN_13, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_8,
			BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF));
	/** 二维码 */
	public static final Collection<BarcodeFormat> QR_CODE_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.QR_CODE));

	private DecodeFormatManager() {
	}
}
