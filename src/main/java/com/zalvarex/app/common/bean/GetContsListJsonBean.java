/*
 * Holds the parsed contact-list response: the outer bean carries a list of Outdata entries under
 * outdata, and each entry maps one contact's JSON keys onto string fields through Jackson's
 * JsonProperty annotations. Outdata also extends BasePinyinComparator and is Serializable, so an
 * entry can be handed on as a whole serialized object after parsing.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.pinyin.BasePinyinComparator;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取通讯录联系人json解析
 *
 */
public class GetContsListJsonBean extends BaseResponseBean {

    /**
     * Stays null until the parser or a caller sets it, so readers must check for null as well as
     * for an empty list.
     */
    private ArrayList<Outdata> outdata;

    public ArrayList<Outdata> getOutdata() {
        return this.outdata;
    }

    public void setOutdata(ArrayList<Outdata> outdata) {
        this.outdata = outdata;
    }

    /**
     * Each string field starts as the empty string, so a key missing from the JSON reads back as
     * "" rather than null; a JSON null sent explicitly still overwrites the default with null.
     */
    public static class Outdata extends BasePinyinComparator implements Serializable {
        private static final long serialVersionUID = -7849808062675741128L;
        //用户头像
        @JsonProperty("HEAD_URL")
        private String HEAD_URL = "";
        //用户昵称
        @JsonProperty("NICKNAME")
        private String NICKNAME = "";
        //用户唯一ID
        @JsonProperty("USERID")
        private String USERID = "";
        //请求类型1, 企业通讯录2, 新标签3，其他）
        @JsonProperty("FROM_TYPE")
        private String FROM_TYPE = "";
        /**
         * Companion keys to FROM_TYPE, kept as raw strings; nothing here parses or checks their
         * contents.
         */
        @JsonProperty("FROM_TYPE_NAME")
        private String FROM_TYPE_NAME = "";
        @JsonProperty("FROM_TYPE_MOBILE")
        private String FROM_TYPE_MOBILE = "";
        //状态
        @JsonProperty("STATES")
        private String STATES = "";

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

        public String getFROM_TYPE() {
            return FROM_TYPE;
        }

        public void setFROM_TYPE(String fROM_TYPE) {
            FROM_TYPE = fROM_TYPE;
        }

        public String getFROM_TYPE_NAME() {
            return FROM_TYPE_NAME;
        }

        public void setFROM_TYPE_NAME(String fROM_TYPE_NAME) {
            FROM_TYPE_NAME = fROM_TYPE_NAME;
        }

        public String getFROM_TYPE_MOBILE() {
            return FROM_TYPE_MOBILE;
        }

        public void setFROM_TYPE_MOBILE(String fROM_TYPE_MOBILE) {
            FROM_TYPE_MOBILE = fROM_TYPE_MOBILE;
        }

        public String getSTATES() {
            return STATES;
        }

        public void setSTATES(String sTATES) {
            STATES = sTATES;
        }

        /**
         * Static accessor for the serialization version constant; changing that constant makes
         * Outdata objects serialized earlier fail to deserialize.
         */
        public static long getSerialversionuid() {
            return serialVersionUID;
        }


    }


}
