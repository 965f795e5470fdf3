/*
 * SearchGoods maps an outdata array of product hits. Each hit holds an ID, a product name, an
 * image URL, a vendor, a price and a URL. Both the outer bean and each hit implement Serializable,
 * so a whole result list can be serialized together. Every field is a string that defaults to "",
 * while the list stays null until JSON supplies it.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchGoods extends BaseResponseBean implements Serializable {

	/**
	 * Versions the outer bean for Java serialization. It must stay fixed for stored or passed
	 * instances to be read back.
	 */
	private static final long serialVersionUID = -7849808062675765528L;
	private ArrayList<SearchGoods_data> outdata;

	public ArrayList<SearchGoods_data> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<SearchGoods_data> outdata) {
		this.outdata = outdata;
	}

	/**
	 * One product hit.
	 */
	public static class SearchGoods_data implements Serializable {
		private static final long serialVersionUID = -7489808062675765528L;
		@JsonProperty("ID")
		private String ID = "";
		@JsonProperty("PRODUCT_NAME")
		private String PRODUCT_NAME = "";
		@JsonProperty("IMGURL")
		private String IMGURL = "";
		@JsonProperty("VENDER")
		private String VENDER = "";
		/**
		 * Held as text, so callers must parse it themselves before doing arithmetic or sorting by
		 * numeric value. It stays "" when the JSON omits PRICE.
		 */
		@JsonProperty("PRICE")
		private String PRICE = "";
		@JsonProperty("URL")
		private String URL = "";

		public String getID() {
			return ID;
		}

		public String getPRICE() {
			return PRICE;
		}

		public void setPRICE(String pRICE) {
			PRICE = pRICE;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getPRODUCT_NAME() {
			return PRODUCT_NAME;
		}

		public void setPRODUCT_NAME(String pRODUCT_NAME) {
			PRODUCT_NAME = pRODUCT_NAME;
		}

		public String getIMGURL() {
			return IMGURL;
		}

		public void setIMGURL(String iMGURL) {
			IMGURL = iMGURL;
		}

		public String getVENDER() {
			return VENDER;
		}

		public void setVENDER(String vENDER) {
			VENDER = vENDER;
		}

		public String getURL() {
			return URL;
		}

		public void setURL(String uRL) {
			URL = uRL;
		}

	}
}
