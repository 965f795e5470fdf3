/*
 * Bean for a login response, filled by Jackson and also stored through Java serialization. The
 * outresult and outdesc fields come from BaseResponseBean, and outdata holds a list of Outdata
 * entries, each a flat set of string fields bound to JSON keys by @JsonProperty. The nested class
 * is static, so it can be created and serialized without an outer instance. Every field starts as
 * "", so a getter returns null only when a setter or the JSON explicitly supplies null.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 登录 (31000) 的返回; 也作为登录信息保存在 login.TXT 里, 并以 "login" 放进 Intent.
 * outdata 在 JSON 没有这个字段时为 null.
 */
public class LonIn extends BaseResponseBean implements Serializable {

	/**
	 * Stored copies written with a different serialVersionUID fail to load with
	 * InvalidClassException, so keep this value fixed while saved instances exist.
	 */
	private static final long serialVersionUID = -7849808062675700031L;

	private ArrayList<Outdata> outdata;

	/**
	 * Jackson builds instances through this no-argument constructor and then fills in the fields.
	 */
	public LonIn() {
	}

	public ArrayList<Outdata> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<Outdata> outdata) {
		this.outdata = outdata;
	}

	/**
	 * 静态内部类, Jackson 可直接创建. 字段默认 "", JSON 没有的字段读出来是 "".
	 * UIDTYPE 是登录方式 (31000 返回 "PHONE"); ICheckUser (登录用的手机号) 由客户端填写.
	 */
	public static class Outdata implements Serializable {

		private static final long serialVersionUID = -7849808062675700032L;

		/**
		 * Each annotation binds its field to the exact upper-case JSON key, matched
		 * case-sensitively, so a RESULT key in the response fills this field.
		 */
		@JsonProperty("RESULT")
		private String RESULT = "";
		@JsonProperty("RESULTDESC")
		private String RESULTDESC = "";
		@JsonProperty("STATE")
		private String STATE = "";
		@JsonProperty("ACCESSTOKEN")
		private String ACCESSTOKEN = "";
		@JsonProperty("AICHAID")
		private String AICHAID = "";
		@JsonProperty("USERID")
		private String USERID = "";
		@JsonProperty("USER_ICON_URL")
		private String USER_ICON_URL = "";
		@JsonProperty("HX_USERNAME")
		private String HX_USERNAME = "";
		@JsonProperty("HX_PASSWD")
		private String HX_PASSWD = "";
		@JsonProperty("DATAUPLOADFLAG")
		private String DATAUPLOADFLAG = "";
		@JsonProperty("UIDTYPE")
		private String UIDTYPE = "";
		/**
		 * Unlike the other keys this one is mixed case, and only a key spelled exactly ICheckUser
		 * binds to it.
		 */
		@JsonProperty("ICheckUser")
		private String ICheckUser = "";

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

		public String getSTATE() {
			return STATE;
		}

		public void setSTATE(String sTATE) {
			STATE = sTATE;
		}

		public String getACCESSTOKEN() {
			return ACCESSTOKEN;
		}

		public void setACCESSTOKEN(String aCCESSTOKEN) {
			ACCESSTOKEN = aCCESSTOKEN;
		}

		public String getAICHAID() {
			return AICHAID;
		}

		public void setAICHAID(String aICHAID) {
			AICHAID = aICHAID;
		}

		public String getUSERID() {
			return USERID;
		}

		public void setUSERID(String uSERID) {
			USERID = uSERID;
		}

		public String getUSER_ICON_URL() {
			return USER_ICON_URL;
		}

		public void setUSER_ICON_URL(String uSER_ICON_URL) {
			USER_ICON_URL = uSER_ICON_URL;
		}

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

		public String getDATAUPLOADFLAG() {
			return DATAUPLOADFLAG;
		}

		public void setDATAUPLOADFLAG(String dATAUPLOADFLAG) {
			DATAUPLOADFLAG = dATAUPLOADFLAG;
		}

		public String getUIDTYPE() {
			return UIDTYPE;
		}

		public void setUIDTYPE(String uIDTYPE) {
			UIDTYPE = uIDTYPE;
		}

		public String getICheckUser() {
			return ICheckUser;
		}

		public void setICheckUser(String iCheckUser) {
			ICheckUser = iCheckUser;
		}
	}
}
