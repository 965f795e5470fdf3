/*
 * Holds a generic result reply: the inherited BaseResponseBean fields plus a list of Outdata
 * entries. Each entry is a RESULT code and a RESULTDESC text.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class OutdataResultBean extends BaseResponseBean implements Serializable {

	/**
	 * Both strings default to "", so an entry missing either key still gives non-null text. The
	 * list itself stays null if outdata is absent.
	 */
	public static class Outdata implements Serializable {
		
		private static final long serialVersionUID = -7849808062675741128L;
		
		@JsonProperty("RESULT")
		private String RESULT = "";

		@JsonProperty("RESULTDESC")
		private String RESULTDESC = "";

		public String getRESULTDESC() {
			return RESULTDESC;
		}

		public void setRESULTDESC(String RESULTDESC) {
			this.RESULTDESC = RESULTDESC;
		}

		public String getRESULT() {
			return RESULT;
		}

		public void setRESULT(String RESULT) {
			this.RESULT = RESULT;
		}
	}

	@JsonProperty("outdata")
	private ArrayList<Outdata> outdata;

	public ArrayList<Outdata> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<Outdata> outdata) {
		this.outdata = outdata;
	}

}
