/*
 * Models a server response whose outdata list carries contact entries, one ContactServerInfo per
 * entry. The inherited response fields come from BaseResponseBean, and this class adds only the
 * list. Jackson builds each entry with its no-argument constructor and assigns each field from the
 * upper-case key named in its @JsonProperty annotation.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactServerBean extends BaseResponseBean {
    /**
     * Stays null when the response has no outdata key, so check for null before iterating; an
     * empty JSON array yields an empty list instead.
     */
    private ArrayList<ContactServerInfo> outdata;

    public ArrayList<ContactServerInfo> getOutdata() {
        return outdata;
    }

    public void setOutdata(ArrayList<ContactServerInfo> outdata) {
        this.outdata = outdata;
    }

    /**
     * Serializable, so a whole entry can be written with Java serialization. Every field is a
     * String, including ones named for times, indexes and on/off state, so callers parse them
     * themselves.
     */
    public static class ContactServerInfo implements Serializable {
        /**
         * The same serialVersionUID value appears in other beans of this package. It is only
         * checked against the same class during deserialization, so sharing it has no effect
         * across classes. Changing the fields here without changing it still lets older serialized
         * forms load with missing fields left at their defaults.
         */
        private static final long serialVersionUID = -7849808062675741128L;
        @JsonProperty("BRANDID")
        private String BRANDID = "";
        @JsonProperty("BRUSERID")
        private String BRUSERID = "";
        @JsonProperty("PHOTOURL")
        private String PHOTOURL = "";
        @JsonProperty("BRAND_NAME")
        private String BRAND_NAME = "";
        @JsonProperty("IDX")
        private String IDX = "";
        @JsonProperty("ON_OFF")
        private String ON_OFF = "";
        @JsonProperty("IMMSG")
        private String IMMSG = "";
        @JsonProperty("MSG_TIME")
        private String MSG_TIME = "";
        @JsonProperty("CSAICHAID")
        private String CSAICHAID = "";
        @JsonProperty("MSG_TYPE")
        private String MSG_TYPE = "";
        @JsonProperty("BRAND_INFO")
        private String BRAND_INFO = "";

        public String getBRANDID() {
            return BRANDID;
        }

        public void setBRANDID(String BRANDID) {
            this.BRANDID = BRANDID;
        }

        public String getBRUSERID() {
            return BRUSERID;
        }

        public void setBRUSERID(String BRUSERID) {
            this.BRUSERID = BRUSERID;
        }

        public String getPHOTOURL() {
            return PHOTOURL;
        }

        public void setPHOTOURL(String PHOTOURL) {
            this.PHOTOURL = PHOTOURL;
        }

        public String getBRAND_NAME() {
            return BRAND_NAME;
        }

        public void setBRAND_NAME(String BRAND_NAME) {
            this.BRAND_NAME = BRAND_NAME;
        }

        public String getIDX() {
            return IDX;
        }

        public void setIDX(String IDX) {
            this.IDX = IDX;
        }

        public String getON_OFF() {
            return ON_OFF;
        }

        public void setON_OFF(String ON_OFF) {
            this.ON_OFF = ON_OFF;
        }

        public String getIMMSG() {
            return IMMSG;
        }

        public void setIMMSG(String IMMSG) {
            this.IMMSG = IMMSG;
        }

        public String getMSG_TIME() {
            return MSG_TIME;
        }

        public void setMSG_TIME(String MSG_TIME) {
            this.MSG_TIME = MSG_TIME;
        }

        public String getCSAICHAID() {
            return CSAICHAID;
        }

        public void setCSAICHAID(String CSAICHAID) {
            this.CSAICHAID = CSAICHAID;
        }

        public String getMSG_TYPE() {
            return MSG_TYPE;
        }

        public void setMSG_TYPE(String MSG_TYPE) {
            this.MSG_TYPE = MSG_TYPE;
        }

        public String getBRAND_INFO() {
            return BRAND_INFO;
        }

        public void setBRAND_INFO(String BRAND_INFO) {
            this.BRAND_INFO = BRAND_INFO;
        }
    }
}
