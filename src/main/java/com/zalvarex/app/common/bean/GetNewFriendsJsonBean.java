/*
 * Parses the new-friend request list: the outer bean exposes a list of Friend records through
 * outdata, and each Friend carries who sent the request, where it came from, its state and the
 * attached message. Every value is a string bound by a Jackson annotation, so numeric codes such
 * as FROM_TYPE and STATES are compared as text.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetNewFriendsJsonBean extends BaseResponseBean {

    /**
     * Null until set by the parser or a caller, so callers guard against null before iterating.
     */
    private ArrayList<Friend> outdata;

    public ArrayList<Friend> getOutdata() {
        return this.outdata;
    }

    public void setOutdata(ArrayList<Friend> outdata) {
        this.outdata = outdata;
    }

    /**
     * Has the same keys as the contact-list entry plus MSG, but it is a separate type with no
     * common superclass here, so a change to one is not carried over to the other.
     */
    public static class Friend implements Serializable {
        private static final long serialVersionUID = -7849808062675741128L;
        /**
         * HEAD_URL :   //用户头像
         * NICKNAME :   //用户昵称
         * USERID :   //用户唯一ID
         * FROM_TYPE : 1  //请求类型1, 企业通讯录2, 新标签3，其他）
         * FROM_TYPE_NAME :
         * FROM_TYPE_MOBILE :
         * STATES : 0   //状态1, 请求2, 同意3，拒绝）
         * MSG ： 你好 //请求验证附带消息
         */

        @JsonProperty("HEAD_URL")
        private String HEAD_URL = "";
        @JsonProperty("NICKNAME")
        private String NICKNAME = "";
        @JsonProperty("USERID")
        private String USERID = "";
        @JsonProperty("FROM_TYPE")
        private String FROM_TYPE = "";
        @JsonProperty("FROM_TYPE_NAME")
        private String FROM_TYPE_NAME = "";
        @JsonProperty("FROM_TYPE_MOBILE")
        private String FROM_TYPE_MOBILE = "";
        @JsonProperty("STATES")
        private String STATES = "";
        /**
         * An absent key leaves "", so an empty string does not tell a missing message apart from a
         * blank one.
         */
        @JsonProperty("MSG")
        private String MSG = "";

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

        public String getMSG() {
            return MSG;
        }

        public void setMSG(String mSG) {
            MSG = mSG;
        }

    }
}
