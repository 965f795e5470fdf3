/*
 * ReportCountData reduces a response to a single result string. It reads the "inserted" array
 * nested under "outdata" and returns the RESULT of its first entry.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

public class ReportCountData extends BaseResponseBean {
	
	@JsonProperty("outdata")
	private ReportCountData_data outdata;
	
	
	/**
	 * Returns "err" when the response had no outdata key. Otherwise it returns the first inserted
	 * entry's RESULT and ignores any further entries.
	 */
	public String getResult() {
		if(outdata != null) {
			Result result = outdata.inserted.get(0);
			return result.RESULT;
		} else {
			return "err";
		}
		
	}

	
	public static class ReportCountData_data {
		@JsonProperty("inserted")
		private ArrayList<Result> inserted;
	}


	public static class Result {
		@JsonProperty("RESULT")
		private String RESULT = "";

		
	}
}
