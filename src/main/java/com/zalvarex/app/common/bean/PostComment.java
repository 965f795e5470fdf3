/*
 * Holds the reply to adding a comment after a scan. Here outdata is a single PostComment_data
 * object whose inserted list holds Inserted_data entries, each with a RESULT code, RESULTDESC text
 * and an ID string. Jackson binds that nesting, so callers read outdata, then inserted, then each
 * entry; the three entry fields default to "".
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

/*
 * 扫码添加评论接口(返回结果bean)
 */
public class PostComment extends BaseResponseBean {

	public static class PostComment_data {
		public static class Inserted_data {
			@JsonProperty("RESULT")
			private String RESULT = "";

			@JsonProperty("RESULTDESC")
			private String RESULTDESC = "";

			@JsonProperty("ID")
			private String ID = "";

			public String getRESULT() {
				return RESULT;
			}

			public void setRESULT(String RESULT) {
				this.RESULT = RESULT;
			}

			public String getRESULTDESC() {
				return RESULTDESC;
			}

			public void setRESULTDESC(String RESULTDESC) {
				this.RESULTDESC = RESULTDESC;
			}

			public String getID() {
				return ID;
			}

			public void setID(String ID) {
				this.ID = ID;
			}
		}

		/**
		 * This list has no annotation, so Jackson matches the inserted key through the accessors,
		 * and the list stays null when that key is absent.
		 */
		private ArrayList<Inserted_data> inserted;

		public ArrayList<Inserted_data> getInserted() {
			return inserted;
		}

		public void setInserted(ArrayList<Inserted_data> inserted) {
			this.inserted = inserted;
		}
	}

	private PostComment_data outdata;

	public PostComment_data getOutdata() {
		return outdata;
	}

	public void setOutdata(PostComment_data outdata) {
		this.outdata = outdata;
	}
}
