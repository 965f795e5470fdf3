/*
 * Models a server response whose outdata list holds GroupListInfo entries, each a GROUPID and
 * GROUPNAME pair from the same-named JSON keys.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCategroyListJsonBean extends BaseResponseBean {
    /**
     * Null if the response has no outdata key.
     */
    private ArrayList<GroupListInfo> outdata;

    public ArrayList<GroupListInfo> getOutdata() {
        return outdata;
    }

    public void setOutdata(ArrayList<GroupListInfo> outdata) {
        this.outdata = outdata;
    }

    /**
     * Both fields start as "", so an entry missing either key still returns a non-null string
     * unless the JSON explicitly sets that key to null.
     */
    public static class GroupListInfo implements Serializable {
        private static final long serialVersionUID = -7849808062675741128L;
        @JsonProperty("GROUPID") private String GROUPID = "";
        @JsonProperty("GROUPNAME") private String GROUPNAME = "";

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
    }
}
