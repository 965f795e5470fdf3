/*
 * Maps the bank-card list response: outdata holds BankCardInfo records, each binding the CARDTYPE,
 * BANK, CARDNAME and CARDNUM keys to string fields with empty-string defaults.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取银行卡列表json解析
 *
 */
public class GetListOfBankCardJsonBean extends BaseResponseBean {
    /**
     * outdata : [{"CARDTYPE":"招商银行","BANK":"招商银行","CARDNAME":"我的招行卡","CARDNUM":"1234"}]
     */

    private ArrayList<BankCardInfo> outdata;

    /**
     * Returns the list object itself rather than a copy, so changes a caller makes are seen by
     * every holder of this bean.
     */
    public ArrayList<BankCardInfo> getOutdata() {
        return this.outdata;
    }

    public void setOutdata(ArrayList<BankCardInfo> outdata) {
        this.outdata = outdata;
    }

    /**
     * Serializable record for one card; the "" defaults stay in place for any key the JSON leaves
     * out.
     */
    public static class BankCardInfo implements Serializable {
        private static final long serialVersionUID = -7849808062675741128L;

        /**
         * CARDTYPE : 招商银行  提现卡类型：招商银行；建设银行；浦发银行
         * BANK : 招商银行   银行名称
         * CARDNAME : 我的招行卡  银行卡名称
         * CARDNUM : 1234   银行卡号
         */

        @JsonProperty("CARDTYPE")
        private String CARDTYPE = "";
        @JsonProperty("BANK")
        private String BANK = "";
        @JsonProperty("CARDNAME")
        private String CARDNAME = "";
        /**
         * The card number is kept as a string, so leading zeros survive; nothing here checks its
         * length or that it holds only digits.
         */
        @JsonProperty("CARDNUM")
        private String CARDNUM = "";

        public String getCARDTYPE() {
            return CARDTYPE;
        }

        public void setCARDTYPE(String cARDTYPE) {
            CARDTYPE = cARDTYPE;
        }

        public String getBANK() {
            return BANK;
        }

        public void setBANK(String bANK) {
            BANK = bANK;
        }

        public String getCARDNAME() {
            return CARDNAME;
        }

        public void setCARDNAME(String cARDNAME) {
            CARDNAME = cARDNAME;
        }

        public String getCARDNUM() {
            return CARDNUM;
        }

        public void setCARDNUM(String cARDNUM) {
            CARDNUM = cARDNUM;
        }

    }
}
