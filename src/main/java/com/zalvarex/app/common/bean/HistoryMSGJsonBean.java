/*
 * Holds a message-history reply: the inherited BaseResponseBean fields plus a list of
 * HistoryMSGInfo records. Each record names the sender, receiver, brand, message body, time and
 * type, all as strings. The outer list is bound explicitly to the lower-case outdata key, while
 * each record's fields use upper-case keys.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryMSGJsonBean extends BaseResponseBean {

	/**
	 * This list is null unless the reply carries an outdata key; an empty JSON array yields an
	 * empty list instead.
	 */
	@JsonProperty("outdata")
	private ArrayList<HistoryMSGInfo> outdata;

	public ArrayList<HistoryMSGInfo> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<HistoryMSGInfo> outdata) {
		this.outdata = outdata;
	}

	/**
	 * All six fields start as "", so a record missing a key still returns a non-null string from
	 * its getter, unless the JSON gives an explicit null.
	 */
	public static class HistoryMSGInfo implements Serializable {

		private static final long serialVersionUID = -7849808062675741128L;
		
		@JsonProperty("USERFROM")
		private String USERFROM = "";

		@JsonProperty("USERTO")
		private String USERTO = "";

		@JsonProperty("BRAND_NAME")
		private String BRAND_NAME = "";

		@JsonProperty("IMMSG")
		private String IMMSG = "";

		@JsonProperty("MSG_TIME")
		private String MSG_TIME = "";

		@JsonProperty("MSG_TYPE")
		private String MSG_TYPE = "";

		public String getUSERFROM() {
			return USERFROM;
		}

		public void setUSERFROM(String USERFROM) {
			this.USERFROM = USERFROM;
		}

		public String getUSERTO() {
			return USERTO;
		}

		public void setUSERTO(String USERTO) {
			this.USERTO = USERTO;
		}

		public String getBRAND_NAME() {
			return BRAND_NAME;
		}

		public void setBRAND_NAME(String BRAND_NAME) {
			this.BRAND_NAME = BRAND_NAME;
		}

		public String getIMMSG() {
			return IMMSG;
		}

		public void setIMMSG(String IMMSG) {
			this.IMMSG = IMMSG;
		}

		public String getMSG_TIME() {
			return MSG_TIME;
		}

		public void setMSG_TIME(String MSG_TIME) {
			this.MSG_TIME = MSG_TIME;
		}

		public String getMSG_TYPE() {
			return MSG_TYPE;
		}

		public void setMSG_TYPE(String MSG_TYPE) {
			this.MSG_TYPE = MSG_TYPE;
		}
	}
}
