/*
 * Holds the reply to an insert-style request, where outdata is a single object rather than a list.
 * That object holds an inserted array of Inserted results. Each Inserted entry collects a broad
 * set of string fields: a result code and description, group and user ids, a send time, a head
 * image URL, points and balance figures, a validation code, HX_GROUP_ID, and file fields. Jackson
 * binds the nesting outer bean → Outdata → inserted list → Inserted, and a caller reads results by
 * walking that same path.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 返回内容bean
 */
public class InsertedResultBean extends BaseResponseBean {
	/**
	 * Every field defaults to "", so keys that a given reply omits read back as empty strings.
	 * Callers can test for emptiness without null checks, except where the JSON sends an explicit
	 * null.
	 */
	public static class Inserted implements Serializable {
		
		private static final long serialVersionUID = -7849808062675741128L;
		
		@JsonProperty("RESULT")
		private String RESULT = "";

		@JsonProperty("GROUPID")
		private String GROUPID = "";
		
		@JsonProperty("USERID")
		private String USERID = "";

		@JsonProperty("RESULTDESC")
		private String RESULTDESC = "";

		@JsonProperty("SEND_TIME")
		private String SEND_TIME = "";

		@JsonProperty("HEAD_URL")
		private String HEAD_URL = "";
		
		/**
		 * Points and balance figures arrive and stay as strings. Nothing here parses them, so
		 * arithmetic on them needs an explicit conversion such as Integer.parseInt.
		 */
		@JsonProperty("POINTS")
		private String POINTS = "";
		
		@JsonProperty("BALANCE")
		private String BALANCE = "";
		
		@JsonProperty("BALANCE_USE")
		private String BALANCE_USE = "";
		
		@JsonProperty("BALANCE_UNUSE")
		private String BALANCE_UNUSE = "";
		
		@JsonProperty("VALIDATIONCODE")
		private String VALIDATIONCODE = "";
		
		@JsonProperty("HX_GROUP_ID")
		private String HX_GROUP_ID = "";
		
		/**
		 * FILE_LIST is a single string, not a list, and this bean does no splitting of it.
		 */
		@JsonProperty("FILE_LIST")
		private String FILE_LIST = "";
		
		@JsonProperty("FILEPATH")
		private String FILEPATH = "";

		public String getFILEPATH() {
			return FILEPATH;
		}

		public void setFILEPATH(String FILEPATH) {
			this.FILEPATH = FILEPATH;
		}

		public String getFILE_LIST() {
			return FILE_LIST;
		}

		public void setFILE_LIST(String FILE_LIST) {
			this.FILE_LIST = FILE_LIST;
		}

		public String getHX_GROUP_ID() {
			return HX_GROUP_ID;
		}

		public void setHX_GROUP_ID(String HX_GROUP_ID) {
			this.HX_GROUP_ID = HX_GROUP_ID;
		}

		public String getPOINTS() {
			return POINTS;
		}

		public void setPOINTS(String POINTS) {
			this.POINTS = POINTS;
		}

		public String getBALANCE() {
			return BALANCE;
		}

		public void setBALANCE(String BALANCE) {
			this.BALANCE = BALANCE;
		}

		public String getBALANCE_USE() {
			return BALANCE_USE;
		}

		public void setBALANCE_USE(String BALANCE_USE) {
			this.BALANCE_USE = BALANCE_USE;
		}

		public String getBALANCE_UNUSE() {
			return BALANCE_UNUSE;
		}

		public void setBALANCE_UNUSE(String BALANCE_UNUSE) {
			this.BALANCE_UNUSE = BALANCE_UNUSE;
		}

		public String getVALIDATIONCODE() {
			return VALIDATIONCODE;
		}

		public void setVALIDATIONCODE(String VALIDATIONCODE) {
			this.VALIDATIONCODE = VALIDATIONCODE;
		}

		public String getHEAD_URL() {
			return HEAD_URL;
		}

		public void setHEAD_URL(String HEAD_URL) {
			this.HEAD_URL = HEAD_URL;
		}

		public String getRESULTDESC() {
			return RESULTDESC;
		}

		public void setRESULTDESC(String RESULTDESC) {
			this.RESULTDESC = RESULTDESC;
		}

		public String getSEND_TIME() {
			return SEND_TIME;
		}

		public void setSEND_TIME(String SEND_TIME) {
			this.SEND_TIME = SEND_TIME;
		}

		public String getUSERID() {
			return USERID;
		}

		public void setUSERID(String USERID) {
			this.USERID = USERID;
		}

		public String getGROUPID() {
			return GROUPID;
		}

		public void setGROUPID(String GROUPID) {
			this.GROUPID = GROUPID;
		}

		public String getRESULT() {
			return RESULT;
		}

		public void setRESULT(String RESULT) {
			this.RESULT = RESULT;
		}
	}

	/**
	 * The inserted list has no annotation, so Jackson binds it under the name inserted, derived
	 * from its accessors. It stays null when that key is absent.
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

	private Outdata outdata;

	public Outdata getOutdata() {
		return outdata;
	}

	public void setOutdata(Outdata outdata) {
		this.outdata = outdata;
	}

}
