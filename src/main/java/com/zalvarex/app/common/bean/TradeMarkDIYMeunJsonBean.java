/*
 * Holds a parsed response whose outdata is a list of records, each with five strings bound by
 * Jackson to upper-case JSON keys. Only the nested record declares Serializable; the outer class
 * is serializable only if BaseResponseBean is.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

public class TradeMarkDIYMeunJsonBean extends BaseResponseBean {

	/**
	 * Null when the key is absent; typed as List, so whatever List implementation the parser or a
	 * caller supplies is kept as is.
	 */
	private List<ActivitiesNames> outdata;

	public List<ActivitiesNames> getOutdata() {
		return outdata;
	}

	public void setOutdata(List<ActivitiesNames> outdata) {
		this.outdata = outdata;
	}

	public static class ActivitiesNames implements Serializable {

		private static final long serialVersionUID = -7849808062675741128L;
		/**
		 * All five fields default to "", so a missing key yields an empty string; IDX and SIDX are
		 * stored as text, and no sorting or parsing is done here.
		 */
		@JsonProperty("IDX")
		private String IDX = "";
		@JsonProperty("ACTIVE_NAME")
		private String ACTIVE_NAME = "";
		@JsonProperty("SIDX")
		private String SIDX = "";
		@JsonProperty("SACTIVE_NAME")
		private String SACTIVE_NAME = "";
		@JsonProperty("ACTIVE_ID")
		private String ACTIVE_ID = "";

		public String getIDX() {
			return IDX;
		}

		public void setIDX(String iDX) {
			IDX = iDX;
		}

		public String getACTIVE_NAME() {
			return ACTIVE_NAME;
		}

		public void setACTIVE_NAME(String aCTIVE_NAME) {
			ACTIVE_NAME = aCTIVE_NAME;
		}

		public String getSIDX() {
			return SIDX;
		}

		public void setSIDX(String sIDX) {
			SIDX = sIDX;
		}

		public String getSACTIVE_NAME() {
			return SACTIVE_NAME;
		}

		public void setSACTIVE_NAME(String sACTIVE_NAME) {
			SACTIVE_NAME = sACTIVE_NAME;
		}

		public String getACTIVE_ID() {
			return ACTIVE_ID;
		}

		public void setACTIVE_ID(String aCTIVE_ID) {
			ACTIVE_ID = aCTIVE_ID;
		}
	}
}
