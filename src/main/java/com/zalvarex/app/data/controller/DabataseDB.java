/*
 * Keeps the app's local SQLite store: one SQLiteOpenHelper holding ten tables for the signed-in
 * user's profile and settings, friends, groups and group membership, the conversation list, chat
 * history, brands and brand activities, scan rules and phone contacts. Callers get the shared
 * helper from initDabataseDB, open a SQLiteDatabase themselves and pass it into each data method,
 * so transactions and closing stay with the caller. Many writes are upserts, where a private
 * exists-query on the table's key column chooses between update and insert. Reads walk a Cursor
 * and fill beans by column position, so the column order in the create statements is part of every
 * reader's contract. Caller-supplied values are spliced into SQL text through quote, which doubles
 * single quotes.
 */
package com.zalvarex.app.data.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.GetBlacklistJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.GetContsListJsonBean;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.bean.GetPersonalInfoBean;
import com.zalvarex.app.common.bean.GetPrivateInfoJsonBean;
import com.zalvarex.app.common.bean.GetVersionInfoJsonBean;
import com.zalvarex.app.common.bean.RulesJsonBean;
import com.zalvarex.app.common.bean.TradeMarkDIYMeunJsonBean;
import com.zalvarex.app.data.utils.RegexUtil;
import com.zalvarex.app.module.chat.FriendDisPlay;
import com.zalvarex.app.module.chatManager.entity.Messagebean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 数据库管理类
 */
public class DabataseDB extends SQLiteOpenHelper {
	/**
	 * Raising this number makes Android call onUpgrade on the next open for every install with a
	 * lower stored version, and onUpgrade then drops and rebuilds all tables, so all local data is
	 * lost.
	 */
	private static final int DATABASE_VERSION = 44;
	/**
	 * These names feed the create and drop statements, but several queries spell table names
	 * directly ("Friends_", "friends_", "GroupRela_", "ChatHistory_", "chatHistory_", "group_").
	 * SQLite matches table names without regard to case, so those spellings work, but renaming a
	 * constant means updating those strings as well.
	 */
	private static final String USER_TABLE = "User_"; // 用户信息
	private static final String FRIENDS_TABLE = "Friends_"; // 好友
	private static final String GROUP_TABLE = "Group_"; // 群组
	private static final String GROUP_RELA_TABLE = "GroupRela_"; // 群组_好友关系
	private static final String CHATNOW_TABLE = "Chat_"; // 当前聊天
	private static final String LOCALPHONE_TABLE = "LocalPhone_"; // 本地通讯录
	private static final String QRCODERULE_TABLE = "QrCodeRule_";// 扫描待识别规则
	private static final String CHAT_HISTORY_TABLE = "ChatHistory_";// 聊天记录信息
	private static final String BRAND_LIST_TABLE = "BrandList_";// 品牌列表信息
	private static final String BRAND_ACTIVE_TABLE = "BrandActive_";// 品牌活动列表信息

	/**
	 * Column positions are _id 0, desc 1, regexrule 2, VER 3; getRuleFromRuleTable reads by these
	 * positions. regexrule acts as the key, because searchRuleExist and the update in
	 * insertRule2RuleTable both match on it.
	 */
	private static final String TABLE_CREATE_QrCodeRule_ = "create table "
			+ QRCODERULE_TABLE
			+ "( _id integer primary key autoincrement," 
			+ "desc text, "
			+ "regexrule text, " 
			+ "VER text)";

	/**
	 * Readers build Messagebean from positions 1 BelongAvatar, 2 BelongUsername, 3 BelongId, 4
	 * TargetId, 5 MsgType, 6 Content, 7 MsgTime, 8 Status, 10 groupId, with isRead at 9. Adding or
	 * reordering a column shifts every getInt/getString index in the chat history readers. MsgTime
	 * is text, so comparisons and ordering on it are string comparisons.
	 */
	private static final String TABLE_CREATE_ChatHistory_ = "create table "
			+ CHAT_HISTORY_TABLE + "( _id integer primary key autoincrement,"
			+ "BelongAvatar text default '',"                                 //我的头像
			+ "BelongUsername text,"
			+ "BelongId text not null, "                                      //所属人
			+ "TargetId\ttext not null,"										//消息接受人
			+ "MsgType integer not null, "
			+ "Content text ,"
			+ "MsgTime text not null, "
			+ "Status integer, "
			+ "isRead integer, " 
			+ "groupId text)";

	
	/**
	 * Positions 1 to 12 run BRANDID, BRUSERID, PHOTOURL, BRAND_NAME, IDX, ON_OFF, IMMSG, MSG_TIME,
	 * CSAICHAID, MSG_TYPE, BRAND_INFO, IS_FOCUS; the brand readers copy exactly these indexes.
	 * IMMSG, MSG_TIME and MSG_TYPE hold the latest message, written by the five-argument
	 * updateBrandListTable.
	 */
	private static final String TABLE_CREATE_BrandList_ = "create table "
			+ BRAND_LIST_TABLE+ "( _id integer primary key autoincrement,"
			+ "BRANDID text not null, " 
			+ "BRUSERID text not null,"
			+ "PHOTOURL text, " 
			+ "BRAND_NAME text,"
			+ "IDX text, " 
			+ "ON_OFF text,"
			+ "IMMSG text default '', " 
			+ "MSG_TIME text default '',"
			+ "CSAICHAID text, " 
			+ "MSG_TYPE text default '',"
			+ "BRAND_INFO text default '', "
			+ "IS_FOCUS text)";
	
	/**
	 * Positions are _id 0, BRANDID 1, IDX 2, ACTIVE_NAME 3, SIDX 4, SACTIVE_NAME 5, ACTIVE_ID 6;
	 * getActiveFromBrandActiveTable reads from 2 to 6. A brand owns many rows here, all keyed by
	 * BRANDID.
	 */
	private static final String TABLE_CREATE_BrandActive_ = "create table "
			+ BRAND_ACTIVE_TABLE+ "( _id integer primary key autoincrement,"
			+ "BRANDID text not null, " 
			+ "IDX text,"
			+ "ACTIVE_NAME text, " 
			+ "SIDX text, "
			+ "SACTIVE_NAME text,"
			+ "ACTIVE_ID text)";

	/**
	 * The user readers hard-code indexes into this list: settings LIGHTS..GROUP_SOUND at 10 to 17,
	 * privacy VALIDATE, RECOMMEND, SEARCHBYPHONE at 18 to 20, hasNewFriend 21, userId 22, the four
	 * tab flags 23 to 26, point fields 27 to 30, BIRTHDAY 31, WARING_TONE 32, HX_USERNAME 33,
	 * HX_PASSWD 34, MIN_VERSION 35. Any column inserted before the end shifts those reads.
	 */
	private static final String TABLE_CREATE_UserTable_ = "create table "
			+ USER_TABLE
			+ "( _id integer primary key autoincrement,"
			+ "AICHAID text default '', "                      // 用户账号
			+ "MOBILE text default '',"                        // 用户手机号
			+ "HEAD_URL text default '', " 
			+ "NICKNAME text default '', "                     // 用户昵称
			+ "EMAIL text default '',"
			+ "QRCODE text default '', " 
			+ "SEX text default '', " 
			+ "ZONE text default '', " 
			+ "SIGN text default '',"
			+ "LIGHTS text default 'ON', " 
			+ "NOTICE text default 'ON', "                     // 通知推送
			+ "GROUP_INFO text default 'ON', " 
			+ "SLEEP_MODE text default 'OFF',"                 // 夜间休眠
			+ "SHAKER text default 'ON', " 
			+ "GROUP_SHAKER text default 'ON', "               // 群组震动
			+ "SOUND text default 'ON', " 
			+ "GROUP_SOUND text default 'ON',"                 // 群组声音
			+ "VALIDATE text default 'ON', " 
			+ "RECOMMEND text default 'ON', " 
			+ "SEARCHBYPHONE text default 'ON',"
			+ "hasNewFriend text default '0',"                 // 新联系人
			+ "userId text not null,"                          // 用户id
			+ "tab1commodityHasNew int default 0,"             // 标签1 目前是商品
			+ "tab2trademarkHasNew int default 0," 
			+ "tab3chatHasNew int default 0,"                 // 标签3 目前是会话
			+ "tab4integralHasNew int default 0,"
			+ "lastReceiveIntegral text default '',"
			+ "integralBalance text default '',"               // 积分
			+ "BALANCE_USE text default '',"
			+ "BALANCE_UNUSE text default '',"
			+"BIRTHDAY text default '',"                       //生日
			+ "WARING_TONE text default '0',"                  //接收文件提示音
			+"HX_USERNAME text default '',"                    //环信用户名
			+"HX_PASSWD text default '',"                      //环信密码
			+"MIN_VERSION text default '0')";

	
	
	/**
	 * Friend readers use positions 1 USERID to 15 HX_USERNAME in this order; isFriendRelation sits
	 * at 11 and backgroup at 14. Rows are never physically deleted by the friend methods:
	 * delFriendFromFriendTable only sets isFriendRelation to '0', so a row can outlive the
	 * friendship.
	 */
	private static final String TABLE_CREATE_FriendsTable_ = "create table "
			+ FRIENDS_TABLE
			+ "( _id integer primary key autoincrement,"
			+ "USERID text not null, "
			+ "USERNO text," 								//爱查账号
			+ "NICKNAME text, " 
			+ "USER_URL text, "
			+ "GROUPID text default '', " 
			+ "GROUPNAME text default '', "
			+ "isChatNow text, " 							//是否显示在会话
			+ "IDX text default 'OFF', " 
			+ "sign text,"
			+ "BEIZHU text, " 
			+ "isFriendRelation text , " 					// 是否是好友关系0 否 1 是 2黑名单
			+ "ZONE text , " 
			+ "NewMsgNotice text default 'ON', "
			+ "backgroup text default 'N',"                 // 背景图片
			+ "HX_USERNAME text default '')";               // 环信用户名

	/**
	 * One row per group/user pair; insertData2GroupRelaTable keeps the pair unique by checking
	 * both columns before inserting.
	 */
	private static final String TABLE_CREATE_GroupRalaTable_ = "create table "
			+ GROUP_RELA_TABLE
			+ "( _id integer primary key autoincrement,"
			+ "GROUPID text not null, " 
			+ "USERID text not null , "
			+ "GROUPNICK text)";

	/**
	 * Group readers use positions 1 GROUPID to 14 HX_GROUP_ID in this order, with ISIN at 12. ISIN
	 * 'N' marks a group the user is no longer in while keeping its row, see
	 * deLAllGroupFromGroupTable.
	 */
	private static final String TABLE_CREATE_GroupTable_ = "create table "
			+ GROUP_TABLE
			+ "( _id integer primary key autoincrement,"
			+ "GROUPID text not null, "                         // 群组ID
			+ "GROUPNAME text,"                                 // 群组名字
			+ "QRCODE text, "
			+ "PEOPLE text, " 
			+ "SAVETO text, " 
			+ "NICKNAME text,"                                  // 群内我的名字
			+ "NICKON text default 'OFF',"
			+ "BACKGROUND text default 'N',"                    // 群背景
			+ "HEAD text,"                                      // 群聊图像
			+ "IDX text default 'OFF',"                         // 是否开启显示在“会话”页
			+ "GROUPOWNER text, " 
			+ "ISIN text default 'Y', "
			+ "NewMsgNotice text default 'ON',"
			+ "HX_GROUP_ID text)";                              // 环信群组号码

	/**
	 * searchCurrentChat reads positions 1 to 8 and 10, skipping BEIZHU at 9. beanType is declared
	 * num, so the int stored by insertData2ChatNowTable keeps numeric affinity and getInt reads it
	 * back.
	 */
	private static final String TABLE_CREATE_ChatNow_ = "create table "
			+ CHATNOW_TABLE
			+ "( _id integer primary key autoincrement,"
			+ "content text, "                                  // 当前聊天最后一条消息内容
			+ "targetId text, "                                 // 好友或群组ID
			+ "uSER_URL text," 
			+ "NICKNAME text, "                                 // 好友或群组名字
			+ "iDX text default 'OFF',"                         // 是否显示绝对位置在好友上方
			+ "msgType text, "                                  // 最后一条消息类型
			+ "msgTime text ,"                                  // 最后一条消息内容时间
			+ "sign text , "
			+ "BEIZHU text, "
			+ "beanType num)";

	/**
	 * searchLocalPhoneTable reads positions 1 to 7 in this order; the table is a full snapshot
	 * replaced on each insertData2LocalPhoneTable call.
	 */
	private static final String TABLE_CREATE_LocalPhone_ = "create table "
			+ LOCALPHONE_TABLE
			+ "( _id integer primary key autoincrement," + "HEAD_URL text, "
			+ "NICKNAME text, " + "USERID text," + "FROM_TYPE text,"
			+ "FROM_TYPE_NAME text,"
			+ "FROM_TYPE_MOBILE text,"
			+ "STATES text)";

	/**
	 * Shared instance handed out by both initDabataseDB overloads; it stays null until one of them
	 * builds it.
	 */
	private static DabataseDB dbHelperInstance;

