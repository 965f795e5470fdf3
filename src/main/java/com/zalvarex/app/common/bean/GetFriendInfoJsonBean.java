/*
 * Binds the friend-info response to Java objects: the outer bean holds a list of PersonInfo
 * records in outdata, and Jackson fills each record's fields from the upper-case JSON keys named
 * in the annotations. PersonInfo is Serializable, so a record can be passed on whole after
 * parsing.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取好友基础信息json解析
 *
 */
public class GetFriendInfoJsonBean extends BaseResponseBean {

    /**
     * Null until set; the list may hold zero or more PersonInfo records, and nothing here limits
     * it to one.
     */
    private ArrayList<PersonInfo> outdata;

    public ArrayList<PersonInfo> getOutdata() {
        return this.outdata;
    }

    public void setOutdata(ArrayList<PersonInfo> outdata) {
        this.outdata = outdata;
    }

    /**
     * Every field defaults to the empty string, so an absent key never shows up as null unless the
     * JSON sends null explicitly. RESULT arrives as text, so a success check compares it with the
     * string "0" rather than a number.
     */
    public static class PersonInfo implements Serializable {
        private static final long serialVersionUID = -7849808062675741128L;
        /**
         * RESULT : "0"：成功，其他：失败
         * AICHAID : 用户查查号
         * HEAD_URL : 头像地址（服务器返回全路径）
         * NICKNAME : 用户昵称
         * USERID : 用户唯一ID
         * ZONE : 用户地区（“国家-城市”形式 例如“中国-北京”）
         * SIGN : 个性签名
         */
        @JsonProperty("RESULT")
        private String RESULT = "";
        @JsonProperty("AICHAID")
        private String AICHAID = "";
        @JsonProperty("HEAD_URL")
        private String HEAD_URL = "";
        @JsonProperty("NICKNAME")
        private String NICKNAME = "";
        @JsonProperty("USERID")
        private String USERID = "";
        @JsonProperty("ZONE")
        private String ZONE = "";
        @JsonProperty("SIGN")
        private String SIGN = "";
        /**
         * STATES and HX_USERNAME are bound like the other keys but are not in the documented key
         * list above; their values pass through unchanged.
         */
        @JsonProperty("STATES")
        private String STATES = "";
        @JsonProperty("HX_USERNAME")
        private String HX_USERNAME = "";

        public String getSTATES() {
            return STATES;
        }

        public void setSTATES(String sTATES) {
            STATES = sTATES;
        }

        public String getRESULT() {
            return RESULT;
        }

        public void setRESULT(String rESULT) {
            RESULT = rESULT;
        }

        public String getAICHAID() {
            return AICHAID;
        }

        public void setAICHAID(String aICHAID) {
            AICHAID = aICHAID;
        }

        public String getHEAD_URL() {
            return HEAD_URL;
        }

        public void setHEAD_URL(String hEAD_URL) {
            HEAD_URL = hEAD_URL;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setNICKNAME(String nICKNAME) {
            NICKNAME = nICKNAME;
        }

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String uSERID) {
            USERID = uSERID;
        }

        public String getZONE() {
            return ZONE;
        }

        public void setZONE(String zONE) {
            ZONE = zONE;
        }

        public String getSIGN() {
            return SIGN;
        }

        public void setSIGN(String sIGN) {
            SIGN = sIGN;
        }

		public String getHX_USERNAME() {
			return HX_USERNAME;
		}

		public void setHX_USERNAME(String hX_USERNAME) {
			HX_USERNAME = hX_USERNAME;
		}


    }
}
