/*
 * SayHitoOtherJsonBean maps a response whose outdata object wraps an "inserted" list. Each entry
 * reports a RESULT, a RESULTDESC, a USERID and an HX_USERNAME. Callers reach the entries through
 * getOutdata().getInserted(), and both levels can be null when the JSON omits them.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SayHitoOtherJsonBean extends BaseResponseBean {
	/**
	 * A single object, not a list. It is null until the "outdata" key is present in the parsed
	 * JSON.
	 */
	private Outdata outdata;

	public Outdata getOutdata() {
		return outdata;
	}

	public void setOutdata(Outdata outdata) {
		this.outdata = outdata;
	}

	/**
	 * One inserted entry. Its four string fields default to "" when their keys are absent.
	 */
	public static class Inserted implements Serializable{
		private static final long serialVersionUID = -7849808062675741128L;
		@JsonProperty("RESULT")
		private String RESULT = "";
		@JsonProperty("USERID")
		private String USERID = "";
		@JsonProperty("HX_USERNAME")
		private String HX_USERNAME = "";
		@JsonProperty("RESULTDESC")
		private String RESULTDESC = "";

		public String getRESULTDESC() {
			return RESULTDESC;
		}

		public void setRESULTDESC(String rESULTDESC) {
			RESULTDESC = rESULTDESC;
		}

		public String getHX_USERNAME() {
			return HX_USERNAME;
		}

		public void setHX_USERNAME(String hX_USERNAME) {
			HX_USERNAME = hX_USERNAME;
		}

		public String getUSERID() {
			return USERID;
		}

		public void setUSERID(String uSERID) {
			USERID = uSERID;
		}

		public String getRESULT() {
			return RESULT;
		}

		public void setRESULT(String rESULT) {
			RESULT = rESULT;
		}

	}

	/**
	 * Binds "inserted" through the getter and setter rather than through an annotation. The nested
	 * list is null when the key is missing.
	 */
	public static class Outdata implements Serializable {
		private static final long serialVersionUID = -7849808062675741128L;
		private ArrayList<Inserted> inserted;

		public ArrayList<Inserted> getInserted() {
			return inserted;
		}

		public void setInserted(ArrayList<Inserted> inserted) {
			this.inserted = inserted;
		}

	}
}