	/**
	 * 创建数据库 以及 表结构
	 * 
	 * @param context
	 * @param DB_NAME
	 */
	private DabataseDB(Context context, String DB_NAME) {
		// Passing through the helper constructor does not open the file; onCreate or onUpgrade
		// runs on the first getReadableDatabase or getWritableDatabase call.
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 获取单例
	 * 
	 * @param context
	 */
	public static DabataseDB initDabataseDB(Context context) {
		// The context argument is not used: the instance is always built from the application
		// context, so passing an Activity does not tie the helper to that Activity.
		if (dbHelperInstance == null) {
			dbHelperInstance = new DabataseDB(ICheckApplication.getContext(),
					ConstantValue.ICHECK_ID_DB);
		}
		return dbHelperInstance;
	}

	public static DabataseDB initDabataseDB(boolean needNewInstance) {
		// With true, a fresh helper replaces the shared one; with false the current field is
		// returned as is, which is null if no instance was built yet.
		if (needNewInstance) {
			dbHelperInstance = new DabataseDB(ICheckApplication.getContext(),
					ConstantValue.ICHECK_ID_DB);
		}
		return dbHelperInstance;
	}

	/**
	 * 如果数据库不存在,则进行创建
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file has no tables yet, and again from onUpgrade after every
		// table has been dropped.
		db.execSQL(TABLE_CREATE_QrCodeRule_);
		db.execSQL(TABLE_CREATE_ChatHistory_);
		db.execSQL(TABLE_CREATE_BrandList_);
		db.execSQL(TABLE_CREATE_BrandActive_);
		db.execSQL(TABLE_CREATE_UserTable_);
		db.execSQL(TABLE_CREATE_FriendsTable_);
		db.execSQL(TABLE_CREATE_GroupRalaTable_);
		db.execSQL(TABLE_CREATE_GroupTable_);
		db.execSQL(TABLE_CREATE_ChatNow_);
		db.execSQL(TABLE_CREATE_LocalPhone_);
		
	}

	/**
	 * 版本39先补建规则表；版本仍不一致则删除所有表并重建
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Android calls this only when the stored version is below DATABASE_VERSION. Trace for 39
		// to 44: the rule table is created, update becomes 40, 40 differs from 44, so all ten
		// tables are dropped and rebuilt empty. update equals newVersion only for the step from 39
		// to 40, the sole case where the other tables survive.
		int update = oldVersion;
		if (update == 39) {
			db.execSQL(TABLE_CREATE_QrCodeRule_);
			update = 40;
		}
		// Drop before onCreate is required, because the create statements have no "if not exists"
		// and would fail on a table that is still there.
		if (update !=newVersion) {
			db.execSQL("drop table if exists " + QRCODERULE_TABLE);
			db.execSQL("drop table if exists " + CHAT_HISTORY_TABLE);
			db.execSQL("drop table if exists " + BRAND_LIST_TABLE);
			db.execSQL("drop table if exists " + BRAND_ACTIVE_TABLE);
			db.execSQL("drop table if exists " + USER_TABLE);
			db.execSQL("drop table if exists " + FRIENDS_TABLE);
			db.execSQL("drop table if exists " + GROUP_RELA_TABLE);
			db.execSQL("drop table if exists " + GROUP_TABLE);
			db.execSQL("drop table if exists " + CHATNOW_TABLE);
			db.execSQL("drop table if exists " + LOCALPHONE_TABLE);
			onCreate(db);
		}
		
	}


	public void delTable(SQLiteDatabase db) {
	}

	/**
	 * 转为SQL字符串常量，单引号加倍转义
	 * 
	 * @param value
	 * @return
	 */
	private static String quote(String value) {
		// Wraps a value as an SQL string literal and doubles each single quote, so O'Neil becomes
		// 'O''Neil'. String.valueOf turns a null value into the text null, so a null id is matched
		// as the four-letter string 'null' rather than SQL NULL.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	

	// --------------------------------------规则表-----------------------------------

	/**
	 * 从数据库获取规则表所有记录
	 * 
	 * @param db
	 * @return
	 */
	public List<RulesJsonBean.Rule> getRuleFromRuleTable(SQLiteDatabase db) {
		// Returns every stored rule in table order; an empty table gives an empty list, never
		// null.
		ArrayList<RulesJsonBean.Rule> ruleList = new ArrayList<RulesJsonBean.Rule>();
		String table = QRCODERULE_TABLE;
		String sql;
		Cursor cursor;
		sql = "select * from " + table;
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			RulesJsonBean.Rule rule = new RulesJsonBean.Rule();
			rule.setDETAIL(cursor.getString(1));
			rule.setRULE(cursor.getString(2));
			rule.setVER(cursor.getString(3));
			ruleList.add(rule);
		}
		cursor.close();
		return ruleList;
	}

	/**
	 * 从服务获取全部规则 更新到数据库 更新规则表
	 * 
	 * @param db
	 * @param rulesInfos
	 */
	public void updateAllRules(SQLiteDatabase db,
			List<RulesJsonBean.Rule> rulesInfos) {
		String where = null;
		String[] whereArgs = null;
		// 返回的规则为空 直接跳过
		if (null == rulesInfos) {
			return;
		}
		// 清空表
		db.delete(QRCODERULE_TABLE, where, whereArgs);
		for (RulesJsonBean.Rule rule : rulesInfos) {
			// 规则有可能为空
			if (null != rule) {
				// Even after the clear, insertRule2RuleTable checks for an existing regexrule, so
				// two list entries with the same rule text end up as one row carrying the later
				// entry's desc and VER.
				insertRule2RuleTable(db, rule);
			}
		}

	}

	/**
	 * 在规则表中插入一条记录
	 * 
	 * @param db
	 * @param rule
	 */
	public void insertRule2RuleTable(SQLiteDatabase db, RulesJsonBean.Rule rule) {
		ContentValues newValues = new ContentValues();
		// Upsert keyed on regexrule: an existing row with the same rule text gets new desc and
		// VER, otherwise a row is added.
		if (searchRuleExist(db, rule)) {
			ContentValues updateValue = new ContentValues();
			updateValue.put("desc", rule.getDETAIL());
			updateValue.put("regexrule", rule.getRULE());
			updateValue.put("VER", rule.getVER());
			db.update(QRCODERULE_TABLE, updateValue, "regexrule = "
					+ quote(rule.getRULE()), null);
		} else {
			newValues.put("desc", rule.getDETAIL());
			newValues.put("regexrule", rule.getRULE());
			newValues.put("VER", rule.getVER());
			db.insert(QRCODERULE_TABLE, null, newValues);
		}

	}

	/**
	 * 向数据库查询此规则是否存在
	 * 
	 * @param rule
	 * @return
	 */
	private boolean searchRuleExist(SQLiteDatabase db, RulesJsonBean.Rule rule) {
		// A null rule counts as absent; a non-null rule matches when any row has the same
		// regexrule text.
		if (null == rule) {
			return false;
		}
		String table = QRCODERULE_TABLE;
		String sql;
		Cursor cursor;
		sql = "select * from " + table + " where regexrule = "
				+ quote(rule.getRULE());
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * -------------------------------------好友表----------------------------
	 * *
	 */
	/**
	 * 
	 * 获取某个群好友列表
	 * 
	 * @param groupID
	 *            = null 获取未分组的好友
	 */

	public List<GetContactsNGroupJsonBean.Outdata> getGroupMemberFromFriendTable(
			SQLiteDatabase db, String groupID) {
		String sql;
		Cursor cursor;
		List<GetContactsNGroupJsonBean.Outdata> friendList = new ArrayList<GetContactsNGroupJsonBean.Outdata>();

		// A null groupID selects friends whose GROUPID is SQL NULL; rows written with the column
		// default hold an empty string instead, which only the quoted branch with "" would match.
		// Only rows with isFriendRelation '1' are returned.
		if (null == groupID) {
			sql = "select * from Friends_ where isFriendRelation = '1' and GROUPID is null";
		} else {
			sql = "select * from Friends_ where isFriendRelation = '1' and GROUPID = "
					+ quote(groupID);
		}
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			GetContactsNGroupJsonBean.Outdata friendBean = new GetContactsNGroupJsonBean.Outdata();
			friendBean.setUSERID(cursor.getString(1)); // 从 1 读起
			friendBean.setUSERNO(cursor.getString(2));
			friendBean.setNICKNAME(cursor.getString(3));
			friendBean.setUSER_URL(cursor.getString(4));
			friendBean.setGROUPID(cursor.getString(5));
			friendBean.setGROUPNAME(cursor.getString(6));
			friendBean.setIsChatNow(cursor.getString(7));
			friendBean.setIDX(cursor.getString(8));
			friendBean.setSIGN(cursor.getString(9));
			friendBean.setBEIZHU(cursor.getString(10));
			friendBean.setIsFriendRelation(cursor.getString(11));
			friendBean.setZONE(cursor.getString(12));
			friendBean.setNewMsgNotice(cursor.getString(13));
			// 备注如果不空则显示备注否则显示Nicke
			if (friendBean.getBEIZHU() != null
					&& !friendBean.getBEIZHU().equals("")) {
				friendBean.setSHOWNAME(friendBean.getBEIZHU());

			} else {
				friendBean.setSHOWNAME(friendBean.getNICKNAME());
			}

			friendList.add(friendBean);
		}
		cursor.close();
		return friendList;
	}

	/**
	 * 
	 * ------------------------------------群列表----------------------------
	 * 
	 * */

	/**
	 * 
	 * 查询群信息
	 * 
	 * */
	public ChatGetGroupInfoJsonBean.Outdata getGroupInfo(SQLiteDatabase db,
			String groupId) {
		// Returns null when no row has this group id, and the first matching row otherwise; ISIN
		// is copied, not filtered, so groups marked 'N' are still returned here.
		ChatGetGroupInfoJsonBean.Outdata friendBean = null;
		String table = GROUP_TABLE;
		String sql;
		Cursor cursor;
		sql = "select * from " + table + " where groupId = " + quote(groupId);
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			friendBean = new ChatGetGroupInfoJsonBean.Outdata();
			friendBean.setGROUPID(cursor.getString(1)); // 从 1 读起
			friendBean.setGROUPNAME(cursor.getString(2));
			friendBean.setQRCODE(cursor.getString(3));
			friendBean.setPEOPLE(cursor.getString(4));
			friendBean.setSAVETO(cursor.getString(5));
			friendBean.setNICKNAME(cursor.getString(6));
			friendBean.setNICKON(cursor.getString(7));
			friendBean.setBACKGROUND(cursor.getString(8));
			friendBean.setHEAD(cursor.getString(9));
			friendBean.setIDX(cursor.getString(10));
			friendBean.setGROUPOWNER(cursor.getString(11));
			friendBean.setISIN(cursor.getString(12));
			friendBean.setNewMsgNotice(cursor.getString(13));
			friendBean.setHX_GROUP_ID(cursor.getString(14));
		}
		cursor.close();
		return friendBean;
	}

	/**
	 * 
	 * 查询群信息列表
	 * 
	 * */
	public List<ChatGetGroupInfoJsonBean.Outdata> getGroupInfoList(
			SQLiteDatabase db) {
		List<ChatGetGroupInfoJsonBean.Outdata> dataList = new ArrayList<ChatGetGroupInfoJsonBean.Outdata>();
		ChatGetGroupInfoJsonBean.Outdata friendBean = null;
		String table = GROUP_TABLE;
		String sql;
		Cursor cursor;
		sql = "select * from " + table;
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			friendBean = new ChatGetGroupInfoJsonBean.Outdata();
			// Only groups with ISIN equal to Y, ignoring case, are listed; a bean is allocated for
			// every row but added only when the test passes. HX_GROUP_ID is not read here.
			if (cursor.getString(12).equalsIgnoreCase("Y")) { // 可用群
				friendBean.setGROUPID(cursor.getString(1)); // 从 1 读起
				friendBean.setGROUPNAME(cursor.getString(2));
				friendBean.setQRCODE(cursor.getString(3));
				friendBean.setPEOPLE(cursor.getString(4));
				friendBean.setSAVETO(cursor.getString(5));
				friendBean.setNICKNAME(cursor.getString(6));
				friendBean.setNICKON(cursor.getString(7));
				friendBean.setBACKGROUND(cursor.getString(8));
				friendBean.setHEAD(cursor.getString(9));
				friendBean.setIDX(cursor.getString(10));
				friendBean.setGROUPOWNER(cursor.getString(11));
				friendBean.setISIN(cursor.getString(12));
				friendBean.setNewMsgNotice(cursor.getString(13));
				dataList.add(friendBean);
			}

		}

