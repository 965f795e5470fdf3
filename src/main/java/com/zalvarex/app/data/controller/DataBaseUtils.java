/*
 * Thin data-access layer over DabataseDB: each data method takes the caller's DabataseDB, obtains
 * a readable or writable SQLiteDatabase from it, and hands both to the matching DabataseDB method.
 * A few methods chain several steps. Deleting a contact also removes its chat history and
 * chat-item entry. Saving a chat message refreshes the brand row's latest-message fields. The
 * brand list is reordered so one fixed brand comes first. The current-chat list is rebuilt only
 * while the ConstantValue.getChatNowList flag is false. No database handle or query state is kept
 * between calls.
 */
package com.zalvarex.app.data.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean.BrandListInfo;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.GetBlacklistJsonBean.Blacklist;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.GetContsListJsonBean;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean.NewsStatus;
import com.zalvarex.app.common.bean.GetPersonalInfoBean.PersonInfo;
import com.zalvarex.app.common.bean.GetPrivateInfoJsonBean.PrivateInfo;
import com.zalvarex.app.common.bean.GetVersionInfoJsonBean;
import com.zalvarex.app.common.bean.RulesJsonBean.Rule;
import com.zalvarex.app.module.chat.FriendDisPlay;
import com.zalvarex.app.module.chatManager.entity.Messagebean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no database reference of its own; the DabataseDB passed to each data method decides which
 * database is read or written.
 */
public class DataBaseUtils {

	private static DataBaseUtils instance;
	private DataBaseUtils() {
	}

	public static DataBaseUtils getDBUtils() {
		if (null == instance) {
			return new DataBaseUtils();
		}
		return instance;
	}

	/**
	 * 插入个人信息
	 * 
	 * @param db
	 * @param userBean
	 */
	public void InsertPersonalInfo(DabataseDB db, PersonInfo userBean) {
		SQLiteDatabase sql = db.getWritableDatabase();
		db.insertData2UserTable(sql, userBean);
	}

	/**
	 * 查询个人信息
	 * 
	 * @param db
	 */
	public PersonInfo SearchPersonalInfo(DabataseDB db) {
		// The freshly built PersonInfo is overwritten on the next lines, so the caller gets
		// exactly what searchPersonInfoFromUserTable returns.
		PersonInfo getPersonInfoBean = new PersonInfo();
		SQLiteDatabase sql = db.getReadableDatabase();
		getPersonInfoBean = db.searchPersonInfoFromUserTable(sql);
		return getPersonInfoBean;
	}

	// 品牌列表

	/**
	 * 插入品牌列表
	 * 
	 * @param db
	 * @param brandBean
	 */
	public void InsertBrandList(DabataseDB db,
			List<BrandListInfo> brandBean) {
		SQLiteDatabase sql = db.getWritableDatabase();
		db.insertData2BrandListTable(sql, brandBean);
	}
	
	/**更新品牌信息
	 * @param db
	 * @param brandBean
	 */
	public void updataBrandList(DabataseDB db,BrandListInfo brandBean){
		SQLiteDatabase sql = db.getReadableDatabase();
		db.updateBrandListTable(sql, brandBean);
	}

	/**
	 * 查询品牌列表，指定品牌放在列表首位
	 * 
	 * @param db
	 */
	public List<BrandListInfo> seachBrandList(DabataseDB db) {
		// Brands are read once, then copied into a new list in two passes so that the brand with
		// the fixed id is moved to the front.
		SQLiteDatabase sql = db.getReadableDatabase();
		List<BrandListInfo> brandList = db.searchBrandListFromBrandListTable(sql);
		List<BrandListInfo> brandListTemp = new ArrayList<BrandListInfo>();
		// The first pass copies only the first brand whose id equals the constant and stops there.
		// For a stored order [A, X, B] where X has that id, the result is [X, A, B]. If no brand
		// matches, the order is unchanged.
		for (int i = 0; i < brandList.size(); i++) {
			if (brandList.get(i).getBRANDID()
					.equals("720a1cbd-21c3-11e4-97c9-02004c4f4f50")) {
				brandListTemp.add(brandList.get(i));
				break;
			}
		}
		// The second pass appends every non-matching brand in stored order. Any further rows that
		// also carry the constant id are not copied, so the result holds at most one such brand.
		for (int i = 0; i < brandList.size(); i++) {
			if (!brandList.get(i).getBRANDID()
					.equals("720a1cbd-21c3-11e4-97c9-02004c4f4f50")) {
				brandListTemp.add(brandList.get(i));
			}
		}
		return brandListTemp;
	}

