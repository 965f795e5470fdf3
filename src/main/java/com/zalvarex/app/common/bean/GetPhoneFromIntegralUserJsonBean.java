/*
 * Jackson bean for a response that carries a list of phone entries in outdata, on top of the
 * outresult and outdesc fields inherited from BaseResponseBean.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 积分用户的电话号码 (5035) 的返回. outdata 在 JSON 没有这个字段时为 null.
 */
public class GetPhoneFromIntegralUserJsonBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = -7849808062675700061L;

	private ArrayList<Outdata> outdata;

	public ArrayList<Outdata> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<Outdata> outdata) {
		this.outdata = outdata;
	}

	public static class Outdata implements Serializable {

		private static final long serialVersionUID = -7849808062675700062L;

		/**
		 * Binds the exact upper-case key PHONE. Because the field starts as "", an entry without
		 * PHONE reads as empty rather than null.
		 */
		@JsonProperty("PHONE")
		private String PHONE = "";

		public String getPHONE() {
			return PHONE;
		}

		public void setPHONE(String pHONE) {
			PHONE = pHONE;
		}
	}
}
