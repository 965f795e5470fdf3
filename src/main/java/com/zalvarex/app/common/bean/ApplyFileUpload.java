/*
 * Holds the parsed reply of a file upload request. Jackson fills outdata with ApplyFileUpload_data
 * entries, each carrying a result code and description plus the file's MD5 and how the file is
 * split into blocks. Every entry field is a String that starts out empty, so a key missing from
 * the JSON reads back as "" rather than null.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

public class ApplyFileUpload extends BaseResponseBean
{
	/**
	 * Null until Jackson or a caller sets it; with no annotation, Jackson binds it through
	 * getOutdata and setOutdata under the key outdata.
	 */
	private ArrayList<ApplyFileUpload_data> outdata;

	public ArrayList<ApplyFileUpload_data> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<ApplyFileUpload_data> outdata) {
		this.outdata = outdata;
	}

	public static class ApplyFileUpload_data
			{
		@JsonProperty("RESULT")
		private String RESULT = "";// 结果代码
		@JsonProperty("RESULTDESC")
		private String RESULTDESC = "";// 结果描述
		@JsonProperty("FILE_MD5")
		private String FILE_MD5 = "";// 文件的MD5值
		/**
		 * Block count and block size arrive as strings, so arithmetic on them needs parsing first,
		 * and the empty default will not parse as a number.
		 */
		@JsonProperty("FILE_BLOCKS")
		private String FILE_BLOCKS = "";// 文件拆分的块数
		@JsonProperty("FILE_BLOCKSIZE")
		private String FILE_BLOCKSIZE = "";// 文件块的大小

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

		public String getFILE_MD5() {
			return FILE_MD5;
		}

		public void setFILE_MD5(String fILE_MD5) {
			FILE_MD5 = fILE_MD5;
		}

		public String getFILE_BLOCKS() {
			return FILE_BLOCKS;
		}

		public void setFILE_BLOCKS(String fILE_BLOCKS) {
			FILE_BLOCKS = fILE_BLOCKS;
		}

		public String getFILE_BLOCKSIZE() {
			return FILE_BLOCKSIZE;
		}

		public void setFILE_BLOCKSIZE(String fILE_BLOCKSIZE) {
			FILE_BLOCKSIZE = fILE_BLOCKSIZE;
		}
	}

}