	/**
	 * 插入联系人、群
	 * 
	 * @param db
	 * @param friend
	 */
	public void InsertFriends(DabataseDB db,
			GetContactsNGroupJsonBean.Outdata friend) {
		SQLiteDatabase sql = db.getWritableDatabase();
		db.insertData2FriendsTable(sql, friend);
		
	}

	public void InsertGroupFriends(DabataseDB db,
			GetContactsNGroupJsonBean.Outdata friend) {
		SQLiteDatabase sql = db.getWritableDatabase();
		db.insertData2GroupFriendsTable(sql, friend);
	}

	/**
	 * 根据id查询选中的的好友信息
	 * 
	 * @param db
	 * @param userId
	 */
	public GetContactsNGroupJsonBean.Outdata searchFriendByUserId(DabataseDB db,
			String userId) {
		SQLiteDatabase sql = db.getReadableDatabase();
		GetContactsNGroupJsonBean.Outdata friendBean = db.searchFriendByUserId(sql, userId);
		return friendBean;
	}

	/**
	 * 删除联系人，群
	 * 
	 * @param db
	 * @param userId
	 */
	public void delFriendFromFriend(DabataseDB db, String
			userId) {
		// The contact row is removed first; the chat history for the same id is then removed by
		// deleChatHistoryByUserId.
		SQLiteDatabase sql = db.getWritableDatabase();
		db.delFriendFromFriendTable(sql, userId);
		
		// deleChatHistoryByUserId clears both the chat-item entry and the message history for this
		// id. This keeps the current-chat list and the chat log in step with the contact table.
		deleChatHistoryByUserId(db, userId);
		
	}

	/**
	 * 删除所有联系人, 群
	 * 
	 * @param db
	 * @param relation
	 */
	public void delAllFriendFromFriend(DabataseDB db, String
			relation) {
		SQLiteDatabase sql = db.getWritableDatabase();
		db.delAllFriendFromFriendTable(sql, relation);
	}

	/**
	 * 查询消息通知设置
	 * 
	 * @param db
	 */
	public NewsStatus searchPersonSettingFromUserTable(DabataseDB db) {
		SQLiteDatabase sql = db.getReadableDatabase();
		NewsStatus requestBean = db.searchPersonSettingFromUserTable(sql);
		return requestBean;
	}
	
	public void updateUserSettingByUserAiCheckId(DabataseDB db, String aichaid,
			NewsStatus settingBean) {
		SQLiteDatabase sql = db.getWritableDatabase();
		db.updateUserSettingByUserAiCheckId(sql, aichaid, settingBean);
		
	}
	
	public void updateVersionInfoByAichaId(DabataseDB db, String aichaid, GetVersionInfoJsonBean.Outdata versionData){
		SQLiteDatabase sql = db.getWritableDatabase();
		db.updateVersionInfoByAichaId(sql, aichaid, versionData);
	}
		
	public List<GetContactsNGroupJsonBean.Outdata> searchFriendsFromFriendTable(DabataseDB db) {
		SQLiteDatabase sql = db.getReadableDatabase();
		List<GetContactsNGroupJsonBean.Outdata> requestBean = db.searchFriendsFromFriendTable(sql);
		return requestBean;

	}
	
	public List<Blacklist> searchBlackListFromFriendTable(DabataseDB db) {
		SQLiteDatabase sql = db.getReadableDatabase();
		List<Blacklist> requestBean = db.searchBlackListFromFriendTable(sql);
		return requestBean;

	}

	public void updateUserPrivateByUserAiCheckId(DabataseDB db, String aichaid,
			PrivateInfo privateBean) {
		SQLiteDatabase sql = db.getWritableDatabase();
		db.updateUserPrivateByUserAiCheckId(sql, aichaid, privateBean);
	}
	
