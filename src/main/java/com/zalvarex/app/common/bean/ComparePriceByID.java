/*
 * Parses a price comparison reply into ComparePriceByID_data entries held in outdata. Each entry
 * maps seven string fields from uppercase JSON keys. Entries can cross Android component
 * boundaries as Parcelables, with writeToParcel and CREATOR.createFromParcel moving the seven
 * strings in one fixed order. The outer bean and its entries are also Serializable.
 */
package com.zalvarex.app.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ComparePriceByID extends BaseResponseBean implements Serializable
{
	/**
	 * The outer bean has its own serialVersionUID, separate from the one its entries inherit by
	 * default. Changing this value breaks reading of earlier serialized replies.
	 */
	private static final long serialVersionUID = -7849808062675729928L;
	private ArrayList<ComparePriceByID_data> outdata;

	public ArrayList<ComparePriceByID_data> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<ComparePriceByID_data> outdata) {
		this.outdata = outdata;
	}

	/**
	 * The entry has no serialVersionUID of its own, so Java derives one from the class shape.
	 * Adding or removing a member changes it.
	 */
	public static class ComparePriceByID_data implements Parcelable, Serializable
	{
		@JsonProperty("PRICE_TYPE")
		private String PRICE_TYPE = "";// 价格类型
		@JsonProperty("HEAD_URL")
		private String HEAD_URL = "";// 头像
		@JsonProperty("VENDER")
		private String VENDER = "";// 经销商
		@JsonProperty("SHOPNAME")
		private String SHOPNAME = "";
		@JsonProperty("PRICE")
		private String PRICE = "";// 价格
		@JsonProperty("SITE")
		private String SITE = "";// 地址
		@JsonProperty("UPDATE_TIME")
		private String UPDATE_TIME = "";
		
		public String getSHOPNAME() {
			return SHOPNAME;
		}

		public void setSHOPNAME(String sHOPNAME) {
			SHOPNAME = sHOPNAME;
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
		public String getSITE() {
			return SITE;
		}

		public void setSITE(String sITE) {
			SITE = sITE;
		}

		public static Creator<ComparePriceByID_data> getCreator() {
			return CREATOR;
		}

		public String getUPDATE_TIME() {
			return UPDATE_TIME;
		}

		public void setUPDATE_TIME(String uPDATE_TIME) {
			UPDATE_TIME = uPDATE_TIME;
		}

		/**
		 * Returns 0 because the entry writes only strings and no file descriptors.
		 */
		@Override
		public int describeContents() {
			return 0;
		}
		/**
		 * Readers rebuild an entry through this static CREATOR, so it must stay public, static and
		 * named exactly CREATOR.
		 */
		public static final Parcelable.Creator<ComparePriceByID_data>CREATOR=new Creator<ComparePriceByID_data>() 
		{
			@Override
			public ComparePriceByID_data[] newArray(int size) 
			{
				return null;
			}
			@Override
			public ComparePriceByID_data createFromParcel(Parcel source) 
			{
				// Reads the seven strings in the same order writeToParcel writes them: PRICE_TYPE,
				// HEAD_URL, VENDER, SHOPNAME, PRICE, SITE, UPDATE_TIME. If one side gains a field,
				// the other must add it at the same position, or every later field is shifted.
				ComparePriceByID_data location=new ComparePriceByID_data();
				location.PRICE_TYPE=source.readString();
				location.HEAD_URL=source.readString();
				location.VENDER=source.readString();
				location.SHOPNAME=source.readString();
				location.PRICE=source.readString();
				location.SITE=source.readString();
				location.UPDATE_TIME=source.readString();
				return location;
			}
		};

		@Override
		public void writeToParcel(Parcel dest, int flags) 
		{
			// This write order is the wire format that createFromParcel relies on. A null field is
			// written as a null string and comes back null, not "".
			dest.writeString(PRICE_TYPE);
			dest.writeString(HEAD_URL);
			dest.writeString(VENDER);
			dest.writeString(SHOPNAME);
			dest.writeString(PRICE);
			dest.writeString(SITE);
			dest.writeString(UPDATE_TIME);
		}
		
	}
}
