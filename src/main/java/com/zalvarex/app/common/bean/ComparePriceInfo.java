/*
 * Parses a price listing reply into ComparePriceInfo_data entries held in outdata. Each entry
 * carries an id, price type, picture URL, vendor, price, city id and update time as strings bound
 * to uppercase JSON keys. All of them default to empty strings. Unlike ComparePriceByID_data,
 * these entries implement neither Parcelable nor Serializable.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

public class ComparePriceInfo extends BaseResponseBean
{
	private ArrayList<ComparePriceInfo_data> outdata;

	public ArrayList<ComparePriceInfo_data> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<ComparePriceInfo_data> outdata) {
		this.outdata = outdata;
	}

	public static class ComparePriceInfo_data
			{
		/**
		 * Present here but absent from ComparePriceByID_data, which instead carries SHOPNAME and
		 * SITE.
		 */
		@JsonProperty("OID")
		private String OID = "";
		@JsonProperty("PRICE_TYPE")
		private String PRICE_TYPE = "";// 价格类型
		@JsonProperty("HEAD_URL")
		private String HEAD_URL = "";// 头像
		@JsonProperty("VENDER")
		private String VENDER = "";// 经销商
		@JsonProperty("PRICE")
		private String PRICE = "";// 价格
		@JsonProperty("CITYID")
		private String CITYID = "";
		/**
		 * Kept as the raw string from the reply; nothing here parses or formats it.
		 */
		@JsonProperty("UPDATE_TIME")
		private String UPDATE_TIME = "";
		
		public String getOID() {
			return OID;
		}

		public void setOID(String oID) {
			OID = oID;
		}

		public String getPRICE_TYPE() {
			return PRICE_TYPE;
		}

		public void setPRICE_TYPE(String pRICE_TYPE) {
			PRICE_TYPE = pRICE_TYPE;
		}

		public String getHEAD_URL() {
			return HEAD_URL;
		}

		public void setHEAD_URL(String hEAD_URL) {
			HEAD_URL = hEAD_URL;
		}

		public String getVENDER() {
			return VENDER;
		}

		public void setVENDER(String vENDER) {
			VENDER = vENDER;
		}

		public String getPRICE() {
			return PRICE;
		}

		public void setPRICE(String pRICE) {
			PRICE = pRICE;
		}

		public String getCITYID() {
			return CITYID;
		}

		public void setCITYID(String cITYID) {
			CITYID = cITYID;
		}

		public String getUPDATE_TIME() {
			return UPDATE_TIME;
		}

		public void setUPDATE_TIME(String uPDATE_TIME) {
			UPDATE_TIME = uPDATE_TIME;
		}
	}
}