	public PrivateInfo searchPersonPrivateInfoFromUserTable(DabataseDB db) {
		SQLiteDatabase sql = db.getReadableDatabase();
		PrivateInfo requestBean = db.searchPersonPrivateInfoFromUserTable(sql);
		return requestBean;

	}

	
	/**查询当前的聊天对象
	 * @param db
	 * @param targetId
	 */
	public boolean searchChatNowExist(DabataseDB db,String targetId) {
		SQLiteDatabase sql = db.getReadableDatabase();
		return db.searchChatNowExist(sql,targetId);
	
	}
	
	
	/**
	 * Returns the current-chat list, rebuilding the chat-now table first when the global flag says
	 * it has not been built yet.
	 */
	public List<FriendDisPlay> searchFriendsChatNowFromFriendTable(DabataseDB db) {
		List<FriendDisPlay> rebackList = new ArrayList<FriendDisPlay>();
		// Once the rebuild finishes, the flag is set to true, so later calls skip straight to the
		// read. The rebuild runs again only after something resets ConstantValue.getChatNowList to
		// false.
		if(!ConstantValue.getChatNowList){
			Log.i("debug", "查询当前聊天列表");
			List<FriendDisPlay> groupChlatItemList = new ArrayList<FriendDisPlay>();
			List<FriendDisPlay> contactChlatItemList = new ArrayList<FriendDisPlay>();
			// Both source lists are collected before the chat-item table is emptied on the next
			// lines.
			groupChlatItemList = db.searchGroupChatFrom(db.getReadableDatabase());
			contactChlatItemList = db.searchFriendsChatNowFromFriendTable(db.getReadableDatabase());
			db.deleteAllFromChatItem(db.getWritableDatabase());
			// Group entries are inserted before contact entries. Each insert asks the helper for a
			// writable database again.
			for(int i=0;i<groupChlatItemList.size();i++){
				db.insertData2ChatNowTable(db.getWritableDatabase(), groupChlatItemList.get(i));
			}
			for(int i=0;i<contactChlatItemList.size();i++){
				db.insertData2ChatNowTable(db.getWritableDatabase(), contactChlatItemList.get(i));
			}
			ConstantValue.getChatNowList = true;
		}
		// The returned list always comes from the chat-now table, whether or not a rebuild just
		// happened.
		rebackList =db.searchCurrentChat(db.getReadableDatabase());

		return rebackList;

	}
	
	public void insertData2ChatNowTable(DabataseDB db,String userid,FriendDisPlay chatBean){
		 db.insertData2ChatNowTable(db.getWritableDatabase(),chatBean);
	}
	
	public BrandListInfo searchBrandInfoByBrandID(DabataseDB db,String userID){
		return db.searchBrandInfoByBrandID(db.getReadableDatabase(), userID);
	}
	
	/**
	 * Stores the message, then copies its target id, type (turned into a string), content and time
	 * into the brand list row. This keeps that brand's latest-message summary in step with the
	 * chat log.
	 */
	public void insertData2ChatListTable(DabataseDB db,Messagebean msg,int isRead,String groupId){
		db.insertData2ChatListTable(db.getWritableDatabase(), msg, isRead,groupId);
		updateBrandListTable(db, msg.getTargetId(), msg.getMsgType()+"", msg.getContent(), msg.getMsgTime());
	}
	
	public void deleGroupChatHistoryByGroupId(DabataseDB db,String groupId){
		// The chat-item entry for the group is removed before its message history, mirroring
		// deleChatHistoryByUserId below.
		db.deleteFromChatItem(db.getWritableDatabase(),groupId);
		db.deleGroupChatHistoryByGroupId(db.getWritableDatabase(),groupId);
	}
	
	public void deleChatHistoryByUserId(DabataseDB db,String targetId){
		db.deleteFromChatItem(db.getWritableDatabase(),targetId);
		db.deleChatHistoryByUserId(db.getWritableDatabase(),targetId);
	}
	
	public void deleChatHistoryByMsgTime(DabataseDB db,String targetId,String MsgTime){
		db.deleChatHistoryByMsgTime(db.getWritableDatabase(), targetId, MsgTime);
	}
	
	public void deleChatHistoryByBrandId(DabataseDB db,String targetId){
		// Blanks the brand's message type, last message and message time with empty strings, then
		// deletes the stored chat history for that id.
		db.updateBrandListTable(db.getWritableDatabase(), targetId, "", "", "");
		db.deleChatHistoryByUserId(db.getWritableDatabase(),targetId);
	}
	
