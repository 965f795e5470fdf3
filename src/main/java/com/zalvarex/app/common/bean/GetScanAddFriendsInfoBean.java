/*
 * Parses the scan-to-add response: outdata holds ScanAddInfo records that cover both a scanned
 * person and a scanned group, and BARCODE_TYPE tells which. Person keys such as USERNO, NICKNAME,
 * ZONE and SIGN share one flat class with the group keys GROUPNAME, GSTATES and PEOPLE. The note
 * below marks the group keys as having no meaning for a person, so readers branch on BARCODE_TYPE
 * before using them.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取扫码添加好友详情
 *
 */
public class GetScanAddFriendsInfoBean extends BaseResponseBean {

    /**
     * Null until set; the getter returns this list itself.
     */
    private ArrayList<ScanAddInfo> outdata;

    public ArrayList<ScanAddInfo> getOutdata() {
        return this.outdata;
    }

    public void setOutdata(ArrayList<ScanAddInfo> outdata) {
        this.outdata = outdata;
    }

    /**
     * With BARCODE_TYPE "1" a reader uses the person fields and ignores GROUPNAME, GSTATES and
     * PEOPLE; with "2" the group fields apply. An absent BARCODE_TYPE stays "", which matches
     * neither branch.
     */
    public static class ScanAddInfo implements Serializable {
        private static final long serialVersionUID = -7849808062675741128L;

        /**
         * RESULT : 0   返回码
         * BARCODE_TYPE : 1  加好友类型1：个人；2：群组
         * USERNO : 心语号
         * HEAD_URL : 头像地址
         * NICKNAME : 昵称
         * USERID : 用户唯一id
         * ZONE : 地区
         * SIGN : 签名
         * GROUPNAME : 群组名称   个体是无效
         * GSTATES :  ：同意2：不同意   个体是无效
         * PEOPLE : 0  群人数   个体是无效
         */
        @JsonProperty("RESULT")
        private String RESULT = "";
        @JsonProperty("BARCODE_TYPE")
        private String BARCODE_TYPE = "";
        @JsonProperty("USERNO")
        private String USERNO = "";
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
         * STATES is bound like the other keys but is not in the key list above; it is a separate
         * key from GSTATES, and the two are kept apart.
         */
        @JsonProperty("STATES")
        private String STATES = "";

        @JsonProperty("GROUPNAME")
        private String GROUPNAME = "";

        @JsonProperty("GSTATES")
        private String GSTATES = "";
        /**
         * The member count arrives as a string, so arithmetic or numeric sorting needs
         * Integer.parseInt, which throws NumberFormatException on the default "" value.
         */
        @JsonProperty("PEOPLE")
        private String PEOPLE = "";

        public String getRESULT() {
            return RESULT;
        }

        public void setRESULT(String rESULT) {
            RESULT = rESULT;
        }

        public String getBARCODE_TYPE() {
            return BARCODE_TYPE;
        }

        public void setBARCODE_TYPE(String bARCODE_TYPE) {
            BARCODE_TYPE = bARCODE_TYPE;
        }

        public String getUSERNO() {
            return USERNO;
        }

        public void setUSERNO(String uSERNO) {
            USERNO = uSERNO;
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

        public String getSTATES() {
            return STATES;
        }

        public void setSTATES(String sTATES) {
            STATES = sTATES;
        }

        public String getGROUPNAME() {
            return GROUPNAME;
        }

        public void setGROUPNAME(String gROUPNAME) {
            GROUPNAME = gROUPNAME;
        }

        public String getGSTATES() {
            return GSTATES;
        }

        public void setGSTATES(String gSTATES) {
            GSTATES = gSTATES;
        }

        public String getPEOPLE() {
            return PEOPLE;
        }

        public void setPEOPLE(String pEOPLE) {
            PEOPLE = pEOPLE;
        }


    }
}
