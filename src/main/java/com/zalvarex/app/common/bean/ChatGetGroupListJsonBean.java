/*
 * Parses a reply listing chat groups into Outdata entries held in outdata. Each entry carries a
 * group id, name, head picture, HX_GROUP_ID and a result code, all bound to uppercase JSON keys
 * and all defaulting to empty strings. Entries are Serializable.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatGetGroupListJsonBean extends BaseResponseBean
{
	private ArrayList<Outdata> outdata;

	public ArrayList<Outdata> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<Outdata> outdata) {
		this.outdata = outdata;
	}

	public static class Outdata implements Serializable {
		private static final long serialVersionUID = -7849808062675741128L;
		@JsonProperty("GROUPID")
		private String GROUPID = "";
		@JsonProperty("GROUPNAME")
		private String GROUPNAME = "";
		@JsonProperty("HEAD")
		private String HEAD = "";
		@JsonProperty("HX_GROUP_ID")
		private String HX_GROUP_ID = "";
		/**
		 * Carried inside each list entry rather than once per reply, so every group can report its
		 * own code.
		 */
		@JsonProperty("RESULT")
		private String RESULT = "";
		public String getGROUPID() {
			return GROUPID;
		}
		public void setGROUPID(String gROUPID) {
			GROUPID = gROUPID;
		}
		public String getGROUPNAME() {
			return GROUPNAME;
		}
		public void setGROUPNAME(String gROUPNAME) {
			GROUPNAME = gROUPNAME;
		}
		/**
		 * Static accessor that only exposes the serialVersionUID constant.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
		public String getHEAD() {
			return HEAD;
		}
		public void setHEAD(String hEAD) {
			HEAD = hEAD;
		}
		public String getHX_GROUP_ID() {
			return HX_GROUP_ID;
		}
		public void setHX_GROUP_ID(String hX_GROUP_ID) {
			HX_GROUP_ID = hX_GROUP_ID;
		}
		public String getRESULT() {
			return RESULT;
		}
		public void setRESULT(String rESULT) {
			RESULT = rESULT;
		}
		
	}

}
