/*
 * Holds the current user's profile as static strings shared across the app. resetPersonInfo clears
 * them, and setVisitorData fills them with masked placeholders. initPersonInfo loads a bean from
 * the local database and merges it in through setPersonInfo. isGetNeedData reports whether the
 * eight fields it checks are all non-null.
 */
package com.zalvarex.app.application;

import android.content.Context;
import android.util.Log;

import com.zalvarex.app.common.bean.GetPersonalInfoBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;

public class PersonalInfo {
	/**
	 * Every field starts null.
	 */
	public static String AICHAID = null;
	public static String MOBILE = null;
	public static String HEAD_URL = null;
	public static String NICKNAME = null;
	public static String EMAIL = null;
	public static String QRCODE = null;
	public static String SEX = null;
	public static String ZONE = null;
	public static String BIRTHDAY = null;
	public static String SIGN = null;
	public static String USERID = null;
	public static String HX_USERNAME = null;
	public static String HX_PASSWD = null;
	public static String INTEGERAL = null;
	public static String INTEGERALUSE = null;
	public static String INTEGERALUNUSE = null;
	public static String ISSETINTEGRALPWD = null;
	
	/**
	 * BIRTHDAY, SIGN and the other profile fields are cleared too, so isGetNeedData returns false
	 * right after this.
	 */
	public static void resetPersonInfo(){
		 AICHAID = null;
		 MOBILE = null;
		 HEAD_URL = null;
		 // After a reset NICKNAME is "Vistor" rather than null.
		 NICKNAME = "Vistor";
		 EMAIL = null;
		 QRCODE = null;
		 SEX = null;
		 ZONE = null;
		 BIRTHDAY = null;
		 SIGN = null;
		 USERID = null;
		 INTEGERAL = null;
		 INTEGERALUSE = null;
		 INTEGERALUNUSE = null;
		 ISSETINTEGRALPWD = null;
		 HX_USERNAME = null;
		 HX_PASSWD = null;
	}
	
	
	/**
	 * Only eight fields are checked; NICKNAME, HEAD_URL, EMAIL, QRCODE, SEX, ZONE, BIRTHDAY, SIGN
	 * and USERID are not. After setVisitorData it returns true, because all eight get the
	 * placeholder.
	 */
	public static boolean isGetNeedData(){
		if( AICHAID != null && MOBILE != null && INTEGERAL != null && INTEGERALUSE != null && 
				ISSETINTEGRALPWD != null && INTEGERALUNUSE != null && HX_USERNAME != null && HX_PASSWD != null  ){
			return true;
		}else
			return false;
	}
	
	/**
	 * BIRTHDAY is not assigned here, so it keeps whatever value it already had.
	 */
	public static void setVisitorData(){
		 AICHAID = "***********";
		 MOBILE = "***********";
		 HEAD_URL = "***********";
		 NICKNAME = "***********";
		 EMAIL = "***********";
		 QRCODE = "***********";
		 SEX = "***********";
		 ZONE =  "***********";
		 SIGN =  "***********";
		 USERID =  "***********";
		 INTEGERAL =  "***********";
		 INTEGERALUSE =  "***********";
		 INTEGERALUNUSE =  "***********";
		 ISSETINTEGRALPWD =  "***********";
		 HX_USERNAME =  "***********";
		 HX_PASSWD =  "***********";
	}
	
	/**
	 * Opens the database helper, reads the stored profile, merges it and then closes the helper.
	 * The bean returned by the query must be non-null, because setPersonInfo reads it before close
	 * runs.
	 */
	public static void initPersonInfo(Context mContext) {
		DabataseDB dbHelper = DabataseDB.initDabataseDB(  true);
		GetPersonalInfoBean.PersonInfo bean = new GetPersonalInfoBean.PersonInfo();
		bean = DataBaseUtils.getDBUtils().SearchPersonalInfo(dbHelper);	
		setPersonInfo( bean );
		dbHelper.close();			
	}

	/**
	 * Each field is overwritten only when the bean's value passes its check; otherwise the
	 * previous value stays. AICHAID, HEAD_URL, MOBILE, QRCODE, USERID, HX_USERNAME and HX_PASSWD
	 * must be non-empty. EMAIL, NICKNAME, SEX, SIGN, BIRTHDAY and ZONE only need to be non-null,
	 * so a bean EMAIL of "" sets EMAIL to "", while a bean MOBILE of "" leaves MOBILE unchanged.
	 * The integral fields and ISSETINTEGRALPWD are never set here.
	 */
	public static void setPersonInfo(  GetPersonalInfoBean.PersonInfo  bean) {
		if(bean.getAICHAID() != null && !bean.getAICHAID().equals("")){
			AICHAID = bean.getAICHAID();
			Log.i("xxx","--------------------------------------------"+bean.getAICHAID());
		}
		if( bean.getEMAIL() != null)
			EMAIL = bean.getEMAIL();
		if(bean.getHEAD_URL() != null  && !bean.getHEAD_URL().equals("")){
			HEAD_URL = bean.getHEAD_URL();
			Log.i("xxx","--------------------------------------------"+bean.getHEAD_URL());
		}
		if( bean.getMOBILE() != null && !bean.getMOBILE().equals(""))
			MOBILE = bean.getMOBILE();
		if(  bean.getNICKNAME() != null)
			{
			// The log runs before the assignment, so it shows the old nickname.
			Log.i("debug","3昵称是"+NICKNAME);
			NICKNAME = bean.getNICKNAME();
		}
		if(  bean.getQRCODE() != null  && !bean.getQRCODE().equals(""))
			QRCODE = bean.getQRCODE();
		if( bean.getSEX() != null )
			SEX = bean.getSEX();
		if( bean.getSIGN() != null )
			SIGN = bean.getSIGN();
		if( bean.getBIRTHDAY() != null )
			BIRTHDAY = bean.getBIRTHDAY();
		if( bean.getZONE() != null )
			ZONE = bean.getZONE();
		if(  bean.getUSERID() != null && !bean.getUSERID().equals(""))
			USERID = bean.getUSERID();
		if(  bean.getHX_USERNAME() != null && !bean.getHX_USERNAME().equals(""))
			HX_USERNAME = bean.getHX_USERNAME();
		if(  bean.getHX_PASSWD() != null && !bean.getHX_PASSWD().equals(""))
			HX_PASSWD = bean.getHX_PASSWD();
	}

}
