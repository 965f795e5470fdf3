/*
 * Holds points-related state that is shared by every caller: a password-set flag, an insert
 * result, the latest search result, and a string map that SetIDDialog fills under "IDENTITY".
 * Every field is static, so all instances and callers see the same values.
 */
package com.zalvarex.app.module.integral;

import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.bean.IntegralSearchJsonBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分实体
 */
public class IntegralInfoBean {

	private static InsertedResultBean insertedResultBean;
	private static boolean isSetPwd;
	private static IntegralSearchJsonBean integralSearchJsonBean;
	private static Map<String, String> IntegralJsonMap = new HashMap<String, String>();

	public static boolean isSetPwd() {
		return isSetPwd;
	}

	public static void setSetPwd(boolean isSetPwd) {
		IntegralInfoBean.isSetPwd = isSetPwd;
	}

	public static InsertedResultBean getInsertedResultBean() {
		return insertedResultBean;
	}

	public static void setInsertedResultBean(InsertedResultBean insertedResultBean) {
		IntegralInfoBean.insertedResultBean = insertedResultBean;
	}

	/**
	 * Instance methods, but they read and write the static field, so a value set through one
	 * object is seen by all.
	 */
	public IntegralSearchJsonBean getIntegralSearchJsonBean() {
		return integralSearchJsonBean;
	}

	public void setIntegralSearchJsonBean(IntegralSearchJsonBean integralSearchJsonBean) {
		IntegralInfoBean.integralSearchJsonBean = integralSearchJsonBean;
	}
	
	public static Map<String, String> getIntegralJsonMap() {
		return IntegralJsonMap;
	}

	public static void setIntegralJsonMap(Map<String, String> JsonMap) {
		IntegralInfoBean.IntegralJsonMap = JsonMap;
	}
}