		cursor.close();
		return dataList;
	}

	
	
	
	
	/**
	 * 插入群信息，已存在则更新
	 * 
	 * @param db
	 * @param friendBean
	 */
	public void insertData2GroupTable(SQLiteDatabase db,
			ChatGetGroupInfoJsonBean.Outdata friendBean) {
		// Upsert keyed on GROUPID. The update branch goes through updateGroupListTable, which
		// skips null or empty fields, so an existing group keeps old values for anything the bean
		// leaves blank.
		if (searchGroupIdisExist(db, friendBean.getGROUPID()) == true) {
			updateGroupListTable(db, friendBean);
		} else {
			ContentValues newValues = new ContentValues();
			newValues.put("GROUPID", friendBean.getGROUPID());
			newValues.put("GROUPNAME", friendBean.getGROUPNAME());
			newValues.put("QRCODE", friendBean.getQRCODE());
			newValues.put("PEOPLE", friendBean.getPEOPLE());
			
			// HX_GROUP_ID is left out when empty, so the column stays NULL rather than holding an
			// empty string.
			if(friendBean.getHX_GROUP_ID()!=null&&!friendBean.getHX_GROUP_ID().equals("")){  //群环信 ID
				newValues.put("HX_GROUP_ID", friendBean.getHX_GROUP_ID());
			}
			// On insert, missing flags get SAVETO 'ON', NICKON 'OFF', IDX 'OFF', ISIN 'Y' and
			// NewMsgNotice 'ON'; a non-null empty string is stored as given for these, since only
			// null is tested.
			if (friendBean.getSAVETO() == null) {
				newValues.put("SAVETO", "ON");
			} else {
				newValues.put("SAVETO", friendBean.getSAVETO());
			}
			newValues.put("NICKNAME", friendBean.getNICKNAME());
			if (friendBean.getNICKON() == null) {
				newValues.put("NICKON", "OFF");
			} else {
				newValues.put("NICKON", friendBean.getNICKON());
			}
			// An empty or null BACKGROUND is omitted, which lets the column default 'N' apply.
			if (friendBean.getBACKGROUND() != null
					&& !"".equals(friendBean.getBACKGROUND())) {
				newValues.put("BACKGROUND", friendBean.getBACKGROUND());
			}
			newValues.put("HEAD", friendBean.getHEAD());
			if (friendBean.getIDX() == null) {
				newValues.put("IDX", "OFF");
			} else {
				newValues.put("IDX", friendBean.getIDX());
			}
			newValues.put("GROUPOWNER", friendBean.getGROUPOWNER());
			if (friendBean.getISIN() == null) {
				newValues.put("ISIN", "Y");
			} else {
				newValues.put("ISIN", friendBean.getISIN());
			}
			if (friendBean.getNewMsgNotice() == null) {
				newValues.put("NewMsgNotice", "ON");
			} else {
				newValues.put("NewMsgNotice", friendBean.getNewMsgNotice());
			}
			System.out.println("插入数据到Group_Table表成功1");
			db.insert(GROUP_TABLE, null, newValues);
		}

	}

	public void insertData2GroupTable(SQLiteDatabase db,
			ChatGetGroupInfoJsonBean.Outdata friendBean, int status) {
		// Variant used when only name, head and ids are known. On update it forces ISIN to Y, so a
		// group earlier marked as left by deLAllGroupFromGroupTable becomes visible again in
		// getGroupInfoList.
		if (searchGroupIdisExist(db, friendBean.getGROUPID()) == true) {
			ContentValues updateValue = new ContentValues();
			updateValue.put("GROUPNAME", friendBean.getGROUPNAME());
			updateValue.put("HEAD", friendBean.getHEAD());
			updateValue.put("ISIN", "Y");
			if(friendBean.getHX_GROUP_ID()!=null&&!"".equals(friendBean.getHX_GROUP_ID())){   // 群环信 ID
				updateValue.put("HX_GROUP_ID", friendBean.getHX_GROUP_ID());
			}
			// Only GROUPNAME, HEAD, ISIN and, when non-empty, HX_GROUP_ID are changed; a null name
			// or head is written as NULL here because no null check guards them.
			db.update(GROUP_TABLE, updateValue, "groupId = "
					+ quote(friendBean.getGROUPID()), null);
		} else {
			// A new group gets empty strings for QRCODE, PEOPLE, NICKNAME and GROUPOWNER and the
			// same default flags as the other overload; BACKGROUND is put even when null, which
			// stores NULL instead of the default 'N'.
			ContentValues newValues = new ContentValues();
			newValues.put("GROUPID", friendBean.getGROUPID());
			newValues.put("GROUPNAME", friendBean.getGROUPNAME());
			newValues.put("QRCODE", "");
			newValues.put("PEOPLE", "");
			newValues.put("SAVETO", "ON");
			newValues.put("NICKNAME", "");
			newValues.put("NICKON", "OFF");
			newValues.put("BACKGROUND", friendBean.getBACKGROUND());
			newValues.put("HEAD", friendBean.getHEAD());
			newValues.put("IDX", "OFF");
			newValues.put("GROUPOWNER", "");
			newValues.put("ISIN", "Y");
			newValues.put("NewMsgNotice", "ON");
			if(friendBean.getHX_GROUP_ID()!=null&&!"".equals(friendBean.getHX_GROUP_ID())){   // 群环信 ID
				newValues.put("HX_GROUP_ID", friendBean.getHX_GROUP_ID());
			}
			System.out.println("插入数据到Group_Table表成功2");
			db.insert(GROUP_TABLE, null, newValues);
		}

	}

	/**
	 * 数据库中 本地相对应的ID 查询
	 * 
	 * @param db
	 * @param groupId
	 * @return
	 */
	private boolean searchGroupIdisExist(SQLiteDatabase db, String groupId) {
		// True when at least one Group_ row has this GROUPID; the rows are not counted.
		Cursor cursor;
		String table = GROUP_TABLE;
		String sql = "select * from " + table + " where GROUPID = "
				+ quote(groupId);
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * 通过groupId 更新每一个群组内容
	 * 
	 * @param db
	 * @param friendBean
	 */
	public void updateGroupListTable(SQLiteDatabase db,
			ChatGetGroupInfoJsonBean.Outdata friendBean) {

		// Partial update keyed on GROUPID: fields that are null or empty are left out so they keep
		// their stored values. Example: a bean with only GROUPID and GROUPNAME "Team" changes just
		// the name.
		ContentValues updateValue = new ContentValues();
		// 更新群名称
		if (friendBean.getGROUPNAME() != null
				&& !friendBean.getGROUPNAME().equals("")) {
			updateValue.put("GROUPNAME", friendBean.getGROUPNAME());
		}
		if (friendBean.getQRCODE() != null && !friendBean.getQRCODE().equals("")) {
			updateValue.put("QRCODE", friendBean.getQRCODE());
		}
		if (friendBean.getPEOPLE() != null && !friendBean.getPEOPLE().equals("")) {
			updateValue.put("PEOPLE", friendBean.getPEOPLE());
		}
		if (friendBean.getSAVETO() != null && !friendBean.getSAVETO().equals("")) {
			updateValue.put("SAVETO", friendBean.getSAVETO());
		}
		if (friendBean.getNICKNAME() != null
				&& !friendBean.getNICKNAME().equals("")) {
			updateValue.put("NICKNAME", friendBean.getNICKNAME());
		}
		if (friendBean.getNICKON() != null && !friendBean.getNICKON().equals("")) {
			updateValue.put("NICKON", friendBean.getNICKON());
		}
		// BACKGROUND and NewMsgNotice are checked for null only, so an empty string is written and
		// replaces the stored value.
		if (friendBean.getBACKGROUND() != null) {
			updateValue.put("BACKGROUND", friendBean.getBACKGROUND());
		}
		if (friendBean.getHEAD() != null && !friendBean.getHEAD().equals("")) {
			updateValue.put("HEAD", friendBean.getHEAD());
		}
		if (friendBean.getIDX() != null && !friendBean.getIDX().equals("")) {
			updateValue.put("IDX", friendBean.getIDX());
		}
		if (friendBean.getGROUPOWNER() != null
				&& !friendBean.getGROUPOWNER().equals("")) {
			updateValue.put("GROUPOWNER", friendBean.getGROUPOWNER());
		}
		if(friendBean.getHX_GROUP_ID()!=null&&!friendBean.getHX_GROUP_ID().equals("")){   // 群环信 ID
			updateValue.put("HX_GROUP_ID", friendBean.getHX_GROUP_ID());
		}
		
		if (friendBean.getISIN() != null && !friendBean.getISIN().equals("")) {
			updateValue.put("ISIN", friendBean.getISIN());
		}
		if (friendBean.getNewMsgNotice() != null) {
			updateValue.put("NewMsgNotice", friendBean.getNewMsgNotice());
		}

		db.update(GROUP_TABLE, updateValue, "groupId = "
				+ quote(friendBean.getGROUPID()), null);
		System.out.println("更新群聊信息成功");
	}

	/**
	 * 通过GROUPID删除某群聊
	 * 
	 * @param db
	 * @param groupId
	 */

	public void deleteGroupFromGroupTable(SQLiteDatabase db, String groupId) {

		// Removes only the Group_ row; membership rows and chat history for the group stay until
		// deleGroupMemberByGroupId and deleGroupChatHistoryByGroupId are called.
		String where = "GROUPID = " + quote(groupId);
		String[] whereArgs = null;

		db.delete(GROUP_TABLE, where, whereArgs);
		System.out.println("删除某群");
	}

	/**
	 * 将所有群标记为不在群内
	 * 
	 * @param db
	 */
	public void deLAllGroupFromGroupTable(SQLiteDatabase db) {
		// Soft reset of every group: rows and their settings stay, getGroupInfoList stops listing
		// them, and the insert or update paths can set ISIN back to Y.
		ContentValues updateValue = new ContentValues();
		updateValue.put("ISIN", "N");

		db.update(GROUP_TABLE, updateValue, null, null);
		System.out.println("删除所有群表");
	}

	// ----------------------------群组_好友关系表----------------------------

	/**
	 * 插入一位群好友关系 已存在则更新
	 * 
	 * @param db
	 * @param groupId
	 * @param userId
	 * @param nick_group
	 */
	public void insertData2GroupRelaTable(SQLiteDatabase db, String groupId,
			String userId, String nick_group) {
		// Upsert keyed on the GROUPID and USERID pair; a second call for the same pair only
		// changes the stored GROUPNICK.
		ContentValues newValues = new ContentValues();
		newValues.put("GROUPID", groupId);
		newValues.put("USERID", userId);
		newValues.put("GROUPNICK", nick_group);

		if (searchGroupMemberExist(db, groupId, userId)) {
			updateGroupRela(db, groupId, userId, nick_group);
		} else {
			db.insert(GROUP_RELA_TABLE, null, newValues);
			System.out.println("插入数据到GroupRelaTable表成功");
		}
	}

	/**
	 * 
	 * 更新群好友关系表
	 * 
	 * */

	private void updateGroupRela(SQLiteDatabase db, String groupId,
			String userId, String nick_group) {
		// GROUPID and USERID are rewritten with the same values they are matched on, so in effect
		// only GROUPNICK changes.
		ContentValues updateValue = new ContentValues();
		updateValue.put("GROUPID", groupId);
		updateValue.put("USERID", userId);
		updateValue.put("GROUPNICK", nick_group);
		db.update(GROUP_RELA_TABLE, updateValue, "GROUPID = " + quote(groupId)
				+ " and USERID = " + quote(userId), null);
	}

	
	
	/**
	 * 一群组删除 删除群聊信息
	 * 
	 * @param db
	 * @param groupId
	 */

	public void deleGroupChatHistoryByGroupId(SQLiteDatabase db, String groupId) {
		// Deletes every ChatHistory_ row carrying this groupId, whatever its target, and leaves
		// the conversation list row in Chat_ untouched.
		String where = "GROUPID = " + quote(groupId);
		String[] whereArgs = null;
		db.delete(CHAT_HISTORY_TABLE, where, whereArgs);
		System.out.println("删除群聊记录");
	}

	/**
	 * 用户退群 或被群 群成员在数据库同步退群
	 * 
	 * @param db
	 * @param userId
	 */
	public void deleGroupMemberById(SQLiteDatabase db, String userId,
			String groupId) {
		// Removes one membership pair; the member's Friends_ row and their messages are untouched.
		String where = "GROUPID = " + quote(groupId) + " and USERID = "
				+ quote(userId);
		String[] whereArgs = null;
		db.delete(GROUP_RELA_TABLE, where, whereArgs);
		System.out.println("从群聊表删除一位好友群关系成功");
	}

	/**
	 * 解散群 删除群好友关系表该组
	 * 
	 * @param db
	 * @param groupId
	 */
	public void deleGroupMemberByGroupId(SQLiteDatabase db, String groupId) {
		// Clears all membership rows of the group in one statement; use together with
		// deleteGroupFromGroupTable to remove a group fully.
		String where = "GROUPID = " + quote(groupId);
		String[] whereArgs = null;
		db.delete(GROUP_RELA_TABLE, where, whereArgs);
		System.out.println("从群聊表删除一个群的群关系成功");
	}

	/**
	 * 在数据库中 查询此 群成员是否在群中
	 * 
	 * @param db
	 * @param groupId
	 * @param userId
	 * @return
	 */
	private boolean searchGroupMemberExist(SQLiteDatabase db, String groupId,
			String userId) {
		Cursor cursor;
		String table = GROUP_RELA_TABLE;
		// Membership test for one pair; true when at least one row matches both ids.
		String sql = "select * from " + table + " where USERID = " + quote(userId)
				+ " and GROUPID = " + quote(groupId);
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * 查询该群组所有（群好友关系表中）群成员，是群成员
	 * 
	 * @param db
	 * @param groupId
	 * @return
	 */
	public List<String> searchGroupMember(SQLiteDatabase db, String groupId) {
		// Returns member user ids in table order; an unknown group gives an empty list. SQLite
		// matches column names without regard to case, so userID reads the USERID column.
		List<String> userIdList = new ArrayList<String>();
		String sql = "select userID from GroupRela_ where GROUPID = "
				+ quote(groupId);
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			userIdList.add(cursor.getString(0));
		}
		cursor.close();
		return userIdList;
	}

	/**
	 * 查询该群组该群成员的群昵称 从 群内关系表 查询
	 * 
	 * @param db
	 * @param groupId
	 * @param uId
	 * @return
	 */
	public String getGroupNickName(SQLiteDatabase db, String groupId,
			String uId) {
		// Returns null when the pair has no row and also when the stored nickname is NULL, so
		// callers must handle both as "no group nickname".
		Cursor cursor;
		String sql = "select GROUPNICK from GroupRela_ where GROUPID = "
				+ quote(groupId) + " and USERID = " + quote(uId);
		cursor = db.rawQuery(sql, null);
		String name = null;
		if (cursor.moveToFirst()) {
			name = cursor.getString(0);
		}
		cursor.close();
		return name;

	}

	// ------------------------------当前聊天表---------------------------

	/**
	 * 删除ChatItem表中指定会话
	 * 
	 * @param db
	 * @param targetId
	 */
	public void deleteFromChatItem(SQLiteDatabase db, String targetId) {

		// Removes the conversation list entry only; the messages in ChatHistory_ for that target
		// remain and searchFriendsChatNowFromFriendTable can still list it.
		String where = "targetId = " + quote(targetId);
		String[] whereArgs = null;
		db.delete(CHATNOW_TABLE, where, whereArgs);
		System.out.println("删除当前聊天Item成功");

	}

	/**
	 * ====以下是关于 当前聊天表的操作======*
	 */

	/**
	 * 清空 当前聊天记录表
	 * 
	 * @param db
	 */
	public void deleteAllFromChatItem(SQLiteDatabase db) {

		// A null where clause makes SQLiteDatabase.delete remove every row of Chat_.
		String where = null;
		String[] whereArgs = null;
		db.delete(CHATNOW_TABLE, where, whereArgs);
		System.out.println("删除当前聊天Item成功");

	}

	/**
	 * 查询当前聊天列表
	 * 
	 * @param db
	 */
	public List<FriendDisPlay> searchCurrentChat(SQLiteDatabase db) {

		List<FriendDisPlay> friendChatNowList = new ArrayList<FriendDisPlay>();
		// iDX is text, so the descending sort is a string sort: 'ON' sorts before 'OFF' because N
		// follows F, which places pinned conversations first, then newer msgTime strings first.
		String sql = "select * from " + CHATNOW_TABLE + " order by iDX desc, msgTime desc";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			FriendDisPlay bean = new FriendDisPlay();
			bean.setLastMsg(cursor.getString(1));
			bean.setUserId(cursor.getString(2));
			bean.setHeadUrl(cursor.getString(3));
			bean.setNickName(cursor.getString(4));
			bean.setIDX(cursor.getString(5));
			bean.setMSG_TYPE(cursor.getString(6));
			bean.setLasitChatTime(cursor.getString(7));
			bean.setSign(cursor.getString(8));
			// beanType sits at index 10; index 9, BEIZHU, is not read back into the bean.
			bean.setBeanType(cursor.getInt(10));
			friendChatNowList.add(bean);

		}
		cursor.close();
		return friendChatNowList;
	}

	/**
	 * 插入单个会话到当前聊天记录表
	 * 
	 * @param db
	 * @param chatBean
	 */
	public void insertData2ChatNowTable(SQLiteDatabase db,
			FriendDisPlay chatBean) {

		// Upsert keyed on targetId, taken from the bean's user id; BEIZHU is filled from
		// getCSAICHAID.
		ContentValues newValues = new ContentValues();
		newValues.put("content", chatBean.getLastMsg());
		newValues.put("targetId", chatBean.getUserId());
		newValues.put("uSER_URL", chatBean.getHeadUrl());
		newValues.put("NICKNAME", chatBean.getNickName());
		newValues.put("iDX", chatBean.getIDX());
		newValues.put("msgType", chatBean.getMSG_TYPE());
		newValues.put("msgTime", chatBean.getLasitChatTime());
		newValues.put("sign", chatBean.getSign());
		newValues.put("BEIZHU", chatBean.getCSAICHAID());
		newValues.put("beanType", chatBean.getBeanType());
		if (searchChatNowExist(db, chatBean.getUserId())) {
			updateChatNowId(db, chatBean.getUserId(), chatBean);
			// The prepared values are only needed on the insert branch; the update branch builds
			// its own set.
			newValues.clear();
		} else {

			db.insert(CHATNOW_TABLE, null, newValues);
		}
	}

	private void updateChatNowId(SQLiteDatabase db, String userid,
			FriendDisPlay chatBean) {
		// Every column is rewritten from the bean, including nulls, so unlike the friend and group
		// updates this replaces the whole row content.
		ContentValues updateValue = new ContentValues();
		updateValue.put("content", chatBean.getLastMsg());
		updateValue.put("targetId", chatBean.getUserId());
		updateValue.put("uSER_URL", chatBean.getHeadUrl());
		updateValue.put("NICKNAME", chatBean.getNickName());
		updateValue.put("iDX", chatBean.getIDX());
		updateValue.put("msgType", chatBean.getMSG_TYPE());
		updateValue.put("msgTime", chatBean.getLasitChatTime());
		updateValue.put("sign", chatBean.getSign());
		updateValue.put("BEIZHU", chatBean.getCSAICHAID());
		updateValue.put("beanType", chatBean.getBeanType());
		db.update(CHATNOW_TABLE, updateValue,
				"targetId = " + quote(userid), null);

	}

	/**
	 * 查询是否存在此会话
	 * 
	 * @return
	 */
	public boolean searchChatNowExist(SQLiteDatabase db, String targetId) {

		// True when at least one Chat_ row has this targetId.
		Cursor cursor;
		String sql = "select * from " + CHATNOW_TABLE
				+ " where targetId = " + quote(targetId);
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;

	}

	/**
	 * 
	 * 
	 * 从 聊天记录表和群表查询群聊信息
	 * @param db
	 * @return
	 */
	public List<FriendDisPlay> searchGroupChatFrom(SQLiteDatabase db) {

		List<FriendDisPlay> friendChatNowList = new ArrayList<FriendDisPlay>();
		// With max(msgtime) SQLite takes the bare columns msgtype and content from each group's
		// newest row. Groups marked ISIN N still appear, while chats whose group has no Group_ row
		// drop out of the join.
		String sql = "select a.groupId, a.msgtype, a.content, a.msgtime, b.groupName, b.head, b.IDX from "   //查询群组信息
					+ "(select groupId, msgtype, content, max(msgtime) as msgtime from chatHistory_ group by groupid) as a,"  
					+ "Group_ as b where a.groupid = b.groupid order by b.IDX desc,a.msgtime desc";  //根据IDX 从大到小  聊天时间从大到小
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			FriendDisPlay bean = new FriendDisPlay();
			bean.setLastMsg(cursor.getString(2));
			bean.setUserId(cursor.getString(0));
			bean.setHeadUrl(cursor.getString(5));
			bean.setNickName(cursor.getString(4));
			// Groups with a NULL IDX are shown as 'OFF', so they sort with unpinned entries on the
			// caller's side.
			if (cursor.getString(6) == null) {
				bean.setIDX("OFF");
			} else {
				bean.setIDX(cursor.getString(6));
			}
			bean.setMSG_TYPE(cursor.getString(1));
			bean.setLasitChatTime(cursor.getString(3));
			bean.setSign("");
			// beanType 0 marks group conversations here, while searchFriendsChatNowFromFriendTable
			// uses 1 for one-to-one chats; sign is always empty for groups.
			bean.setBeanType(0);
			friendChatNowList.add(bean);

		}
		cursor.close();
		return friendChatNowList;
	}

	
	/**
	 * 从 好友列表 查询当前聊天中显示的联系人好友信息
	 * 如果备注不为空  则显示备注
	 * 
	 * @param db
	 */

	public List<FriendDisPlay> searchFriendsChatNowFromFriendTable(
			SQLiteDatabase db) {

		List<FriendDisPlay> friendChatNowList = new ArrayList<FriendDisPlay>();
		// With max(msgtime) SQLite takes the bare columns from each targetid's newest row. Only
		// friends with isChatNow '1' and isFriendRelation '1' are listed, and a friend with no
		// ChatHistory_ row is left out.
		String sql = "select a.content, a.targetId,friends_.uSER_URL,friends_.NICKNAME,friends_.iDX,a.msgType,a.msgTime, friends_.sign, friends_.BEIZHU from friends_, "  //查询联系人信息
				+ "(select targetid, msgtype, content, max(msgtime) as msgtime from chatHistory_ group by targetid order by msgtime desc) as a "
				+ "where friends_.usERID=a.targetid and friends_.isChatNow='1' and friends_.isFriendRelation='1' order by idx desc, msgtime desc";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			FriendDisPlay bean = new FriendDisPlay();
			bean.setLastMsg(cursor.getString(0));
			bean.setUserId(cursor.getString(1));
			bean.setHeadUrl(cursor.getString(2));
			// The remark in BEIZHU, when non-empty, replaces the friend's nickname as the shown
			// name.
			if (cursor.getString(8) != null && !cursor.getString(8).equals("")) {
				bean.setNickName(cursor.getString(8));
			} else {
				bean.setNickName(cursor.getString(3));
			}
			bean.setIDX(cursor.getString(4));
			bean.setMSG_TYPE(cursor.getString(5));
			bean.setLasitChatTime(cursor.getString(6));
			bean.setSign(cursor.getString(7));
			// beanType 1 tags each entry as a one-to-one conversation.
			bean.setBeanType(1);
			friendChatNowList.add(bean);
			System.out.println("个聊" + bean.getNickName());

		}
		cursor.close();
		return friendChatNowList;
	}

	/**
	 * 从好友列表查询是好友的联系人
	 * 
	 * @param db
	 * @return
	 */

	public List<GetContactsNGroupJsonBean.Outdata> searchFriendsFromFriendTable(SQLiteDatabase db) {
		List<GetContactsNGroupJsonBean.Outdata> friendList = new ArrayList<GetContactsNGroupJsonBean.Outdata>();
		String table = FRIENDS_TABLE;
		String sql;
		Cursor cursor;
		// Only real friends (isFriendRelation '1'); NICKNAME is text, so the descending order is
		// by string comparison and NULL nicknames come last.
		sql = "select * from " + table
				+ " where isFriendRelation = '1' order by NICKNAME desc";
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			GetContactsNGroupJsonBean.Outdata bean = new GetContactsNGroupJsonBean.Outdata();
			bean.setUSERID(cursor.getString(1));
			bean.setUSERNO(cursor.getString(2));
			bean.setNICKNAME(cursor.getString(3));
			bean.setUSER_URL(cursor.getString(4));
			bean.setGROUPID(cursor.getString(5));
			bean.setGROUPNAME(cursor.getString(6));
			bean.setIsChatNow(cursor.getString(7));
			bean.setIDX(cursor.getString(8));
			bean.setSIGN(cursor.getString(9));
			bean.setBEIZHU(cursor.getString(10));
			// Index 11, isFriendRelation, is skipped because every row here is '1'; index 14
			// (backgroup) is not read either.
			bean.setZONE(cursor.getString(12));
			bean.setNewMsgNotice(cursor.getString(13));
			bean.setHX_USERNAME(cursor.getString(15));
			// 备注如果不空则显示备注否则显示Nicke
			if (bean.getBEIZHU() != null && !bean.getBEIZHU().equals("")) {
				bean.setSHOWNAME(bean.getBEIZHU());

			} else {
				bean.setSHOWNAME(bean.getNICKNAME());
			}

			friendList.add(bean);
		}
		cursor.close();

		System.out.println("获取好友列表成功,有" + friendList.size() + "位好友");
		return friendList;
	}

	/**
	 * 查询所有在黑名单中的好友
	 * 
	 * @param db
	 * @return
	 */
	public List<GetBlacklistJsonBean.Blacklist> searchBlackListFromFriendTable(SQLiteDatabase db) {
		List<GetBlacklistJsonBean.Blacklist> blackList = new ArrayList<GetBlacklistJsonBean.Blacklist>(); // 黑名单列表
		String table = FRIENDS_TABLE;
		String sql;
		Cursor cursor;
		// isFriendRelation '2' is the blacklist value; only the id, nickname, head url, sign and
		// remark are copied.
		sql = "select * from " + table
				+ " where isFriendRelation = '2'";
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			GetBlacklistJsonBean.Blacklist bean = new GetBlacklistJsonBean.Blacklist();
			bean.setUSERID(cursor.getString(1));
			bean.setNICKNAME(cursor.getString(3));
			bean.setHEAD_URL(cursor.getString(4));
			bean.setSIGN(cursor.getString(9));
			bean.setBEIZHU(cursor.getString(10));
			blackList.add(bean);
		}
		cursor.close();

		System.out.println("获取黑名单列表成功,有" + blackList.size() + "位好友");
		return blackList;
	}

	/**
	 * 根据userId查询朋友列表
	 * 
	 * @param db
	 * @param userId
	 * @return
	 */
	public GetContactsNGroupJsonBean.Outdata searchFriendByUserId(SQLiteDatabase db, String userId) {
		// Returns null when no row has this USERID; otherwise every column from 1 to 15 is copied,
		// including the relation value, so callers can tell friends, non-friends and blacklisted
		// users apart.
		GetContactsNGroupJsonBean.Outdata friendBean = null;
		String table = FRIENDS_TABLE;
		String sql = "select * from " + table + " where USERID = "
				+ quote(userId);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			friendBean = new GetContactsNGroupJsonBean.Outdata();
			friendBean.setUSERID(cursor.getString(1)); // 从 1 读起
			friendBean.setUSERNO(cursor.getString(2));
			friendBean.setNICKNAME(cursor.getString(3));
			friendBean.setUSER_URL(cursor.getString(4));
			friendBean.setGROUPID(cursor.getString(5));
			friendBean.setGROUPNAME(cursor.getString(6));
			friendBean.setIsChatNow(cursor.getString(7));
			friendBean.setIDX(cursor.getString(8));
			friendBean.setSIGN(cursor.getString(9));
			friendBean.setBEIZHU(cursor.getString(10));
			friendBean.setIsFriendRelation(cursor.getString(11));
			friendBean.setZONE(cursor.getString(12));
			friendBean.setNewMsgNotice(cursor.getString(13));
			friendBean.setBackGround(cursor.getString(14));
			friendBean.setHX_USERNAME(cursor.getString(15));
			
			// 备注如果不空则显示备注否则显示Nicke
			if (friendBean.getBEIZHU() != null
					&& !friendBean.getBEIZHU().equals("")) {
				friendBean.setSHOWNAME(friendBean.getBEIZHU());

			} else {
				friendBean.setSHOWNAME(friendBean.getNICKNAME());
			}
		}
		cursor.close();
		return friendBean;
	}

	/**
	 * 服务器数据插入一位好友
	 * 
	 * @param db
	 * @param friendBean
	 */
	public void insertData2FriendsTable(SQLiteDatabase db,
			GetContactsNGroupJsonBean.Outdata friendBean) {

		// Upsert keyed on USERID. An existing row goes through updateUserByFriendId; a new row
		// becomes a friend unless the bean says otherwise.
		ContentValues newValues = new ContentValues();
		if (searchFriendisExist(db, friendBean.getUSERID()) == true) { // 数据库存在该好友，更新

			updateUserByFriendId(db, friendBean.getUSERID(), friendBean);
			newValues.clear();

		} else {
			newValues.put("USERID", friendBean.getUSERID()); // 从 1 读起
			// Null or empty values are left out of the insert so the column default applies:
			// GROUPID and GROUPNAME become '', backgroup 'N', while USERNO, NICKNAME and USER_URL
			// stay NULL.
			if (friendBean.getUSERNO() != null
					&& !"".equals(friendBean.getUSERNO()))
				newValues.put("USERNO", friendBean.getUSERNO());

			if (friendBean.getNICKNAME() != null
					&& !"".equals(friendBean.getNICKNAME()))
				newValues.put("NICKNAME", friendBean.getNICKNAME());

			if (friendBean.getUSER_URL() != null
					&& !"".equals(friendBean.getUSER_URL()))
				newValues.put("USER_URL", friendBean.getUSER_URL());

			if (friendBean.getGROUPID() != null
					&& !"".equals(friendBean.getGROUPID()))
				newValues.put("GROUPID", friendBean.getGROUPID());

			if (friendBean.getGROUPNAME() != null
					&& !"".equals(friendBean.getGROUPNAME()))
				newValues.put("GROUPNAME", friendBean.getGROUPNAME());

			if (friendBean.getBackGround() != null
					&& !"".equals(friendBean.getBackGround()))
				newValues.put("backgroup", friendBean.getBackGround());

			// Defaults are written back into the caller's bean as well as the row, so after the
			// call the bean shows isChatNow "1", IDX "OFF", isFriendRelation "1" and NewMsgNotice
			// "ON" where they were blank.
			if (friendBean.getIsChatNow() == null
					|| "".equals(friendBean.getIsChatNow())) {
				friendBean.setIsChatNow("1");
			}

			newValues.put("isChatNow", friendBean.getIsChatNow());
			if (friendBean.getSIGN() != null)
				newValues.put("sign", friendBean.getSIGN());

			if (friendBean.getIDX() == null || "".equals(friendBean.getIDX())) {
				friendBean.setIDX("OFF");
			}

			newValues.put("IDX", friendBean.getIDX());

			if (friendBean.getBEIZHU() != null)
				newValues.put("BEIZHU", friendBean.getBEIZHU());

			if (friendBean.getIsFriendRelation() == null
					|| "".equals(friendBean.getIsFriendRelation())) {
				friendBean.setIsFriendRelation("1");
			}

			newValues.put("isFriendRelation", friendBean.getIsFriendRelation());

			if (friendBean.getZONE() != null)
				newValues.put("ZONE", friendBean.getZONE());

			if (friendBean.getNewMsgNotice() == null
					|| "".equals(friendBean.getNewMsgNotice())) {
				friendBean.setNewMsgNotice("ON");
			}

			newValues.put("NewMsgNotice", friendBean.getNewMsgNotice());
			if(friendBean.getHX_USERNAME()!=null){     // 环信用户名
				newValues.put("HX_USERNAME",friendBean.getHX_USERNAME());
			}
				
			db.insert(FRIENDS_TABLE, null, newValues);
			System.out.println("插入数据到FriendsTable表成功");

		}

	}

	/**
	 * 该数据是群成员数据  往好友表插入数据
	 * @param db
	 * @param friendBean
	 */
	public void insertData2GroupFriendsTable(SQLiteDatabase db,
			GetContactsNGroupJsonBean.Outdata friendBean) { 

		ContentValues newValues = new ContentValues();

		// Only a stored row that is neither a friend ('1') nor blacklisted ('2') is refreshed from
		// group member data, so joining a group never overwrites a friend's or a blocked user's
		// stored details.
		if (searchFriendisExist(db, friendBean.getUSERID()) == true
				&& !searchFriendByUserId(db, friendBean.getUSERID())
						.getIsFriendRelation().equals("1")
				&& !searchFriendByUserId(db, friendBean.getUSERID())
						.getIsFriendRelation().equals("2")) { // 数据库存在该非好友记录，更新
			updateUserByFriendId(db, friendBean.getUSERID(), friendBean);
			newValues.clear();

		} else if (!searchFriendisExist(db, friendBean.getUSERID())) // 已存在的记录不插入
		{
			newValues.put("USERID", friendBean.getUSERID()); // 从 1 读起
			if (friendBean.getUSERNO() != null) {
				newValues.put("USERNO", friendBean.getUSERNO());
			}

			if (friendBean.getNICKNAME() != null) {
				newValues.put("NICKNAME", friendBean.getNICKNAME());
			}

			if (friendBean.getUSER_URL() != null) {
				newValues.put("USER_URL", friendBean.getUSER_URL());
			}

			if (friendBean.getGROUPID() != null) {
				newValues.put("GROUPID", friendBean.getGROUPID());
			}

			if (friendBean.getGROUPNAME() != null) {
				newValues.put("GROUPNAME", friendBean.getGROUPNAME());
			}

			// Blank checks trim here, so "  " counts as empty and is replaced by the default.
			if (friendBean.getIsChatNow() == null
					|| "".equals(friendBean.getIsChatNow().trim())) {
				friendBean.setIsChatNow("1");
			}
			newValues.put("isChatNow", friendBean.getIsChatNow());

			if (friendBean.getSIGN() != null) {
				newValues.put("sign", friendBean.getSIGN());
			}

			if (friendBean.getIDX() == null
					|| "".equals(friendBean.getIDX().trim())) {
				friendBean.setIDX("OFF");
			}

			newValues.put("IDX", friendBean.getIDX());
			if (friendBean.getBEIZHU() != null) {
				newValues.put("BEIZHU", friendBean.getBEIZHU());
			}

			// Group members default to relation '0', non-friend, unlike insertData2FriendsTable
			// which defaults to '1'.
			if (friendBean.getIsFriendRelation() == null
					|| "".equals(friendBean.getIsFriendRelation().trim())) {
				friendBean.setIsFriendRelation("0");
			}
			newValues.put("isFriendRelation", friendBean.getIsFriendRelation());
			if (friendBean.getZONE() != null)
				newValues.put("ZONE", friendBean.getZONE());

			if (friendBean.getNewMsgNotice() == null
					|| "".equals(friendBean.getNewMsgNotice().trim())) {
				friendBean.setNewMsgNotice("ON");
			}
			newValues.put("NewMsgNotice", friendBean.getNewMsgNotice());
			if(friendBean.getHX_USERNAME()!=null&&!"".equals(friendBean.getHX_USERNAME().toString().trim())){ // 环信用户名
				newValues.put("HX_USERNAME", friendBean.getHX_USERNAME());
			}
			db.insert(FRIENDS_TABLE, null, newValues);
			System.out.println("插入数据到FriendsTable表成功");

		}

	}

	/**
	 * 根据userId更新好友
	 * 
	 * @param db
	 * @param userId
	 * @param friendBean
	 */
	private void updateUserByFriendId(SQLiteDatabase db, String userId,
			GetContactsNGroupJsonBean.Outdata friendBean) {

		ContentValues updateValue = new ContentValues();
		// Most fields skip null and blank values. NICKNAME, GROUPID, GROUPNAME, sign and BEIZHU skip
		// only null, so an empty string clears them.
		if (friendBean.getUSERNO() != null
				&& !"".equals(friendBean.getUSERNO().toString().trim())) {
			updateValue.put("USERNO", friendBean.getUSERNO());
		}
		if (friendBean.getNICKNAME() != null) {
			updateValue.put("NICKNAME", friendBean.getNICKNAME());
		}
		if (friendBean.getUSER_URL() != null
				&& !"".equals(friendBean.getUSER_URL().toString().trim())) {
			updateValue.put("USER_URL", friendBean.getUSER_URL());
		}
		if (friendBean.getGROUPID() != null) {
			updateValue.put("GROUPID", friendBean.getGROUPID());
		}
		if (friendBean.getGROUPNAME() != null) {
			updateValue.put("GROUPNAME", friendBean.getGROUPNAME());
		}
		if (friendBean.getIsChatNow() != null
				&& !"".equals(friendBean.getIsChatNow().toString().trim())) {
			updateValue.put("isChatNow", friendBean.getIsChatNow());
		}
		if (friendBean.getSIGN() != null) {
			updateValue.put("sign", friendBean.getSIGN());
		}
		if (friendBean.getIDX() != null
				&& !"".equals(friendBean.getIDX().toString().trim())) {
			updateValue.put("IDX", friendBean.getIDX());
		}
		if (friendBean.getBEIZHU() != null) {
			updateValue.put("BEIZHU", friendBean.getBEIZHU());
		}
		if (friendBean.getIsFriendRelation() != null
				&& !"".equals(friendBean.getIsFriendRelation().toString().trim())) {
			updateValue.put("isFriendRelation", friendBean.getIsFriendRelation());
		}
		
		if (friendBean.getZONE() != null
				&& !"".equals(friendBean.getZONE().toString().trim()))
			updateValue.put("ZONE", friendBean.getZONE());
		if (friendBean.getNewMsgNotice() != null
				&& !"".equals(friendBean.getNewMsgNotice().toString().trim())) {
			updateValue.put("NewMsgNotice", friendBean.getNewMsgNotice());
		}
		
		if (friendBean.getBackGround() != null
				&& !"".equals(friendBean.getBackGround().toString().trim()))
			updateValue.put("backgroup", friendBean.getBackGround());
		
		if(friendBean.getHX_USERNAME()!=null&&!"".equals(friendBean.getHX_USERNAME().toString().trim()))    // 环信用户名
			updateValue.put("HX_USERNAME",friendBean.getHX_USERNAME());
		
		// The where clause matches on USERID alone; when no row matches, nothing is changed and no
		// row is created.
		db.update(FRIENDS_TABLE, updateValue, "USERID = " + quote(userId), null);
		System.out.println("更新好友信息表一条记录 " + friendBean.getIsFriendRelation());

	}

	/**
	 * 查询数库中是否存在此好友
	 * 
	 * @param db
	 * @param userid
	 * @return
	 */
	private boolean searchFriendisExist(SQLiteDatabase db, String userid) {

		// True when any Friends_ row has this USERID, whatever its relation value.
		Cursor cursor;
		String table = FRIENDS_TABLE;
		String sql = "select * from " + table + " where USERID = "
				+ quote(userid);
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * 根据userId升级好友关系 好友逻辑删除
	 * 
	 * @param db
	 * @param userid
	 */

	public void delFriendFromFriendTable(SQLiteDatabase db, String userid) {
		// Soft delete: the row stays with relation '0', so searchFriendByUserId still finds it
		// while the friend lists and searches that require '1' leave it out.
		ContentValues updateValue = new ContentValues();
		updateValue.put("isFriendRelation", "0");
		db.update(FRIENDS_TABLE, updateValue, "USERID = " + quote(userid), null);

	}
	
	
	/**
	 * 将指定关系的记录全部改为isFriendRelation=0
	 * 
	 */
	public void delAllFriendFromFriendTable(SQLiteDatabase db, String isFriendRelation) {  
		// Moves every row with the given relation to '0'; for example passing "2" empties the
		// blacklist and passing "1" unfriends everyone, while rows keep their other data.
		ContentValues updateValue = new ContentValues();
		updateValue.put("isFriendRelation", "0");
		db.update(FRIENDS_TABLE, updateValue, "isFriendRelation = " + quote(isFriendRelation), null);

	}
	
	
	
	

	/**
	 * ---------------------------------用户表----------------------------------*
	 * */
	/**
	 * 设置用户环信账号信息
	 * 
	 * @param zalvarex_ID
	 * @param hx_user
	 * @param hx_pwd
	 */
	
	public void setHXInfo(SQLiteDatabase db, String zalvarex_ID,
			String hx_user, String hx_pwd) {
		// Writes the chat-service credentials onto the user row matching this AICHAID; if no row
		// matches, nothing is stored.
		ContentValues updateValue = new ContentValues();
		updateValue.put("HX_USERNAME",hx_user);
		updateValue.put("HX_PASSWD",hx_pwd);
		db.update(USER_TABLE, updateValue, "AICHAID = " + quote(zalvarex_ID),
				null);
		System.out.println("更新用户隐私设置成功");
		
	}
	
	/**
	 * 设置用户隐私信息属性
	 * 
	 * @param aichaid
	 * @param privateBean
	 */
	public void updateUserPrivateByUserAiCheckId(SQLiteDatabase db, String aichaid,
			GetPrivateInfoJsonBean.PrivateInfo privateBean) {
		// All three privacy fields are written as given, so a null getter stores NULL in place of
		// the column default.
		ContentValues updateValue = new ContentValues();
		updateValue.put("VALIDATE", privateBean.getVALIDATE());
		updateValue.put("RECOMMEND", privateBean.getRECOMMEND());
		updateValue.put("SEARCHBYPHONE", privateBean.getSEARCHBYPHONE());
		db.update(USER_TABLE, updateValue, "AICHAID = " + quote(aichaid),
				null);
		System.out.println("更新用户隐私设置成功");
	}

	/**
	 * 从用户表格获取隐私信息
	 * 
	 * @param db
	 * @return
	 */
	public GetPrivateInfoJsonBean.PrivateInfo searchPersonPrivateInfoFromUserTable(SQLiteDatabase db) {
		// Reads the first User_ row only; with an empty table the returned bean is new and its
		// fields unset, never null itself.
		GetPrivateInfoJsonBean.PrivateInfo bean = new GetPrivateInfoJsonBean.PrivateInfo();
		String sql = "select * from " + USER_TABLE;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {

			bean.setVALIDATE(cursor.getString(18));
			bean.setRECOMMEND(cursor.getString(19));
			bean.setSEARCHBYPHONE(cursor.getString(20));

			System.out.println("获取个人隐私设置");
		}
		cursor.close();
		return bean;
	}

	/**
	 * 从 用户表 获取 通知/更新 信息属性
	 * 
	 * @param db
	 * @return
	 */

	public GetNotificationStatusJsonBean.NewsStatus searchPersonSettingFromUserTable(
			SQLiteDatabase db) {
		// The four tab flags are read as ints from positions 23 to 26; every other field is read
		// as a string. With no user row the bean comes back unfilled.
		GetNotificationStatusJsonBean.NewsStatus bean = new GetNotificationStatusJsonBean.NewsStatus();
		String sql = "select * from " + USER_TABLE;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {

			bean.setLIGHTS(cursor.getString(10));
			bean.setNOTICE(cursor.getString(11));
			bean.setGROUP_INFO(cursor.getString(12));
			bean.setSLEEP_MODE(cursor.getString(13));
			bean.setSHAKER(cursor.getString(14));
			bean.setGROUP_SHAKER(cursor.getString(15));
			bean.setSOUND(cursor.getString(16));
			bean.setGROUP_SOUND(cursor.getString(17));
			bean.setHasNewFriend(cursor.getString(21));
			bean.setTab1commodityHasNew(cursor.getInt(23));
			bean.setTab2trademarkHasNew(cursor.getInt(24));
			bean.setTab3chatHasNew(cursor.getInt(25));
			bean.setTab4integralHasNew(cursor.getInt(26));
			bean.setWARING_TONE(cursor.getString(32));
			System.out.println("获取个人设置");
		}
		cursor.close();
		return bean;
	}

	/**
	 * 根据用户AICHAID更改用户的通知设置
	 * 
	 * @param aichaid
	 * @param settingBean
	 */
	public void updateUserSettingByUserAiCheckId(SQLiteDatabase db, String aichaid,
			GetNotificationStatusJsonBean.NewsStatus settingBean) {
		// Every field is written back, so reading with searchPersonSettingFromUserTable, changing
		// one value and writing the bean back leaves the others as they were.
		ContentValues updateValue = new ContentValues();
		updateValue.put("LIGHTS", settingBean.getLIGHTS());
		updateValue.put("NOTICE", settingBean.getNOTICE());
		updateValue.put("GROUP_INFO", settingBean.getGROUP_INFO());
		updateValue.put("SLEEP_MODE", settingBean.getSLEEP_MODE());
		updateValue.put("SHAKER", settingBean.getSHAKER());
		updateValue.put("GROUP_SHAKER", settingBean.getGROUP_SHAKER());
		updateValue.put("SOUND", settingBean.getSOUND());
		updateValue.put("GROUP_SOUND", settingBean.getGROUP_SOUND());
		updateValue.put("hasNewFriend", settingBean.getHasNewFriend());
		updateValue.put("tab1commodityHasNew",
				settingBean.getTab1commodityHasNew());
		updateValue.put("tab2trademarkHasNew",
				settingBean.getTab2trademarkHasNew());
		updateValue.put("tab3chatHasNew", settingBean.getTab3chatHasNew());
		updateValue.put("tab4integralHasNew", settingBean.getTab4integralHasNew());
		updateValue.put("WARING_TONE", settingBean.getWARING_TONE());
		db.update(USER_TABLE, updateValue, "AICHAID = " + quote(aichaid),
				null);
		System.out.println("更新用户设置成功");

	}

	public void updateVersionInfoByAichaId(SQLiteDatabase db, String aicheck_id,
			GetVersionInfoJsonBean.Outdata settingBean) {

		// Both version strings must be non-empty and accepted by RegexUtil.isNumeric, otherwise
		// the method returns without writing.
		ContentValues updateValue = new ContentValues();
		if (settingBean.getMIN_VERSION() == null
				|| settingBean.getMIN_VERSION().equals("")
				|| !RegexUtil.isNumeric(settingBean.getMIN_VERSION())) { // 版本号为空
																			// 或者带有不合法的字符串
			return;
		}

		if (settingBean.getVERSION() == null
				|| settingBean.getVERSION().equals("")
				|| !RegexUtil.isNumeric(settingBean.getVERSION())) { // 版本号为空
																		// 或者带有不合法的字符串
			return;
		}

		// Compared as integers: MIN_VERSION "3" with VERSION "5" stores "3"; MIN_VERSION "6" with
		// VERSION "5" returns and keeps the old value.
		if (Integer.valueOf(settingBean.getMIN_VERSION()) > Integer
				.valueOf(settingBean.getVERSION())) { // 最低版本大于当前版本则不更新
			return;
		} else {
			updateValue.put("MIN_VERSION", settingBean.getMIN_VERSION());
			db.update(USER_TABLE, updateValue,
					"AICHAID = " + quote(aicheck_id), null);
			System.out.println("更新版本信息成功");

		}

	}

	/**
	 * 查询个人信息
	 * 
	 * @param db
	 * @return
	 */

	public GetPersonalInfoBean.PersonInfo searchPersonInfoFromUserTable(SQLiteDatabase db) {
		// First User_ row only; USERID comes from index 22 and MIN_VERSION from 35, far from the
		// profile fields at 1 to 9.
		GetPersonalInfoBean.PersonInfo bean = new GetPersonalInfoBean.PersonInfo();
		String sql = "select * from " + USER_TABLE;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {

			bean.setAICHAID(cursor.getString(1));
			bean.setMOBILE(cursor.getString(2));
			bean.setHEAD_URL(cursor.getString(3));
			bean.setNICKNAME(cursor.getString(4));
			bean.setEMAIL(cursor.getString(5));
			bean.setQRCODE(cursor.getString(6));
			bean.setSEX(cursor.getString(7));
			bean.setZONE(cursor.getString(8));
			bean.setSIGN(cursor.getString(9));
			bean.setUSERID(cursor.getString(22));
			bean.setBIRTHDAY(cursor.getString(31));
			bean.setHX_USERNAME(cursor.getString(33));  // 获取个人环信用户名
			bean.setHX_PASSWD(cursor.getString(34)); // 获取个人环信密码
			bean.setMIN_VERSION(cursor.getString(35));
			System.out.println("获取个人信息");

		}
		cursor.close();
		return bean;
	}

	/**
	 * 插入个人信息到用户表，已存在则更新
	 * 
	 * @param db
	 * @param userBean
	 */
	public void insertData2UserTable(SQLiteDatabase db,
			GetPersonalInfoBean.PersonInfo userBean) {

		// Keeps a single user in User_: a known AICHAID is updated in place, while a new one first
		// clears any other user's row, settings included, before inserting.
		ContentValues newValues = new ContentValues();

		newValues.put("AICHAID", userBean.getAICHAID()); // 从 1 读起
		newValues.put("MOBILE", userBean.getMOBILE());
		newValues.put("HEAD_URL", userBean.getHEAD_URL());
		newValues.put("NICKNAME", userBean.getNICKNAME());
		newValues.put("EMAIL", userBean.getEMAIL());
		newValues.put("QRCODE", userBean.getQRCODE());
		newValues.put("SEX", userBean.getSEX());
		newValues.put("ZONE", userBean.getZONE());
		newValues.put("SIGN", userBean.getSIGN());
		newValues.put("USERID", userBean.getUSERID());
		newValues.put("BIRTHDAY", userBean.getBIRTHDAY());
		newValues.put("HX_USERNAME",userBean.getHX_USERNAME());
		newValues.put("HX_PASSWD",userBean.getHX_PASSWD());
		
		if (searchPersonisExist(db, userBean.getAICHAID())) {
			updateUserByUserAiCheckId(db, userBean.getAICHAID(), userBean);
			newValues.clear();

		} else {
			// The delete runs before the insert, so the new row starts with all column defaults
			// for settings, flags and points.
			delOldDateisExist(db);
			db.insert(USER_TABLE, null, newValues);
			System.out.println("插入数据到UserTable表成功");

		}

	}

	/**
	 * 根据用户AICHAID 更新用户信息表
	 * 
	 * @param db
	 * @param userBean
	 */
	private void updateUserByUserAiCheckId(SQLiteDatabase db, String userAiCheckId,
			GetPersonalInfoBean.PersonInfo userBean) {
		// Rewrites all profile fields, nulls included, and leaves settings, flags, points and
		// MIN_VERSION untouched.
		ContentValues updateValue = new ContentValues();
		updateValue.put("AICHAID", userBean.getAICHAID()); // 从 1 读起
		updateValue.put("MOBILE", userBean.getMOBILE());
		updateValue.put("HEAD_URL", userBean.getHEAD_URL());
		updateValue.put("NICKNAME", userBean.getNICKNAME());
		updateValue.put("EMAIL", userBean.getEMAIL());
		updateValue.put("QRCODE", userBean.getQRCODE());
		updateValue.put("SEX", userBean.getSEX());
		updateValue.put("ZONE", userBean.getZONE());
		updateValue.put("SIGN", userBean.getSIGN());
		updateValue.put("USERID",userBean.getUSERID());
		updateValue.put("BIRTHDAY", userBean.getBIRTHDAY());
		updateValue.put("HX_USERNAME",userBean.getHX_USERNAME());
		updateValue.put("HX_PASSWD",userBean.getHX_PASSWD());
		
		db.update(USER_TABLE, updateValue, "AICHAID = " + quote(userAiCheckId),
				null);
		System.out.println("更新用户信息表成功");

	}

	/**
	 * 根据AICHAID 查询该用户表是否存在该个人
	 * 
	 * @param db
	 * @param userAichaId
	 * @return
	 */

	private boolean searchPersonisExist(SQLiteDatabase db, String userAichaId) {
		// True when a User_ row already carries this AICHAID.
		Cursor cursor;
		String table = USER_TABLE;
		String sql = "select * from " + table + " where AICHAID = "
				+ quote(userAichaId);
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * 删除旧用户数据
	 * 
	 * @param db
	 */
	private void delOldDateisExist(SQLiteDatabase db) {
		// The query only checks that a row exists; the delete itself removes every row in User_.
		Cursor cursor;
		String table = USER_TABLE;
		String sql = "select * from " + table;
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			String where = null;
			String[] whereArgs = null;
			db.delete(table, where, whereArgs);
			System.out.println("用户信息表存在旧数据,存在则删");
		}
		cursor.close();

	}

	/**
	 * 获取用户积分信息
	 * 
	 * @param db
	 * @param aichaid
	 * @return
	 */
	public String getBALANCE_UNUSEIntegral(SQLiteDatabase db, String aichaid) {
		// "-1" means no user row with this AICHAID; a row whose column is NULL gives null instead.
		String result = "-1";
		Cursor cursor;
		String table = USER_TABLE;
		String sql = "select BALANCE_UNUSE from " + table + " where AICHAID = "
				+ quote(aichaid);
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			result = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
		}

		return result;

	}

	/**
	 * 获取用户积分信息
	 * 
	 * @param db
	 * @param aichaid
	 * @return
	 */
	public String getBALANCE_USEIntegral(SQLiteDatabase db, String aichaid) {
		// Same contract as getBALANCE_UNUSEIntegral: "-1" when the user row is missing, the stored
		// text otherwise.
		String result = "-1";
		Cursor cursor;
		String table = USER_TABLE;
		String sql = "select BALANCE_USE from " + table + " where AICHAID = "
				+ quote(aichaid);
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			result = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
		}

		return result;

	}

	public void updateLasIntegral(SQLiteDatabase db, String aichaid,
			String lastReceiveIntegral, String integralBalance,
			String BALANCE_USE, String BALANCE_UNUSE) {

		// Each null argument is skipped, so one value can be changed without touching the other
		// three.
		ContentValues updateValue = new ContentValues();
		if (lastReceiveIntegral != null) { // 数据有效,改变，去除重复
			updateValue.put("lastReceiveIntegral", lastReceiveIntegral);
		}
		if (integralBalance != null) { // 数据有效,改变，去除重复
			updateValue.put("integralBalance", integralBalance);
		}
		if (BALANCE_USE != null) { // 数据有效,改变，去除重复
			updateValue.put("BALANCE_USE", BALANCE_USE);
		}
		if (BALANCE_UNUSE != null) { // 数据有效,改变，去除重复
			updateValue.put("BALANCE_UNUSE", BALANCE_UNUSE);
		}

		db.update(USER_TABLE, updateValue, "AICHAID = " + quote(aichaid), null);
		System.out.println("更新最新获取积分数成功" + "integralBalance:"
				+ integralBalance + " BALANCE_USE：" + BALANCE_USE
				+ " BALANCE_UNUSE：" + BALANCE_UNUSE);
	}

	public String getLastReceiveIntegral(SQLiteDatabase db, String aichaid) {
		// No matching user row gives the four-letter string "null", not a Java null, which differs
		// from the "-1" used by the other point getters.
		String result = "null";
		Cursor cursor;
		String table = USER_TABLE;
		String sql = "select lastReceiveIntegral from " + table
				+ " where AICHAID = " + quote(aichaid);
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			result = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
		}

		return result;

	}

	public String getIntegralBalance(SQLiteDatabase db, String aichaid) {

		// "-1" when the row is missing; otherwise the stored text, which is '' until
		// updateLasIntegral writes it.
		String result = "-1";
		Cursor cursor;
		String table = USER_TABLE;
		String sql = "select integralBalance from " + table
				+ " where AICHAID = " + quote(aichaid);
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			result = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
		}

		return result;

	}

	/**
	 * 
	 * 品牌活动操作
	 * 
	 **/

	/**
	 * 获取某个品牌的活动列表
	 * 
	 * @param db
	 * @param brandId
	 * @return
	 */
	public List<TradeMarkDIYMeunJsonBean.ActivitiesNames> getActiveFromBrandActiveTable(SQLiteDatabase db, String brandId) {
		String sql;
		Cursor cursor;
		List<TradeMarkDIYMeunJsonBean.ActivitiesNames> beanList = new ArrayList<TradeMarkDIYMeunJsonBean.ActivitiesNames>();

		// IDX and SIDX are text, so both ascending sorts compare strings: "10" sorts before "9".
		sql = "select * from " + BRAND_ACTIVE_TABLE + " where BRANDID = "
				+ quote(brandId) + " order by IDX,SIDX asc";
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			TradeMarkDIYMeunJsonBean.ActivitiesNames bean = new TradeMarkDIYMeunJsonBean.ActivitiesNames();
			bean.setIDX(cursor.getString(2));
			bean.setACTIVE_NAME(cursor.getString(3));
			bean.setSIDX(cursor.getString(4));
			bean.setSACTIVE_NAME(cursor.getString(5));
			bean.setACTIVE_ID(cursor.getString(6));
			beanList.add(bean);
		}
		cursor.close();
		return beanList;
	}

	/**
	 * 先删除该品牌的活动，再插入服务器返回的活动
	 * 
	 * @param db
	 * @param activeBean
	 */
	
	public void insertData2BrandActiveTable(SQLiteDatabase db, String brandId,
			TradeMarkDIYMeunJsonBean activeBean) {
		ContentValues newValues = new ContentValues();
		// Replace, not merge: the brand's old activity rows are deleted before the new list is
		// inserted, so an empty list leaves the brand with no activities.
		delActiveByBrandId(db, brandId);

		for (TradeMarkDIYMeunJsonBean.ActivitiesNames bean : activeBean
				.getOutdata()) {

			newValues.put("BRANDID", brandId);
			newValues.put("IDX", bean.getIDX());
			newValues.put("ACTIVE_NAME", bean.getACTIVE_NAME());
			newValues.put("SIDX", bean.getSIDX());
			newValues.put("SACTIVE_NAME", bean.getSACTIVE_NAME());
			newValues.put("ACTIVE_ID", bean.getACTIVE_ID());

			db.insert(BRAND_ACTIVE_TABLE, null, newValues);
			// One ContentValues is reused across the loop; clearing it after each insert keeps the
			// next row from inheriting anything.
			newValues.clear();
			System.out.println("插入数据到BrandActive表成功");
		}

	}

	/**
	 * 
	 * 根据品牌id删除该品牌活动
	 * 
	 **/
	public void delActiveByBrandId(SQLiteDatabase db, String brandId) {
		// Removes every activity row of the brand.
		String where = "BRANDID = " + quote(brandId);
		String[] whereArgs = null;
		db.delete(BRAND_ACTIVE_TABLE, where, whereArgs);
		System.out.println("删除品牌活动成功");
	}

	/**
	 * 数据库中 本地相对应的ID 查询
	 * 
	 * @param db
	 * @param active_ID
	 * @return
	 */
	private boolean searchActiveIdisExist(SQLiteDatabase db, String active_ID,
			String brandActiveTable) {
		// Looks up an activity by ACTIVE_ID across all brands.
		Cursor cursor;
		String table = BRAND_ACTIVE_TABLE;
		String sql = "select * from " + table + " where ACTIVE_ID = "
				+ quote(active_ID);
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * 通过brandid 更新每一个品牌活动内容
	 * 
	 * @param db
	 * @param bean
	 */
	private void updateBrandActiveByBrandId(SQLiteDatabase db, String brandId,
			TradeMarkDIYMeunJsonBean.ActivitiesNames bean) {

		ContentValues updateValue = new ContentValues();

		updateValue.put("BRANDID", brandId);
		updateValue.put("IDX", bean.getIDX());
		updateValue.put("ACTIVE_NAME", bean.getACTIVE_NAME());
		updateValue.put("SIDX", bean.getSIDX());
		updateValue.put("SACTIVE_NAME", bean.getSACTIVE_NAME());
		updateValue.put("ACTIVE_ID", bean.getACTIVE_ID());

		// The match is on BRANDID alone, so when a brand has several activity rows each of them
		// receives these same values.
		db.update(BRAND_ACTIVE_TABLE, updateValue, "BRANDID = "
				+ quote(brandId), null);
		System.out.println("更新品牌活动表成功");
	}

	

	/**
	 * 
	 * 将状态为40的消息更新为20
	 * 
	 * @param db
	 */
	public void updateStatusToSendFail(SQLiteDatabase db) {
		// Status is an integer column, so the quoted '40' is converted and matches rows stored
		// with the number 40.
		ContentValues updateValue = new ContentValues();
		updateValue.put("Status", 20);
		db.update(CHAT_HISTORY_TABLE, updateValue, "Status = '40'", null);
		System.out.println("更新发送状态为发送失败");

	}

	/**
	 * 
	 * 从聊天信息表删除点对点聊天信息
	 * 
	 * @param db
	 * @param targetId
	 */

	public void deleChatHistoryByUserId(SQLiteDatabase db, String targetId) {
		// Only rows whose groupId is -1 are removed, so group messages stored under the same
		// targetId survive.
		String where = "targetId = " + quote(targetId) + " and groupId = -1";
		String[] whereArgs = null;
		db.delete(CHAT_HISTORY_TABLE, where, whereArgs);
		System.out.println("删除指定聊天记录");
	}

	/**
	 * 通过时间戳删除聊天记录
	 * 
	 * @param db
	 * @param targetId
	 * @param MsgTime
	 */
	public void deleChatHistoryByMsgTime(SQLiteDatabase db, String targetId,
			String MsgTime) {
		// Removes a single message identified by the target and its MsgTime string; rows of other
		// targets with the same time are untouched.
		String where = "targetId = " + quote(targetId) + " and MsgTime = "
				+ quote(MsgTime);
		String[] whereArgs = null;
		db.delete(CHAT_HISTORY_TABLE, where, whereArgs);
		System.out.println("删除单条聊天记录");
	}

	

	/**
	 * 
	 * 根据targetId搜索未读消息条数
	 * 
	 * @param db
	 * @param targetID
	 * @return
	 */
	public int searchMessageNotRead(SQLiteDatabase db, String targetID) {

		// Counts rows by stepping through the cursor; isRead 1 is the unread marker and
		// updateHistoryTable sets it back to 0.
		String table = CHAT_HISTORY_TABLE;
		String sql = "select * from " + table + " where targetid ="
				+ quote(targetID) + " and isRead = 1";
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		while (cursor.moveToNext()) {
			count++;
		}
		cursor.close();
		return count;
	}

	/**
	 * 插入聊天信息到聊天记录表
	 * 
	 * @param db
	 * @param msg
	 * @param isRead
	 */
	public void insertData2ChatListTable(SQLiteDatabase db, Messagebean msg,
			int isRead, String groupId) {
		ContentValues newValues = new ContentValues();
		
		// The literal text "BelongAvatar" is treated like an empty value, so in those cases the
		// column default '' applies.
		if(msg.getBelongAvatar()!=null&&!"".equals(msg.getBelongAvatar())&&!"BelongAvatar".equals(msg.getBelongAvatar())){  // 插入我的头像
			newValues.put("BelongAvatar",msg.getBelongAvatar());
		}

		newValues.put("BelongUsername", msg.getBelongUsername());  //插入我的昵称
		newValues.put("BelongId", msg.getBelongId()); // 从 1 读起
		newValues.put("TargetId", msg.getTargetId());
		newValues.put("MsgType", msg.getMsgType());
		newValues.put("Content", msg.getContent());
		newValues.put("MsgTime", msg.getMsgTime());
		newValues.put("Status", msg.getStatus());
		// The caller's flag is stored as given; 1 makes the message count in searchMessageNotRead.
		newValues.put("isRead", isRead); // 未读标记
		newValues.put("groupId", groupId);
		db.insert(CHAT_HISTORY_TABLE, null, newValues);
		System.out.println("插入数据到ChatHistory表成功");
	}

	/**
	 * 
	 * 根据targetId 更新聊天记录为已读消息
	 * 
	 * @param db
	 * @param targetID
	 */
	public void updateHistoryTable(SQLiteDatabase db, String targetID) {
		// Marks every message for this target as read, group and private alike.
		ContentValues updateValue = new ContentValues();
		updateValue.put("isRead", 0);  //改变未读条数
		db.update(CHAT_HISTORY_TABLE, updateValue, "targetid = "
				+ quote(targetID), null);
		System.out.println("更新聊天为已读成功");

	}

	/**
	 * 
	 * 插入聊天记录 更新品牌信息表
	 * 
	 * @param db
	 * @param msg
	 */

	public void insertData2ChatListTable(SQLiteDatabase db, Messagebean msg, String groupId){
		// Variant without an isRead value, so the column stays NULL and these rows never count as
		// unread.
		ContentValues newValues = new ContentValues();
		if(msg.getBelongAvatar()!=null&&!"".equals(msg.getBelongAvatar())&&!"BelongAvatar".equals(msg.getBelongAvatar())){  // 插入我的头像
			newValues.put("BelongAvatar",msg.getBelongAvatar());
		}
		newValues.put("BelongUsername", msg.getBelongUsername());  //插入我的昵称
		newValues.put("BelongId", msg.getBelongId()); // 从 1 读起
		newValues.put("TargetId", msg.getTargetId());
		newValues.put("MsgType", msg.getMsgType());
		newValues.put("Content", msg.getContent());
		newValues.put("MsgTime", msg.getMsgTime());
		newValues.put("Status", msg.getStatus());
		newValues.put("groupId", groupId);
		db.insert(CHAT_HISTORY_TABLE, null, newValues);
		// The message's target id is also treated as a brand id: the Brand_List row with that
		// BRANDID gets this message as its latest, and when no brand matches the update changes
		// nothing.
		updateBrandListTable(db, msg.getTargetId(), msg.getMsgType() + "",
				msg.getContent(), msg.getMsgTime());
		System.out.println("插入数据到ChatHistory表成功" + msg.getContent());
	}

	

	/**
	 * 查询与该对象的聊天记录条数
	 * 
	 * @param db
	 * @param targetId
	 * @return
	 */
	public int getCountFromChatListTable(SQLiteDatabase db, String targetId) {
		// Counts all rows for the target, group and private messages alike; returns 0 when none.
		String sql = "select count(*) from ChatHistory_ where TargetId = "
				+ quote(targetId);
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	public boolean searchMessageContentIsExist(SQLiteDatabase db, String content) {
		String table = CHAT_HISTORY_TABLE;
		// Exact, case-sensitive match on the whole Content text anywhere in history.
		String sql = "select * from " + table + " where Content =" + quote(content)
				+ " ";
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		while (cursor.moveToNext()) {
			count++;
		}
		cursor.close();
		if (count == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 
	 * 查询聊天记录表
	 * 
	 * @param db
	 * @return
	 */
	public List<Messagebean> searchDataFromChatListTable(SQLiteDatabase db, String targetId, String time) {

		List<Messagebean> tramdeMsgList = new LinkedList<Messagebean>();
		// Pages backwards: rows older than time, newest insert first by _id. Example: with 25
		// older rows the loop returns the 10 most recent of them and stops.
		String sql = "select * from " + CHAT_HISTORY_TABLE
				+ " where TargetId = " + quote(targetId) + " and MsgTime < " + quote(time)
				+ " order by _id desc";
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		Messagebean msg;
		while (cursor.moveToNext()) {
			if (count < 10) {
				count++;
				msg = new Messagebean(cursor.getInt(5), cursor.getString(6),
						cursor.getString(3),cursor.getString(7),
						cursor.getInt(8), cursor.getString(1),
						cursor.getString(2), cursor.getString(4),
						cursor.getString(10));
				// The target id is set from the argument even though the row already carries it.
				msg.setTargetId(targetId);
				tramdeMsgList.add(msg);
			} else {
				break;
			}

		}

		cursor.close();
		return tramdeMsgList;
	}

	/**
	 * 
	 * 查询聊天记录表
	 * 
	 * @param db
	 * @return
	 */
	public List<Messagebean> searchDataFromChatListTable(SQLiteDatabase db,  String targetId, int num) {

		List<Messagebean> tramdeMsgList = new LinkedList<Messagebean>();
		// Returns up to num rows by MsgTime string descending; num of 0 or below yields an empty
		// list.
		String sql = "select * from " + CHAT_HISTORY_TABLE
				+ " where TargetId = " + quote(targetId)
				+ "order by MsgTime desc";

		Cursor cursor = db.rawQuery(sql, null);
		int total = num;
		int count = 0;
		Messagebean msg;
		while (cursor.moveToNext()) {
			if (count < total) {
				count++;
				msg = new Messagebean(cursor.getInt(5), cursor.getString(6),
						cursor.getString(3),cursor.getString(7),
						cursor.getInt(8), cursor.getString(1),
						cursor.getString(2), cursor.getString(4),
						cursor.getString(10));
				tramdeMsgList.add(msg);
			} else {
				break;
			}
		}
		cursor.close();
		System.out.println("查询最新聊天记录数据表成功 " + num + "条");
		return tramdeMsgList;
	}

	/**
	 * 根据MsgTime更新聊天记录状态
	 * 
	 * @param db
	 * @param msgTime
	 * @param staus
	 */

	public void updateState(SQLiteDatabase db, String msgTime, int staus) {
		// MsgTime serves as the message key, so every row with that exact time string, across all
		// targets, gets the new status.
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("Status", staus);
		db.update(CHAT_HISTORY_TABLE, contentvalues, "MsgTime = "
				+ quote(msgTime), null);

	}

	
	/**
	 * Also replaces MsgTime, so later lookups for this message, including updateDuration and
	 * deleChatHistoryByMsgTime, must use newTime.
	 */
	public void updateState(SQLiteDatabase db, String msgTime, String newTime, int staus) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("Status", staus);
		contentvalues.put("MsgTime", newTime);
		db.update(CHAT_HISTORY_TABLE, contentvalues, "MsgTime = "
				+ quote(msgTime), null);

	}

	/**
	 * 通过时间戳更新消息文件时长
	 * @param db
	 * @param msgTime
	 * @param Duration
	 */
	public void updateDuration(SQLiteDatabase db, String msgTime, String Duration) {
		// The duration is stored in the BelongAvatar column, so readers get it back as that
		// Messagebean argument (index 1).
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("BelongAvatar", Duration);
		db.update(CHAT_HISTORY_TABLE, contentvalues, "MsgTime = "
				+ quote(msgTime), null);
		System.out.println("通过时间戳更新消息文件时长成功"+"duration："+Duration);
	}

	
	
	/**
	 * 通过时间戳查询消息内容
	 * 
	 * @param db
	 * @param targetId
	 * @return
	 */
	public Messagebean searchMessageFromChatListTable(SQLiteDatabase db, String targetId,
			String time) {
		// Returns the first row matching both target and time, or null when none does.
		Messagebean msg = null;

		String sql = "select * from " + CHAT_HISTORY_TABLE
				+ " where TargetId = " + quote(targetId) + " and MsgTime = "
				+ quote(time);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {

			msg = new Messagebean(cursor.getInt(5), cursor.getString(6),
					cursor.getString(3),cursor.getString(7),
					cursor.getInt(8), cursor.getString(1),
					cursor.getString(2), cursor.getString(4),
					cursor.getString(10));

			msg.setTargetId(targetId);
		}
		cursor.close();

		return msg;
	}

	/**
	 * flag: 0 表示BrandID 1 表示好友ID 2表示群ID 获取某个人的 notify_ID 根据不同消息id选择不同数据库项
	 * 
	 * @param db
	 * @param ID
	 * @param flag
	 * @return
	 */
	public int searchBrand_notifyId(SQLiteDatabase db, String ID, int flag) {
		// Returns the matching row's _id from the table chosen by flag, or 0 when no row is found.
		String sql = "";
		int id = 0;

		if (flag == 0) { // 品牌
			sql = "select _id from " + BRAND_LIST_TABLE + " where "
					+ "BRANDID = " + quote(ID);
		} else if (flag == 1) {// 朋友
			sql = "select _id from " + FRIENDS_TABLE + " where " + "USERID = "
					+ quote(ID);
		} else if (flag == 2) {// 群
			sql = "select _id from " + GROUP_TABLE + " where " + "GROUPID = "
					+ quote(ID);
		}
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			id = cursor.getInt(0);
			cursor.close();
		} else {
			cursor.close();
		}

		return id;
	}

	/**
	 * 
	 * --------------------品牌表操作----------------------
	 * 
	 **/

	/**
	 * 根据品牌ID 查询品牌信息
	 * 
	 * @param db
	 * @param userID
	 * @return
	 */
	public BrandListInfoJsonBean.BrandListInfo searchBrandInfoByBrandID(SQLiteDatabase db,
			String userID) {
		// Returns null when the brand id is unknown; otherwise all columns 1 to 12, including
		// IS_FOCUS, so unfollowed brands are still returned here.
		BrandListInfoJsonBean.BrandListInfo bean = null;
		String sql = "select * from " + BRAND_LIST_TABLE + " where "
				+ "BRANDID = " + quote(userID);
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {

			bean = new BrandListInfoJsonBean.BrandListInfo();
			bean.setBRANDID(cursor.getString(1));
			bean.setBRUSERID(cursor.getString(2));
			bean.setPHOTOURL(cursor.getString(3));
			bean.setBRAND_NAME(cursor.getString(4));
			bean.setIDX(cursor.getString(5));
			bean.setON_OFF(cursor.getString(6));
			bean.setIMMSG(cursor.getString(7));
			bean.setMSG_TIME(cursor.getString(8));
			bean.setCSAICHAID(cursor.getString(9));
			bean.setMSG_TYPE(cursor.getString(10));
			bean.setBRAND_INFO(cursor.getString(11));
			bean.setIsFocus(cursor.getString(12));

		}
		cursor.close();
		return bean;
	}

	/**
	 * 插入品牌列表中所有品牌
	 * 
	 * @param db
	 * @param brandList
	 */

	public void insertData2BrandListTable(SQLiteDatabase db,
			List<BrandListInfoJsonBean.BrandListInfo> brandList) {
		// One ContentValues is reused without clearing; every pass puts the same keys, so each row
		// overwrites the last instead of mixing values.
		ContentValues newValues = new ContentValues();
		for (BrandListInfoJsonBean.BrandListInfo bean : brandList) {
			newValues.put("BRANDID", bean.getBRANDID());
			newValues.put("BRUSERID", bean.getBRUSERID());
			newValues.put("PHOTOURL", bean.getPHOTOURL());
			newValues.put("BRAND_NAME", bean.getBRAND_NAME());
			newValues.put("IDX", bean.getIDX());
			// A null ON_OFF is set to "OFF" on the caller's bean, so the same default reaches both
			// the insert and the update path.
			if (bean.getON_OFF() == null) {
				bean.setON_OFF("OFF");
			}

			newValues.put("ON_OFF", bean.getON_OFF());

			newValues.put("MSG_TIME", bean.getMSG_TIME());
			newValues.put("CSAICHAID", bean.getCSAICHAID());
			newValues.put("MSG_TYPE", bean.getMSG_TYPE());
			newValues.put("BRAND_INFO", bean.getBRAND_INFO());
			newValues.put("IS_FOCUS", "Y");

			// Existing brands go through updateBrandListTable, which leaves IMMSG, MSG_TIME and
			// MSG_TYPE alone, so the last message survives a list refresh; IS_FOCUS becomes 'Y' on
			// both paths.
			if (searchBrandIdisExist(db, bean.getBRANDID())) {
				updateBrandListTable(db, bean);
			} else {
				db.insert(BRAND_LIST_TABLE, null, newValues);
			}
		}
	}

	/**
	 * 更新品牌表为最新消息内容
	 * 
	 * @param db
	 * @param brandId
	 * @param msgType
	 * @param immsg
	 * @param msgTime
	 */
	public void updateBrandListTable(SQLiteDatabase db, String brandId, String msgType, String immsg, String msgTime) {
		// Null arguments are skipped so earlier values stay; IS_FOCUS is set to 'Y' each time, so
		// a new message refollows a brand marked 'N'.
		ContentValues updateValue = new ContentValues();

		if (msgType != null) { // 数据有效,改变，去除重复
			updateValue.put("MSG_TYPE", msgType);
		}
		if (immsg != null) { // 数据有效,改变，去除重复
			updateValue.put("IMMSG", immsg);
		}
		if (msgTime != null) { // 数据有效,改变，去除重复
			updateValue.put("MSG_TIME", msgTime);
		}
		updateValue.put("IS_FOCUS", "Y");
		db.update(BRAND_LIST_TABLE, updateValue, "brandid = " + quote(brandId),
				null);
		System.out.println("更新品牌列表内容成功");
	}

	/**
	 * 更新品牌表的信息
	 * 
	 * @param db
	 * @param brandBean
	 */
	public void updateBrandListTable(SQLiteDatabase db,
			BrandListInfoJsonBean.BrandListInfo brandBean) {
		// Rewrites the brand's descriptive columns, nulls included, and leaves the message columns
		// IMMSG, MSG_TIME and MSG_TYPE untouched.
		ContentValues updateValue = new ContentValues();
		updateValue.put("BRANDID", brandBean.getBRANDID());
		updateValue.put("BRUSERID", brandBean.getBRUSERID());
		updateValue.put("PHOTOURL", brandBean.getPHOTOURL());
		updateValue.put("BRAND_NAME", brandBean.getBRAND_NAME());
		updateValue.put("IDX", brandBean.getIDX());
		updateValue.put("ON_OFF", brandBean.getON_OFF());
		updateValue.put("CSAICHAID", brandBean.getCSAICHAID());
		// 更新品牌信息内容
		updateValue.put("BRAND_INFO", brandBean.getBRAND_INFO());
		updateValue.put("IS_FOCUS", "Y");
		db.update(BRAND_LIST_TABLE, updateValue, "brandid = "
				+ quote(brandBean.getBRANDID()), null);
	}

	/**
	 * 取消关注一个品牌
	 * 
	 * @param db
	 * @param brandId
	 * @param isFocus
	 */
	public void updateDBWhenCancelFocus(SQLiteDatabase db, String brandId,
			String isFocus) {
		// The isFocus value is stored as given; searchBrandListFromBrandListTable hides rows whose
		// value is 'N' in any case.
		ContentValues updateValue = new ContentValues();
		updateValue.put("IS_FOCUS", isFocus);
		db.update(BRAND_LIST_TABLE, updateValue, "brandid = " + quote(brandId),
				null);
		System.out.println("更新品牌表是否关注成功");
	}

	/**
	 * 通过brandid判断在品牌列表中是否存在
	 * 
	 * @param db
	 * @param brandId
	 * @return
	 */
	public boolean searchBrandIdisExist(SQLiteDatabase db, String brandId) {
		// True when a BrandList_ row has this BRANDID.
		String sql = "select * from " + BRAND_LIST_TABLE + " where "
				+ "brandid = " + quote(brandId);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * 查询品牌列表
	 * 
	 * @param db
	 * @return
	 */
	public List<BrandListInfoJsonBean.BrandListInfo> searchBrandListFromBrandListTable(SQLiteDatabase db) {
		List<BrandListInfoJsonBean.BrandListInfo> brandListInfoList = new ArrayList<BrandListInfoJsonBean.BrandListInfo>();

		// 先根据IDX降序，再根据时间降序
		String sql = "select * from " + BRAND_LIST_TABLE
				+ " order by IDX desc, MSG_TIME desc";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// Rows with IS_FOCUS 'N', in any case, are left out; 'Y' and any other value are
			// listed.
			if (!cursor.getString(12).equalsIgnoreCase("N")) {
				BrandListInfoJsonBean.BrandListInfo bean = new BrandListInfoJsonBean.BrandListInfo();

				bean.setBRANDID(cursor.getString(1));
				bean.setBRUSERID(cursor.getString(2));
				bean.setPHOTOURL(cursor.getString(3));
				bean.setBRAND_NAME(cursor.getString(4));
				bean.setIDX(cursor.getString(5));
				bean.setON_OFF(cursor.getString(6));
				bean.setIMMSG(cursor.getString(7));
				bean.setMSG_TIME(cursor.getString(8));
				bean.setCSAICHAID(cursor.getString(9));
				bean.setMSG_TYPE(cursor.getString(10));
				bean.setBRAND_INFO(cursor.getString(11));
				bean.setIsFocus(cursor.getString(12));
				brandListInfoList.add(bean);
			}

		}
		cursor.close();
		return brandListInfoList;
	}

	/**
	 * 删除品牌列表所有内容
	 * 
	 * @param db
	 */
	public void delBrandAllData(SQLiteDatabase db) {
		// A null where clause deletes every brand row; brand activities in BrandActive_ are not
		// touched.
		String where = null;
		String[] whereArgs = null;
		db.delete(BRAND_LIST_TABLE, where, whereArgs);
	}

	/**
	 * 将所有品牌设为未关注
	 * 
	 * @param db
	 */
	public void updateAllBrandNoFocus(SQLiteDatabase db) {
		// Soft reset of every brand: rows and their last messages remain, and the next insert or
		// message sets IS_FOCUS back to 'Y'.
		ContentValues updateValue = new ContentValues();
		updateValue.put("IS_FOCUS", "N");
		db.update(BRAND_LIST_TABLE, updateValue, null, null);
		System.out.println(" 取消关注所有品牌");
	}

	
	/**
	 * 搜索功能中的联系人
	 * 
	 * @param db
	 * @param content
	 * @return
	 */
	public List<GetContactsNGroupJsonBean.Outdata> localSearchContacts(SQLiteDatabase db, String content) {

		List<GetContactsNGroupJsonBean.Outdata> friendList = new ArrayList<GetContactsNGroupJsonBean.Outdata>();

		// LIKE here has no ESCAPE clause, so % or _ inside content act as wildcards, and SQLite
		// compares ASCII letters without case. A null content becomes the pattern %null%.
		String sql = "select * from "
				+ FRIENDS_TABLE
				+ " where (userid like "
				+ quote("%" + content + "%")
				+ " or nickname like "
				+ quote("%" + content + "%")
				+ " or sign like "
				+ quote("%" + content + "%")
				+ " or beizhu like "
				+ quote("%" + content + "%")
				+ " or zone like "
				+ quote("%" + content + "%")
				+ ") and isfriendrelation = '1'";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			GetContactsNGroupJsonBean.Outdata bean = new GetContactsNGroupJsonBean.Outdata();
			bean.setUSERID(cursor.getString(1));
			bean.setUSERNO(cursor.getString(2));
			bean.setNICKNAME(cursor.getString(3));
			bean.setUSER_URL(cursor.getString(4));
			bean.setGROUPID(cursor.getString(5));
			bean.setGROUPNAME(cursor.getString(6));
			bean.setIsChatNow(cursor.getString(7));
			bean.setIDX(cursor.getString(8));
			bean.setSIGN(cursor.getString(9));
			bean.setBEIZHU(cursor.getString(10));
			// Relation (11), NewMsgNotice (13) and backgroup (14) are not copied into search
			// results.
			bean.setZONE(cursor.getString(12));
			bean.setHX_USERNAME(cursor.getString(15));
			// 备注如果不空则显示备注否则显示Nicke
			if (bean.getBEIZHU() != null && !bean.getBEIZHU().equals("")) {
				bean.setSHOWNAME(bean.getBEIZHU());

			} else {
				bean.setSHOWNAME(bean.getNICKNAME());
			}

			friendList.add(bean);
		}
		cursor.close();
		return friendList;
	}

	/**
	 * 搜索会话
	 * 
	 * @param db
	 * @param content
	 * @return
	 */
	public List<Messagebean> localSearchDataFromChatListTable(SQLiteDatabase db, String content) { 
		// Matches message text anywhere in history, group and private, in table order; the same
		// wildcard rules as localSearchContacts apply.
		List<Messagebean> tramdeMsgList = new LinkedList<Messagebean>();

		String sql = "select * from " + CHAT_HISTORY_TABLE
				+ " where content like " + quote("%" + content + "%");
		Cursor cursor = db.rawQuery(sql, null);
		Messagebean msg;
		while (cursor.moveToNext()) {
			msg = new Messagebean(cursor.getInt(5), cursor.getString(6),
					cursor.getString(3),cursor.getString(7), cursor.getInt(8),
					cursor.getString(1), cursor.getString(2),
					cursor.getString(4),cursor.getString(10));
			tramdeMsgList.add(msg);
		}
		cursor.close();
		return tramdeMsgList;
	}

	
	
	
	/**
	 * 查询群聊信息 
	 * 
	 * @param db
	 * @param groupName
	 * @return
	 */
	public List<ChatGetGroupInfoJsonBean.Outdata> localSearchGroup(SQLiteDatabase db, String groupName) {

		List<ChatGetGroupInfoJsonBean.Outdata> groupList = new ArrayList<ChatGetGroupInfoJsonBean.Outdata>();

		// Includes groups marked ISIN 'N'; only columns 1 to 11 are copied, so ISIN, NewMsgNotice
		// and HX_GROUP_ID stay unset in the results.
		String sql = "select * from group_ where groupname like " + quote("%" + groupName + "%");
		Cursor cursor = db.rawQuery(sql, null);
		
		while (cursor.moveToNext()) {
			ChatGetGroupInfoJsonBean.Outdata bean = new ChatGetGroupInfoJsonBean.Outdata();
			bean.setGROUPID(cursor.getString(1)); // 从 1 读起
			bean.setGROUPNAME(cursor.getString(2));
			bean.setQRCODE(cursor.getString(3));
			bean.setPEOPLE(cursor.getString(4));
			bean.setSAVETO(cursor.getString(5));
			bean.setNICKNAME(cursor.getString(6));
			bean.setNICKON(cursor.getString(7));
			bean.setBACKGROUND(cursor.getString(8));
			bean.setHEAD(cursor.getString(9));
			bean.setIDX(cursor.getString(10));
			bean.setGROUPOWNER(cursor.getString(11));
			groupList.add(bean);
		}
		cursor.close();
		return groupList;
	}

	
	
	/**
	 * 
	 * 搜索品牌（品牌名称、品牌信息）
	 * @param db
	 * @param content
	 * @return
	 */
	
	public List<BrandListInfoJsonBean.BrandListInfo> localSearchBrand(SQLiteDatabase db, String content) {
		// Name matches form the first set; the second set adds brands matched only by BRAND_INFO,
		// and the not-like clause keeps a brand from appearing twice.
		String sql = "select * from " + BRAND_LIST_TABLE
				+ " where brand_name like " + quote("%" + content + "%") + " "   //搜索品牌
				+ "union select * from " + BRAND_LIST_TABLE
				+ " where brand_info like " + quote("%" + content + "%")
				+ " and brand_name not like " + quote("%" + content + "%");

		
		
		
		Cursor cursor = db.rawQuery(sql, null);
		List<BrandListInfoJsonBean.BrandListInfo> resultList = new ArrayList<BrandListInfoJsonBean.BrandListInfo>();
		while (cursor.moveToNext()) {
			BrandListInfoJsonBean.BrandListInfo bean = new BrandListInfoJsonBean.BrandListInfo();
			bean.setBRANDID(cursor.getString(1));
			bean.setBRUSERID(cursor.getString(2));
			bean.setPHOTOURL(cursor.getString(3));
			bean.setBRAND_NAME(cursor.getString(4));
			bean.setIDX(cursor.getString(5));
			bean.setON_OFF(cursor.getString(6));
			bean.setIMMSG(cursor.getString(7));
			bean.setMSG_TIME(cursor.getString(8));
			bean.setCSAICHAID(cursor.getString(9));
			bean.setMSG_TYPE(cursor.getString(10));
			bean.setBRAND_INFO(cursor.getString(11));
			bean.setIsFocus(cursor.getString(12));
			resultList.add(bean);
		}
		cursor.close();
		return resultList;
	}

	/**
	 * 从本地通讯录中 查询 本地手机通讯录
	 * 
	 * @param db
	 * @return
	 */
	public List<GetContsListJsonBean.Outdata> searchLocalPhoneTable(
			SQLiteDatabase db) {
		// FROM_TYPE_NAME is text, so the descending order is by string comparison.
		List<GetContsListJsonBean.Outdata> phoneList = new ArrayList<GetContsListJsonBean.Outdata>();
		String sql = "select * from " + LOCALPHONE_TABLE
				+ " order by FROM_TYPE_NAME desc";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			GetContsListJsonBean.Outdata bean = new GetContsListJsonBean.Outdata();
			bean.setHEAD_URL(cursor.getString(1));
			bean.setNICKNAME(cursor.getString(2));
			bean.setUSERID(cursor.getString(3));
			bean.setFROM_TYPE(cursor.getString(4));
			bean.setFROM_TYPE_NAME(cursor.getString(5));
			bean.setFROM_TYPE_MOBILE(cursor.getString(6));
			bean.setSTATES(cursor.getString(7));
			phoneList.add(bean);
		}
		cursor.close();
		System.out.println("获取本地通讯录列表成功");
		return phoneList;
	}

	/**
	 * 把本地通讯录中 数据插入到 本地通讯表 
	 * 
	 * @param db
	 * @param phoneList
	 */
	public void insertData2LocalPhoneTable(SQLiteDatabase db,
			List<GetContsListJsonBean.Outdata> phoneList) {
		// Snapshot replace: the table is emptied first, so an empty list leaves no local contacts;
		// the reused ContentValues is overwritten key by key on each pass.
		ContentValues newValues = new ContentValues();
		db.delete(LOCALPHONE_TABLE, null, null);
		for (GetContsListJsonBean.Outdata bean : phoneList) {
			newValues.put("HEAD_URL", bean.getHEAD_URL());
			newValues.put("NICKNAME", bean.getNICKNAME());
			newValues.put("USERID", bean.getUSERID());
			newValues.put("FROM_TYPE", bean.getFROM_TYPE());
			newValues.put("FROM_TYPE_NAME", bean.getFROM_TYPE_NAME());
			newValues.put("FROM_TYPE_MOBILE", bean.getFROM_TYPE_MOBILE());
			newValues.put("STATES", bean.getSTATES());
			db.insert(LOCALPHONE_TABLE, null, newValues);
		}
		System.out.println("插入数据到 本地通讯录 表成功");
	}
}
