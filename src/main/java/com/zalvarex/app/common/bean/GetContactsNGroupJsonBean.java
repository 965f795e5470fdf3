/*
 * Models a server response whose outdata list holds Outdata entries describing a contact and its
 * group. Each entry has user id and number, nickname, avatar URL, group id and name, SIGN, BEIZHU,
 * ZONE and HX_USERNAME, each bound by @JsonProperty to its upper-case key. Each entry also extends
 * BasePinyinComparator and carries extra fields with no key annotation, such as backGround and
 * isChatNow, which start from fixed defaults and change through their setters.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.pinyin.BasePinyinComparator;

import java.io.Serializable;
import java.util.ArrayList;

public class GetContactsNGroupJsonBean extends BaseResponseBean {
    /**
     * Null when the response has no outdata key.
     */
    private ArrayList<Outdata> outdata;

    public ArrayList<Outdata> getOutdata() {
        return outdata;
    }

    public void setOutdata(ArrayList<Outdata> outdata) {
        this.outdata = outdata;
    }

    public static class Outdata extends BasePinyinComparator implements Serializable
    {
        private static final long serialVersionUID = -7849808062675741128L;
        /**
         * Annotated fields default to "", so a key absent from the response leaves an empty string
         * rather than null.
         */
        @JsonProperty("RESULT") private String RESULT = "";
        @JsonProperty("USERID") private String USERID = "";
        @JsonProperty("USERNO") private String USERNO = "";
        @JsonProperty("NICKNAME") private String NICKNAME = "";
        @JsonProperty("USER_URL") private String USER_URL = "";
        @JsonProperty("GROUPID") private String GROUPID = "";
        @JsonProperty("GROUPNAME") private String GROUPNAME = "";
        @JsonProperty("SIGN") private String SIGN = "";
        @JsonProperty("BEIZHU") private String BEIZHU = "";
        @JsonProperty("ZONE") private String ZONE = "";
        @JsonProperty("HX_USERNAME") private String HX_USERNAME = "";
        /**
         * IDX and NewMsgNotice have no initializer and stay null until set, unlike the other
         * unannotated fields, so compare them with a null-safe check.
         */
        private String IDX;
        /**
         * backGround starts as "N", isChatNow and isFriendRelation as "1", and SHOWNAME as "".
         * These hold strings, so tests must compare text, for example "1".equals(getIsChatNow()).
         */
        private String backGround = "N";
        private String NewMsgNotice;
        private String isChatNow = "1";
        private String isFriendRelation = "1";
        private String SHOWNAME = "";

        public String getRESULT() {
            return RESULT;
        }

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }

        public String getHX_USERNAME() {
            return HX_USERNAME;
        }

        public void setHX_USERNAME(String HX_USERNAME) {
            this.HX_USERNAME = HX_USERNAME;
        }

        public String getBackGround() {
            return backGround;
        }

        public void setBackGround(String backGround) {
            this.backGround = backGround;
        }

        /**
         * SHOWNAME has no key annotation and is not derived from NICKNAME or BEIZHU here; it holds
         * whatever a caller sets.
         */
        public String getSHOWNAME() {
            return SHOWNAME;
        }

        public void setSHOWNAME(String SHOWNAME) {
            this.SHOWNAME = SHOWNAME;
        }

        public String getNewMsgNotice() {
            return NewMsgNotice;
        }

        /**
         * The parameter starts with a lower-case letter and so differs from the field
         * NewMsgNotice, which lets the plain assignment reach the field without this.
         */
        public void setNewMsgNotice(String newMsgNotice) {
            NewMsgNotice = newMsgNotice;
        }

        public String getIsFriendRelation() {
            return isFriendRelation;
        }

        public void setIsFriendRelation(String isFriendRelation) {
            this.isFriendRelation = isFriendRelation;
        }

        public String getIsChatNow() {
            return isChatNow;
        }

        public void setIsChatNow(String isChatNow) {
            this.isChatNow = isChatNow;
        }

        public String getIDX() {
            return IDX;
        }

        public void setIDX(String IDX) {
            this.IDX = IDX;
        }

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }

        public String getUSERNO() {
            return USERNO;
        }

        public void setUSERNO(String USERNO) {
            this.USERNO = USERNO;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getUSER_URL() {
            return USER_URL;
        }

        public void setUSER_URL(String USER_URL) {
            this.USER_URL = USER_URL;
        }

        public String getGROUPID() {
            return GROUPID;
        }

        public void setGROUPID(String GROUPID) {
            this.GROUPID = GROUPID;
        }

        public String getGROUPNAME() {
            return GROUPNAME;
        }

        public void setGROUPNAME(String GROUPNAME) {
            this.GROUPNAME = GROUPNAME;
        }

        public String getSIGN() {
            return SIGN;
        }

        public void setSIGN(String SIGN) {
            this.SIGN = SIGN;
        }

        public String getBEIZHU() {
            return BEIZHU;
        }

        public void setBEIZHU(String BEIZHU) {
            this.BEIZHU = BEIZHU;
        }

        public String getZONE() {
            return ZONE;
        }

        public void setZONE(String ZONE) {
            this.ZONE = ZONE;
        }

        /**
         * Returns the serialVersionUID constant statically; no instance state is read.
         */
        public static long getSerialversionuid()
        {return serialVersionUID;}
    }
}
