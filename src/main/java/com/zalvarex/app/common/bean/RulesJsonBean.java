/*
 * RulesJsonBean maps an outdata array of rule entries. Each entry holds a version, a rule and a
 * detail string. The entries are Serializable, so they can be passed or stored on their own, apart
 * from the response.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RulesJsonBean extends BaseResponseBean {
	private ArrayList<Rule> outdata;

	public ArrayList<Rule> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<Rule> outdata) {
		this.outdata = outdata;
	}

	/**
	 * VER, RULE and DETAIL start as "" and are filled from keys of the same names.
	 */
	public static class Rule implements Serializable {
	
		/**
		 * Java serialization checks this value when it reads an object back. Changing it makes
		 * earlier serialized Rule objects unreadable.
		 */
		private static final long serialVersionUID = -7849808062675741128L;
		@JsonProperty("VER")
		private String VER = "";
		@JsonProperty("RULE")
		private String RULE = "";
		@JsonProperty("DETAIL")
		private String DETAIL="";
		
		public String getVER() {
			return VER;
		}
		public void setVER(String vER) {
			VER = vER;
		}
		public String getRULE() {
			return RULE;
		}
		public void setRULE(String rULE) {
			RULE = rULE;
		}
		public String getDETAIL() {
			return DETAIL;
		}
		public void setDETAIL(String dETAIL) {
			DETAIL = dETAIL;
		}
		
		
		
	}
	
	

}
