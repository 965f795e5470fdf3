/*
 * Sends the first network requests after entry through RequestUtils, skipping any data whose
 * ConstantValue request flag is already set. The brand list is requested for every user. Visitors
 * stop there, while signed-in users go on to request personal info, contacts and groups, the group
 * list, the password-change text and the blacklist.
 */
package com.zalvarex.app.data.controller;

import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.framework.AbsBaseActivity;

/**
 * 类描述:第一次请求数据
 * 
 */
public class DataFristRquest {

	/**
	 * 第一次请求
	 * 
	 * @param context
	 * @param db
	 */
	public static void requestFristData(AbsBaseActivity context, DabataseDB db) {
		// 品牌列表
		if (!ConstantValue.Request_BrindList) {
			RequestUtils.RequestBrandList(context, "1", db);
		}
		// Visitors get only the brand list; everything below needs a signed-in user.
		if (ConstantValue.isVistor) {

			return;
		} else {
			// 个人 资料
			if (!ConstantValue.Request_PersonInfo) {
				RequestUtils.RequestPersonalInfo(context, db);
			}
			// 所有好友 和 群
			if (!ConstantValue.Request_Contacts) {
				// 所有联系人 和 群
				RequestUtils
						.RequestCotactsNGroupInfo(context, "1", "20", db);
				
			}
			// 群列表
			if(!ConstantValue.Request_Group){
				RequestUtils.RequestChatGetGroupList(context, "1", "20", db);
			}
			

			RequestUtils.RequestsetChangePswText(context);
			// 黑名单
			RequestUtils.RequestGetBlackList(context, "1", "500", db);
		}
	}

}
