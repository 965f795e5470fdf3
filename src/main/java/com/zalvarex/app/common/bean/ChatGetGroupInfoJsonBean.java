/*
 * Parses a chat group's detail reply into Outdata entries held in outdata. Most fields bind to
 * uppercase JSON keys and default to empty strings. NewMsgNotice, ISIN, NICKON, IDX and GROUPID
 * have no @JsonProperty, so they are filled by a caller or under accessor-derived names. Entries
 * are Serializable.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatGetGroupInfoJsonBean extends BaseResponseBean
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
		@JsonProperty("RESULT")
		private String RESULT = "";
		@JsonProperty("GROUPNAME")
		private String GROUPNAME = "";
		@JsonProperty("QRCODE")
		private String QRCODE = "";
		@JsonProperty("PEOPLE")
		private String PEOPLE = "";
		@JsonProperty("SAVETO")
		private String SAVETO = "";
		@JsonProperty("NICKNAME")
		private String NICKNAME = "";
		/**
		 * NewMsgNotice and ISIN have no initializer, so they stay null until set. Code comparing
		 * them should use the literal on the left or check for null first.
		 */
		private String NewMsgNotice;// 消息免打扰
		private String ISIN;// 是否在组里
		/**
		 * Defaults to "N" instead of an empty string, so a reply without this key still reads back
		 * as "N".
		 */
		@JsonProperty("BACKGROUND")
		private String BACKGROUND = "N";// 背景
		/**
		 * Starts empty but is unannotated, so Jackson binds it only under the accessor-derived
		 * name nickon, never under an uppercase key.
		 */
		private String NICKON = "";
		@JsonProperty("HEAD")
		private String HEAD = "";// 图片
		@JsonProperty("GROUPOWNER")
		private String GROUPOWNER = "";// 群主id
		@JsonProperty("HX_GROUP_ID")
		private String HX_GROUP_ID = "";
		/**
		 * IDX and GROUPID have neither an initializer nor an explicit JSON key, so they are null
		 * until set.
		 */
		private String IDX;
		private String GROUPID;
		
		public String getRESULT() {
			return RESULT;
		}
		public void setRESULT(String rESULT) {
			RESULT = rESULT;
		}
		
		public String getHX_GROUP_ID() {
			return HX_GROUP_ID;
		}
		public void setHX_GROUP_ID(String hX_GROUP_ID) {
			HX_GROUP_ID = hX_GROUP_ID;
		}
		
		public String getNewMsgNotice() {
			return NewMsgNotice;
		}
		public void setNewMsgNotice(String newMsgNotice) {
			NewMsgNotice = newMsgNotice;
		}
		public String getISIN() {
			return ISIN;
		}
		public void setISIN(String iSIN) {
			ISIN = iSIN;
		}
		public String getGROUPOWNER() {
			return GROUPOWNER;
		}
		public void setGROUPOWNER(String gROUPOWNER) {
			GROUPOWNER = gROUPOWNER;
		}
		public String getIDX() {
			return IDX;
		}
		public void setIDX(String iDX) {
			IDX = iDX;
		}
		public String getHEAD() {
			return HEAD;
		}
		public void setHEAD(String hEAD) {
			HEAD = hEAD;
		}
		public String getGROUPID() {
			return GROUPID;
		}
		public void setGROUPID(String gROUPID) {
			GROUPID = gROUPID;
		}
		public String getGROUPNAME() {
			return GROUPNAME;
		}
		public void setGROUPNAME(String gROUPNAME) {
			GROUPNAME = gROUPNAME;
		}
		public String getQRCODE() {
			return QRCODE;
		}
		public void setQRCODE(String qRCODE) {
			QRCODE = qRCODE;
		}
		public String getPEOPLE() {
			return PEOPLE;
		}
		public void setPEOPLE(String pEOPLE) {
			PEOPLE = pEOPLE;
		}
		public String getSAVETO() {
			return SAVETO;
		}
		public void setSAVETO(String sAVETO) {
			SAVETO = sAVETO;
		}
		public String getNICKNAME() {
			return NICKNAME;
		}
		public void setNICKNAME(String nICKNAME) {
			NICKNAME = nICKNAME;
		}
		public String getNICKON() {
			return NICKON;
		}
		public void setNICKON(String nICKON) {
			NICKON = nICKON;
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
