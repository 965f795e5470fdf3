/*
 * Holds the privacy-settings response: outdata lists PrivateInfo records whose VALIDATE, RECOMMEND
 * and SEARCHBYPHONE switches arrive as the strings "0" or "1", following the note below, and are
 * kept as text.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取隐私设置json解析
 *
 */
public class GetPrivateInfoJsonBean extends BaseResponseBean {
    /**
     * Null until set, and the getter hands back this same list rather than a copy.
     */
    private ArrayList<PrivateInfo> outdata;

    public ArrayList<PrivateInfo> getOutdata() {
        return this.outdata;
    }

    public void setOutdata(ArrayList<PrivateInfo> outdata) {
        this.outdata = outdata;
    }

    /**
     * Because the switches are strings that default to "", a record with a missing key matches
     * neither "0" nor "1", so code reading it must decide how to treat that third case.
     */
    public static class PrivateInfo implements Serializable {
        private static final long serialVersionUID = -7849808062675741128L;
        /**
         * VALIDATE : 1   验证信息：0：不验证，1：验证
         * RECOMMEND : 1  可推荐好友：0, 不可推荐，1，可推荐
         * SEARCHBYPHONE : 1  可被通讯录匹配：0，不可被匹配，1，可被匹配
         */


        @JsonProperty("VALIDATE")
        private String VALIDATE = "";
        @JsonProperty("RECOMMEND")
        private String RECOMMEND = "";
        @JsonProperty("SEARCHBYPHONE")
        private String SEARCHBYPHONE = "";

        public String getVALIDATE() {
            return VALIDATE;
        }

        public void setVALIDATE(String vALIDATE) {
            VALIDATE = vALIDATE;
        }

        public String getRECOMMEND() {
            return RECOMMEND;
        }

        public void setRECOMMEND(String rECOMMEND) {
            RECOMMEND = rECOMMEND;
        }

        public String getSEARCHBYPHONE() {
            return SEARCHBYPHONE;
        }

        public void setSEARCHBYPHONE(String sEARCHBYPHONE) {
            SEARCHBYPHONE = sEARCHBYPHONE;
        }

        public static long getSerialversionuid() {
            return serialVersionUID;
        }

    }
}
