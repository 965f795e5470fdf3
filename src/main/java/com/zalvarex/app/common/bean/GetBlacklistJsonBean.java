/*
 * Models a server response whose outdata list holds Blacklist entries. Each entry has ids, a head
 * image URL, a nickname, BEIZHU and SIGN strings bound to the matching upper-case JSON keys.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBlacklistJsonBean extends BaseResponseBean
{
	/**
	 * Null when the response carries no outdata key.
	 */
	private ArrayList<Blacklist> outdata;

	public ArrayList<Blacklist> getOutdata()
	{
		return outdata;
	}

	public void setOutdata(ArrayList<Blacklist> outdata)
	{
		this.outdata = outdata;
	}

	/**
	 * Every field defaults to "", so a missing key gives an empty string, though an explicit JSON
	 * null still stores null.
	 */
	public static class Blacklist implements Serializable
	{
		private static final long serialVersionUID = -7849808062675741128L;
		@JsonProperty("AICHAID") private String AICHAID = "";
		@JsonProperty("HEAD_URL") private String HEAD_URL = "";
		@JsonProperty("NICKNAME") private String NICKNAME = "";
		@JsonProperty("BEIZHU") private String BEIZHU = "";
		@JsonProperty("USERID") private String USERID = "";
		@JsonProperty("SIGN") private String SIGN = "";

		public String getAICHAID()
		{
			return AICHAID;
		}

		public void setAICHAID(String AICHAID)
		{
			this.AICHAID = AICHAID;
		}

		public String getUSERID()
		{
			return USERID;
		}

		public void setUSERID(String USERID)
		{
			this.USERID = USERID;
		}

		public String getNICKNAME()
		{
			return NICKNAME;
		}

		public void setNICKNAME(String NICKNAME)
		{
			this.NICKNAME = NICKNAME;
		}

		public String getBEIZHU()
		{
			return BEIZHU;
		}

		public void setBEIZHU(String BEIZHU)
		{
			this.BEIZHU = BEIZHU;
		}

		public String getHEAD_URL()
		{
			return HEAD_URL;
		}

		public void setHEAD_URL(String HEAD_URL)
		{
			this.HEAD_URL = HEAD_URL;
		}

		public String getSIGN()
		{return SIGN;}

		public void setSIGN(String SIGN)
		{this.SIGN = SIGN;}

		/**
		 * Static accessor that returns the serialVersionUID constant. It reads no instance state,
		 * and Java serialization reads the field directly rather than calling this method.
		 */
		public static long getSerialversionuid()
		{return serialVersionUID;}
	}
}
