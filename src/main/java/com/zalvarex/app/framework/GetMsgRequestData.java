/*
 * Turns chat messages into local database rows and then broadcasts each one to the UI; messages
 * arrive either pushed one at a time through handleChatMessage or fetched in pages by RequestData.
 * Private, group and brand messages are written to the chat list first. When the sender, group or
 * brand is not stored locally, a server request is started, and a listener class finishes the work
 * by storing the fetched record and sending the broadcast itself. setGnotifyMsg rewrites group
 * notices into readable sentences and runs again from SearchFriendInfoBaseListener once a missing
 * person is saved. Point entries in fetched pages adjust the stored point balance and flag the
 * points tab. All but one of the response listeners reopen the shared dbHelper field when a
 * response arrives.
 */
package com.zalvarex.app.framework;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.ChatGetGroupFriendsJsonBean;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.ChatGetGroupListJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.SearchFriendInfoJsonBean;
import com.zalvarex.app.common.bean.TramdeGetMessageJsonBean;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.utils.Broadcasts;
import com.zalvarex.app.module.chatManager.entity.Messagebean;
import com.zalvarex.app.module.integral.Numeric;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns pushed and fetched messages into local chat, group, brand and point records, then tells
 * the UI through "zalvaRex.getmsg.broadcast" broadcasts.
 */
public class GetMsgRequestData {
	private final Context context;
	/**
	 * Sends every UI broadcast in this class: the message notice, the brand-list refresh and,
	 * through its static helper, the points refresh.
	 */
	private Broadcasts broadCaster;
	/**
	 * Shared by handleChatMessage and most listeners, each of which reassigns it from
	 * DabataseDB.initDabataseDB before use; RequestChatGetGroupInfoBaseListener shadows it with
	 * its own field.
	 */
	private DabataseDB dbHelper;
	/**
	 * Holds the last page returned by RequestData and is replaced on each successful response.
	 */
	public ArrayList<TramdeGetMessageJsonBean.Outdata> outdata;
	/**
	 * The index in this table is the numeric type stored on a Messagebean, so entries must keep
	 * their positions. A type that matches nothing, an empty one included, leaves the message type
	 * unset.
	 */
	private String[] type = new String[] { "", "TEXT", "PIC", "ADDR", "AUDIO",
			"VIDEO", "MULTI", "ONE", "HTTP", "CARD", "", "GNOTIFY",
			"TNOTIFY", "WEB" };

	/**
	 * Only stores the context and builds the broadcaster; each handler opens the database helper
	 * later.
	 */
	public GetMsgRequestData(Context context) {
		this.context = context;
		broadCaster = new Broadcasts(context);
	}

