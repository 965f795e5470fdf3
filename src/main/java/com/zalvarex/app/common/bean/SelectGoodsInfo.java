/*
 * Holds a parsed response whose outdata is a list of records, each a flat set of string fields
 * bound by Jackson to upper-case JSON keys. Beyond what BaseResponseBean gives, the outer object
 * carries only that list. Each record adds two more fields, barCodeString and rawResult, that have
 * no key annotation. Callers walk getOutdata() and read each record's getters. Nothing here checks
 * or converts values, so counts, dates and URLs all stay plain text.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectGoodsInfo extends BaseResponseBean implements Serializable  {

	/**
	 * Fixes the Java serialization version of the outer class so a stored instance still reads
	 * back after compatible edits; changing the number makes earlier serialized forms fail to
	 * load.
	 */
	private static final long serialVersionUID = -7849808032375743328L;

	/**
	 * Null when the parsed JSON had no outdata key or nothing set it, so callers must check before
	 * iterating; it is serialized with the outer object, which works because ArrayList and
	 * SelectGoodsInfo_data are both Serializable.
	 */
	private ArrayList<SelectGoodsInfo_data> outdata;

	public ArrayList<SelectGoodsInfo_data> getOutdata() {
		return outdata;
	}

	/**
	 * Keeps the caller's list by reference, so later edits to that list show through getOutdata().
	 */
	public void setOutdata(ArrayList<SelectGoodsInfo_data> outdata) {
		this.outdata = outdata;
	}

	public static class SelectGoodsInfo_data implements Serializable {

		/**
		 * Separate serialization version for the record class, independent of the outer one.
		 */
		private static final long serialVersionUID = -7349308032375743328L;

		/**
		 * Every annotated field starts as "", so a key absent from the JSON leaves an empty string
		 * rather than null; a key sent with an explicit null still stores null, so an empty-string
		 * check alone does not cover every case.
		 */
		@JsonProperty("CONSUMER_INTENT")
		private String CONSUMER_INTENT = "";
		@JsonProperty("RESULT")
		private String RESULT = "";
		@JsonProperty("SCAN_ORDER")
		private String SCAN_ORDER = "";
		@JsonProperty("IS_BOUND_PHONE")
		private String IS_BOUND_PHONE = "";
		@JsonProperty("PRODUCT_ID")
		private String PRODUCT_ID = "";
		@JsonProperty("POINT_STATUS")
		private String POINT_STATUS = "";
		@JsonProperty("POINTRETURNED")
		private String POINTRETURNED = "";
		@JsonProperty("VALIDATIONCODE")
		private String VALIDATIONCODE = "";
		/**
		 * BALANCE, POINT_COUNT and the rating counters below are kept as text, so a caller doing
		 * arithmetic must parse them and handle "" when the key was missing.
		 */
		@JsonProperty("BALANCE")
		private String BALANCE = "";
		@JsonProperty("POINT_COUNT")
		private String POINT_COUNT = "";
		@JsonProperty("RESULT_MESSAGE")
		private String RESULT_MESSAGE = "";
		@JsonProperty("PHOTOURL")
		private String PHOTOURL = "";
		@JsonProperty("PRODUCT_NAME")
		private String PRODUCT_NAME = "";
		@JsonProperty("MODEL")
		private String MODEL = "";
		@JsonProperty("PRODUCTIONDATE")
		private String PRODUCTIONDATE = "";
		@JsonProperty("VALIDPERIOD")
		private String VALIDPERIOD = "";
		@JsonProperty("MARKET")
		private String MARKET = "";
		@JsonProperty("ORIGIN")
		private String ORIGIN = "";
		@JsonProperty("PRODUCTINFO")
		private String PRODUCTINFO = "";
		@JsonProperty("BRAND_INFO")
		private String BRAND_INFO = "";
		@JsonProperty("BRANDID")
		private String BRANDID = "";
		@JsonProperty("BRAND_LOGO")
		private String BRAND_LOGO = "";
		@JsonProperty("BRAND_NAME")
		private String BRAND_NAME = "";
		@JsonProperty("VIDEOTITLE")
		private String VIDEOTITLE ="";
		@JsonProperty("VIDEOLINK")
		private String VIDEOLINK = "";
		@JsonProperty("LIKES")
		private String LIKES = "";
		@JsonProperty("GOOD")
		private String GOOD = "";
		@JsonProperty("MEDIAN")
		private String MEDIAN = "";
		@JsonProperty("BAD")
		private String BAD = "";
		@JsonProperty("PRODLISTID")
		private String PRODLISTID = "";
		@JsonProperty("STAMP")
		private String STAMP = "";
		@JsonProperty("COMPLAINS")
		private String COMPLAINS = "";
		private String barCodeString;//商品条码
		private String rawResult;
		
		public String getBarCodeString() {
			return barCodeString;
		}
		public void setBarCodeString(String barCodeString) {
			this.barCodeString = barCodeString;
		}
		public String getRawResult() {
			return rawResult;
		}
		public void setRawResult(String rawResult) {
			this.rawResult = rawResult;
		}
		public String getCONSUMER_INTENT() {
			return CONSUMER_INTENT;
		}
		/**
		 * Setters assign directly with no trimming or null check, so passing null replaces the ""
		 * default and later getter calls return null.
		 */
		public void setCONSUMER_INTENT(String cONSUMER_INTENT) {
			CONSUMER_INTENT = cONSUMER_INTENT;
		}
		public String getRESULT() {
			return RESULT;
		}
		public void setRESULT(String rESULT) {
			RESULT = rESULT;
		}
		public String getPRODUCT_ID() {
			return PRODUCT_ID;
		}
		public void setPRODUCT_ID(String pRODUCT_ID) {
			PRODUCT_ID = pRODUCT_ID;
		}
		public String getSCAN_ORDER() {
			return SCAN_ORDER;
		}
		public void setSCAN_ORDER(String sCAN_ORDER) {
			SCAN_ORDER = sCAN_ORDER;
		}
		public String getIS_BOUND_PHONE() {
			return IS_BOUND_PHONE;
		}
		public void setIS_BOUND_PHONE(String iS_BOUND_PHONE) {
			IS_BOUND_PHONE = iS_BOUND_PHONE;
		}
		public String getPOINT_STATUS() {
			return POINT_STATUS;
		}
		public void setPOINT_STATUS(String pOINT_STATUS) {
			POINT_STATUS = pOINT_STATUS;
		}
		public String getPOINTRETURNED() {
			return POINTRETURNED;
		}
		public void setPOINTRETURNED(String pOINTRETURNED) {
			POINTRETURNED = pOINTRETURNED;
		}
		public String getVALIDATIONCODE() {
			return VALIDATIONCODE;
		}
		public void setVALIDATIONCODE(String vALIDATIONCODE) {
			VALIDATIONCODE = vALIDATIONCODE;
		}
		public String getBALANCE() {
			return BALANCE;
		}
		public void setBALANCE(String bALANCE) {
			BALANCE = bALANCE;
		}
		public String getPOINT_COUNT() {
			return POINT_COUNT;
		}
		public void setPOINT_COUNT(String pOINT_COUNT) {
			POINT_COUNT = pOINT_COUNT;
		}
		public String getRESULT_MESSAGE() {
			return RESULT_MESSAGE;
		}
		public void setRESULT_MESSAGE(String rESULT_MESSAGE) {
			RESULT_MESSAGE = rESULT_MESSAGE;
		}
		public String getPHOTOURL() {
			return PHOTOURL;
		}
		public void setPHOTOURL(String pHOTOURL) {
			PHOTOURL = pHOTOURL;
		}
		public String getPRODUCT_NAME() {
			return PRODUCT_NAME;
		}
		public void setPRODUCT_NAME(String pRODUCT_NAME) {
			PRODUCT_NAME = pRODUCT_NAME;
		}
		public String getMODEL() {
			return MODEL;
		}
		public void setMODEL(String mODEL) {
			MODEL = mODEL;
		}
		public String getPRODUCTIONDATE() {
			return PRODUCTIONDATE;
		}
		public void setPRODUCTIONDATE(String pRODUCTIONDATE) {
			PRODUCTIONDATE = pRODUCTIONDATE;
		}
		public String getVALIDPERIOD() {
			return VALIDPERIOD;
		}
		public void setVALIDPERIOD(String vALIDPERIOD) {
			VALIDPERIOD = vALIDPERIOD;
		}
		public String getMARKET() {
			return MARKET;
		}
		public void setMARKET(String mARKET) {
			MARKET = mARKET;
		}
		public String getORIGIN() {
			return ORIGIN;
		}
		public void setORIGIN(String oRIGIN) {
			ORIGIN = oRIGIN;
		}
		public String getPRODUCTINFO() {
			return PRODUCTINFO;
		}
		public void setPRODUCTINFO(String pRODUCTINFO) {
			PRODUCTINFO = pRODUCTINFO;
		}
		public String getBRAND_INFO() {
			return BRAND_INFO;
		}
		public void setBRAND_INFO(String bRAND_INFO) {
			BRAND_INFO = bRAND_INFO;
		}
		public String getBRANDID() {
			return BRANDID;
		}
		public void setBRANDID(String bRANDID) {
			BRANDID = bRANDID;
		}

		/**
		 * LIKES, GOOD, MEDIAN and BAD arrive as separate strings; nothing here keeps them
		 * consistent with each other or checks that they are numeric.
		 */
		public String getLIKES() {
			return LIKES;
		}
		public void setLIKES(String lIKES) {
			LIKES = lIKES;
		}
		public String getGOOD() {
			return GOOD;
		}
		public void setGOOD(String gOOD) {
			GOOD = gOOD;
		}
		public String getMEDIAN() {
			return MEDIAN;
		}
		public void setMEDIAN(String mEDIAN) {
			MEDIAN = mEDIAN;
		}
		public String getBAD() {
			return BAD;
		}
		public void setBAD(String bAD) {
			BAD = bAD;
		}
		public String getPRODLISTID() {
			return PRODLISTID;
		}
		public void setPRODLISTID(String pRODLISTID) {
			PRODLISTID = pRODLISTID;
		}
		public String getSTAMP() {
			return STAMP;
		}
		public void setSTAMP(String sTAMP) {
			STAMP = sTAMP;
		}
		public String getCOMPLAINS() {
			return COMPLAINS;
		}
		public void setCOMPLAINS(String cOMPLAINS) {
			COMPLAINS = cOMPLAINS;
		}
		public String getBRAND_LOGO() {
			return BRAND_LOGO;
		}
		public void setBRAND_LOGO(String bRAND_LOGO) {
			BRAND_LOGO = bRAND_LOGO;
		}
		public String getBRAND_NAME() {
			return BRAND_NAME;
		}
		public void setBRAND_NAME(String bRAND_NAME) {
			BRAND_NAME = bRAND_NAME;
		}
		public String getVIDEOTITLE() {
			return VIDEOTITLE;
		}
		public void setVIDEOTITLE(String vIDEOTITLE) {
			VIDEOTITLE = vIDEOTITLE;
		}
		public String getVIDEOLINK() {
			return VIDEOLINK;
		}
		public void setVIDEOLINK(String vIDEOLINK) {
			VIDEOLINK = vIDEOLINK;
		}
	}
}
