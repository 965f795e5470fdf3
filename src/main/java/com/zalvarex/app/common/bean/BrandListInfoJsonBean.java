/*
 * Parses a brand list reply into BrandListInfo items held in outdata. Each item's server fields
 * are bound by @JsonProperty to uppercase keys and default to empty strings. isFocus and
 * NoReadMsgCout have no such binding and start as null and 0. Items are Serializable, so the list
 * can go through Java serialization.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandListInfoJsonBean extends BaseResponseBean
{
	private ArrayList<BrandListInfo> outdata;

	public ArrayList<BrandListInfo> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<BrandListInfo> outdata) {
		this.outdata = outdata;
	}

	public static class BrandListInfo implements Serializable {
		/**
		 * The explicit serialVersionUID stops Java serialization from rejecting earlier serialized
		 * items just because fields were added or removed. Several sibling item classes in this
		 * package use the same value.
		 */
		private static final long serialVersionUID = -7849808062675741128L;
		/**
		 * Has no annotation and no initializer, so it is null until set. Jackson reaches it only
		 * through getIsFocus and setIsFocus, under the name isFocus.
		 */
		private String isFocus;
		@JsonProperty("BRANDID")
		private String BRANDID = "";
		@JsonProperty("BRUSERID")
		private String BRUSERID = "";
		@JsonProperty("PHOTOURL")
		private String PHOTOURL = "";
		@JsonProperty("BRAND_NAME")
		private String BRAND_NAME = "";
		@JsonProperty("IDX")
		private String IDX = "";
		@JsonProperty("ON_OFF")
		private String ON_OFF = "";
		@JsonProperty("IMMSG")
		private String IMMSG = "";
		@JsonProperty("MSG_TIME")
		private String MSG_TIME = "";
		@JsonProperty("CSAICHAID")
		private String CSAICHAID = "";
		@JsonProperty("MSG_TYPE")
		private String MSG_TYPE = "";
		@JsonProperty("BRAND_INFO")
		private String BRAND_INFO = "";
		/**
		 * Also unannotated, so Jackson binds it under the accessor-derived name noReadMsgCout
		 * rather than an uppercase key. It starts at 0 for a fresh item.
		 */
		private int NoReadMsgCout=0;
		public int getNoReadMsgCout() {
			return NoReadMsgCout;
		}

		public void setNoReadMsgCout(int noReadMsgCout) {
			NoReadMsgCout = noReadMsgCout;
		}

		public String getIsFocus() {
			return isFocus;
		}

		public void setIsFocus(String isFocus) {
			this.isFocus = isFocus;
		}
				@JsonIgnore
		public String getBRANDID() {
			return BRANDID;
		}
		@JsonIgnore
		public void setBRANDID(String bRANDID) {
			BRANDID = bRANDID;
		}
		@JsonIgnore
		public String getBRUSERID() {
			return BRUSERID;
		}
		@JsonIgnore
		public void setBRUSERID(String bRUSERID) {
			BRUSERID = bRUSERID;
		}
		@JsonIgnore
		public String getPHOTOURL() {
			return PHOTOURL;
		}
		@JsonIgnore
		public void setPHOTOURL(String pHOTOURL) {
			PHOTOURL = pHOTOURL;
		}
		@JsonIgnore
		public String getBRAND_NAME() {
			return BRAND_NAME;
		}
		@JsonIgnore
		public void setBRAND_NAME(String bRAND_NAME) {
			BRAND_NAME = bRAND_NAME;
		}
		@JsonIgnore
		public String getIDX() {
			return IDX;
		}
		@JsonIgnore
		public void setIDX(String iDX) {
			IDX = iDX;
		}
		public String getON_OFF() {
			return ON_OFF;
		}
		@JsonIgnore
		public void setON_OFF(String oN_OFF) {
			ON_OFF = oN_OFF;
		}
		@JsonIgnore
		public String getIMMSG() {
			return IMMSG;
		}
		@JsonIgnore
		public void setIMMSG(String iMMSG) {
			IMMSG = iMMSG;
		}
		@JsonIgnore
		public String getMSG_TIME() {
			return MSG_TIME;
		}
		@JsonIgnore
		public void setMSG_TIME(String mSG_TIME) {
			MSG_TIME = mSG_TIME;
		}
		@JsonIgnore
		public String getCSAICHAID() {
			return CSAICHAID;
		}
		@JsonIgnore
		public void setCSAICHAID(String cSAICHAID) {
			CSAICHAID = cSAICHAID;
		}
		@JsonIgnore
		public String getMSG_TYPE() {
			return MSG_TYPE;
		}
		@JsonIgnore
		public void setMSG_TYPE(String mSG_TYPE) {
			MSG_TYPE = mSG_TYPE;
		}
		@JsonIgnore
		public String getBRAND_INFO() {
			return BRAND_INFO;
		}
		@JsonIgnore
		public void setBRAND_INFO(String bRAND_INFO) {
			BRAND_INFO = bRAND_INFO;
		}
	}

}
