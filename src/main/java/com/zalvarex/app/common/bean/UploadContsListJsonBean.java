/*
 * Parsed response whose outdata is a single object, not a list, that holds a list named inserted
 * of one-field RESULT records. Reading a result means
 * getOutdata().getInserted().get(i).getRESULT(). Both outer levels need null checks, since neither
 * has a default value.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadContsListJsonBean extends BaseResponseBean {

	private Outdata outdata;

	public Outdata getOutdata() {
		return outdata;
	}

	public void setOutdata(Outdata outdata) {
		this.outdata = outdata;
	}

	public static class Inserted implements Serializable {
		private static final long serialVersionUID = -7849808062675741128L;

		@JsonProperty("RESULT")
		private String RESULT = "";

		public String getRESULT() {
			return RESULT;
		}

		public void setRESULT(String rESULT) {
			RESULT = rESULT;
		}

	}

	public static class Outdata implements Serializable {
		private static final long serialVersionUID = -7849808062675741128L;

		public ArrayList<Inserted> getInserted() {
			return inserted;
		}

		public void setInserted(ArrayList<Inserted> inserted) {
			this.inserted = inserted;
		}

		private ArrayList<Inserted> inserted;

	}

}
