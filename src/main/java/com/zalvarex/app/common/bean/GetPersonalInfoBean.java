/*
 * Maps the personal-profile response: outdata holds PersonInfo records whose fields Jackson fills
 * from upper-case keys, including MOBILE, EMAIL, QRCODE, SEX, BIRTHDAY, HX_USERNAME, HX_PASSWD and
 * MIN_VERSION. Unlike most of the sibling beans, PersonInfo here does not implement Serializable,
 * so it cannot go through Java serialization as is.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

public class GetPersonalInfoBean extends BaseResponseBean {
    /**
     * Null until set; the getter returns this same list object, not a copy.
     */
    private ArrayList<PersonInfo> outdata;
    public ArrayList<PersonInfo> getOutdata() {
        return this.outdata;
    }
    public void setOutdata(ArrayList<PersonInfo> outdata) {
        this.outdata = outdata;
    }
    /**
     * This PersonInfo is a different type from GetFriendInfoJsonBean.PersonInfo even though the
     * simple name is the same, so an import must name the right outer class. Compared with that
     * type, this one adds MOBILE, EMAIL, QRCODE, SEX, BIRTHDAY, HX_PASSWD and MIN_VERSION and has
     * no STATES.
     */
    public static class PersonInfo {
        @JsonProperty("RESULT")
        private String RESULT = "";
        @JsonProperty("AICHAID")
        private String AICHAID = "";
        @JsonProperty("MOBILE")
        private String MOBILE = "";
        @JsonProperty("HEAD_URL")
        private String HEAD_URL = "";
        @JsonProperty("NICKNAME")
        private String NICKNAME = "";
        @JsonProperty("EMAIL")
        private String EMAIL = "";
        @JsonProperty("QRCODE")
        private String QRCODE = "";
        @JsonProperty("SEX")
        private String SEX = "";
        @JsonProperty("ZONE")
        private String ZONE = "";
        @JsonProperty("BIRTHDAY")
        private String BIRTHDAY = "";
        @JsonProperty("SIGN")
        private String SIGN = "";
        @JsonProperty("USERID")
        private String USERID = "";
        @JsonProperty("HX_USERNAME")
        private String HX_USERNAME = "";
        @JsonProperty("HX_PASSWD")
        private String HX_PASSWD = "";
        /**
         * The version text is kept unparsed, and a plain string comparison puts "10" before "9",
         * so a version check has to split the text and compare the parts as numbers.
         */
        @JsonProperty("MIN_VERSION")
        private String MIN_VERSION="";

        public String getRESULT() {
            return RESULT;
        }

        /**
         * The setters here assign through this because each parameter has the same name as its
         * field; without this, the parameter would be assigned to itself and the field would stay
         * unchanged.
         */
        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }

        public String getHX_USERNAME() {
            return HX_USERNAME;
        }

        public void setHX_USERNAME(String HX_USERNAME) {
            this.HX_USERNAME = HX_USERNAME;
        }

        public String getHX_PASSWD() {
            return HX_PASSWD;
        }

        public void setHX_PASSWD(String HX_PASSWD) {
            this.HX_PASSWD = HX_PASSWD;
        }

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }

        public String getAICHAID() {
            return AICHAID;
        }

        public void setAICHAID(String AICHAID) {
            this.AICHAID = AICHAID;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getHEAD_URL() {
            return HEAD_URL;
        }

        public void setHEAD_URL(String HEAD_URL) {
            this.HEAD_URL = HEAD_URL;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public void setEMAIL(String EMAIL) {
            this.EMAIL = EMAIL;
        }

        public String getQRCODE() {
            return QRCODE;
        }

        public void setQRCODE(String QRCODE) {
            this.QRCODE = QRCODE;
        }

        public String getSEX() {
            return SEX;
        }

        public void setSEX(String SEX) {
            this.SEX = SEX;
        }

        public String getZONE() {
            return ZONE;
        }

        public void setZONE(String ZONE) {
            this.ZONE = ZONE;
        }

        public String getBIRTHDAY() {
            return BIRTHDAY;
        }

        public void setBIRTHDAY(String BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public String getSIGN() {
            return SIGN;
        }

        public void setSIGN(String SIGN) {
            this.SIGN = SIGN;
        }
        public String getMIN_VERSION() {
            return MIN_VERSION;
        }

        public void setMIN_VERSION(String MIN_VERSION) {
            this.MIN_VERSION = MIN_VERSION;
        }
    }
}
