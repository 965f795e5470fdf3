/*
 * Holds a parsed response whose outdata lists records of seven string fields bound to upper-case
 * JSON keys, including USERID, BRANDID and RECEIVER_ID. The nested class has the same simple name,
 * Outdata, as the one in TradmarkGetActivityInfoJsonBean. Code that uses both must therefore
 * qualify each with its outer class name. Values are stored as received, with no parsing.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TramdeGetMessageJsonBean extends BaseResponseBean {
	private ArrayList<Outdata> outdata;

	public ArrayList<Outdata> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<Outdata> outdata) {
		this.outdata = outdata;
	}

	public static class Outdata implements Serializable {
		private static final long serialVersionUID = -7849808062675741128L;

		/**
		 * Static, so Jackson does not map it to any key; it only exposes the serialization
		 * constant.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}

		@JsonProperty("USERID")
		private String USERID = "";
		@JsonProperty("BRANDID")
		private String BRANDID = "";
		@JsonProperty("RECEIVER_ID")
		private String RECEIVER_ID = "";
		@JsonProperty("MSG_TYPE")
		private String MSG_TYPE = "";
		/**
		 * The key is spelled RALATION_TYPE, and the getter and setter use the same spelling; using
		 * any other spelling in the annotation would stop this field from being filled by that
		 * key.
		 */
		@JsonProperty("RALATION_TYPE")
		private String RALATION_TYPE = "";
		@JsonProperty("IMMSG")
		private String IMMSG = "";
		/**
		 * MSG_TIME is kept as raw text, with no date parsing, and is "" when the key is absent.
		 */
		@JsonProperty("MSG_TIME")
		private String MSG_TIME = "";

		public String getRECEIVER_ID() {
			return RECEIVER_ID;
		}

		public void setRECEIVER_ID(String rECEIVER_ID) {
			RECEIVER_ID = rECEIVER_ID;
		}

		public String getUSERID() {
			return USERID;
		}

		public void setUSERID(String uSERID) {
			USERID = uSERID;
		}

		public String getBRANDID() {
			return BRANDID;
		}

		public void setBRANDID(String bRANDID) {
			BRANDID = bRANDID;
		}

		public String getMSG_TYPE() {
			return MSG_TYPE;
		}

		public void setMSG_TYPE(String mSG_TYPE) {
			MSG_TYPE = mSG_TYPE;
		}

		public String getRALATION_TYPE() {
			return RALATION_TYPE;
		}

		public void setRALATION_TYPE(String rALATION_TYPE) {
			RALATION_TYPE = rALATION_TYPE;
		}

		public String getIMMSG() {
			return IMMSG;
		}

		public void setIMMSG(String iMMSG) {
			IMMSG = iMMSG;
		}

		public String getMSG_TIME() {
			return MSG_TIME;
		}

		public void setMSG_TIME(String mSG_TIME) {
			MSG_TIME = mSG_TIME;
		}
	}
}
