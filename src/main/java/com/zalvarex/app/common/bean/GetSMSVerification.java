/*
 * Parses the SMS verification response into a list of GetSMSVerification_data records, each giving
 * a RESULT code, a PHONE value and a RESULTDESC text, all as strings with empty defaults.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

public class GetSMSVerification extends BaseResponseBean {
    private ArrayList<GetSMSVerification_data> outdata;
    public ArrayList<GetSMSVerification_data> getOutdata() {
        return this.outdata;
    }
    public void setOutdata(ArrayList<GetSMSVerification_data> outdata) {
        this.outdata = outdata;
    }
    /**
     * Not Serializable, unlike most sibling records. RESULT is text, so an outcome check compares
     * strings, and RESULTDESC stays "" when the JSON omits it.
     */
    public static class GetSMSVerification_data {
        @JsonProperty("RESULT")
        private String RESULT = "";

        @JsonProperty("PHONE")
        private String PHONE = "";

        @JsonProperty("RESULTDESC")
        private String RESULTDESC = "";

        public String getRESULT() {
            return RESULT;
        }

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getRESULTDESC() {
            return RESULTDESC;
        }

        public void setRESULTDESC(String RESULTDESC) {
            this.RESULTDESC = RESULTDESC;
        }
    }
}
