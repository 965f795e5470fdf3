/*
 * Holds a points-balance query reply: the inherited BaseResponseBean fields plus a list of Outdata
 * entries. Each entry has total, used and unused balance strings and an ICheckUser value. The
 * outer bean and each entry are Serializable.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class IntegralSearchJsonBean extends BaseResponseBean implements
        Serializable {

	public static class Outdata implements Serializable {
		
		private static final long serialVersionUID = -7849808062675741128L;
		
		/**
		 * ICheckUser has neither an annotation nor a default value. Jackson therefore takes its
		 * property name from the getter and setter rather than the field, and it stays null when
		 * no key matches.
		 */
		private String ICheckUser;
		
		@JsonProperty("BALANCE_USE")
		private String BALANCE_USE = "";
		
		@JsonProperty("BALANCE_UNUSE")
		private String BALANCE_UNUSE = "";
		
		@JsonProperty("BALANCE")
		private String BALANCE = "";

		public String getBALANCE() {
			return BALANCE;
		}

		public void setBALANCE(String BALANCE) {
			this.BALANCE = BALANCE;
		}

		public String getICheckUser() {
			return ICheckUser;
		}

		public void setICheckUser(String iCheckUser) {
			ICheckUser = iCheckUser;
		}

		public String getBALANCE_USE() {
			return BALANCE_USE;
		}

		public void setBALANCE_USE(String BALANCE_USE) {
			this.BALANCE_USE = BALANCE_USE;
		}

		public String getBALANCE_UNUSE() {
			return BALANCE_UNUSE;
		}

		public void setBALANCE_UNUSE(String BALANCE_UNUSE) {
			this.BALANCE_UNUSE = BALANCE_UNUSE;
		}
	}

	private static final long serialVersionUID = -7849808062675743328L;

	/**
	 * This list is null when the reply has no outdata key; each entry's balance fields default to
	 * "".
	 */
	@JsonProperty("outdata")
	private ArrayList<Outdata> outdata;

	public ArrayList<Outdata> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<Outdata> outdata) {
		this.outdata = outdata;
	}
}
