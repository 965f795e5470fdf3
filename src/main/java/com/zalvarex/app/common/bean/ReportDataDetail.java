/*
 * ReportDataDetail has the same shape as ReportCountData. getResult takes the RESULT of the first
 * element of outdata.inserted, or "err" when outdata is absent.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

public class ReportDataDetail extends BaseResponseBean {

	
	@JsonProperty("outdata")
	private ReportDataDetail_data outdata;
	

	public String getResult() {
		if(outdata != null) {
			Result result = outdata.inserted.get(0);
			return result.RESULT;
		} else {
			return "err";
		}
		
	}
	
	public static class ReportDataDetail_data {
		@JsonProperty("inserted")
		private ArrayList<Result> inserted;
	}

	public static class Result {
		@JsonProperty("RESULT")
		private String RESULT = "";

		
	}
}
