/*
 * Models a server response whose outdata list holds BrandHistoryGoods entries, each giving a
 * BUYTIME, a PRODLISTID, a PHOTOURL and a PRODUCT_NAME read from the same-named JSON keys.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBrandGoodsListJsonBean extends BaseResponseBean
{
	/**
	 * Null if the response omits outdata; an empty array gives an empty list.
	 */
	private ArrayList<BrandHistoryGoods> outdata;

	public ArrayList<BrandHistoryGoods> getOutdata()
	{
		return outdata;
	}

	public void setOutdata(ArrayList<BrandHistoryGoods> outdata)
	{
		this.outdata = outdata;
	}

	public static class BrandHistoryGoods implements Serializable
	{
		private static final long serialVersionUID = -7849808062675741128L;
		/**
		 * BUYTIME is held as received text with no parsing, so any ordering or date handling is up
		 * to the caller; every field starts as "".
		 */
		@JsonProperty("BUYTIME") private String BUYTIME = "";
		@JsonProperty("PRODLISTID") private String PRODLISTID = "";
		@JsonProperty("PHOTOURL") private String PHOTOURL = "";
		@JsonProperty("PRODUCT_NAME") private String PRODUCT_NAME = "";

		public String getBUYTIME()
		{
			return BUYTIME;
		}

		public void setBUYTIME(String BUYTIME)
		{
			this.BUYTIME = BUYTIME;
		}

		public String getPRODLISTID()
		{
			return PRODLISTID;
		}

		public void setPRODLISTID(String PRODLISTID)
		{
			this.PRODLISTID = PRODLISTID;
		}

		public String getPHOTOURL()
		{
			return PHOTOURL;
		}

		public void setPHOTOURL(String PHOTOURL)
		{
			this.PHOTOURL = PHOTOURL;
		}

		public String getPRODUCT_NAME()
		{
			return PRODUCT_NAME;
		}

		public void setPRODUCT_NAME(String PRODUCT_NAME)
		{
			this.PRODUCT_NAME = PRODUCT_NAME;
		}
	}
}
