/*
 * Holds one complaint record as plain string properties for shop, person, mobile, reason, two
 * photo values, a product-list id and a zone. The outer class only groups the nested Complaint
 * type and has no state of its own.
 */
package com.zalvarex.app.common.bean;

public class ComplaintDetailsBean {
    /**
     * Unlike the response beans beside it, Complaint has no JSON key annotations and is not
     * Serializable. Every field stays null until its setter runs, so callers must null-check a
     * value before using it.
     */
    public static class Complaint {
        private String SHOP_NAME;
        private String NAME;
        private String MOBILE;
        private String REASON;
        private String PPHOTO;
        private String PHOTO;
        private String PRODLISTID;
        private String ZONE;

        public String getSHOP_NAME() {
            return SHOP_NAME;
        }

        public void setSHOP_NAME(String SHOP_NAME) {
            this.SHOP_NAME = SHOP_NAME;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getREASON() {
            return REASON;
        }

        public void setREASON(String REASON) {
            this.REASON = REASON;
        }

        public String getPPHOTO() {
            return PPHOTO;
        }

        public void setPPHOTO(String PPHOTO) {
            this.PPHOTO = PPHOTO;
        }

        public String getPHOTO() {
            return PHOTO;
        }

        public void setPHOTO(String PHOTO) {
            this.PHOTO = PHOTO;
        }

        public String getPRODLISTID() {
            return PRODLISTID;
        }

        public void setPRODLISTID(String PRODLISTID) {
            this.PRODLISTID = PRODLISTID;
        }

        public String getZONE() {
            return ZONE;
        }

        public void setZONE(String ZONE) {
            this.ZONE = ZONE;
        }
    }
}
