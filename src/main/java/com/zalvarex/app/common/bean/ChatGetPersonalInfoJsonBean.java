/*
 * Parses a reply of per-chat settings into Outdata entries held in outdata. Each entry carries
 * ONTOP, NOTICE and BACKGROUND as strings bound to uppercase JSON keys. All three default to empty
 * strings, so a missing key reads back as "".
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatGetPersonalInfoJsonBean extends BaseResponseBean
{
	private ArrayList<Outdata> outdata;

	public ArrayList<Outdata> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<Outdata> outdata) {
		this.outdata = outdata;
	}

	public static class Outdata implements Serializable {
		private static final long serialVersionUID = -7849808062675741128L;
		@JsonProperty("ONTOP")
		private String ONTOP = "";
		@JsonProperty("NOTICE")
		private String NOTICE = "";
		@JsonProperty("BACKGROUND")
		private String BACKGROUND = "";
		public String getONTOP() {
			return ONTOP;
		}
		public void setONTOP(String oNTOP) {
			ONTOP = oNTOP;
		}
		public String getNOTICE() {
			return NOTICE;
		}
		public void setNOTICE(String nOTICE) {
			NOTICE = nOTICE;
		}
		public String getBACKGROUND() {
			return BACKGROUND;
		}
		public void setBACKGROUND(String bACKGROUND) {
			BACKGROUND = bACKGROUND;
		}
		/**
		 * Static accessor that only exposes the serialVersionUID constant.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
		
	}

}
