/*
 * ReportGoodsPrice maps a response whose outdata is a single object holding an "inserted" list.
 * Each entry in that list carries a RESULT code and a RESULTDESC text. Callers read the entries
 * through getOutdata().getInserted().
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

public class ReportGoodsPrice extends BaseResponseBean {
	
	/**
	 * A single object here, unlike the list-typed outdata in Register. A JSON array under this key
	 * will not bind to this field.
	 */
	private ReportGoodsPrice_data outdata;

	public ReportGoodsPrice_data getOutdata() {
		return outdata;
	}

	public void setOutdata(ReportGoodsPrice_data outdata) {
		this.outdata = outdata;
	}

	public static class ReportGoodsPrice_data {
		private ArrayList<Inserted_data> inserted;

		public ArrayList<Inserted_data> getInserted() {
			return inserted;
		}

		public void setInserted(ArrayList<Inserted_data> inserted) {
			this.inserted = inserted;
		}
		
		/**
		 * RESULT and RESULTDESC default to "", so an entry that lacks either key still returns a
		 * non-null string.
		 */
		public static class Inserted_data {
			@JsonProperty("RESULT")
			private String RESULT = "";
			@JsonProperty("RESULTDESC")
			private String RESULTDESC = "";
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
			
		}
	}
}
