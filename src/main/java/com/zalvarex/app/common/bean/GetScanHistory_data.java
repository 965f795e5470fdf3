/*
 * Carries one scan record. Jackson fills each private field from the upper-case JSON key named in
 * its annotation, and plain accessors read and write it.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetScanHistory_data {

	// 扫描记录
	@JsonProperty("CODETYPE")
	private String CODETYPE = "";

	/**
	 * Every field starts as an empty string, so a key missing from the JSON reads back as ""
	 * rather than null. An explicit JSON null still stores null.
	 */
	@JsonProperty("BARCODE")
	private String BARCODE = "";

	@JsonProperty("SCANTIME")
	private String SCANTIME = "";

	@JsonProperty("PHOTOURL")
	private String PHOTOURL = "";

	@JsonProperty("PRODUCT_NAME")
	private String PRODUCT_NAME = "";

	/**
	 * Jackson compares key names case-sensitively by default, so each annotation value must match
	 * the JSON key letter for letter.
	 */
	@JsonProperty("SCAN_HIST_ID")
	private String SCAN_HIST_ID = "";

	public String getCODETYPE() {
		return CODETYPE;
	}

	public void setCODETYPE(String CODETYPE) {
		this.CODETYPE = CODETYPE;
	}

	public String getBARCODE() {
		return BARCODE;
	}

	public void setBARCODE(String BARCODE) {
		this.BARCODE = BARCODE;
	}

	public String getPRODUCT_NAME() {
		return PRODUCT_NAME;
	}

	public void setPRODUCT_NAME(String PRODUCT_NAME) {
		this.PRODUCT_NAME = PRODUCT_NAME;
	}

	public String getSCANTIME() {
		return SCANTIME;
	}

	public void setSCANTIME(String SCANTIME) {
		this.SCANTIME = SCANTIME;
	}

	public String getSCAN_HIST_ID() {
		return SCAN_HIST_ID;
	}

	public void setSCAN_HIST_ID(String SCAN_HIST_ID) {
		this.SCAN_HIST_ID = SCAN_HIST_ID;
	}

	public String getPHOTOURL() {
		return PHOTOURL;
	}

	public void setPHOTOURL(String PHOTOURL) {
		this.PHOTOURL = PHOTOURL;
	}

}
