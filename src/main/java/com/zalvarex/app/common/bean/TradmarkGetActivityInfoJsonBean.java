/*
 * Wraps a parsed response whose outdata lists records of four strings taken from the JSON keys
 * RESULT, MSG_TYPE, IMMSG and SEND_TIME. SEND_TIME stays raw text, so any time handling belongs to
 * the caller.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TradmarkGetActivityInfoJsonBean extends BaseResponseBean {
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
		 * Static accessor for the serialization constant; Jackson ignores static methods, so it
		 * adds no property to the JSON mapping.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}

		/**
		 * Defaults of "" mean an absent key reads as an empty string, not null.
		 */
		@JsonProperty("RESULT")
		private String RESULT = "";
		@JsonProperty("MSG_TYPE")
		private String MSG_TYPE = "";
		@JsonProperty("IMMSG")
		private String IMMSG = "";
		@JsonProperty("SEND_TIME")
		private String SEND_TIME = "";

		public String getRESULT() {
			return RESULT;
		}

		public void setRESULT(String rESULT) {
			RESULT = rESULT;
		}
		
		public String getSEND_TIME() {
			return SEND_TIME;
		}

		public void setSEND_TIME(String sEND_TIME) {
			SEND_TIME = sEND_TIME;
		}

		public String getMSG_TYPE() {
			return MSG_TYPE;
		}

		public void setMSG_TYPE(String mSG_TYPE) {
			MSG_TYPE = mSG_TYPE;
		}

		public String getIMMSG() {
			return IMMSG;
		}

		public void setIMMSG(String iMMSG) {
			IMMSG = iMMSG;
		}
	}
}
