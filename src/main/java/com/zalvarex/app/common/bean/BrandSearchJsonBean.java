/*
 * Parses a brand search reply into BrandInfo items held in outdata. Each item binds its fields to
 * uppercase JSON keys through @JsonProperty, and every field defaults to an empty string. Unlike
 * BrandListInfo, these accessors carry no @JsonIgnore, and items are Serializable.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandSearchJsonBean extends BaseResponseBean
{
	/**
	 * The explicit name matches what Jackson would derive from getOutdata anyway, so the key stays
	 * outdata even if the accessors are renamed.
	 */
	@JsonProperty("outdata")
	private ArrayList<BrandInfo> outdata;

	public ArrayList<BrandInfo> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<BrandInfo> outdata) {
		this.outdata = outdata;
	}

	public static class BrandInfo implements Serializable {
		/**
		 * Reuses the serialVersionUID value of the sibling item classes. Changing it makes earlier
		 * serialized BrandInfo objects unreadable.
		 */
		private static final long serialVersionUID = -7849808062675741128L;
		@JsonProperty("BRANDID")
		private String BRANDID = "";
		@JsonProperty("STATE")
		private String STATE = "";
		@JsonProperty("PHOTOURL")
		private String PHOTOURL = "";
		@JsonProperty("BRAND_NAME")
		private String BRAND_NAME = "";
		@JsonProperty("BRAND_INFO")
		private String BRAND_INFO = "";
		
		public String getBRAND_INFO() {
			return BRAND_INFO;
		}
		public void setBRAND_INFO(String bRAND_INFO) {
			BRAND_INFO = bRAND_INFO;
		}
		
		public String getBRANDID() {
			return BRANDID;
		}
		public void setBRANDID(String bRANDID) {
			BRANDID = bRANDID;
		}
		public String getSTATE() {
			return STATE;
		}
		public void setSTATE(String sTATE) {
			STATE = sTATE;
		}
		public String getPHOTOURL() {
			return PHOTOURL;
		}
		public void setPHOTOURL(String pHOTOURL) {
			PHOTOURL = pHOTOURL;
		}
		public String getBRAND_NAME() {
			return BRAND_NAME;
		}
		public void setBRAND_NAME(String bRAND_NAME) {
			BRAND_NAME = bRAND_NAME;
		}
		
	}

}