	/**
	 * 收到chat的透传消息进行逻辑处理
	 * 
	 * @param message
	 */
	public void handleChatMessage(EMMessage message) {
		// Opened here and closed on every return path below, including the early returns that hand
		// the work to a server request.
		dbHelper = DabataseDB.initDabataseDB(context);
		// Every field starts as "" so the equals calls below work when an attribute is absent or
		// the reads stop on an exception.
		String userId = "";
		String brandId = "";
		String groupId = "";
		String msgType = "";
		String imMsg = "";
		String msgTime = "";
		String ralationType = "";
		try {
			userId = message.getStringAttribute("USERID", "");
			brandId = message.getStringAttribute("BRANDID", "");
			groupId = message.getStringAttribute("RECEIVER_ID", "");
			msgType = message.getStringAttribute("MSGTYPE", "");
			ralationType = message.getStringAttribute("RALATIONTYPE", "");
			imMsg = message.getStringAttribute("IMMSG", "");
			// Read without a default, so a missing MSGTIME throws EaseMobException; the attributes
			// read before it are already set, and msgTime keeps "".
			msgTime = String.valueOf(message.getStringAttribute("MSGTIME"));
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		Messagebean msg = new Messagebean();
		// Matches the attribute against the type table; for example "PIC" gives 2 and "GNOTIFY"
		// gives 11. Slots holding "" fail the length check, so an empty MSGTYPE never matches slot
		// 0 or 10 and the type stays unset.
		for (int j = 1; j < type.length; j++) {
			if (type[j].length() > 0 && msgType.equals(type[j])) {
				msg.setMsgType(j);
			}
		}
		// Fixed text for avatar and name, the same values the fetch path uses.
		msg.setBelongAvatar("BelongAvatar");
		msg.setBelongUsername("BelongUsername");
		msg.setContent(imMsg);
		msg.setMsgTime(msgTime);
		msg.setStatus(10);
		// Copies the message into the server's fetch format, so pushed and fetched messages share
		// one broadcast payload and the same listeners.
		TramdeGetMessageJsonBean.Outdata data = new TramdeGetMessageJsonBean.Outdata();
		data.setBRANDID(brandId);
		data.setIMMSG(imMsg);
		data.setMSG_TIME(msgTime);
		data.setMSG_TYPE(msgType);
		data.setRALATION_TYPE(ralationType);
		data.setRECEIVER_ID(groupId);
		data.setUSERID(userId);
		System.out.println("收到chat的透传消息1");
		// PRIVATE rows belong to and target the sender, and the chat row is written before any
		// lookup, so the message is kept even when the sender is unknown.
		if (ralationType.equalsIgnoreCase("PRIVATE")) {
			System.out.println("收到chat的透传消息2");
			msg.setBelongId(userId);
			msg.setTargetId(userId);
			System.out.println(imMsg + " " + msgType + " " + userId + " "
					+ groupId);
			// Private rows pass "-1" in the last argument, where group rows pass the group id.
			dbHelper.insertData2ChatListTable(dbHelper.getWritableDatabase(),
					msg, 1, "-1");
			GetContactsNGroupJsonBean.Outdata info = DataBaseUtils.getDBUtils()
					.searchFriendByUserId(dbHelper, data.getUSERID());
			// A stored contact with relation "0" is switched to "1" and saved again.
			if (info != null && info.getIsFriendRelation().equals("0")) {
				info.setIsFriendRelation("1");
				DataBaseUtils.getDBUtils().InsertFriends(dbHelper, info);
			}
			// With no stored nickname, the contact list is fetched (page 1, 20 rows);
			// RequestCotactsSuccessListener then stores it and broadcasts, so this path returns
			// without broadcasting.
			if (info == null || info.getNICKNAME() == null) {
				// 本地数据库里没数据则通过api获取新数据
				RequestUtils.RequestCotactsNGroupInfo(context, "1", "20",
						new RequestCotactsSuccessListener(data));
				dbHelper.close();
				return;
			}
			ConstantValue.getChatNowList = false;
		} else if (ralationType.equalsIgnoreCase("GROUP")) {
			Log.i("xxx", "--接收消息 群---userId==" + userId);
			msg.setBelongId(userId);
			msg.setTargetId(groupId);
			// Group notices take their own path: setGnotifyMsg stores and broadcasts through its
			// own helper, so this helper is only closed here.
			if (data.getMSG_TYPE().equalsIgnoreCase("GNOTIFY")) {
				setGnotifyMsg(data, msg);
				dbHelper.close();
				return;
			} else {
				dbHelper.insertData2ChatListTable(
						dbHelper.getWritableDatabase(), msg, 1, groupId);
				// 更新相应群组的最新的信息
				RequestUtils.RequestChatGetGroupInfo(context, groupId,
						new RequestChatGetGroupInfoBaseListener(groupId,
								dbHelper));
				ChatGetGroupInfoJsonBean.Outdata groupinfo = DataBaseUtils
						.getDBUtils().getGroupInfo(dbHelper,
								data.getRECEIVER_ID());
				ConstantValue.getChatNowList = false;
				// An unknown group fetches the group list first, and
				// RequestGroupListSuccessListener then checks the sender in turn before
				// broadcasting.
				if (groupinfo == null || groupinfo.getGROUPNAME() == null) {
					// 本地数据库里没数据则通过api获取新数据
					RequestUtils.RequestChatGetGroupList(context, "1", "20",
							new RequestGroupListSuccessListener(data));
					dbHelper.close();
					return;
				} else {
					GetContactsNGroupJsonBean.Outdata info = DataBaseUtils
							.getDBUtils().searchFriendByUserId(dbHelper,
									data.getUSERID());
					// Known group but unknown sender: the sender's profile is fetched, and
					// SearchFriendInfoBaseListener, built in its friendChat mode, sends the
					// broadcast.
					if (info == null || info.getNICKNAME() == null) {
						// 本地数据库里没数据则通过api获取新数据
						RequestUtils.RequestSearchFriendInfo(context,
								data.getUSERID(),
								new SearchFriendInfoBaseListener(data
										.getUSERID(), data));
						dbHelper.close();
						return;
					}
				}
			}
		}

		// Reached by private and group messages whose sender is known, and by any other relation
		// type, which stores nothing. The chat-now flag is cleared when no chat-now entry exists
		// for the message owner.
		if (!DataBaseUtils.getDBUtils().searchChatNowExist(dbHelper,
				msg.getBelongId())) {
			ConstantValue.getChatNowList = false;
		}
		broadCaster.sendBroadCaster(data, "zalvaRex.getmsg.broadcast",
				"ReceiveData");
		dbHelper.close();
		System.out.println("收到chat的透传消息3");
	}

	/**
	 * 从服务器获取消息数据
	 * 
	 * @param pageno
	 * @param pagesize
	 */
	public void RequestData(String pageno, String pagesize) {
		// When this returns null no request is sent and no listener runs.
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(context);
		if (accesstoken != null) {
			String json = RequestJson.TramdeGetMessageJson(accesstoken, pageno,
					pagesize);
			// Results arrive in GetBeseListener and failures go to BaseErrorListener.
			HttpAPI.createAndStartPostStringRequest(context, "dbservice/",
					null, json,
					TramdeGetMessageJsonBean.class, new GetBeseListener(),
					new BaseErrorListener());
		}
	}

	/**
	 * Rewrites a group notice into a sentence and stores it. The content is split on "#": field 1
	 * is ADD, DEL or UPD, field 2 is the user id of whoever acted, and field 3 is the affected
	 * user id or, for UPD, the new group name. When either person is not stored locally, their
	 * profile is requested, and this method runs again from SearchFriendInfoBaseListener after it
	 * is saved.
	 */
	private void setGnotifyMsg(TramdeGetMessageJsonBean.Outdata data,
			Messagebean msg) {
		// Uses its own helper, so a caller can close its helper independently.
		DabataseDB dbHelper = DabataseDB.initDabataseDB(context);
		String[] spStrGNOTIFY = msg.getContent().split("#");
		// Content with fewer than four fields is neither stored nor broadcast.
		if (spStrGNOTIFY.length >= 4) {
			ChatGetGroupInfoJsonBean.Outdata groupInfo = dbHelper
					.getGroupInfo(dbHelper.getReadableDatabase(),
							msg.getTargetId());
			String doMan;
			GetContactsNGroupJsonBean.Outdata friendInfo;

			String forMan;
			// For ADD and DEL, field 3 is a user id that is resolved to a nickname; for UPD it is
			// shown as given, in quotes.
			if (!spStrGNOTIFY[1].equalsIgnoreCase("UPD")) {
				friendInfo = DataBaseUtils.getDBUtils()
						.searchFriendByUserId(dbHelper, spStrGNOTIFY[3]);
				if (friendInfo == null || friendInfo.getUSERID() == null) {
					RequestUtils.RequestSearchFriendInfo(context,
							spStrGNOTIFY[3],
							new SearchFriendInfoBaseListener(spStrGNOTIFY[3],
									data, msg));
					dbHelper.close();
					return;
				}
				// The current user is shown with the R.string.you text instead of a nickname.
				if (friendInfo.getUSERID().equals(PersonalInfo.USERID)) {
					forMan = context.getResources().getString(R.string.you);
				} else {
					forMan = "“" + friendInfo.getNICKNAME() + "”";
				}

			} else {
				forMan = "“" + spStrGNOTIFY[3] + "”";
			}
			friendInfo = DataBaseUtils.getDBUtils()
					.searchFriendByUserId(dbHelper, spStrGNOTIFY[2]);
			// Also refetches when PersonalInfo.USERID is null, since both names are compared
			// against it.
			if (friendInfo == null || friendInfo.getUSERID() == null
					|| PersonalInfo.USERID == null) {
				RequestUtils.RequestSearchFriendInfo(context, spStrGNOTIFY[2],
						new SearchFriendInfoBaseListener(spStrGNOTIFY[2], data,
								msg));
				dbHelper.close();
				return;
			}
			if (friendInfo.getUSERID().equals(PersonalInfo.USERID)) {
				doMan = context.getResources().getString(R.string.you);
			} else {
				doMan = "“" + friendInfo.getNICKNAME() + "”";

			}
			// Example: with content "x#ADD#u1#u2", u1 stored as Ann and u2 the current user, doMan
			// is “Ann”, forMan is the you text, and the sentence joins them with the invited and
			// toTheGroupChat strings.
			if (spStrGNOTIFY[1].equalsIgnoreCase("ADD")) {
				msg.setContent(doMan
						+ " "
						+ context.getResources().getString(R.string.invited)
						+ " " + forMan + " "
						+ context.getResources().getString(R.string.toTheGroupChat));
				// Only when the current user is the one added and the group is stored locally is
				// ISIN set to "Y" and the group row rewritten.
				if (spStrGNOTIFY[3].equals(PersonalInfo.USERID)
						&& groupInfo != null) {
					groupInfo.setISIN("Y");
					// 有新群加入，更新Group DB
					dbHelper.insertData2GroupTable(
							dbHelper.getWritableDatabase(), groupInfo);
				}
			} else if (spStrGNOTIFY[1].equalsIgnoreCase("DEL")) {
				// Equal display names on both sides mean the actor removed themselves, so the quit
				// sentence is used instead of the removed one.
				if (doMan.equals(forMan)) {
					msg.setContent(doMan
							+ " "
							+ context.getResources().getString(
									R.string.hasQuitTheGroupChat));
				} else {
					msg.setContent(doMan
							+ " "
							+ context.getResources().getString(R.string.removed)
							+ " " + forMan
							+ " "
							+ context.getResources().getString(
									R.string.fromTheGroupChat));
				}

				if (!(doMan)
						.equals(doMan
								+ " "
								+ context.getResources().getString(
										R.string.you))) {
					DataBaseUtils.getDBUtils().deleGroupMemberById(dbHelper,
							spStrGNOTIFY[3], data.getRECEIVER_ID());
				}
				// When the current user is the one removed and the group is stored, ISIN becomes
				// "N", the QR code is cleared and the row is rewritten.
				if (spStrGNOTIFY[3].equals(PersonalInfo.USERID)
						&& groupInfo != null) {
					groupInfo.setISIN("N");
					groupInfo.setQRCODE(null);
					// 有新群退出，更新Group DB
					dbHelper.insertData2GroupTable(
							dbHelper.getWritableDatabase(), groupInfo);
				}
			} else if (spStrGNOTIFY[1].equalsIgnoreCase("UPD")) {
				// Example: with content "x#UPD#u1#Team", the sentence places Ann and “Team” around
				// the changedTheGroupNameTo text.
				msg.setContent(doMan
						+ " "
						+ context.getResources().getString(
								R.string.changedTheGroupNameTo) + " "
						+ forMan);
			}
			// Stored with 0 where the chat-message paths pass 1; the target id is the group id set
			// by the caller.
			dbHelper.insertData2ChatListTable(
					dbHelper.getWritableDatabase(), msg, 0,
					msg.getTargetId());
			dbHelper.close();
			broadCaster.sendBroadCaster(data,
					"zalvaRex.getmsg.broadcast", "ReceiveData");
		} else {
			// Too-short content only closes the helper.
			dbHelper.close();
		}
	}

	/**
	 * Handles one fetched page. Each entry takes the same branches as handleChatMessage, but where
	 * the push path returns this loop uses continue, so later entries still run after one is
	 * handed to a server request.
	 */
	private class GetBeseListener implements
			Response.Listener<TramdeGetMessageJsonBean> {

		@Override
		public void onResponse(TramdeGetMessageJsonBean response) {
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.visitException));
			} else {
				// Opened for the whole page and closed once after the loop.
				dbHelper = DabataseDB.initDabataseDB(context);
				String outresult = response.getOutresult();
				// A result other than SUCCESS is skipped without any message.
				if (outresult.equalsIgnoreCase("SUCCESS")) {
					// The page is kept in the public outdata field as well as walked here.
					outdata = response.getOutdata();
					if (response.getOutdata() != null
							&& outdata.size() != 0) {
						for (int i = 0; i < outdata.size(); i++) {
							Messagebean msg = new Messagebean();
							TramdeGetMessageJsonBean.Outdata data = outdata
									.get(i);
							// Every entry except POINT is a chat message; POINT entries update the
							// point balance in the else branch.
							if (!data.getMSG_TYPE().equalsIgnoreCase("POINT")) {
								String userId = data.getUSERID();
								String brandId = data.getBRANDID();
								String groupId = data.getRECEIVER_ID();
								String msgType = data.getMSG_TYPE();
								String ralationType = data.getRALATION_TYPE();
								String imMsg = data.getIMMSG();
								String msgTime = data.getMSG_TIME();
								Log.i("xxx", "-------------------ralationType------------"
										+ ralationType);
								// Same table lookup as in handleChatMessage.
								for (int j = 1; j < type.length; j++) {
									if (type[j].length() > 0 && msgType.equals(type[j])) {
										msg.setMsgType(j);
									}
								}
								msg.setBelongAvatar("BelongAvatar");
								msg.setBelongUsername("BelongUsername");
								msg.setContent(imMsg);
								msg.setMsgTime(msgTime);
								msg.setStatus(10);
								if (ralationType.equalsIgnoreCase("PRIVATE")) {
									msg.setBelongId(userId);
									msg.setTargetId(userId);
									dbHelper.insertData2ChatListTable(
											dbHelper.getWritableDatabase(), msg,
											1,
											"-1");
									GetContactsNGroupJsonBean.Outdata info = DataBaseUtils
											.getDBUtils()
											.searchFriendByUserId(dbHelper,
													data.getUSERID());
									if (info != null
											&& info.getIsFriendRelation().equals(
													"0")) {
										info.setIsFriendRelation("1");
										DataBaseUtils.getDBUtils()
												.InsertFriends(dbHelper, info);
									}
									// Unlike the push path, the chat-now flag is cleared here
									// before the nickname check.
									ConstantValue.getChatNowList = false;

									if (info == null
											|| info.getNICKNAME() == null) {
										// 本地数据库里没数据则通过api获取新数据
										RequestUtils
												.RequestCotactsNGroupInfo(
														context,
														"1",
														"20",
														new RequestCotactsSuccessListener(
																data));
										// RequestCotactsSuccessListener sends the broadcast for
										// this entry.
										continue;
									}
								} else if (ralationType
										.equalsIgnoreCase("GROUP")) {

									Log.i("xxx", "--接收消息 群---userId==" + userId);
									msg.setBelongId(userId);
									msg.setTargetId(groupId);
									if (data.getMSG_TYPE().equalsIgnoreCase(
											"GNOTIFY")) {
										setGnotifyMsg(data, msg);
										// setGnotifyMsg stores and broadcasts this entry itself.
										continue;
									} else {
										dbHelper.insertData2ChatListTable(
												dbHelper.getWritableDatabase(),
												msg,
												1,
												groupId);
										// 更新相应群组的最新的信息
										RequestUtils
												.RequestChatGetGroupInfo(
														context,
														groupId,
														new RequestChatGetGroupInfoBaseListener(
																groupId, dbHelper));
										ChatGetGroupInfoJsonBean.Outdata groupinfo = DataBaseUtils
												.getDBUtils().getGroupInfo(
														dbHelper,
														data.getRECEIVER_ID());
										ConstantValue.getChatNowList = false;
										if (groupinfo == null
												|| groupinfo.getGROUPNAME() == null) {
											// 本地数据库里没数据则通过api获取新数据
											RequestUtils
													.RequestChatGetGroupList(
															context,
															"1",
															"20",
															new RequestGroupListSuccessListener(
																	data));
											continue;
										} else {
											GetContactsNGroupJsonBean.Outdata info = DataBaseUtils
													.getDBUtils()
													.searchFriendByUserId(
															dbHelper,
															data.getUSERID());
											if (info == null
													|| info.getNICKNAME() == null) {
												// 本地数据库里没数据则通过api获取新数据
												RequestUtils
														.RequestSearchFriendInfo(
																context,
																data.getUSERID(),
																new SearchFriendInfoBaseListener(
																		data.getUSERID(),
																		data));
												continue;
											}
										}
									}
								} else if (ralationType
										.equalsIgnoreCase("BRAND")) {
									// BRAND rows belong to and target the brand; the brand is
									// looked up before the chat row is written, and the row is
									// written either way.
									msg.setBelongId(brandId);
									msg.setTargetId(brandId);
									BrandListInfoJsonBean.BrandListInfo bean = DataBaseUtils
											.getDBUtils()
											.searchBrandInfoByBrandID(dbHelper,
													brandId);
									dbHelper.insertData2ChatListTable(
											dbHelper.getWritableDatabase(),
											msg,
											1,
											"-1");
									// Unknown brand: page 1 of the brand list is fetched, and
									// BrandListBeseListener stores it, records this message as the
									// brand's latest and broadcasts.
									if (bean == null) {
										// 本地数据库里没数据则通过api获取新数据
										RequestUtils
												.RequestBrandList(
														context,
														"1",
														new BrandListBeseListener(
																brandId, msg,
																data));
										continue;
									}
									// 更新相应品牌的最新的信息
									else {
										// Records the type index as text, the content and the time
										// as the brand's latest message; both broadcasts follow,
										// and the shared broadcast at the loop end is skipped.
										DataBaseUtils.getDBUtils()
												.updateBrandListTable(
														dbHelper,
														brandId,
														msg.getMsgType() + "",
														msg.getContent(),
														msg.getMsgTime());
										// 更新 消息列表条目
										broadCaster
												.sendBroadCaster("zalvaRex.refeshbrandlist.broadcast");
										broadCaster
												.sendBroadCaster(
														data,
														"zalvaRex.getmsg.broadcast",
														"ReceiveData");
										continue;
									}
								} else {

									// 有新的朋友申请
									GetNotificationStatusJsonBean.NewsStatus status = DataBaseUtils
											.getDBUtils()
											.searchPersonSettingFromUserTable(
													dbHelper);
									// Any other relation type is treated as a friend request:
									// hasNewFriend becomes "1", saved only when AICHAID is set and
									// differs from the didNotGet text.
									status.setHasNewFriend("1");
									if (PersonalInfo.AICHAID != null
											&& !PersonalInfo.AICHAID
													.equals(ICheckApplication
															.getContext()
															.getResources()
															.getString(
																	R.string.didNotGet))) {
										DataBaseUtils
												.getDBUtils()
												.updateUserSettingByUserAiCheckId(
														dbHelper,
														PersonalInfo.AICHAID,
														status);
									}
								}

								// Clears the chat-now flag when the owner has no chat-now entry,
								// then broadcasts the entry.
								if (!DataBaseUtils.getDBUtils()
										.searchChatNowExist(dbHelper,
												msg.getBelongId())) {
									ConstantValue.getChatNowList = false;
								}
								broadCaster
										.sendBroadCaster(
												data,
												"zalvaRex.getmsg.broadcast",
												"ReceiveData");
							} else {
								// POINT content is split on "#": an ADD in field 1 adds the amount
								// in field 2, and any other value subtracts it by putting "-"
								// before the formatted amount. Example: "x#ADD#5" passes the
								// formatted 5 and "x#USE#5" passes it with "-" in front. With two
								// or fewer fields the balance is left alone, but the flag and
								// refresh below still run.
								String[] spPoint = data.getIMMSG().split("#");
								if (spPoint.length > 2) {
									if (spPoint[1].equalsIgnoreCase("ADD")) {
										DataBaseUtils
												.getDBUtils()
												.updateLasIntegral(
														dbHelper,
														PersonalInfo.AICHAID,
														Numeric.balanceToString2Decimal(spPoint[2]),
														null, null, null);
									} else {
										DataBaseUtils
												.getDBUtils()
												.updateLasIntegral(
														dbHelper,
														PersonalInfo.AICHAID,
														"-"+Numeric.balanceToString2Decimal(spPoint[2]),
														null, null, null);
									}
								}
								GetNotificationStatusJsonBean.NewsStatus status = DataBaseUtils
										.getDBUtils()
										.searchPersonSettingFromUserTable(
												dbHelper);
								// The points tab is flagged only when the stored value is 0, so
								// once it is 1 later entries skip the write.
								if (status != null&&status.getTab4integralHasNew()==0) {
									status.setTab4integralHasNew(1);
									DataBaseUtils
											.getDBUtils()
											.updateUserSettingByUserAiCheckId(
													dbHelper,
													PersonalInfo.AICHAID,
													status);
									// Changes the main screen only when its static instance is
									// set: tab icon slot 3 is swapped and the indicator redrawn.
									if (MainActivity.instance!=null) {
										MainActivity.instance.mImageViewArray[3] = R.drawable.activity_more_tab_new;
										MainActivity.instance.indicator
										.notifyDataSetChanged();
									}
								}
								// Sent for every POINT entry, even when the tab was already
								// flagged.
								Broadcasts.SendRefreshIntegralBroadcast(context);
							}
						}
					}
				}
				dbHelper.close();
			}
		}

	}

	/**
	 * Finishes a private message whose sender was unknown: stores every returned contact, clears
	 * Request_Contacts and broadcasts the held message.
	 */
	private class RequestCotactsSuccessListener implements
			Response.Listener<GetContactsNGroupJsonBean> {

		TramdeGetMessageJsonBean.Outdata receivedata;

		public RequestCotactsSuccessListener(
				TramdeGetMessageJsonBean.Outdata data) {
			receivedata = data;
		}

		@Override
		public void onResponse(GetContactsNGroupJsonBean response) {
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.visitException));
			} else {
				dbHelper = DabataseDB.initDabataseDB(context);
				String outresult = response.getOutresult();
				if (outresult.equalsIgnoreCase("SUCCESS")) {
					List<GetContactsNGroupJsonBean.Outdata> outdata = response
							.getOutdata();
					// An empty list ends without a broadcast, leaving the message stored but not
					// announced.
					if (outdata == null || outdata.size() == 0) {
						dbHelper.close();
						return;
					}
					for (GetContactsNGroupJsonBean.Outdata bean : outdata) {
						DataBaseUtils.getDBUtils().InsertFriends(dbHelper,
								bean);
					}
					ConstantValue.Request_Contacts = false;// 已有好友列表
															// 不再加载(联系人fragment时)
					if (!DataBaseUtils.getDBUtils().searchChatNowExist(
							dbHelper, receivedata.getUSERID())) {
						ConstantValue.getChatNowList = false;
					}
					// 更新消息
					broadCaster
							.sendBroadCaster(receivedata,
									"zalvaRex.getmsg.broadcast",
									"ReceiveData");
				} else {
					Toast.makeText(context, response.getOutdesc(),
							Toast.LENGTH_SHORT).show();
				}
				dbHelper.close();
			}
		}

	}

	/**
	 * Finishes a group message from an unknown group: every listed group is stored with its id,
	 * name and head only, then the sender is checked the same way as in handleChatMessage.
	 */
	private class RequestGroupListSuccessListener implements
			Response.Listener<ChatGetGroupListJsonBean> {

		TramdeGetMessageJsonBean.Outdata receivedata;

		public RequestGroupListSuccessListener(
				TramdeGetMessageJsonBean.Outdata data) {
			receivedata = data;
		}

		@Override
		public void onResponse(ChatGetGroupListJsonBean response) {
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.visitException));
			} else {
				dbHelper = DabataseDB.initDabataseDB(context);
				String outresult = response.getOutresult();
				if (outresult.equalsIgnoreCase("SUCCESS")) {
					List<ChatGetGroupListJsonBean.Outdata> outdata = response
							.getOutdata();
					if (outdata == null || outdata.size() == 0) {
						dbHelper.close();
						return;
					}
					// 获取新数据放入本地
					for (ChatGetGroupListJsonBean.Outdata bean : outdata) {
						ChatGetGroupInfoJsonBean.Outdata groupInfo = new ChatGetGroupInfoJsonBean.Outdata();
						groupInfo.setGROUPID(bean.getGROUPID());
						groupInfo.setGROUPNAME(bean.getGROUPNAME());
						groupInfo.setHEAD(bean.getHEAD());
						DataBaseUtils.getDBUtils().insertData2GroupTable(
								dbHelper, groupInfo, 1);
					}
					GetContactsNGroupJsonBean.Outdata info = DataBaseUtils
							.getDBUtils().searchFriendByUserId(dbHelper,
									receivedata.getUSERID());
					// Unknown sender: the friendChat lookup sends the broadcast instead of this
					// listener.
					if (info == null || info.getNICKNAME() == null) {
						// 本地数据库里没数据则通过api获取新数据
						RequestUtils.RequestSearchFriendInfo(context,
								receivedata.getUSERID(),
								new SearchFriendInfoBaseListener(
										receivedata.getUSERID(),
										receivedata));
						dbHelper.close();
						return;
					}
					broadCaster
							.sendBroadCaster(receivedata,
									"zalvaRex.getmsg.broadcast",
									"ReceiveData");
				} else {
					Toast.makeText(context, response.getOutdesc(),
							Toast.LENGTH_SHORT).show();
				}
				dbHelper.close();
			}
		}

	}

	/**
	 * Stores one user's profile as a contact, then either broadcasts the held message (friendChat,
	 * from the two-argument constructor) or runs setGnotifyMsg again with the held notice
	 * (groupNotify, from the three-argument one).
	 */
	private class SearchFriendInfoBaseListener implements
			Response.Listener<SearchFriendInfoJsonBean> {
		String userid;
		TramdeGetMessageJsonBean.Outdata receivedata;
		String action;
		Messagebean msg;

		public SearchFriendInfoBaseListener(String userId,
				TramdeGetMessageJsonBean.Outdata data) {
			userid = userId;
			receivedata = data;
			action = "friendChat";
		}

		public SearchFriendInfoBaseListener(String userId,
				TramdeGetMessageJsonBean.Outdata data, Messagebean msg) {
			userid = userId;
			receivedata = data;
			this.msg = msg;
			action = "groupNotify";
		}

		@Override
		public void onResponse(SearchFriendInfoJsonBean response) {
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.visitException));
			} else {

				dbHelper = DabataseDB.initDabataseDB(context);
				String outresult = response.getOutresult();
				if (outresult.equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null
							|| response.getOutdata().size() == 0) {
						dbHelper.close();
						return;
					}
					// 将新好友的信息存入本地
					SearchFriendInfoJsonBean.PersonInfo bean = response
							.getOutdata().get(0);
					GetContactsNGroupJsonBean.Outdata myfriendsInfo = new GetContactsNGroupJsonBean.Outdata();
					myfriendsInfo.setUSERID(userid);
					myfriendsInfo.setUSERNO(bean.getAICHAID());
					myfriendsInfo.setNICKNAME(bean.getNICKNAME());
					myfriendsInfo.setUSER_URL(bean.getHEAD_URL());
					myfriendsInfo.setGROUPID(null);
					myfriendsInfo.setGROUPNAME(null);
					myfriendsInfo.setIsChatNow("1");
					myfriendsInfo.setSIGN(bean.getSIGN());
					myfriendsInfo.setIDX(null);
					myfriendsInfo.setBEIZHU(null);
					myfriendsInfo.setZONE(bean.getZONE());
					myfriendsInfo.setHX_USERNAME(bean.getHX_USERNAME());
					myfriendsInfo.setNewMsgNotice(null);
					// STATES "1" gives relation "1", "6" gives "2", and any other value gives "0".
					if (bean.getSTATES().equals("1")) {
						myfriendsInfo.setIsFriendRelation("1");
					} else if (bean.getSTATES().equals("6")) {
						myfriendsInfo.setIsFriendRelation("2");
					} else {
						myfriendsInfo.setIsFriendRelation("0");
					}

					DataBaseUtils.getDBUtils().InsertFriends(dbHelper,
							myfriendsInfo);

					if (action.equalsIgnoreCase("friendChat")) {
						// 更新消息
						broadCaster
								.sendBroadCaster(receivedata,
										"zalvaRex.getmsg.broadcast",
										"ReceiveData");
					} else if (action.equalsIgnoreCase("groupNotify")) {
						// The second run looks this user up again now that a row exists for them.
						setGnotifyMsg(receivedata, msg);
					}
				} else {
					Toast.makeText(context, response.getOutdesc(),
							Toast.LENGTH_SHORT).show();
				}
				dbHelper.close();
			}
		}

	}

	/**
	 * Stores each group member as a contact with relation "0", links it to
	 * ICheckApplication.currentChatIDMore with the member's group nickname, then runs
	 * setGnotifyMsg with the held notice.
	 */
	private class GetGroupMemberInfo implements
			Response.Listener<ChatGetGroupFriendsJsonBean> {
		Messagebean msg;
		TramdeGetMessageJsonBean.Outdata data;

		public GetGroupMemberInfo(TramdeGetMessageJsonBean.Outdata data,
				Messagebean msg) {
			this.msg = msg;
			this.data = data;
		}

		@Override
		public void onResponse(ChatGetGroupFriendsJsonBean response) {
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.visitException));
			} else {
				dbHelper = DabataseDB.initDabataseDB(context);
				String outresult = response.getOutresult();
				if (outresult.equalsIgnoreCase("SUCCESS")) {
					List<ChatGetGroupFriendsJsonBean.Outdata> outdata = response
							.getOutdata();
					// An empty member list ends without storing or running setGnotifyMsg.
					if (outdata == null || outdata.size() == 0) {
						return;
					}
					// 将群成员的信息存入本地
					for (ChatGetGroupFriendsJsonBean.Outdata bean : outdata) {
						GetContactsNGroupJsonBean.Outdata myfriendsInfo = new GetContactsNGroupJsonBean.Outdata();
						myfriendsInfo.setUSERID(bean.getUSERID());
						myfriendsInfo.setNICKNAME(bean.getNICKNAME());
						myfriendsInfo.setUSER_URL(bean.getUSER_URL());
						myfriendsInfo.setIsFriendRelation("0");
						DataBaseUtils.getDBUtils().InsertGroupFriends(
								dbHelper, myfriendsInfo);
						DataBaseUtils.getDBUtils()
								.insertData2GroupRelaTable(
										dbHelper,
										ICheckApplication.currentChatIDMore,
										myfriendsInfo.getUSERID(),
										bean.getNICK_GROUP());
					}
					setGnotifyMsg(data, msg);
				} else {
					Toast.makeText(context, response.getOutdesc(),
							Toast.LENGTH_SHORT).show();
				}
				dbHelper.close();
			}
		}

	}

	/**
	 * Every error from RequestData goes to RequestError.Error; nothing is stored or broadcast.
	 */
	private class BaseErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			RequestError.Error(error);
		}

	}

	/**
	 * Stores the fetched brand list, then records the held message as the brand's latest and sends
	 * both the brand-list refresh and the message broadcast.
	 */
	private class BrandListBeseListener implements
			Response.Listener<BrandListInfoJsonBean> {
		private Messagebean msg;
		private String brandId;
		private TramdeGetMessageJsonBean.Outdata data;

		public BrandListBeseListener(String brandId, Messagebean msg,
				TramdeGetMessageJsonBean.Outdata data) {
			this.msg = msg;
			this.brandId = brandId;
			this.data = data;
		}

		@Override
		public void onResponse(BrandListInfoJsonBean response) {
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.visitException));
			} else {
				dbHelper = DabataseDB.initDabataseDB(context);
				String outresult = response.getOutresult();
				if (outresult.equalsIgnoreCase("SUCCESS")) {
					// An empty list ends without either broadcast.
					if (response.getOutdata() == null
							|| response.getOutdata().size() == 0) {
						return;
					}
					// 获取新数据放入本地
					dbHelper.insertData2BrandListTable(
							dbHelper.getWritableDatabase(),
							response.getOutdata());
					DataBaseUtils.getDBUtils().updateBrandListTable(
							dbHelper, brandId, msg.getMsgType() + "",
							msg.getContent(), msg.getMsgTime());
					// 更新
					broadCaster
							.sendBroadCaster("zalvaRex.refeshbrandlist.broadcast");
					broadCaster.sendBroadCaster(data,
							"zalvaRex.getmsg.broadcast", "ReceiveData");
				} else {
					Toast.makeText(context, response.getOutdesc(),
							Toast.LENGTH_SHORT).show();
				}
				dbHelper.close();
			}
		}
	}

	/**
	 * Refreshes one group's stored record using the helper it was given instead of the shared
	 * field, and closes that helper only after a successful insert.
	 */
	private class RequestChatGetGroupInfoBaseListener implements
			Response.Listener<ChatGetGroupInfoJsonBean> {
		String groupId;
		DabataseDB dbHelper;

		public RequestChatGetGroupInfoBaseListener(String groupid,
				DabataseDB dbHelper) {
			this.groupId = groupid;
			this.dbHelper = dbHelper;
		}

		@Override
		public void onResponse(ChatGetGroupInfoJsonBean response) {
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.visitException));
			} else {
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() != null
							&& response.getOutdata().size() != 0) {
						// A first entry whose RESULT is "err" is ignored; otherwise the requested
						// group id is set on it before it is stored.
						if (!response
								.getOutdata().get(0).getRESULT()
								.equalsIgnoreCase("err")) {
							response
									.getOutdata().get(0).setGROUPID(groupId);
							DataBaseUtils.getDBUtils().insertData2GroupTable(
									dbHelper,
									response
											.getOutdata().get(0));
							dbHelper.close();
						}
					}
				} else {
					Toast.makeText(context, response.getOutdesc(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

}
