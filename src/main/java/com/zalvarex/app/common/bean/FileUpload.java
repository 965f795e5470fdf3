/*
 * Models the server reply to a file upload, whose outdata list carries FileUpload_data entries.
 * Each entry reports a result, its description, the file name, a percent value, MD5 values and
 * block numbers and sizes. Jackson builds each entry with the no-argument constructor and fills
 * fields from the upper-case keys in their @JsonProperty annotations; keys absent from the reply
 * leave the field at "".
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

public class FileUpload extends BaseResponseBean {
    /**
     * Null if the reply lacks an outdata key.
     */
    private ArrayList<FileUpload_data> outdata;

    public ArrayList<FileUpload_data> getOutdata() {
        return outdata;
    }

    public void setOutdata(ArrayList<FileUpload_data> outdata) {
        this.outdata = outdata;
    }

    /**
     * Not Serializable, unlike most beans in this package, so an entry cannot go through Java
     * serialization as is.
     */
    public static class FileUpload_data {


        @JsonProperty("RESULT")
        private String RESULT = "";
        @JsonProperty("RESULTDESC")
        private String RESULTDESC = "";
        @JsonProperty("FILE_NAME")
        private String FILE_NAME = "";

        public String getPERCENT() {
            return PERCENT;
        }

        public void setPERCENT(String PERCENT) {
            this.PERCENT = PERCENT;
        }

        /**
         * Declared after its accessors, which Java allows; the annotation binds it to the PERCENT
         * key like the other fields.
         */
        @JsonProperty("PERCENT")
        private String PERCENT = "";

        @JsonProperty("FILE_MD5")
        private String FILE_MD5 = "";
        @JsonProperty("FILE_BLOCK_NO")
        private String FILE_BLOCK_NO = "";
        @JsonProperty("FILE_BLOCK_SIZE")
        private String FILE_BLOCK_SIZE = "";
        @JsonProperty("FILE_BLOCKS_MD5")
        private String FILE_BLOCKS_MD5 = "";
        /**
         * BLOCKS and BLOCKSIZE are separate keys from FILE_BLOCK_NO and FILE_BLOCK_SIZE and are
         * stored independently. All four are strings, so a caller computing with them must parse
         * each one and handle the empty default, which Integer.parseInt rejects.
         */
        @JsonProperty("BLOCKS")
        private String BLOCKS = "";
        @JsonProperty("BLOCKSIZE")
        private String BLOCKSIZE = "";

        public String getBLOCKS() {
            return BLOCKS;
        }

        public void setBLOCKS(String BLOCKS) {
            this.BLOCKS = BLOCKS;
        }

        public String getBLOCKSIZE() {
            return BLOCKSIZE;
        }

        public void setBLOCKSIZE(String BLOCKSIZE) {
            this.BLOCKSIZE = BLOCKSIZE;
        }

        public String getRESULT() {
            return RESULT;
        }

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }

        public String getRESULTDESC() {
            return RESULTDESC;
        }

        public void setRESULTDESC(String RESULTDESC) {
            this.RESULTDESC = RESULTDESC;
        }

        public String getFILE_NAME() {
            return FILE_NAME;
        }

        public void setFILE_NAME(String FILE_NAME) {
            this.FILE_NAME = FILE_NAME;
        }

        public String getFILE_MD5() {
            return FILE_MD5;
        }

        public void setFILE_MD5(String FILE_MD5) {
            this.FILE_MD5 = FILE_MD5;
        }

        public String getFILE_BLOCK_NO() {
            return FILE_BLOCK_NO;
        }

        public void setFILE_BLOCK_NO(String FILE_BLOCK_NO) {
            this.FILE_BLOCK_NO = FILE_BLOCK_NO;
        }

        public String getFILE_BLOCK_SIZE() {
            return FILE_BLOCK_SIZE;
        }

        public void setFILE_BLOCK_SIZE(String FILE_BLOCK_SIZE) {
            this.FILE_BLOCK_SIZE = FILE_BLOCK_SIZE;
        }

        public String getFILE_BLOCKS_MD5() {
            return FILE_BLOCKS_MD5;
        }

        public void setFILE_BLOCKS_MD5(String FILE_BLOCKS_MD5) {
            this.FILE_BLOCKS_MD5 = FILE_BLOCKS_MD5;
        }
    }
}
