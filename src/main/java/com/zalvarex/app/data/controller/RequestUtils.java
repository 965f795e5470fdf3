/*
 * Sends the app's server requests. Each public method gets an access token from GlobalRequestUtil,
 * builds a JSON body with the matching RequestJson builder, and posts it through HttpAPI to
 * "dbservice/", naming the bean class the reply is parsed into. Most methods hand the parsed reply
 * to a listener supplied by the caller. A few use the private listeners here instead: these
 * compare outresult with "SUCCESS" ignoring case, then rewrite local tables through DataBaseUtils,
 * update static fields in PersonalInfo and ConstantValue, or send a broadcast. The blacklist,
 * group-list and contact listeners delete old rows before inserting new ones, and any listener
 * that sets a ConstantValue flag does so only after its database writes. Network failures go to
 * BaseErrorListener, which closes the activity's progress dialog when it holds one and then passes
 * the error to RequestError.
 */
package com.zalvarex.app.data.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.BrandSearchJsonBean;
import com.zalvarex.app.common.bean.ChatGetGroupFriendsJsonBean;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.ChatGetGroupListJsonBean;
import com.zalvarex.app.common.bean.ChatGetPersonalInfoJsonBean;
import com.zalvarex.app.common.bean.ComplaintDetailsBean;
import com.zalvarex.app.common.bean.ContactServerBean;
import com.zalvarex.app.common.bean.GetBlacklistJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.GetPersonalInfoBean;
import com.zalvarex.app.common.bean.GetPhoneFromIntegralUserJsonBean;
import com.zalvarex.app.common.bean.GetScanAddFriendsInfoBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.SearchFriendInfoJsonBean;
import com.zalvarex.app.common.bean.TradmarkGetActivityInfoJsonBean;
import com.zalvarex.app.common.bean.TramdeGetMessageJsonBean;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.utils.Broadcasts;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.Iterator;
import java.util.List;

/**
 * 向服务器请求网络数据的工具类
 */

public class RequestUtils {

	/**
	 * 统一错误返回的Listener
	 */
	private static class BaseErrorListener implements Response.ErrorListener {
		/**
		 * Stays null when the listener is built with the no-argument constructor or when the given
		 * context is not an AbsBaseActivity. onErrorResponse checks for null before touching the
		 * dialog.
		 */
		private AbsBaseActivity context;

		public BaseErrorListener(Context context) {
			try {
				// A context that is not an AbsBaseActivity makes this cast throw
				// ClassCastException. The exception is caught and printed, so construction never
				// fails and the listener simply skips the dialog step.
				this.context = (AbsBaseActivity) context;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Used by requests that do not tie error handling to an activity. Failures then reach
		 * RequestError without any dialog being dismissed.
		 */
		public BaseErrorListener() {
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// The dialog is dismissed before the error is reported, so a failed request does not
			// leave a spinner over the activity.
			if (context != null) {
				context.dismissProgressDialog();
			}
			RequestError.Error(error);
		}
	}

	/**
	 * 请求查询黑名单信息
	 * 
	 * @param context
	 * @param pageno
	 * @param pagesize
	 * @param dbHelper
	 */
	public static void RequestGetBlackList(AbsBaseActivity context,
			String pageno, String pagesize, DabataseDB dbHelper) {
		// A null result means no token is available. In that case nothing is sent and neither
		// listener ever runs, so the caller gets no callback at all. Every public method in this
		// class follows this same rule.
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.GetBlacklistJson(accessToken,
					pageno, pagesize);
			// Every request here posts to the same "dbservice/" path with null as the third
			// argument. Only the JSON body and the reply bean class differ between calls.
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, GetBlacklistJsonBean.class,
					new RequestGetBlackListBaseListener(context, dbHelper),
					new BaseErrorListener());
		}
	}