	public void deleBrandByBrandId(DabataseDB db,String brandID){
		// Marks the brand with the "N" value through updateDBWhenCancelFocus instead of deleting
		// the brand row, then deletes its chat history.
		db.updateDBWhenCancelFocus(db.getWritableDatabase(), brandID, "N");
		db.deleChatHistoryByUserId(db.getWritableDatabase(),brandID);
		
	}
	
	public void deleGroupMemberById(DabataseDB db,String userId,String groupId){
		db.deleGroupMemberById(db.getWritableDatabase(), userId, groupId);
	}
	
	public void insertData2GroupTable(DabataseDB db, ChatGetGroupInfoJsonBean.Outdata bean) {
		db.insertData2GroupTable(db.getWritableDatabase(), bean);
		
	}
	
	public void insertData2GroupTable(DabataseDB db, ChatGetGroupInfoJsonBean.Outdata bean,int no ) {
		db.insertData2GroupTable(db.getWritableDatabase(), bean,no);
		
	}
	
	public void insertData2GroupRelaTable(DabataseDB db, String groupId,String userId,String nick_group) {
		db.insertData2GroupRelaTable(db.getWritableDatabase(), groupId,userId,nick_group);
		
	}
	
	public void deleGroupMemberByGroupId(DabataseDB db,String groupId ) {
		db.deleGroupMemberByGroupId(db.getWritableDatabase(), groupId);
		
	}
	
	public ChatGetGroupInfoJsonBean.Outdata getGroupInfo(DabataseDB db,String groupId){
		ChatGetGroupInfoJsonBean.Outdata groupInfo = db.getGroupInfo(db.getReadableDatabase(), groupId);
		return groupInfo;
	}
	
	public List<ChatGetGroupInfoJsonBean.Outdata> getGroupInfoList(DabataseDB db){
		List<ChatGetGroupInfoJsonBean.Outdata> groupInfo = db.getGroupInfoList(db.getReadableDatabase());
		return groupInfo;
	}
	
	public void updateBrandListTable(DabataseDB db,String brandId,String msgType,String immsg,String msgTime){
		db.updateBrandListTable(db.getWritableDatabase(), brandId, msgType, immsg,msgTime);
		
	}
	
	/**
	 * Messages are located by their msgTime string. The second overload also passes newMsgTime, so
	 * the stored time can be replaced together with the status.
	 */
	public void updateState(DabataseDB db,String msgTime,int status){
		db.updateState(db.getWritableDatabase(),msgTime,status);
	}
	
	public void updateState(DabataseDB db,String msgTime,String newMsgTime,int status){
		db.updateState(db.getWritableDatabase(),msgTime,newMsgTime,status);
	}
	
	public void updateDuration(DabataseDB db,String msgTime,String duration){
		db.updateDuration(db.getWritableDatabase(), msgTime, duration);
	}
	
	public void deleteGroupFromGroupTable(DabataseDB db,String groupId){
		db.deleteGroupFromGroupTable(db.getWritableDatabase(), groupId);
	}
	
	public void deLAllGroupFromGroupTable(DabataseDB db){
		db.deLAllGroupFromGroupTable(db.getWritableDatabase());
	}
	
	public Messagebean searchMessageFromChatListTable(DabataseDB db,String targetId,String time){
		Messagebean bean =db.searchMessageFromChatListTable(db.getReadableDatabase(), targetId, time);
		return bean;
	}
	public String getLastReceiveIntegral(DabataseDB db, String aichaid){
		return  db.getLastReceiveIntegral(db.getReadableDatabase(), aichaid);
	}
	
	public String getIntegralBalance(DabataseDB db ,String aichaid){
		return db.getIntegralBalance(db.getReadableDatabase(), aichaid);
	}
	
	public String getBALANCE_UNUSEIntegral(DabataseDB db ,String aichaid ){
		return  db.getBALANCE_UNUSEIntegral(db.getReadableDatabase(), aichaid);
	}
	
	public String getBALANCE_USEIntegral(DabataseDB db,String aichaid ){
		return db.getBALANCE_USEIntegral(db.getReadableDatabase(), aichaid);
	}
	
	public void updateLasIntegral(DabataseDB db,String aichaid,String lastReceiveIntegral,String integralBalance,
			String BALANCE_USE,String BALANCE_UNUSE){
		db.updateLasIntegral(db.getWritableDatabase(),aichaid, lastReceiveIntegral, integralBalance, BALANCE_USE, BALANCE_UNUSE);
	}
		
