/*
 * Holds a points-history reply: the inherited BaseResponseBean fields plus a list of HistoryGoods
 * records. Each record combines point fields with product fields. The point fields are type,
 * amount, time and balance. The product fields are photo, list id, name, info, brand, phone,
 * result and exchange number. All of them are kept as strings that default to empty.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class IntegralHistoryJsonBean extends BaseResponseBean{

	public static class HistoryGoods implements Serializable {
		
		private static final long serialVersionUID = -7849808062675741128L;
		
		@JsonProperty("POINTTYPE")
		private String POINTTYPE = "";

		/**
		 * The JSON key is POINTS, while the field and its accessors are named POINT. The
		 * annotation is what links them, so it must keep the plural key.
		 */
		@JsonProperty("POINTS")
		private String POINT = "";

		@JsonProperty("POINTTIME")
		private String POINTTIME = "";

		/**
		 * BALANCE is copied as text from the reply and is not recomputed from POINTS here.
		 */
		@JsonProperty("BALANCE")
		private String BALANCE = "";

		@JsonProperty("PHOTOURL")
		private String PHOTOURL = "";
		
		@JsonProperty("PRODLISTID")
		private String PRODLISTID = "";

		@JsonProperty("PRODUCT_NAME")
		private String PRODUCT_NAME = "";
		
		@JsonProperty("PRODINFO")
		private String PRODINFO = "";
		
		@JsonProperty("BRANDID")
		private String BRANDID = "";
		
		@JsonProperty("PHONE")
		private String PHONE = "";

		@JsonProperty("RESULT")
		private String RESULT = "";
		
		/**
		 * Any key absent from a record leaves its field as "". A record can therefore carry only
		 * the point fields and still return non-null strings for the product fields.
		 */
		@JsonProperty("EXCHANGE_NO")
		private String EXCHANGE_NO = "";

		public String getBRANDID() {
			return BRANDID;
		}

		public void setBRANDID(String BRANDID) {
			this.BRANDID = BRANDID;
		}

		public String getPRODINFO() {
			return PRODINFO;
		}

		public void setPRODINFO(String PRODINFO) {
			this.PRODINFO = PRODINFO;
		}

		public String getPOINTTYPE() {
			return POINTTYPE;
		}

		public void setPOINTTYPE(String POINTTYPE) {
			this.POINTTYPE = POINTTYPE;
		}

		public String getPOINT() {
			return POINT;
		}

		public void setPOINT(String POINT) {
			this.POINT = POINT;
		}

		public String getPOINTTIME() {
			return POINTTIME;
		}

		public void setPOINTTIME(String POINTTIME) {
			this.POINTTIME = POINTTIME;
		}

		public String getBALANCE() {
			return BALANCE;
		}

		public void setBALANCE(String BALANCE) {
			this.BALANCE = BALANCE;
		}

		public String getPHOTOURL() {
			return PHOTOURL;
		}

		public void setPHOTOURL(String PHOTOURL) {
			this.PHOTOURL = PHOTOURL;
		}

		public String getPRODLISTID() {
			return PRODLISTID;
		}

		public void setPRODLISTID(String PRODLISTID) {
			this.PRODLISTID = PRODLISTID;
		}

		public String getPRODUCT_NAME() {
			return PRODUCT_NAME;
		}

		public void setPRODUCT_NAME(String PRODUCT_NAME) {
			this.PRODUCT_NAME = PRODUCT_NAME;
		}

		public String getPHONE() {
			return PHONE;
		}

		public void setPHONE(String PHONE) {
			this.PHONE = PHONE;
		}

		public String getRESULT() {
			return RESULT;
		}

		public void setRESULT(String RESULT) {
			this.RESULT = RESULT;
		}

		public String getEXCHANGE_NO() {
			return EXCHANGE_NO;
		}

		public void setEXCHANGE_NO(String EXCHANGE_NO) {
			this.EXCHANGE_NO = EXCHANGE_NO;
		}
	}

	/**
	 * This list is bound through setOutdata and is null when the reply has no outdata key.
	 */
	private ArrayList<HistoryGoods> outdata;

	public ArrayList<HistoryGoods> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<HistoryGoods> outdata) {
		this.outdata = outdata;
	}
}
