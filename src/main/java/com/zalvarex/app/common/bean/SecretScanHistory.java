/*
 * SecretScanHistory maps an outdata array of scan records, each with a scan time, a photo URL and
 * a name, all as strings. Fields default to "", and the list is null when the "outdata" key is
 * missing.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

public class SecretScanHistory extends BaseResponseBean {

	private ArrayList<SecretScanHistory_data> outdata;

	public ArrayList<SecretScanHistory_data> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<SecretScanHistory_data> outdata) {
		this.outdata = outdata;
	}

	/**
	 * Unlike the other list beans, this record does not implement Serializable, so it cannot be
	 * written with Java serialization as it stands.
	 */
	public static class SecretScanHistory_data {
		/**
		 * The time stays in the string form sent in the JSON; no date parsing is done here.
		 */
		@JsonProperty("SCANTIME")
		private String SCANTIME = "";
		@JsonProperty("PHOTOURL")
		private String PHOTOURL = "";
		@JsonProperty("NAME")
		private String NAME = "";

		public String getSCANTIME() {
			return SCANTIME;
		}

		public void setSCANTIME(String sCANTIME) {
			SCANTIME = sCANTIME;
		}

		public String getPHOTOURL() {
			return PHOTOURL;
		}

		public void setPHOTOURL(String pHOTOURL) {
			PHOTOURL = pHOTOURL;
		}

		public String getNAME() {
			return NAME;
		}

		public void setNAME(String nAME) {
			NAME = nAME;
		}

	}
}
