/*
 * Parses a reply listing the users of a chat group. outdata holds one Outdata entry per user, with
 * the id, nickname, picture URL, number, group nickname and HX_USERNAME bound to uppercase JSON
 * keys. Every field defaults to an empty string, and entries are Serializable so the list can be
 * handed on through Java serialization.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatGetGroupFriendsJsonBean extends BaseResponseBean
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
		@JsonProperty("USERID")
		private String USERID = "";
		@JsonProperty("NICKNAME")
		private String NICKNAME = "";
		@JsonProperty("USER_URL")
		private String USER_URL = "";
		@JsonProperty("USERNO")
		private String USERNO = "";
		@JsonProperty("NICK_GROUP")
		private String NICK_GROUP = "";
		@JsonProperty("HX_USERNAME")
		private String HX_USERNAME = "";
		public String getHX_USERNAME() {
			return HX_USERNAME;
		}
		public void setHX_USERNAME(String hX_USERNAME) {
			HX_USERNAME = hX_USERNAME;
		}
		public String getUSERID() {
			return USERID;
		}
		public void setUSERID(String uSERID) {
			USERID = uSERID;
		}
		public String getNICKNAME() {
			return NICKNAME;
		}
		public void setNICKNAME(String nICKNAME) {
			NICKNAME = nICKNAME;
		}
		public String getUSER_URL() {
			return USER_URL;
		}
		public void setUSER_URL(String uSER_URL) {
			USER_URL = uSER_URL;
		}
		public String getNICK_GROUP() {
			return NICK_GROUP;
		}
		public void setNICK_GROUP(String nICK_GROUP) {
			NICK_GROUP = nICK_GROUP;
		}
		/**
		 * Static accessor that only exposes the serialVersionUID constant; it reads no instance
		 * state.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
		public String getUSERNO() {
			return USERNO;
		}
		public void setUSERNO(String uSERNO) {
			USERNO = uSERNO;
		}
	}

}
