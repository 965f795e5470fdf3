/*
 * ScanBrandInfoJsonBean maps an outdata array of brand records. Each record holds several
 * identifiers, a photo URL, a brand name, brand info and a RELATION value, all as strings. Jackson
 * binds the fields through their upper-case @JsonProperty keys, and the records are Serializable
 * so they can be handed on after parsing.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScanBrandInfoJsonBean extends BaseResponseBean{
	/**
	 * Null when the response has no "outdata" key, and an empty list when the array is empty.
	 */
	private ArrayList<Outdata> outdata;

	public ArrayList<Outdata> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<Outdata> outdata) {
		this.outdata = outdata;
	}

	/**
	 * No type conversion happens here: even identifiers and RELATION stay as the strings sent in
	 * the JSON. Every field defaults to "".
	 */
	public static class Outdata implements Serializable {
	
		/**
		 * Matching this number is what lets previously serialized Outdata objects be read back.
		 * Altering it breaks that compatibility.
		 */
		private static final long serialVersionUID = -7849808062675741128L;
		@JsonProperty("CSAICHAID")
		private String CSAICHAID = "";
		@JsonProperty("BRUSERID")
		private String BRUSERID = "";
		@JsonProperty("BRANDID")
		private String BRANDID = "";
		@JsonProperty("PHOTOURL")
		private String PHOTOURL="";
		@JsonProperty("BRAND_NAME")
		private String BRAND_NAME = "";
		@JsonProperty("BRAND_INFO")
		private String BRAND_INFO = "";
		@JsonProperty("RELATION")
		private String RELATION = "";
		public String getCSAICHAID() {
			return CSAICHAID;
		}
		public void setCSAICHAID(String cSAICHAID) {
			CSAICHAID = cSAICHAID;
		}
		public String getBRUSERID() {
			return BRUSERID;
		}
		public void setBRUSERID(String bRUSERID) {
			BRUSERID = bRUSERID;
		}
		public String getBRANDID() {
			return BRANDID;
		}
		public void setBRANDID(String bRANDID) {
			BRANDID = bRANDID;
		}
		public String getPHOTOURL() {
			return PHOTOURL;
		}
		public void setPHOTOURL(String pHOTOURL) {
			PHOTOURL = pHOTOURL;
		}
		public String getBRAND_NAME() {
			return BRAND_NAME;
		}
		public void setBRAND_NAME(String bRAND_NAME) {
			BRAND_NAME = bRAND_NAME;
		}
		public String getBRAND_INFO() {
			return BRAND_INFO;
		}
		public void setBRAND_INFO(String bRAND_INFO) {
			BRAND_INFO = bRAND_INFO;
		}
		public String getRELATION() {
			return RELATION;
		}
		public void setRELATION(String rELATION) {
			RELATION = rELATION;
		}
		
		
		
	}
	
}