	/**
	 * Replaces the local rows handled with relation flag "2" with the blacklist the server
	 * returned, then closes the activity's progress dialog.
	 */
	private static class RequestGetBlackListBaseListener implements
			Response.Listener<GetBlacklistJsonBean> {

		private AbsBaseActivity context;
		private DabataseDB dbHelper;

		public RequestGetBlackListBaseListener(AbsBaseActivity context,
				DabataseDB dbHelper) {
			this.context = context;
			this.dbHelper = dbHelper;
		}

		@Override
		public void onResponse(GetBlacklistJsonBean response) {
			// A null reply is ignored here, with no toast and no dialog change.
			if (response != null) {
				if (response.getOutresult()
						.equalsIgnoreCase("SUCCESS")) {
					// An empty or missing list returns before the delete below. This keeps the
					// stored rows and also skips dismissProgressDialog at the end.
					if (response.getOutdata() == null || response
							.getOutdata().size() == 0) {
						return;
					}
					// The delete with "2" runs once per reply, only when the reply has at least
					// one entry, and always before the insert loop starts.
					DataBaseUtils.getDBUtils().delAllFriendFromFriend(
							dbHelper, "2");
					// One Outdata object is reused for every entry. Each pass overwrites the same
					// eight fields set below before InsertFriends is called with it.
					GetContactsNGroupJsonBean.Outdata friendinfo = new GetContactsNGroupJsonBean.Outdata();
					Iterator<GetBlacklistJsonBean.Blacklist> iterator = response.getOutdata()
							.iterator();
					while (iterator.hasNext()) {
						GetBlacklistJsonBean.Blacklist data = iterator
								.next();
						friendinfo.setUSERID(data.getUSERID());
						// The blacklist fields are mapped onto the friend-row layout: AICHAID goes
						// into USERNO and HEAD_URL goes into USER_URL.
						friendinfo.setUSERNO(data.getAICHAID());
						friendinfo.setUSER_URL(data.getHEAD_URL());
						friendinfo.setNICKNAME(data.getNICKNAME());
						friendinfo.setBEIZHU(data.getBEIZHU());
						friendinfo.setSIGN(data.getSIGN());
						// Each row written here gets relation flag "2", the same value the delete
						// above was given, and chat flag "0".
						friendinfo
								.setIsFriendRelation("2");
						friendinfo.setIsChatNow("0");
						DataBaseUtils.getDBUtils().InsertFriends(dbHelper,
								friendinfo);
					}
				} else {
					// A non-SUCCESS reply shows the server's outdesc text. The dialog is then
					// dismissed on the next line in both the success and failure cases.
					context.showToast(response.getOutdesc());
				}
				context.dismissProgressDialog();
			}
		}
	}

