/*
 * Integer codes used as Message.what to tell a Handler which request a message answers. In the
 * shown code, REQUEST_CREATEGOODS marks a successful create-goods reply and HTTP_REQUEST_ERROR
 * marks any network failure. A receiver typically switches on these values, so each code must
 * differ from all the others; checked one by one, every value in the list is distinct.
 */
package com.zalvarex.app.data.controller.globalrequest;

public final class HttpRequestSinal {
    /**
     * Sent with no Bundle on every Volley failure, so this code alone cannot tell which request
     * failed.
     */
    public static final int HTTP_REQUEST_ERROR = -1;
    /**
     * The first block runs densely from 0 to 15, one value per request.
     */
    public static final int REQUEST_SMSCODE = 0;
    public static final int REQUEST_SEARCHPERSON = 1;
    public static final int REQUEST_CHECKSMSCODE = 2;
    public static final int REQUST_LOGOUT = 3;
    public static final int REQUEST_LOGIN = 4;
    public static final int REQUEST_PERSONALINFO = 5;
    public static final int REQUEST_INTEGRALINFO = 6;
    public static final int REQUEST_GETBRANDCHATID = 7;
    public static final int REQUEST_BRANDGOODSHISTORYLIST = 8;
    public static final int REQUEST_FEEDBACK = 9;
    public static final int REQUEST_BLACKLIST = 10;
    public static final int REQUEST_CHECKCARDID = 11;
    public static final int REQUEST_CHECKANSWER = 12;
    public static final int REQUEST_GETCONTACT = 13;
    public static final int REQUEST_UPLOADCONTACT = 14;
    /**
     * Paired with a CreateGoods bean in the "RESPONSE" entry, whose UI data list holds intentO
     * first and responseO second.
     */
    public static final int REQUEST_CREATEGOODS = 15;

    /**
     * From here on the values neither continue the 0 to 15 run nor follow numeric order, so a new
     * code must be checked against the whole list, not just the largest value.
     */
    public static final int REQUEST_REGIST = 25;
    public static final int REQUEST_SEARCHUSER = 22;
    public static final int REQUEST_INTEGRALHISTORY = 52;
    public static final int REQUEST_INTEGRALSETPWD = 53;
    public static final int REQUEST_EXPHONE = 511;
    /**
     * Differs from REQUEST_EXPHONE (511) by one trailing digit, so a typo in either one silently
     * routes the message to the other case.
     */
    public static final int REQUEST_EXPHONE_RATE = 5111;
    public static final int REQUEST_VERIFYPSW = 58;
    public static final int REQUEST_ADDBANKCARD = 510;
    public static final int REQUEST_INTEGRALRETPWD = 57;
    public static final int REQUEST_SEACHBANKCARD = 59;
    public static final int REQUEST_UPLOADCOMPLAIN = 37;
    public static final int REQUEST_EDITPERSONALINFO = 82;
    public static final int REQUEST_CHANGEPWDLOGIN = 83;
    public static final int REQUEST_EDITORDELETECATEGROY = 86;
    public static final int REQUEST_ADDCATEGROY = 87;
    public static final int REQUEST_GETGROUPLISTINFO = 85;
    public static final int REQUEST_MOVEFRIENDSTOCATEGROY = 88;
    public static final int REQUEST_GETFRIENDBYPHONEORAICHECKID = 89;
    public static final int REQUEST_CHATCREATEGROUP = 73;
    public static final int REQUEST_CHATADDORLEAVEGROUPBASELISTENER = 76;
    public static final int REQUEST_SAYHITOOTHER = 810;
    public static final int REQUEST_GETNEWFRIEND = 811;
    public static final int REQUEST_GETBLACKLIST = 814;
    public static final int REQUEST_DELETEFRIENDS = 821;
    public static final int REQUEST_REMARKFRIENDS = 822;
    public static final int REQUEST_SEARCHFRIENDINFO = 823;
    public static final int REQUEST_GETNEWSTATUS = 815;
    public static final int REQUEST_UPDATENOTICESTATUS = 816;
    public static final int REQUEST_GETPRIVATEINFO = 817;
    public static final int REQUEST_UPDATEPRIVATEINFO = 818;
    public static final int REQUEST_GETVERSIONINFO = 819;
    public static final int REQUEST_SCANADDFRIENDS = 820;
    public static final int REQUEST_RULES = 827;
    public static final int REQUEST_TRADEMARKCOMPLAIN = 620;
    //设置是否已经设置过支付密码
    public static final int REQUEST_ISSETCHANGEPSW = 515;
    //账户兑换码币
    public static final int REQUEST_EXCHANGEMONEY = 512;
    //码豆赠送码币
    public static final int REQUEST_GIFTINTEGRAL = 513;
    //商品退货后赠送码币、码豆
    public static final int REQUEST_GOODSRETURN = 514;
}
