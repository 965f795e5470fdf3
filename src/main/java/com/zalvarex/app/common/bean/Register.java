/*
 * Register carries the parsed body of a registration-style response as a list of records. Jackson
 * fills each record's fields from the upper-case JSON keys named in @JsonProperty. Each string
 * field starts as "", so a key missing from the JSON reads back as an empty string rather than
 * null. The outdata list has no initializer, so it stays null when the response omits that key.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

public class Register extends BaseResponseBean {
	/**
	 * Bound to the JSON key "outdata" through getOutdata/setOutdata. Check it for null before
	 * indexing, because it is not pre-filled.
	 */
	private ArrayList<Register_data> outdata;

	public ArrayList<Register_data> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<Register_data> outdata) {
		this.outdata = outdata;
	}

	/**
	 * One element of outdata. It holds a result code and its description, identifiers, an access
	 * token, an upload flag, an icon value and the HX_USERNAME/HX_PASSWD pair, all kept as raw
	 * strings.
	 */
	public static class Register_data {
		@JsonProperty("RESULT")
		private String RESULT = "";
		@JsonProperty("RESULTDESC")
		private String RESULTDESC = "";
		@JsonProperty("ZALVAREX_ID")
		private String ZALVAREX_ID = "";
		@JsonProperty("ACCESSTOKEN")
		private String ACCESSTOKEN = "";
		@JsonProperty("DATAUPLOADFLAG")
		private String DATAUPLOADFLAG = "";
		@JsonProperty("USER_ICON")
		private String USER_ICON = "";
		@JsonProperty("USERID")
		private String USERID = "";
		@JsonProperty("HX_USERNAME")
		private String HX_USERNAME = "";
		@JsonProperty("HX_PASSWD")
		private String HX_PASSWD = "";

		public String getHX_USERNAME() {
			return HX_USERNAME;
		}

		public void setHX_USERNAME(String hX_USERNAME) {
			HX_USERNAME = hX_USERNAME;
		}

		public String getHX_PASSWD() {
			return HX_PASSWD;
		}

		public void setHX_PASSWD(String hX_PASSWD) {
			HX_PASSWD = hX_PASSWD;
		}

		public String getUSERID() {
			return USERID;
		}

		public void setUSERID(String uSERID) {
			USERID = uSERID;
		}

		public String getUSER_ICON() {
			return USER_ICON;
		}

		public void setUSER_ICON(String uSER_ICON) {
			USER_ICON = uSER_ICON;
		}

		public String getRESULT() {
			return RESULT;
		}

		public void setRESULT(String rESULT) {
			RESULT = rESULT;
		}

		public String getRESULTDESC() {
			return RESULTDESC;
		}

		public void setRESULTDESC(String rESULTDESC) {
			RESULTDESC = rESULTDESC;
		}

		public String getZALVAREX_ID() {
			return ZALVAREX_ID;
		}

		public void setZALVAREX_ID(String zalvaRex_ID) {
			ZALVAREX_ID = zalvaRex_ID;
		}

		public String getACCESSTOKEN() {
			return ACCESSTOKEN;
		}

		public void setACCESSTOKEN(String aCCESSTOKEN) {
			ACCESSTOKEN = aCCESSTOKEN;
		}

		public String getDATAUPLOADFLAG() {
			return DATAUPLOADFLAG;
		}

		public void setDATAUPLOADFLAG(String dATAUPLOADFLAG) {
			DATAUPLOADFLAG = dATAUPLOADFLAG;
		}
	}
}