	public List<GetContactsNGroupJsonBean.Outdata> getGroupMemberFromFriendTable(DabataseDB db,String groupID){
		return db.getGroupMemberFromFriendTable(db.getReadableDatabase(),groupID);
	}
	
	/**
	 * Reads the stored contact and sets its group id and name on the returned bean. The bean is
	 * then passed back to insertData2FriendsTable, so the friends table ends up holding the edited
	 * row.
	 */
	public void changeFriendToGroup(DabataseDB db,String userId,String groupId,String groupName){
		GetContactsNGroupJsonBean.Outdata friendbean =  db.searchFriendByUserId(db.getReadableDatabase(),userId);
		friendbean.setGROUPID(groupId);
		friendbean.setGROUPNAME(groupName);
		db.insertData2FriendsTable(db.getWritableDatabase(), friendbean);
	
	}
	
	public void updateStatusToSendFail(DabataseDB db){
		db.updateStatusToSendFail(db.getReadableDatabase());
	}
	
	public int searchBrand_notifyId(DabataseDB db,String ID,int k){
		int id =db.searchBrand_notifyId(db.getReadableDatabase(), ID, k);
		return id;
	}
	
	/**
	 * Resolves a group's member ids to contact beans. It issues one friend-table lookup per id and
	 * keeps the order in which searchGroupMember returns the ids.
	 */
	public List<GetContactsNGroupJsonBean.Outdata> searchGroupMembersInfo(Context context,DabataseDB db,String groupId){
		List<GetContactsNGroupJsonBean.Outdata> memberInfoResult = new ArrayList<GetContactsNGroupJsonBean.Outdata>();
		List<String> userIdList = db.searchGroupMember(db.getReadableDatabase(),groupId);
		// Each lookup result is added as returned, so the result has one entry per member id.
		for(String str:userIdList){
			GetContactsNGroupJsonBean.Outdata tempBean =db.searchFriendByUserId(db.getReadableDatabase(),str);
			memberInfoResult.add(tempBean);
		}
		return memberInfoResult;
	}
	
	public boolean searchMessageContentIsExist(DabataseDB db,String content){
		return db.searchMessageContentIsExist(db.getReadableDatabase(), content);
	}
	
	public List<GetContactsNGroupJsonBean.Outdata> localSearchContacts(DabataseDB db,String keywords){
		return db.localSearchContacts(db.getReadableDatabase(), keywords);
	}
	
	public List<Messagebean> localSearchDataFromChatListTable(DabataseDB db,String keywords){
		return db.localSearchDataFromChatListTable(db.getReadableDatabase(), keywords);
	}
	
	 public List<ChatGetGroupInfoJsonBean.Outdata> localSearchGroup(DabataseDB db,String keywords){
			return db.localSearchGroup(db.getReadableDatabase(), keywords);
		}
	 
	 public List<BrandListInfoJsonBean.BrandListInfo> localSearchBrand(DabataseDB db,String keywords){
			return db.localSearchBrand(db.getReadableDatabase(), keywords);
		}
	 
	 public String getGroupNickName(DabataseDB db,String gId,String uId){
		 return db.getGroupNickName(db.getReadableDatabase(), gId,uId);
	 }
	 
	 public void setHXInfo(DabataseDB db,String zalvarex_ID,String hx_user,String hx_pwd){
		 db.setHXInfo(db.getWritableDatabase(), zalvarex_ID, hx_user, hx_pwd);
	 }
	 
	 /**
	  * Hands the whole rule list to updateAllRules in one call with a writable database.
	  */
	 public void updateRules(DabataseDB db,List<Rule> rules){
		 db.updateAllRules(db.getWritableDatabase(), rules);
	 }
	 
	 public List<Rule> getRules(DabataseDB db){
		return db.getRuleFromRuleTable(db.getReadableDatabase());
	 }
	 
	 public List<GetContsListJsonBean.Outdata> searchLocalPhoneTable(DabataseDB db){
		 return db.searchLocalPhoneTable(db.getReadableDatabase());
	 }
	 
	 public void insertData2LocalPhoneTable(DabataseDB db,List<GetContsListJsonBean.Outdata> data){
		 db.insertData2LocalPhoneTable(db.getWritableDatabase(), data);
	 }
   
}
