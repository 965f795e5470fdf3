/*
 * SearchFriendInfoJsonBean maps an outdata array of person records returned by a search. Each
 * record holds contact details (mobile, email), profile fields (head image URL, nickname, sex,
 * zone, sign), a QR code value, a STATES value and an HX_USERNAME. Every field is a string
 * defaulting to "", so a partial record still yields non-null getters. The list itself stays null
 * when "outdata" is absent.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchFriendInfoJsonBean extends BaseResponseBean {
	/**
	 * Populated through setOutdata during deserialization. Callers should treat null and empty as
	 * "no matches".
	 */
	private ArrayList<PersonInfo> outdata;

	public ArrayList<PersonInfo> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<PersonInfo> outdata) {
		this.outdata = outdata;
	}

	/**
	 * Serializable so a found person can be passed along on its own. Adding a field that is not
	 * serializable would make writing the object fail.
	 */
	public static class PersonInfo implements Serializable {
	
		/**
		 * Shares its numeric value with other beans, which is harmless because Java compares it
		 * per class. Changing it invalidates earlier serialized PersonInfo data.
		 */
		private static final long serialVersionUID = -7849808062675741128L;
		@JsonProperty("AICHAID")
		private String AICHAID = "";
		@JsonProperty("MOBILE")
		private String MOBILE = "";
		@JsonProperty("HEAD_URL")
		private String HEAD_URL = "";
		@JsonProperty("NICKNAME")
		private String NICKNAME = "";
		@JsonProperty("EMAIL")
		private String EMAIL = "";
		@JsonProperty("QRCODE")
		private String QRCODE = "";
		@JsonProperty("SEX")
		private String SEX = "";
		@JsonProperty("ZONE")
		private String ZONE = "";
		@JsonProperty("SIGN")
		private String SIGN = "";
		@JsonProperty("STATES")
		private String STATES = "";
		/**
		 * Kept as an opaque string and filled from the key of the same name.
		 */
		@JsonProperty("HX_USERNAME")
		private String HX_USERNAME = "";
		

		public String getAICHAID() {
			return AICHAID;
		}
		public void setAICHAID(String aICHAID) {
			AICHAID = aICHAID;
		}
		public String getMOBILE() {
			return MOBILE;
		}
		public void setMOBILE(String mOBILE) {
			MOBILE = mOBILE;
		}
		public String getHEAD_URL() {
			return HEAD_URL;
		}
		public void setHEAD_URL(String hEAD_URL) {
			HEAD_URL = hEAD_URL;
		}
		public String getNICKNAME() {
			return NICKNAME;
		}
		public void setNICKNAME(String nICKNAME) {
			NICKNAME = nICKNAME;
		}
		public String getEMAIL() {
			return EMAIL;
		}
		public void setEMAIL(String eMAIL) {
			EMAIL = eMAIL;
		}
		public String getQRCODE() {
			return QRCODE;
		}
		public void setQRCODE(String qRCODE) {
			QRCODE = qRCODE;
		}
		public String getSEX() {
			return SEX;
		}
		public void setSEX(String sEX) {
			SEX = sEX;
		}
		public String getZONE() {
			return ZONE;
		}
		public void setZONE(String zONE) {
			ZONE = zONE;
		}
		public String getSIGN() {
			return SIGN;
		}
		public void setSIGN(String sIGN) {
			SIGN = sIGN;
		}
		public String getSTATES() {
			return STATES;
		}
		public void setSTATES(String sTATES) {
			STATES = sTATES;
		}
		public String getHX_USERNAME() {
			return HX_USERNAME;
		}
		public void setHX_USERNAME(String hX_USERNAME) {
			HX_USERNAME = hX_USERNAME;
		}
		
		
	}
	
	

}
