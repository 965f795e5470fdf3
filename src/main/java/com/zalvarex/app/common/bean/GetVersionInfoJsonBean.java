/*
 * Holds a version-query reply: the inherited BaseResponseBean fields plus a list of Outdata
 * entries. Each entry holds one version record's number, name, introduction text and several URLs,
 * all as strings. Jackson fills every Outdata field from the upper-case key in its annotation. The
 * outer list is bound through setOutdata and stays null if the reply lacks it.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 版本信息查询(返回结果bean)
 */
public class GetVersionInfoJsonBean extends BaseResponseBean {

	/**
	 * Outdata is Serializable, so a single version record can be stored or passed on by itself.
	 * All of its fields default to "", so absent keys never yield null.
	 */
	public static class Outdata implements Serializable {

		private static final long serialVersionUID = -7849808062675741128L;

		@JsonProperty("VERSION")
		private String VERSION = "";

		@JsonProperty("VERSIONNAME")
		private String VERSIONNAME = "";

		/**
		 * Jackson matches this key exactly as spelled here. Changing the annotation value would
		 * leave the field at "" for replies that use this spelling.
		 */
		@JsonProperty("INTRODUCTOIN")
		private String INTRODUCTOIN = "";

		@JsonProperty("DOWNLOAD_URL")
		private String DOWNLOAD_URL = "";

		@JsonProperty("VER_URL")
		private String VER_URL = "";

		@JsonProperty("VER_URL2")
		private String VER_URL2 = "";

		/**
		 * MIN_VERSION is kept as text like VERSION, and no numeric conversion or comparison
		 * happens in this bean.
		 */
		@JsonProperty("MIN_VERSION")
		private String MIN_VERSION = "";

		public String getVERSIONNAME() {
			return VERSIONNAME;
		}

		public void setVERSIONNAME(String VERSIONNAME) {
			this.VERSIONNAME = VERSIONNAME;
		}

		public String getVERSION() {
			return VERSION;
		}

		public void setVERSION(String VERSION) {
			this.VERSION = VERSION;
		}

		public String getINTRODUCTOIN() {
			return INTRODUCTOIN;
		}

		public void setINTRODUCTOIN(String INTRODUCTOIN) {
			this.INTRODUCTOIN = INTRODUCTOIN;
		}

		public String getDOWNLOAD_URL() {
			return DOWNLOAD_URL;
		}

		public void setDOWNLOAD_URL(String DOWNLOAD_URL) {
			this.DOWNLOAD_URL = DOWNLOAD_URL;
		}

		public String getVER_URL() {
			return VER_URL;
		}

		public void setVER_URL(String VER_URL) {
			this.VER_URL = VER_URL;
		}

		public String getVER_URL2() {
			return VER_URL2;
		}

		public void setVER_URL2(String VER_URL2) {
			this.VER_URL2 = VER_URL2;
		}

		public String getMIN_VERSION() {
			return MIN_VERSION;
		}

		public void setMIN_VERSION(String MIN_VERSION) {
			this.MIN_VERSION = MIN_VERSION;
		}

		/**
		 * This static accessor only returns the serialVersionUID constant and reads no instance
		 * state.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
	}

	private ArrayList<Outdata> outdata;

	public ArrayList<Outdata> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<Outdata> outdata) {
		this.outdata = outdata;
	}

}