	/**
	 * 请求获取群助手的群员获取信息
	 * 
	 * @param context
	 * @param dbHelper
	 * @param groupID
	 */
	public static void RequestChatGetGroupFriends(Context context,
			String groupID, String pageno, String pagesize,
			DabataseDB dbHelper,
			Response.Listener<ChatGetGroupFriendsJsonBean> successListener) {
		// Same request body as the overload below, but the caller's listener handles the reply.
		// Nothing is written to the database by this method.
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.ChatGetGroupFriendsJson(
					accessToken, groupID, pageno, pagesize);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, ChatGetGroupFriendsJsonBean.class,
					successListener, new BaseErrorListener());
		}
	}

	/**
	 * 请求获取群助手的群员获取信息
	 * 
	 * @param context
	 * @param dbHelper
	 * @param groupID
	 */
	public static void RequestChatGetGroupFriends(Context context,
			String groupID, String pageno, String pagesize,
			DabataseDB dbHelper) {
		// The cast to AbsBaseActivity for GetGroupMemberInfo happens while the arguments are
		// built. With a Context of another type, it throws before HttpAPI creates any request.
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.ChatGetGroupFriendsJson(
					accessToken, groupID, pageno, pagesize);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, ChatGetGroupFriendsJsonBean.class,
					new GetGroupMemberInfo((AbsBaseActivity) context, dbHelper,
							groupID), new BaseErrorListener(context));
		}
	}

	/**
	 * Stores each member of one group in two places. It writes a friend row with relation flag
	 * "0", and a group-relation row that links groupID, the member's USERID and their NICK_GROUP.
	 */
	private static class GetGroupMemberInfo implements
			Response.Listener<ChatGetGroupFriendsJsonBean> {

		private AbsBaseActivity context;
		private DabataseDB dbHelper;
		/**
		 * Captured when the request is made, so every member row in the reply is linked to the
		 * group that was asked for, not to one read at reply time.
		 */
		private String groupID;

		public GetGroupMemberInfo(AbsBaseActivity context, DabataseDB dbHelper,
				String groupId) {
			this.context = context;
			this.dbHelper = dbHelper;
			this.groupID = groupId;
		}

		@Override
		public void onResponse(ChatGetGroupFriendsJsonBean response) {
			if (response != null) {
				if (response.getOutresult()
						.equalsIgnoreCase("SUCCESS")) {
					// An empty member list shows the servernodata toast and returns before
					// dismissProgressDialog is reached.
					if (response.getOutdata() == null
							|| response.getOutdata().size() == 0) {
						context.showToast(context
								.getString(R.string.servernodata));
						return;
					}
					Iterator<ChatGetGroupFriendsJsonBean.Outdata> iterator = response.getOutdata()
							.iterator();
					while (iterator.hasNext()) {
						ChatGetGroupFriendsJsonBean.Outdata bean = iterator
								.next();
						// A fresh Outdata is built for each member, and this listener deletes
						// nothing first. Members are therefore only added here, never removed.
						GetContactsNGroupJsonBean.Outdata myfriendsInfo = new GetContactsNGroupJsonBean.Outdata();
						myfriendsInfo.setUSERID(bean.getUSERID());
						myfriendsInfo.setNICKNAME(bean.getNICKNAME());
						myfriendsInfo.setUSER_URL(bean.getUSER_URL());
						myfriendsInfo
								.setIsFriendRelation("0");
						myfriendsInfo.setHX_USERNAME(bean.getHX_USERNAME());
						DataBaseUtils.getDBUtils().InsertFriends(dbHelper,
								myfriendsInfo);

						// Runs right after InsertFriends for the same member and reuses the USERID
						// just copied into myfriendsInfo.
						DataBaseUtils.getDBUtils().insertData2GroupRelaTable(
								dbHelper, groupID, myfriendsInfo.getUSERID(),
								bean.getNICK_GROUP());
					}
				} else {
					context.showToast(response.getOutdesc());
				}
				context.dismissProgressDialog();
			}
		}
	}

	/**
	 * 发文字消息到服务器
	 * 
	 * @param context
	 * @param targetId
	 *            目标聊天id
	 * @param relationType
	 *            聊天类型
	 * @param msg_Type
	 *            消息类型
	 * @param msg
	 *            文字消息
	 * @param msgTime
	 *            消息时间（未使用）
	 * @param successListener
	 * @param baseErrorListener
	 */
	public static void RequestSendMessage(Context context, String targetId,
			String relationType, String msg_Type, String msg, String msgTime,
			Response.Listener<InsertedResultBean> successListener,
			Response.ErrorListener baseErrorListener) {
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.ChatSendPersonalMessageJson(
					accessToken, targetId, relationType, msg_Type, msg);
			// Both listeners come from the caller, so dialogs and error display for a send are
			// entirely the caller's job.
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, InsertedResultBean.class,
					successListener, baseErrorListener);
		}
	}

	/**
	 * 发文字消息到服务器
	 * 
	 * @param context
	 * @param targetId
	 *            目标聊天id
	 * @param msg_Type
	 *            消息类型
	 * @param msg
	 *            文字消息
	 * @param msgTime
	 *            消息时间（未使用）
	 * @param successListener
	 * @param baseErrorListener
	 */
	public static void RequestSendMessage(Context context, String targetId,
			String msg_Type, String msg, String msgTime,
			Response.Listener<InsertedResultBean> successListener,
			Response.ErrorListener baseErrorListener) {
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			// This overload uses TramdeSendMessageJson and passes targetId as both of its first
			// two id arguments. It has no relationType parameter.
			String jsonString = RequestJson.TramdeSendMessageJson(accessToken,
					targetId, targetId, msg_Type, msg);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, InsertedResultBean.class,
					successListener, baseErrorListener);
		}
	}

	/**
	 * 接口描述：售后投诉接口
	 * 
	 * @param context
	 * @param details
	 *            投诉的具体信息
	 * @param successListener
	 */
	public static void IntegralReturnComplaint(Context context,
			ComplaintDetailsBean.Complaint details,
			Response.Listener<OutdataResultBean> successListener) {
		((AbsBaseActivity) context).showProgressDialog(context.getResources()
				.getString(R.string.wait));
		// The wait dialog is opened before the token check. BaseErrorListener(context) closes it
		// on a network error, while closing it after a reply is left to successListener.
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			// Sends seven fields: ZONE, NAME, MOBILE, REASON, PHOTO, PRODLISTID and SHOP_NAME.
			// IntegralComplaint below sends PPHOTO in the place of ZONE.
			String jsonString = RequestJson.IntegralReturnComplaintJson(
					accessToken, details.getZONE(), details.getNAME(),
					details.getMOBILE(), details.getREASON(),
					details.getPHOTO(), details.getPRODLISTID(),
					details.getSHOP_NAME());
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, OutdataResultBean.class,
					successListener, new BaseErrorListener(context));
		}
	}

	/**
	 * 接口描述：售后投诉接口
	 * 
	 * @param context
	 * @param details
	 *            投诉的具体信息
	 * @param successListener
	 */
	public static void IntegralComplaint(Context context, ComplaintDetailsBean.Complaint details,
			Response.Listener<OutdataResultBean> successListener) {
		((AbsBaseActivity) context).showProgressDialog(context.getResources()
				.getString(R.string.wait));
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			// Same flow as IntegralReturnComplaint, but uses IntegralComplaintJson. This builder
			// gets PPHOTO alongside PHOTO and no ZONE.
			String jsonString = RequestJson.IntegralComplaintJson(accessToken,
					details.getNAME(), details.getMOBILE(),
					details.getREASON(), details.getPPHOTO(),
					details.getPHOTO(), details.getPRODLISTID(),
					details.getSHOP_NAME());
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, OutdataResultBean.class,
					successListener, new BaseErrorListener(context));
		}
	}

	/**
	 * 请求群列表
	 */
	public static void RequestChatGetGroupList(final AbsBaseActivity context,
			String pageno, String pagesize, final DabataseDB dbHelper) {
		final String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.ChatGetGroupListJson(accessToken,
					pageno, pagesize);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, ChatGetGroupListJsonBean.class,
					new RequestGroupListSuccessListener(context, dbHelper),
					new BaseErrorListener(context));
		}
	}

	/**
	 * Rebuilds the local group table from the server's group list. It sets
	 * ConstantValue.Request_Group once one or more groups have been written.
	 */
	private static class RequestGroupListSuccessListener implements
			Response.Listener<ChatGetGroupListJsonBean> {
		private AbsBaseActivity context;
		private DabataseDB dbHelper;

		public RequestGroupListSuccessListener(AbsBaseActivity context,
				DabataseDB dbHelper) {
			this.context = context;
			this.dbHelper = dbHelper;
		}

		@Override
		public void onResponse(ChatGetGroupListJsonBean response) {
			// 更新群列表
			if (response == null) {
				// A null reply shows the application-level visitException toast. This path does
				// not dismiss the progress dialog.
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources()
						.getString(R.string.visitException));
			} else {
				// Dismissed as soon as any non-null reply arrives, before the outcome checks, so
				// every later return path has already closed the dialog.
				context.dismissProgressDialog();
				if (response.getOutresult().equalsIgnoreCase(
						"SUCCESS")) {
					// An "err" first row keeps the old rows. An empty result clears the group
					// table. Both leave Request_Group unset.
					if (response.getOutdata() != null
							&& response.getOutdata().size() != 0
							&& response.getOutdata().get(0).getRESULT()
									.equalsIgnoreCase("err")) {
						return;
					}
					// The wipe comes before the empty check below. Moving that check above it
					// would leave the old groups in place when the server returns none.
					DataBaseUtils.getDBUtils()
							.deLAllGroupFromGroupTable(dbHelper);
					// 遍历更新的群
					if (response.getOutdata() == null
							|| response.getOutdata().size() == 0) {
						return;
					}
					Iterator<ChatGetGroupListJsonBean.Outdata> iterator = response
							.getOutdata().iterator();
					while (iterator.hasNext()) {
						ChatGetGroupListJsonBean.Outdata dataTemp = iterator
								.next();
						// Each group is copied into a new ChatGetGroupInfoJsonBean.Outdata holding
						// only GROUPID, GROUPNAME, HEAD and HX_GROUP_ID, and is inserted with the
						// extra argument 1.
						ChatGetGroupInfoJsonBean.Outdata groupInfo = new ChatGetGroupInfoJsonBean.Outdata();
						groupInfo.setGROUPID(dataTemp.getGROUPID());
						groupInfo.setGROUPNAME(dataTemp.getGROUPNAME());
						groupInfo.setHEAD(dataTemp.getHEAD());
						groupInfo.setHX_GROUP_ID(dataTemp.getHX_GROUP_ID());
						DataBaseUtils.getDBUtils().insertData2GroupTable(
								dbHelper, groupInfo, 1);
					}
					// Set only after the loop finishes, so the flag becomes true only when this
					// listener actually wrote one or more groups.
					ConstantValue.Request_Group = true;
					System.out.println("群助手列表更新成功");
				} else {
					context.showToast(response.getOutdesc());
				}
			}
		}
	}

	/**
	 * 请求个人信息并保存到数据库
	 * 
	 * @param context
	 * @param dbHelper
	 */
	public static void RequestPersonalInfo(AbsBaseActivity context,
			DabataseDB dbHelper) {
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.GetPersonalInfo(accessToken);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, GetPersonalInfoBean.class,
					new RequestPersonalInfoSuccessListener(context, dbHelper),
					new BaseErrorListener());
		}
	}

	/**
	 * Handles the current user's profile. An "err" first row clears the stored token. Otherwise
	 * the first row becomes both the in-memory and the stored personal info, and a refresh
	 * broadcast is sent.
	 */
	private static class RequestPersonalInfoSuccessListener implements
			Response.Listener<GetPersonalInfoBean> {

		private AbsBaseActivity context;
		private DabataseDB dbHelper;

		public RequestPersonalInfoSuccessListener(AbsBaseActivity context,
				DabataseDB dbHelper) {
			this.context = context;
			this.dbHelper = dbHelper;
		}

		@Override
		public void onResponse(GetPersonalInfoBean response) {
			// Only the first row of outdata is examined. A success reply with a null or empty list
			// changes nothing, not even Request_PersonInfo.
			if (response.getOutresult().equalsIgnoreCase("success")) {
				if (response.getOutdata() != null
						&& response.getOutdata().size() != 0) {
					if (response.getOutdata().get(0).getRESULT()
							.equalsIgnoreCase("err")) {
						// 令牌失效：清空本地保存的令牌
						SharedPreferences.Editor editor = ICheckApplication
								.getDefaultSharedPreferencesEditor();
						// Writes an empty string rather than removing the key. commit() writes
						// synchronously, so the token is already cleared in storage when
						// accesstokenIsNull runs next; that call's return value is not used.
						editor.putString("ACCESSTOKEN", "");
						editor.commit();
						GlobalRequestUtil.accesstokenIsNull(context);
					} else {
						GetPersonalInfoBean.PersonInfo bean = response
								.getOutdata().get(0);
						PersonalInfo.setPersonInfo(bean);
						// The personal row goes through its own DabataseDB, obtained from
						// initDabataseDB(true). It is opened here and closed once the insert and
						// the flag are done.
						DabataseDB personalDbHelper = DabataseDB
								.initDabataseDB(true);
						DataBaseUtils.getDBUtils().InsertPersonalInfo(
								personalDbHelper, bean);
						// The flag is set before the broadcast goes out, so anything reacting to
						// the broadcast already sees it as true.
						ConstantValue.Request_PersonInfo = true;
						personalDbHelper.close();
						System.out.println("发送广播刷新个人信息");
						new Broadcasts(context)
								.sendBroadCaster("zalvaRex.refreshPersonInfo.broadcast");
					}
				}
			} else {
				// Any non-success outresult resets the flag to false. The "err" path above leaves
				// the flag unchanged.
				ConstantValue.Request_PersonInfo = false;
			}
		}
	}

	/**
	 * 请求联系人、群列表信息
	 */
	public static void RequestCotactsNGroupInfo(final AbsBaseActivity context,
			String pageno, String pagesize, final DabataseDB dbHelper) {
		// Stores the contact list itself. The Context overload further down uses the same body but
		// only forwards the reply to the caller.
		final String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.GetContactsNGruopJson(accessToken,
					pageno, pagesize);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, GetContactsNGroupJsonBean.class,
					new RequestCotactsSuccessListener(context, dbHelper),
					new BaseErrorListener(context));
		}
	}

	// 联系人列表的返回监听
	private static class RequestCotactsSuccessListener implements
			Response.Listener<GetContactsNGroupJsonBean> {
		private AbsBaseActivity context;
		private DabataseDB dbHelper;

		public RequestCotactsSuccessListener(AbsBaseActivity context,
				DabataseDB dbHelper) {
			this.context = context;
			this.dbHelper = dbHelper;
		}

		@Override
		public void onResponse(GetContactsNGroupJsonBean response) {
			// 更新联系人列表
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources()
						.getString(R.string.visitException));
			} else {
				if (response.getOutresult().equalsIgnoreCase(
						"SUCCESS")) {
					// Unlike the group list, both an empty list and an "err" first row return
					// before the delete. The rows targeted by the "1" delete are therefore kept.
					if (response.getOutdata() == null
							|| response.getOutdata().size() == 0
							|| response.getOutdata().get(0).getRESULT()
									.equalsIgnoreCase("err")) {
						return;
					}
					DataBaseUtils.getDBUtils().delAllFriendFromFriend(
							dbHelper, "1");
					Iterator<GetContactsNGroupJsonBean.Outdata> iterator = response
							.getOutdata().iterator();
					while (iterator.hasNext()) {
						GetContactsNGroupJsonBean.Outdata dataTemp = iterator
								.next();
						// Server rows are inserted exactly as they arrive, with no field mapping,
						// unlike the blacklist and group-member listeners.
						DataBaseUtils.getDBUtils().InsertFriends(dbHelper,
								dataTemp);
					}
					// Set only when one or more rows were inserted. A non-SUCCESS reply shows
					// outdesc and leaves the flag as it was.
					ConstantValue.Request_Contacts = true;
				} else {
					context.showToast(response.getOutdesc());
				}
			}
		}
	}

	/**
	 * 请求品牌列表信息
	 */
	public static void RequestBrandList(AbsBaseActivity context,
			String pageno, DabataseDB dbHelper) {
		// This overload asks for pages of "20" and stores the result itself. The Context overload
		// further down asks for "500" and leaves the reply to the caller.
		final String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.BrandListInfoJson(accessToken,
					pageno, "20");
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, BrandListInfoJsonBean.class,
					new BrandListBeseListener(context, dbHelper),
					new BaseErrorListener(context));
		}
	}

	private static class BrandListBeseListener implements
			Response.Listener<BrandListInfoJsonBean> {

		private AbsBaseActivity context;
		private DabataseDB dbHelper;

		public BrandListBeseListener(AbsBaseActivity context,
				DabataseDB dbHelper) {
			this.context = context;
			this.dbHelper = dbHelper;
		}

		@Override
		public void onResponse(BrandListInfoJsonBean response) {
			if (response != null) {
				if (response.getOutresult().equalsIgnoreCase(
						"SUCCESS")) {
					if (!(response.getOutdata() == null || response
							.getOutdata().size() == 0)) {
						System.out.println("查询品牌列表，并更新数据库");
						// updateAllBrandNoFocus runs on the writable database before
						// InsertBrandList writes the page. An empty page skips both steps, so the
						// stored brand rows stay as they were.
						dbHelper.updateAllBrandNoFocus(dbHelper
								.getWritableDatabase());
						DataBaseUtils.getDBUtils().InsertBrandList(dbHelper,
								response.getOutdata());
						// The flag is set and the refresh broadcast is sent only after a non-empty
						// successful page has been written.
						ConstantValue.Request_BrindList = true;
						Log.i("debug", "发送广播更新查品牌列表");
						new Broadcasts(context)
								.sendBroadCaster("zalvaRex.refeshbrandlist.broadcast");
					}
				} else {
					context.showToast(response.getOutdesc());
				}
			}
		}
	}

	/**
	 * 请求积分密码
	 * 
	 * @param context
	 */
	public static void RequestsetChangePswText(Context context) {
		final String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.IntegralSearchPswJson(accessToken);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, OutdataResultBean.class,
					new PwdBeseListener(), new BaseErrorListener(context));
		}
	}

	/**
	 * Copies the first row's RESULT into PersonalInfo.ISSETINTEGRALPWD when it is neither null nor
	 * empty. Any other reply leaves the field as it was and shows no toast.
	 */
	private static class PwdBeseListener implements
			Response.Listener<OutdataResultBean> {

		@Override
		public void onResponse(OutdataResultBean response) {
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.visitException));
			} else {
				if (response.getOutresult().equalsIgnoreCase("success")) {
					// The tests are ordered so that get(0) and getRESULT() are reached only on a
					// non-null, non-empty list, because && stops at the first false test.
					if (response.getOutdata() != null
							&& response.getOutdata().size() != 0
							&& response.getOutdata().get(0).getRESULT() != null
							&& !response.getOutdata().get(0).getRESULT()
									.equals("")) {
						PersonalInfo.ISSETINTEGRALPWD = response.getOutdata()
								.get(0).getRESULT();
					}
				}
			}
		}
	}

	/**
	 * 电话号码
	 * 
	 * @param context
	 */
	public static void RequestPhoneNum(Context context) {

		// Uses the no-context BaseErrorListener, so a network error goes to RequestError without
		// touching any dialog.
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson
					.GetPhoneFromIntegralUserJson(accessToken);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, GetPhoneFromIntegralUserJsonBean.class,
					new GetPhoneBeseListener(), new BaseErrorListener());
		}

	}

	/**
	 * Copies the first row's PHONE into PersonalInfo.MOBILE when it is neither null nor empty.
	 * Other replies only write a log line.
	 */
	private static class GetPhoneBeseListener implements
			Response.Listener<GetPhoneFromIntegralUserJsonBean> {

		@Override
		public void onResponse(GetPhoneFromIntegralUserJsonBean response) {
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.visitException));
			} else {
				if (response.getOutresult().equalsIgnoreCase("success")) {
					if (response.getOutdata() != null
							&& response.getOutdata().size() != 0
							&& response.getOutdata().get(0).getPHONE() != null
							&& !response.getOutdata().get(0).getPHONE()
									.equals("")) {
						PersonalInfo.MOBILE = response.getOutdata().get(0)
								.getPHONE();
					} else {
						// A success reply with no usable phone is logged under a different tag
						// from a failed outresult below, so the two cases can be told apart in the
						// log.
						Log.i("httpResponseError", "获取电话号码服务器返回outdata为空");
					}

				} else {
					Log.i("httpFailError", "无法获取电话号码");
				}
			}
		}
	}

	/**
	 * 请求品牌列表信息
	 */
	public static void RequestBrandList(final Context context, String pageno,
			Response.Listener<BrandListInfoJsonBean> successListener) {
		// Requests page size "500", compared with "20" in the storing overload above. The reply
		// goes only to successListener.
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accesstoken) {
			String jsonString = RequestJson.BrandListInfoJson(accesstoken,
					pageno, "500");
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, BrandListInfoJsonBean.class,
					successListener, new BaseErrorListener());
		}
	}

	/**
	 * 搜索品牌
	 * 
	 * @param context
	 * @param brandname
	 *            搜索关键字
	 * @param pageno
	 * @param successListener
	 */
	public static void RequestSearchBrand(final Context context,
			String brandname, String pageno,
			Response.Listener<BrandSearchJsonBean> successListener) {
		// Search results come in pages of "20". brandname is passed to the builder exactly as
		// given.
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accesstoken) {
			String jsonString = RequestJson.BrandSearchJson(accesstoken,
					brandname, pageno, "20");
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, BrandSearchJsonBean.class,
					successListener, new BaseErrorListener(context));
		}
	}

	/**
	 * 品牌专注接口
	 * 
	 * @param context
	 * @param bruserId
	 * @param brandId
	 *            品牌ID
	 * @param action_ADD
	 *            专注动作
	 * @param successListener
	 */
	public static void RequestBrandAttention(Context context,
			String bruserId, String brandId, String action_ADD,
			Response.Listener<OutdataResultBean> successListener) {
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accesstoken) {
			// action_ADD is passed through unchanged; nothing here limits its value.
			String jsonString = RequestJson.BrandAttentionJson(accesstoken,
					bruserId, brandId, action_ADD);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, OutdataResultBean.class,
					successListener, new BaseErrorListener(context));
		}
	}

	/**
	 * 请求活动信息
	 * 
	 * @param context
	 * @param activeId
	 *            活动id
	 * @param successListener
	 */
	public static void RequestActivityInfo(Context context, String activeId,
			Response.Listener<TradmarkGetActivityInfoJsonBean> successListener) {
		((AbsBaseActivity) context).showProgressDialog(context.getResources()
				.getString(R.string.loading));
		// The loading dialog is opened before the token check. BaseErrorListener(context) closes
		// it on a network error, while closing it after a reply is left to successListener.
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accesstoken) {
			String jsonString = RequestJson.TrademarkGetActivityInfoJson(
					accesstoken, activeId);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, TradmarkGetActivityInfoJsonBean.class,
					successListener, new BaseErrorListener(context));
		}
	}

	/**
	 * 请求联系人列表信息
	 * 
	 * @param context
	 * @param pageno
	 * @param pagesize
	 * @param successListener
	 */
	public static void RequestCotactsNGroupInfo(final Context context,
			String pageno, String pagesize,
			Response.Listener<GetContactsNGroupJsonBean> successListener) {
		// Same request body as the AbsBaseActivity overload above, but the reply goes to the
		// caller and nothing is written to the database.
		final String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.GetContactsNGruopJson(accessToken,
					pageno, pagesize);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, GetContactsNGroupJsonBean.class,
					successListener, new BaseErrorListener());
		}
	}

	/**
	 * 接口描述：根据二维码Uuid的扫描加好友接口
	 * 
	 * @param context
	 * @param barcode
	 *            二维码Uuid
	 * @param barcodeType
	 *            二维码类型
	 * @param successListener
	 */
	public static void RequestScanAddFriends(final Context context,
			final String barcode, String barcodeType,
			Response.Listener<GetScanAddFriendsInfoBean> successListener) {
		((AbsBaseActivity) context).showProgressDialog(context.getResources()
				.getString(R.string.querying));
		// The cast just above requires an AbsBaseActivity. With any other Context it throws before
		// this token lookup runs.
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.GetScanAddFriend(accessToken,
					barcode, barcodeType);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, GetScanAddFriendsInfoBean.class,
					successListener, new BaseErrorListener(context));
		}

	}

	/**
	 * Fetches one page of messages using the caller's page number and size. Network errors close
	 * the activity's dialog when context is an AbsBaseActivity.
	 */
	public static void RequestGetMessage(Context context, String pageno,
			String pagesize,
			Response.Listener<TramdeGetMessageJsonBean> successListener) {
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.TramdeGetMessageJson(accessToken,
					pageno, pagesize);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, TramdeGetMessageJsonBean.class,
					successListener, new BaseErrorListener(context));
		}
	}

	/**
	 * Builds the send from a TramdeGetMessageJsonBean row: USERID, RALATION_TYPE, MSG_TYPE and
	 * IMMSG become the target, relation type, message type and text for
	 * ChatSendPersonalMessageJson. This is the same builder the first RequestSendMessage overload
	 * uses.
	 */
	public static void RequestChatSendPersonalMessage(final Context context,
			TramdeGetMessageJsonBean.Outdata message, Response.Listener<InsertedResultBean> successListener) {
		final String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.ChatSendPersonalMessageJson(
					accessToken, message.getUSERID(),
					message.getRALATION_TYPE(), message.getMSG_TYPE(),
					message.getIMMSG());
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, InsertedResultBean.class,
					successListener, new BaseErrorListener(context));
		}
	}

	/**
	 * 请求群助手信息
	 * 
	 * @param context
	 * @param groupID
	 *            群id
	 * @param successListener
	 *            返回监听
	 */
	public static void RequestChatGetGroupInfo(Context context,
			String groupID,
			Response.Listener<ChatGetGroupInfoJsonBean> successListener) {
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			// Unlike RequestChatSetGroupInfo below, errors here use the no-context
			// BaseErrorListener, so no dialog is closed on failure.
			String jsonString = RequestJson.ChatGetGroupInfoJson(accessToken,
					groupID);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, ChatGetGroupInfoJsonBean.class,
					successListener, new BaseErrorListener());
		}
	}

	/**
	 * 设置群助手信息
	 * 
	 * @param context
	 * @param group
	 *            群信息（群id、群名称、群头像、是否保存到通讯录、备注名称、备注开关、聊天背景）
	 * @param successListener
	 *            返回监听
	 */
	public static void RequestChatSetGroupInfo(final Context context,
			ChatGetGroupInfoJsonBean.Outdata group,
			Response.Listener<InsertedResultBean> successListener) {
		final String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			// Sends all seven group fields in one body: GROUPID, GROUPNAME, HEAD, SAVETO,
			// NICKNAME, NICKON and BACKGROUND.
			String jsonString = RequestJson.ChatSetGroupInfoJson(accessToken,
					group.getGROUPID(), group.getGROUPNAME(), group.getHEAD(),
					group.getSAVETO(), group.getNICKNAME(), group.getNICKON(),
					group.getBACKGROUND());
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, InsertedResultBean.class,
					successListener, new BaseErrorListener(context));
		}
	}

	/**
	 * 加入或离开群助手
	 * 
	 * @param context
	 * @param groupIds
	 *            群id列表
	 * @param userIds
	 *            好友Id
	 * @param actionTypes
	 *            加入或离开的动作
	 * @param successListener
	 *            返回监听
	 */
	public static void RequestChatAddOrLeaveGroupFriends(Context context,
			List<String> groupIds, List<String> userIds,
			List<String> actionTypes, Response.Listener<InsertedResultBean> successListener) {
		((AbsBaseActivity) context).showProgressDialog(context.getResources()
				.getString(R.string.wait));
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			// groupIds, userIds and actionTypes go to ChatAddOrLeaveGroupFriendsJson as whole
			// lists, so a single request carries every join or leave action.
			String jsonString = RequestJson.ChatAddOrLeaveGroupFriendsJson(
					accessToken, groupIds, userIds, actionTypes);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, InsertedResultBean.class,
					successListener, new BaseErrorListener(context));
		}
	}

	/**
	 * 请求群列表
	 */
	public static void RequestChatGetGroupList(Context context, String pageno,
			String pagesize,
			Response.Listener<ChatGetGroupListJsonBean> successListener) {
		// Caller-handled variant of the group-list request. Unlike the AbsBaseActivity overload,
		// it neither clears nor fills the group table and does not set Request_Group.
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.ChatGetGroupListJson(accessToken,
					pageno, pagesize);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, ChatGetGroupListJsonBean.class,
					successListener, new BaseErrorListener(context));
		}
	}

	/**
	 * 请求个人信息
	 */
	public static void RequestChatGetPersonalInfo(Context context,
			String userID,
			Response.Listener<ChatGetPersonalInfoJsonBean> successListener) {
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.ChatGetPersonalInfoJson(
					accessToken, userID);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, ChatGetPersonalInfoJsonBean.class,
					successListener, new BaseErrorListener(context));
		}
	}

	/**
	 * Only ONTOP, NOTICE and BACKGROUND from userMsg go into the body, together with the access
	 * token.
	 */
	public static void RequestChatSetPersonalMsg(Context context,
			com.zalvarex.app.common.bean.ChatGetPersonalInfoJsonBean.Outdata userMsg,
			Response.Listener<InsertedResultBean> successListener) {
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.ChatSetPersonalMsgJson(
					accessToken, userMsg.getONTOP(), userMsg.getNOTICE(),
					userMsg.getBACKGROUND());
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, InsertedResultBean.class,
					successListener, new BaseErrorListener(context));
		}
	}

	/**
	 * 客服信息
	 * 
	 * @param successListener
	 * 
	 * @param context
	 * @param brandId
	 *            品牌id
	 */
	public static void RequestContactServerInfo(Context context,
			String brandId, Response.Listener<ContactServerBean> successListener) {
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.ContactServer(accessToken, brandId);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, ContactServerBean.class, successListener,
					new BaseErrorListener(context));
		}

	}

	/**
	 * 客服列表
	 * 
	 * @param successListener
	 * 
	 * @param context
	 * @param brandId
	 *            品牌id
	 */
	public static void RequestContactServerInfo(Context context,
			String brandId, Response.Listener<BrandListInfoJsonBean> successListener,
			int flag) {
		// Builds the same ContactServer body as the overload above. The two differ only in the
		// bean class the reply is parsed into: ContactServerBean there, BrandListInfoJsonBean
		// here.
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.ContactServer(accessToken, brandId);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, BrandListInfoJsonBean.class, successListener,
					new BaseErrorListener(context));
		}

	}

	/**
	 * 搜索好友信息
	 * 
	 * @param context
	 * @param userId
	 *            用户id
	 */
	public static void RequestSearchFriendInfo(Context context, String userId,
			Response.Listener<SearchFriendInfoJsonBean> successListener) {
		// Errors here use the no-context BaseErrorListener, so a failed search dismisses no
		// progress dialog.
		String accessToken = GlobalRequestUtil.accesstokenIsNull(context);
		if (null != accessToken) {
			String jsonString = RequestJson.SearchFriendInfo(accessToken,
					userId);
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, jsonString, SearchFriendInfoJsonBean.class,
					successListener, new BaseErrorListener());
		}
	}

}
