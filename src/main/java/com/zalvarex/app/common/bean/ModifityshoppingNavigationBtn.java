/*
 * Holds the reply to a navigation-button change. Here outdata is a single
 * ModifityshoppingNavigationBtn_data object whose inserted list carries Inserted_data entries,
 * each with only a RESULT string. Jackson binds the path outdata → inserted → RESULT.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

/*
 * 回到顶级导航接口(返回结果bean)
 */
public class ModifityshoppingNavigationBtn extends BaseResponseBean {
	
	public static class ModifityshoppingNavigationBtn_data {
		public static class Inserted_data {
			@JsonProperty("RESULT")
			private String RESULT = "";

			public String getRESULT() {
				return RESULT;
			}

			public void setRESULT(String RESULT) {
				this.RESULT = RESULT;
			}
		}

		/**
		 * This list is null when the inserted key is missing, and RESULT in each entry defaults to
		 * "".
		 */
		@JsonProperty("inserted")
		private ArrayList<Inserted_data> inserted;

		public ArrayList<Inserted_data> getInserted() {
			return inserted;
		}

		public void setInserted(ArrayList<Inserted_data> inserted) {
			this.inserted = inserted;
		}
	}

	private ModifityshoppingNavigationBtn_data outdata;

	public ModifityshoppingNavigationBtn_data getOutdata() {
		return outdata;
	}

	public void setOutdata(ModifityshoppingNavigationBtn_data outdata) {
		this.outdata = outdata;
	}
}
