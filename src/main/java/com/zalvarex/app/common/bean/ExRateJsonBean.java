/*
 * Models a server response whose outdata list holds ExRate entries, each pairing an EXCH string
 * with a POINTS string read from the matching upper-case JSON keys.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExRateJsonBean extends BaseResponseBean {
    private ArrayList<ExRate> outdata;

    public ArrayList<ExRate> getOutdata() {
        return outdata;
    }

    public void setOutdata(ArrayList<ExRate> outdata) {
        this.outdata = outdata;
    }

    public static class ExRate implements Serializable {
        private static final long serialVersionUID = -7849808062675741128L;
        /**
         * Both values are kept as text and start as "", so a missing key leaves "" rather than
         * null, and parsing "" as a number throws.
         */
        @JsonProperty("EXCH")
        private String EXCH = "";
        @JsonProperty("POINTS")
        private String POINTS = "";

        public String getEXCH() {
            return EXCH;
        }

        public void setEXCH(String EXCH) {
            this.EXCH = EXCH;
        }

        public String getPOINTS() {
            return POINTS;
        }

        public void setPOINTS(String POINTS) {
            this.POINTS = POINTS;
        }
    }
}
