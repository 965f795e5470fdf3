/*
 * Carries the notification-settings response: outdata holds NewsStatus records whose eight
 * annotated string fields take switch values from the JSON, where the note below gives 0 as off
 * and anything else as on. NewsStatus also holds fields with no annotation: hasNewFriend, four
 * per-tab int flags and WARING_TONE. These rely on Jackson's default property naming or on callers
 * setting them, and the sample JSON does not contain them, so they usually keep their initial
 * values.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取新通知状态
 *
 */
public class GetNotificationStatusJsonBean extends BaseResponseBean {

    /**
     * outdata : [{"LIGHTS":"1","NOTICE":"1","GROUP_INFO":"1","SLEEP_MODE":"0","SHAKER":"1","GROUP_SHAKER":"1","SOUND":"1","GROUP_SOUND":"1"}]
     * 备注：0: 关闭，非0: 打开
     */

    private ArrayList<NewsStatus> outdata;

    /**
     * Returns the list itself, so any change a caller makes is shared with this bean; null until a
     * list has been set.
     */
    public ArrayList<NewsStatus> getOutdata() {
        return this.outdata;
    }

    public void setOutdata(ArrayList<NewsStatus> outdata) {
        this.outdata = outdata;
    }

    /**
     * Under the 0-off, non-0-on rule, "2" also means on, so a test for on is a test for not equal
     * to "0" rather than equal to "1".
     */
    public static class NewsStatus implements Serializable {
        private static final long serialVersionUID = -7849808062675741128L;
        /**
         * LIGHTS : 1  //新标签
         * NOTICE : 1  //新通知提醒
         * GROUP_INFO : 1  //是否显示群信息
         * SLEEP_MODE : 0  //勿扰模式
         * SHAKER : 1  //震动
         * GROUP_SHAKER : 1  //群组震动
         * SOUND : 1   //声音
         * GROUP_SOUND : 1  //群组声音
         */

        //是否有新朋友0：没有，1：有
        private String hasNewFriend;
        @JsonProperty("LIGHTS")
        private String LIGHTS = "";
        @JsonProperty("NOTICE")
        private String NOTICE = "";
        @JsonProperty("GROUP_INFO")
        private String GROUP_INFO = "";
        @JsonProperty("SLEEP_MODE")
        private String SLEEP_MODE = "";
        @JsonProperty("SHAKER")
        private String SHAKER = "";
        @JsonProperty("GROUP_SHAKER")
        private String GROUP_SHAKER = "";
        @JsonProperty("SOUND")
        private String SOUND = "";
        @JsonProperty("GROUP_SOUND")
        private String GROUP_SOUND = "";
        //首页第一个tab 闪电交易0:没有,1 有
        private int tab1commodityHasNew = 0;
        //首页第二个tab 吱口号0:没有,1 有
        private int tab2trademarkHasNew = 0;
        //首页第三个tab 吱聊0：没有，大于0 有
        private int tab3chatHasNew = 0;
        //首页第四个tab 智械（理财0：没有，1 有
        private int tab4integralHasNew = 0;
        //振铃0:开启 1:关闭
        private String WARING_TONE = "0";


        /**
         * The tab flags are plain ints starting at 0. The third tab's comment treats any value
         * above 0 as new, while the other three use 1, so a greater-than-zero test fits all four.
         */
        public int getTab1commodityHasNew() {
            return tab1commodityHasNew;
        }

        public void setTab1commodityHasNew(int tab1commodityHasNew) {
            this.tab1commodityHasNew = tab1commodityHasNew;
        }

        public int getTab2trademarkHasNew() {
            return tab2trademarkHasNew;
        }

        public void setTab2trademarkHasNew(int tab2trademarkHasNew) {
            this.tab2trademarkHasNew = tab2trademarkHasNew;
        }

        public int getTab3chatHasNew() {
            return tab3chatHasNew;
        }

        public void setTab3chatHasNew(int tab3chatHasNew) {
            this.tab3chatHasNew = tab3chatHasNew;
        }

        public int getTab4integralHasNew() {
            return tab4integralHasNew;
        }

        public void setTab4integralHasNew(int tab4integralHasNew) {
            this.tab4integralHasNew = tab4integralHasNew;
        }

        /**
         * Unlike the other String fields, hasNewFriend has no initializer, so it is null until
         * set, and calling a method on the returned value before then throws NullPointerException.
         */
        public String getHasNewFriend() {
            return hasNewFriend;
        }

        public void setHasNewFriend(String hasNewFriend) {
            this.hasNewFriend = hasNewFriend;
        }

        public String getLIGHTS() {
            return LIGHTS;
        }

        public void setLIGHTS(String lIGHTS) {
            LIGHTS = lIGHTS;
        } //新标签

        public String getNOTICE() {
            return NOTICE;
        }

        public void setNOTICE(String nOTICE) {
            NOTICE = nOTICE;
        }//新通知提醒

        public String getGROUP_INFO() {
            return GROUP_INFO;
        }

        public void setGROUP_INFO(String gROUP_INFO) {
            GROUP_INFO = gROUP_INFO;
        }  //群信息

        public String getSLEEP_MODE() {
            return SLEEP_MODE;
        }

        public void setSLEEP_MODE(String sLEEP_MODE) {
            SLEEP_MODE = sLEEP_MODE;
        }//勿扰模式

        public String getSHAKER() {
            return SHAKER;
        }

        public void setSHAKER(String sHAKER) {
            SHAKER = sHAKER;
        }  //震动

        public String getGROUP_SHAKER() {
            return GROUP_SHAKER;
        }

        public void setGROUP_SHAKER(String gROUP_SHAKER) {
            GROUP_SHAKER = gROUP_SHAKER;
        } //群组震动

        public String getSOUND() {
            return SOUND;
        }

        public void setSOUND(String sOUND) {
            SOUND = sOUND;
        }   //声音

        public String getGROUP_SOUND() {
            return GROUP_SOUND;
        }

        public void setGROUP_SOUND(String gROUP_SOUND) {
            GROUP_SOUND = gROUP_SOUND;
        }  //群组声音

        /**
         * Static accessor for the serialization version constant; changing the constant breaks
         * reading NewsStatus objects that were serialized earlier.
         */
        public static long getSerialversionuid() {
            return serialVersionUID;
        }

        /**
         * WARING_TONE reverses the usual switch rule: its comment gives 0 as on and 1 as off, and
         * it starts at "0", so a record that is never updated reports the tone as on.
         */
        public String getWARING_TONE() {
            return WARING_TONE;
        }

        public void setWARING_TONE(String wARING_TONE) {
            WARING_TONE = wARING_TONE;
        }
    }
}
