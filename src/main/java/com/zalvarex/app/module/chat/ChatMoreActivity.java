/*
 * Shows and edits the settings of one chat, either private or group: the member avatars, the
 * pin-to-top, message-notification and show-group-nickname switches, the chat background, clearing
 * history and leaving a group. onCreate reads the launching extras to fix the chat type and takes
 * the target id, name and avatar from static fields of ICheckApplication. It then runs InitUI to
 * bind and arrange the views, and InitData to load local records and, for groups, request the
 * member list from the server. Switch changes are written back to the local database through
 * DataBaseUtils. Leaving a group sends a server request whose listener then exits the group in the
 * EaseMob SDK and purges the local tables, while picked or captured pictures go to
 * ChatServiceActivity.instance as the chat background.
 */
package com.zalvarex.app.module.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.Response;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.ChatGetGroupFriendsJsonBean;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.ChatGetPersonalInfoJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.common.util.helper.android.widget.ListViewHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.sdk.huanxin.HuanXinIMUtil;
import com.zalvarex.app.data.utils.Broadcasts;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.chatManager.util.Const;
import com.zalvarex.app.module.more.addfriends.MoreDetailSayHello;
import com.zalvarex.app.module.more.contacts.AddCategroy;
import com.zalvarex.app.module.more.qrcodeapp.GeneralQRCodeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own click listener: onClick dispatches on the view id of every view that
 * InitUI registers with setOnClickListener(this).
 */
public class ChatMoreActivity extends AbsBaseActivity implements
		View.OnClickListener {
	/**
	 * targetId, name and headUrl are copied from ICheckApplication in onCreate; groupname is only
	 * set when the sender is AddCategroy, and it then overrides the displayed group name.
	 */
	private String from, groupname, targetId, name, headUrl;
	/**
	 * Group members loaded from the local database in InitData and shared with headAdapter, so any
	 * removal from it must be followed by notifyDataSetChanged to keep the list view in step.
	 */
	private List<GetContactsNGroupJsonBean.Outdata> groupFriendsList;
	private FriendDisPlay chatTargetinfo;
	private GetContactsNGroupJsonBean.Outdata friend, friendInfo;
	/**
	 * Either "private" or "group"; it picks the layout and which record, friendInfo or groupInfo,
	 * the switch helpers edit. InitData, initSwitch and the helpers call equalsIgnoreCase on it
	 * without a null check, so onCreate must leave it set.
	 */
	private String type;
	private ImageView img_target, img_add, img_top, img_Msgnotify,
			img_chathelper, img_shownickname;
	/**
	 * The first three flags mirror the switch images: each helper writes the opposite of the flag
	 * as "ON"/"OFF" to the record, persists it, then inverts the flag. isRequest turns true once a
	 * server member list has been stored, so the InitData rerun does not request again.
	 */
	private boolean isTopChat = false, isMsgNotify = true,
			isShowNick = false, isAcceptMsg, isRequest = false;
	/**
	 * Created in InitData only when local group members exist, so it is null for private chats and
	 * for groups with no stored members yet; onClick checks for that.
	 */
	private ChatMoreAdapter headAdapter;
	private View.OnClickListener imageCaptureListener, pictureListener,
			changeImage;
	private Button Btn1, Btn2, leftbtn_back, btn_delete, btn_cleanChatHistory,
			btn_showChatHistory, btn_setBackGroup, btn_nickname,
			btn_groupQrcode, btn_chathelper, btn_shownickname, btn_Msgnotify,
			btn_top, btn_groupName;
	private LinearLayout ll_2, ll_dialog, ll_1, ll_3, ll_4, ll_5;
	private ListView list_head;
	private RelativeLayout rl_chathelper;
	private TextView tv_title, tv_nickname, tv_add, tv_groupName, tv_maxNum;
	private LinearLayout layout_head;
	private TableRow tableRow_head;
	private ProgressBar progress;
	private Handler requestHandler;
	private Intent intent;
	private Dialog creatRequestDialog;
	private GlobalRequestUtil gUtils;
	private DabataseDB dbHelper;
	private Context context;
	private String action_ADD;
	private ChatGetGroupInfoJsonBean.Outdata groupInfo;
	private ChatGetPersonalInfoJsonBean.Outdata personalSet;
	/**
	 * Assigned in onCreate, so it holds the most recently created instance of this activity.
	 */
	public static ChatMoreActivity instance = null;
    /**
     * Passed to each new ChatMoreAdapter; nothing in this class sets it to true.
     */
    private boolean deleteStatus = false;
	private Broadcasts broadCaster = null;
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick, a camera capture and a crop
	 * result apart.
	 */
	private final static int REQUESTCODE_TAKE_LOCAL_IMAGE = 1;
	private final static int REQUESTCODE_TAKE_PICTURE = 2;
	private final static int REQUESTCODE_CROP_PICTURE = 3;
	/**
	 * Target file of the camera in the first branch of takePicture and of the gallery crop in
	 * selectImageFromLocal; onActivityResult reads these paths back, so they must be set before
	 * the picker is started.
	 */
	private String localCameraPath = "";
	private String localSelectPath = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_more);
		instance = this;
		// The relation type extra is optional; when it is absent, only the AddCategroy and
		// group-sender branches below set type.
		if (getIntent().getExtras().get("RALATION_TYPE") != null) {
			type = getIntent().getExtras().get("RALATION_TYPE").toString();
		}
		// The launching intent must carry a "from" extra, because the comparisons below
		// dereference it directly.
		from = (String) getIntent().getExtras().get("from");
		if (from.equalsIgnoreCase("ContactsActivity")) {
			friend = (GetContactsNGroupJsonBean.Outdata) getIntent().getExtras()
					.get("BeanInfo");
			// A missing contact bean is replaced by an empty one so the field is never null after
			// this branch.
			if (friend == null) {
				friend = new GetContactsNGroupJsonBean.Outdata();
			}
		} else if (from.equalsIgnoreCase("AddCategroy")) {
			// Opening from AddCategroy always means a group, and its groupName extra is required
			// here.
			groupname = getIntent().getExtras().get("groupName").toString();
			name = groupname;
			type = "group";
		} else if (from.equalsIgnoreCase("SelectActivity")
				|| from.equals("QunHelper")||from.equalsIgnoreCase("MainActivityReceiverGroup")) {
			type = "group";
		} else {
			// Any other sender is expected to pass a FriendDisPlay; an empty one stands in when it
			// is missing.
			chatTargetinfo = (FriendDisPlay) getIntent().getExtras().get(
					"chatTargetinfo");
			if (chatTargetinfo == null) {
				chatTargetinfo = new FriendDisPlay();
			}
		}

		// These come from static state rather than the intent, so they describe whatever chat was
		// last stored on ICheckApplication; the name assigned here replaces the groupName value
		// set above.
		targetId = ICheckApplication.currentChatIDMore;
		name = ICheckApplication.currentChatGroupName;
		headUrl = ICheckApplication.currentChatAvatar;
		
		// The database helper must exist before InitData, which queries it on every run.
		dbHelper = DabataseDB.initDabataseDB(ChatMoreActivity.this);
		// InitUI runs first because InitData changes the visibility of, and fills, views that
		// InitUI looks up.
		InitUI();
		InitData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Looks up every view, registers click handlers and arranges the screen for a private or group
	 * chat; it keeps no data state beyond the view fields and the two picker listeners.
	 */
	private void InitUI() {
		context = ChatMoreActivity.this;

		ll_1 = (LinearLayout) this.findViewById(R.id.ACM_1_linelayout);
		ll_2 = (LinearLayout) this.findViewById(R.id.ACM_2_linelayout);
		ll_3 = (LinearLayout) this.findViewById(R.id.ACM_3_linelayout);
		ll_4 = (LinearLayout) this.findViewById(R.id.ACM_4_linelayout);
		ll_5 = (LinearLayout) this.findViewById(R.id.ACM_5_linelayout);

		leftbtn_back = (Button) this.findViewById(R.id.ACM_back_leftbtn);
		tv_title = (TextView) this.findViewById(R.id.ACM_nickname_tv);
		btn_top = (Button) this.findViewById(R.id.ACM_top_btn);
		btn_Msgnotify = (Button) this.findViewById(R.id.ACM_Msgnotify_btn);
		rl_chathelper = (RelativeLayout) this
				.findViewById(R.id.ACM_chathelper_relativelayout);
		btn_chathelper = (Button) this.findViewById(R.id.ACM_chathelper_btn);
		btn_shownickname = (Button) this
				.findViewById(R.id.ACM_shownickname_btn);
		btn_delete = (Button) this.findViewById(R.id.ACM_delete_btn);

		tableRow_head = (TableRow) this.findViewById(R.id.ACM_head_tablerow);
		tv_add = (TextView) this.findViewById(R.id.ACM_icon_tv_add);
		img_target = (ImageView) this.findViewById(R.id.ACM_icon_RCimgv);
		img_add = (ImageView) this.findViewById(R.id.ACM_icon_add_RCimgv);
		tv_groupName = (TextView) this.findViewById(R.id.ACM_chatname_tv);
		btn_groupName = (Button) this.findViewById(R.id.ACM_groupName_btn);
		tv_maxNum = (TextView) this.findViewById(R.id.ACM_max_tv);

		tv_nickname = (TextView) this.findViewById(R.id.ACM_icon_tv);
		img_top = (ImageView) this.findViewById(R.id.ACM_top_imgv);
		img_Msgnotify = (ImageView) this.findViewById(R.id.ACM_Msgnotify_imgv);
		img_chathelper = (ImageView) this
				.findViewById(R.id.ACM_chathelper_imgv);
		img_shownickname = (ImageView) this
				.findViewById(R.id.ACM_shownickname_imgv);
		layout_head = (LinearLayout) this
				.findViewById(R.id.ACM_friendhead_layout);
		list_head = (ListView) this.findViewById(R.id.ACM_friendhead_list);
		progress = (ProgressBar) this
				.findViewById(R.id.ACM_friendhead_ProgressBar);

		btn_groupQrcode = (Button) this.findViewById(R.id.ACM_erWeiMa_btn);
		btn_nickname = (Button) this.findViewById(R.id.ACM_myGroupName_btn);
		btn_setBackGroup = (Button) this.findViewById(R.id.ACM_setbackgroud_btn);
		btn_showChatHistory = (Button) this
				.findViewById(R.id.ACM_showChatHistory_btn);
		btn_cleanChatHistory = (Button) this
				.findViewById(R.id.ACM_cleanChatHistory_btn);

		// Every view registered here is routed to onClick below by its id.
		img_add.setOnClickListener(this);
		leftbtn_back.setOnClickListener(this);
		img_target.setOnClickListener(this);
		btn_top.setOnClickListener(this);
		btn_Msgnotify.setOnClickListener(this);
		btn_chathelper.setOnClickListener(this);
		btn_shownickname.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		btn_groupName.setOnClickListener(this);
		btn_groupQrcode.setOnClickListener(this);
		btn_nickname.setOnClickListener(this);
		btn_setBackGroup.setOnClickListener(this);
		btn_showChatHistory.setOnClickListener(this);
		btn_cleanChatHistory.setOnClickListener(this);
		layout_head.setOnClickListener(this);
		// 群名

		if (name != null && !name.equals("")) {
			tv_groupName.setText(name);
		}
		// A private chat shows a single avatar row labelled for starting a group chat and hides
		// the group-only blocks and the delete button; any other type, null included, gets the
		// group layout. The chat-helper row is hidden in both cases.
		if (type != null && type.equalsIgnoreCase("private")) {
			tv_title.setText(getResources().getString(
					R.string.chatmore_aty_chatdetail));
			tableRow_head.setVisibility(View.VISIBLE);
			list_head.setVisibility(View.GONE);
			tv_add.setText(getResources().getString(
					R.string.chatmore_aty_begingroupchat));
			ll_1.setVisibility(View.GONE);
			ll_3.setVisibility(View.GONE);
			rl_chathelper.setVisibility(View.GONE);
			btn_delete.setVisibility(View.GONE);
		} else {
			tv_title.setText(getResources().getString(
					R.string.chatmore_aty_groupinfo));
			tableRow_head.setVisibility(View.GONE);
			list_head.setVisibility(View.VISIBLE);
			rl_chathelper.setVisibility(View.GONE);
		}
		// 头像
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).build();
		// The image loader is initialised with default settings on each onCreate before the avatar
		// is loaded from headUrl.
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().displayImage(headUrl, img_target);

		if (groupname != null && !groupname.equals("")) {
			tv_groupName.setText(groupname);
		}
		// Both dialog listeners start their picker first and then dismiss creatRequestDialog,
		// which Initdialog assigns before either button can be pressed.
		imageCaptureListener = new View.OnClickListener() {
			public void onClick(View v) {
				takePicture();
				creatRequestDialog.dismiss();
			}
		};
		pictureListener = new View.OnClickListener() {
			public void onClick(View v) {
				selectImageFromLocal();
				creatRequestDialog.dismiss();
			}
		};
	}

	/**
	 * Builds the request handler and loads the chat data for the current type, then sets the
	 * switches. GetGroupMemberInfo calls it again after storing a fresh member list, so it has to
	 * tolerate repeated runs.
	 */
	private void InitData() {
		// Handles results of requests sent through gUtils, such as deleteMember. On an "OK" result
		// it removes the member from the database and from groupFriendsList, refreshes the adapter
		// and sends command messages to the group, to the own account and to the removed member's
		// account.
		requestHandler = new RequestHandler(context) {
			@Override
			protected void ChatAddOrLeaveGroupAction(BaseResponseBean baseBean) {
				InsertedResultBean response = (InsertedResultBean) baseBean;
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null
							|| response.getOutdata().getInserted() == null
							|| response.getOutdata().getInserted().size() == 0) {
						// A SUCCESS response with no inserted rows counts as empty server data;
						// returning here also skips the super call at the end.
						showToast(getString(R.string.servernodata));
						return;
					}
					if (response.getOutdata().getInserted().get(0).getRESULT() == null) {
						showToast(getString(R.string.servernodata));
					} else if (response.getOutdata().getInserted().get(0)
							.getRESULT().equalsIgnoreCase("ERR")) {
						// 设置失败
						showToast(getResources().getString(
								R.string.setting_fail));
					} else if (response.getOutdata().getInserted().get(0)
							.getRESULT().equalsIgnoreCase("OK")) {
						String userId = response.getOutdata().getInserted()
								.get(0).getUSERID();
						// Without a user id nothing local can be removed, so the handler stops
						// here before the super call.
						if(userId == null){
							return;
						}
						DataBaseUtils.getDBUtils().deleGroupMemberById(
								dbHelper, userId, targetId);
						// Compares user ids case-insensitively and removes the matching entry from
						// the list shared with headAdapter.
						for (int i = 0; i < groupFriendsList.size(); i++) {
							if (groupFriendsList.get(i).getUSERID()
									.equalsIgnoreCase(userId)) {
								groupFriendsList.remove(i);
							}
						}
						headAdapter.notifyDataSetChanged();
						// 发送新消息
						String hxGroupId = DataBaseUtils
								.getDBUtils()
								.getGroupInfo(dbHelper, targetId)
								.getHX_GROUP_ID();
						// The group id is sent with true and each user account with false, so the
						// same helper serves group and single targets.
						HuanXinIMUtil imUtil = new HuanXinIMUtil();
						imUtil.sendCMDGetMsg(hxGroupId, true);
						imUtil.sendCMDGetMsg(PersonalInfo.HX_USERNAME, false);
						String hx_ID = DataBaseUtils.getDBUtils()
								.searchFriendByUserId(dbHelper, userId)
								.getHX_USERNAME();
						imUtil.sendCMDGetMsg(hx_ID, false);
						showToast(getResources().getString(
								R.string.del_groupfriend_success));
					}
				} else {
					showToast(response.getOutdesc());
				}
				// Reached on every path except the two early returns above.
				super.ChatAddOrLeaveGroupAction(baseBean);
			}
		};
		// gUtils routes its responses to requestHandler, which is why deleteMember results arrive
		// in ChatAddOrLeaveGroupAction.
		gUtils = new GlobalRequestUtil(context, requestHandler);
		isAcceptMsg = true;
		if (type.equalsIgnoreCase("group")) {
			// 查询群信息
			groupInfo = DataBaseUtils.getDBUtils().getGroupInfo(dbHelper,
					targetId);
			// The owner falls back to an empty string when the group record or its owner is
			// missing, so the adapter always gets a non-null owner.
			String groupOwner = null;
			if(groupInfo != null){
				groupOwner = groupInfo.getGROUPOWNER();
			}
			if(groupOwner == null){
				groupOwner = "";
			}
			groupFriendsList = DataBaseUtils.getDBUtils()
					.searchGroupMembersInfo(context, dbHelper, ICheckApplication.currentChatIDMore);
			// With no locally stored members a spinner shows until GetGroupMemberInfo stores the
			// server list and reruns InitData.
			if (groupFriendsList == null || groupFriendsList.size() == 0) {
				progress.setVisibility(View.VISIBLE);
				list_head.setVisibility(View.GONE);
				tableRow_head.setVisibility(View.GONE);
			} else {
				progress.setVisibility(View.GONE);
				list_head.setVisibility(View.VISIBLE);
				tableRow_head.setVisibility(View.GONE);
				// The title gets the member count appended, for example "( 12 )" for twelve stored
				// members.
				tv_title.setText(getResources().getString(R.string.chatmore_aty_groupinfo)+"( " +groupFriendsList.size() +" )");
				for (int i = 0; i < groupFriendsList.size(); i++) {
					System.out.println(i + " "+ groupFriendsList.get(i).getNICKNAME());
				}
				// A new adapter is built on each run, so a rerun replaces the earlier one along
				// with its delete mode.
				headAdapter = new ChatMoreAdapter(context, groupFriendsList,deleteStatus,targetId,groupOwner);
				list_head.setAdapter(headAdapter);
				ListViewHelper.setListViewHeightBasedOnChildren(list_head);
				// Any touch on the list leaves delete mode; returning false lets the list still
				// handle the touch normally.
				list_head.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						headAdapter.setDeleteStatus(false);
						headAdapter.notifyDataSetChanged();
						return false;
					}
				});
				// Refreshes the EaseMob copy of the group in the background whenever local members
				// exist.
				if (groupInfo != null) {
					updateGroup(groupInfo.getHX_GROUP_ID());
				}
			}
			// Until a server list has been stored, each run asks the server for the members;
			// GetGroupMemberInfo handles the reply.
			if (!isRequest) {
				RequestUtils.RequestChatGetGroupFriends(context,
						ICheckApplication.currentChatIDMore, "1", "20", dbHelper,new GetGroupMemberInfo());
			}
		} else if (type.equalsIgnoreCase("private")) {
			// 不是群聊
			progress.setVisibility(View.GONE);
			list_head.setVisibility(View.GONE);
			tableRow_head.setVisibility(View.VISIBLE);
			// For a private chat the label prefers the non-empty SHOWNAME and falls back to
			// NICKNAME; with no friend record the label keeps its layout text and initSwitch
			// returns early.
			friendInfo = DataBaseUtils.getDBUtils().searchFriendByUserId(dbHelper, targetId);
			if(friendInfo != null){
				if(friendInfo.getSHOWNAME() != null && !friendInfo.getSHOWNAME().equals("")){
					tv_nickname.setText(friendInfo.getSHOWNAME());
				}else{
					tv_nickname.setText(friendInfo.getNICKNAME());
				}
			}
		}
		// 设置偏好
		initSwitch();
	}

	/**
	 * 设置开关状态
	 */
	private void initSwitch() {
		// Reads the stored preference strings from friendInfo or groupInfo; if the record for the
		// type is missing, every switch keeps its layout image and its field default.
		String IDX = null, NewMsgNotice = null;// 置顶聊天。消息提醒
		if (type.equalsIgnoreCase("private")) {
			if (friendInfo == null)
				return;
			IDX = friendInfo.getIDX();
			NewMsgNotice = friendInfo.getNewMsgNotice();
		} else if (type.equalsIgnoreCase("group")) {
			if (groupInfo == null)
				return;
			IDX = groupInfo.getIDX();
			NewMsgNotice = groupInfo.getNewMsgNotice();
			String NICKON = groupInfo.getNICKON();// 是否显示群成员昵称
			if(groupInfo.getPEOPLE() != null){
				tv_maxNum.setText(groupInfo.getPEOPLE());
			}
			// 显示群昵称
			if (NICKON == null || NICKON.equals("") || NICKON.equalsIgnoreCase("OFF")) {
				img_shownickname.setImageResource(R.drawable.switch_off);
				isShowNick = false;
			} else if (NICKON.equalsIgnoreCase("ON")) {
				img_shownickname.setImageResource(R.drawable.switch_on);
				isShowNick = true;
			}
		}
		// 置顶聊天
		if (IDX == null || IDX.equals("") || IDX.equalsIgnoreCase("OFF")) {
			img_top.setImageResource(R.drawable.switch_off);
			isTopChat = false;
		} else if (IDX.equalsIgnoreCase("ON")) {
			img_top.setImageResource(R.drawable.switch_on);
			isTopChat = true;
		}
		// 消息提醒
		if (NewMsgNotice == null || NewMsgNotice.equals("") || NewMsgNotice.equalsIgnoreCase("ON")) {
			img_Msgnotify.setImageResource(R.drawable.switch_on);
			isMsgNotify = true;
		} else if (NewMsgNotice.equalsIgnoreCase("OFF")) {
			img_Msgnotify.setImageResource(R.drawable.switch_off);
			isMsgNotify = false;
		}
	}

	/**
	 * 设置聊天置顶
	 */
	private void topChatHelper(){
		if (type.equalsIgnoreCase("private")) {
			if (friendInfo == null) {
				this.showToast(getResources().getString(R.string.get_groupinfo_fail));
				return;
			}
			// 置顶设置
			if (isTopChat) {
				friendInfo.setIDX("OFF");
			} else {
				friendInfo.setIDX("ON");
			}
			// The whole friend record is written back, so any other field changed on friendInfo is
			// saved as well.
			DataBaseUtils.getDBUtils().InsertFriends(dbHelper,friendInfo);
		} else if (type.equalsIgnoreCase("group")) {
			if (groupInfo == null) {
				this.showToast(getResources().getString(R.string.get_groupinfo_fail));
				return;
			}
			// 置顶设置
			if (isTopChat) {
				groupInfo.setIDX("OFF");
			} else {
				groupInfo.setIDX("ON");
			}
			DataBaseUtils.getDBUtils().insertData2GroupTable(dbHelper, groupInfo);
		}
		// The flag is inverted only after the record is written, so changeImage shows and
		// announces the new state.
		isTopChat = !isTopChat;
		changeImage(isTopChat,img_top,getResources().getString(R.string.hadStickyOnTop),getResources().getString(R.string.hadRemoveFromTop));
		ConstantValue.getChatNowList = false;
	}
	
	/**
	 * 设置消息提醒
	 */
	private void MsgNotifyHelper(){
		if (type.equalsIgnoreCase("private")) {
			if (friendInfo == null) {
				this.showToast(getResources().getString(R.string.get_friendinfo_fail));
				return;
			}
			// 消息提醒设置
			if (isMsgNotify) {
				friendInfo.setNewMsgNotice("OFF");
			} else {
				friendInfo.setNewMsgNotice("ON");
			}
			DataBaseUtils.getDBUtils().InsertFriends(dbHelper,
					friendInfo);
		} else if (type.equalsIgnoreCase("group")) {
			if (groupInfo == null) {
				this.showToast(getResources().getString(R.string.get_groupinfo_fail));
				return;
			}
			// 消息提醒设置
			if (isMsgNotify) {
				groupInfo.setNewMsgNotice("OFF");
			} else {
				groupInfo.setNewMsgNotice("ON");
			}
			DataBaseUtils.getDBUtils().insertData2GroupTable(dbHelper,
					groupInfo);
		}
		isMsgNotify = !isMsgNotify;
		changeImage(isMsgNotify,img_Msgnotify,getResources().getString(R.string.chatmore_aty_hasopen),getResources().getString(R.string.chatmore_aty_hasclose));
	}
	
	/**
	 * 设置显示群昵称
	 */
	private void ShowNickHelper(){
		// 显示群昵称成员昵称
		if (type.equalsIgnoreCase("group")) {
			if (groupInfo == null) {
				this.showToast(getResources().getString(R.string.get_friendinfo_fail));
				return;
			} else {
				if (isShowNick) {
					groupInfo.setNICKON("OFF");
				} else {
					groupInfo.setNICKON("ON");
				}
				// 本地修改是否显示群昵称
				DataBaseUtils.getDBUtils().insertData2GroupTable(dbHelper,
						groupInfo);
				isShowNick = !isShowNick;
				changeImage(isShowNick,img_shownickname,getResources().getString(R.string.chatmore_aty_hasopen),getResources().getString(R.string.chatmore_aty_hasclose));
				//发送广播
				if(broadCaster == null){
					broadCaster= new Broadcasts(context);
				}
				broadCaster.sendBroadCaster("zalvaRex.showNickName.broadcast");
			}
		}
	}
	
	/**
	 * 切换图片
	 * @param istrue
	 * @param imageView
	 * @param fisrtTip
	 * @param secondTip
	 */
	private void changeImage(boolean istrue,ImageView imageView,String fisrtTip,String secondTip){
		if (istrue) {
			imageView.setImageResource(R.drawable.switch_on);
			this.showToast(fisrtTip);
		} else {
			imageView.setImageResource(R.drawable.switch_off);
			this.showToast(secondTip);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ACM_back_leftbtn:
			finish();
			break;
		case R.id.ACM_friendhead_layout:
            // The adapter is null until group members are loaded, so tapping the header area
            // before then does nothing.
            if(headAdapter != null){
            	headAdapter.setDeleteStatus(false);
            	headAdapter.notifyDataSetChanged();
            }
			break;
		case R.id.ACM_icon_RCimgv: // 点击图片
			// Opens the profile screen for the current chat id taken from ICheckApplication.
			intent = new Intent(this, MoreDetailSayHello.class);
			intent.putExtra("From", "ChatMoreActivity");
			intent.putExtra("friendsID", ICheckApplication.currentChatIDMore);
			startActivity(intent);
			break;
		case R.id.ACM_icon_add_RCimgv: // 添加联系人到群
			intent = new Intent(this, SelectActivity.class);
			intent.putExtra("from", "ChatMoreActivity");
			intent.putExtra("userId", ICheckApplication.currentChatIDMore);
			startActivity(intent);
			break;
		case R.id.ACM_groupName_btn: // 修改群名
			intent = new Intent(this, AddCategroy.class);
			intent.putExtra("from", "changeGroupName");
			String thename = tv_groupName.getText().toString();
			intent.putExtra("name", thename);
			startActivity(intent);
			// This screen closes after opening the rename screen, so returning does not land on
			// stale settings.
			finish();
			break;
		case R.id.ACM_erWeiMa_btn: // 显示群里的二维码 
			intent = new Intent(this,GeneralQRCodeActivity.class);
		    intent.putExtra("qrcode", groupInfo.getQRCODE());
			startActivity(intent);
			break;
		case R.id.ACM_top_btn: // 聊天置顶
			topChatHelper();
			break;
		case R.id.ACM_Msgnotify_btn: //消息提醒
			MsgNotifyHelper();
			break;
		case R.id.ACM_chathelper_btn: //群助手
			// The chat-helper button always shows the switch as on and the functionBuild text for
			// both tips.
			changeImage(true,img_chathelper,getResources().getString(R.string.functionBuild),getResources().getString(R.string.functionBuild));
			break;
		case R.id.ACM_myGroupName_btn: //我在本群的昵称
			if (groupInfo == null) {
				this.showToast(getResources().getString(R.string.get_groupinfo_fail));
				break;
			}
			intent = new Intent(this, AddCategroy.class);
			intent.putExtra("from", "changeMyGroupNick");
			intent.putExtra("name", groupInfo.getNICKNAME());
			startActivity(intent);
			finish();
			break;
		case R.id.ACM_shownickname_btn: //显示群昵称
			ShowNickHelper();
			break;
		case R.id.ACM_setbackgroud_btn: //设置聊天背景
			Initdialog(getResources().getString(R.string.chatservice_aty_takephoto), 
					getResources().getString(R.string.chatservice_aty_selectfromphone),imageCaptureListener,pictureListener);
			break;
		case R.id.ACM_showChatHistory_btn: //返回到聊天页面、
			finish();
			break;
		case R.id.ACM_cleanChatHistory_btn: //清空聊天记录
			// A null type falls through to deleting group history for targetId.
			if (type != null && type.equalsIgnoreCase("private")) {
				DataBaseUtils.getDBUtils().deleChatHistoryByUserId(dbHelper,
						targetId);
			}else{
				DataBaseUtils.getDBUtils().deleGroupChatHistoryByGroupId(dbHelper, targetId);
			}
			// The success toast appears whichever branch ran.
			showToast(getResources().getString(R.string.del_chathistory));
			break;
		case R.id.ACM_delete_btn: //删除并退出
			// Opens the leave-group confirmation dialog.
			Initdialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses the two-button dialog layout for the background picker: the title block is hidden and
	 * the buttons take the given texts and listeners.
	 */
	private void Initdialog(String takePhotoText, String pickPhotoText,
			View.OnClickListener takePhotoListener, View.OnClickListener pickPhotoListener) {
		creatRequestDialog = creatRequestDialog(ChatMoreActivity.this,
				R.layout.trademark_top_dialog);
		ll_dialog = (LinearLayout) creatRequestDialog
				.findViewById(R.id.TTD_dialogtittle_linearLayout);
		Btn1 = (Button) creatRequestDialog.findViewById(R.id.TTD_top_btn);
		Btn2 = (Button) creatRequestDialog.findViewById(R.id.TTD_cancel_btn);
		if (ll_dialog.getVisibility() == View.VISIBLE)
			ll_dialog.setVisibility(View.GONE);
		Btn1.setText(takePhotoText);
		Btn2.setText(pickPhotoText);
		creatRequestDialog.show();
		Btn1.setOnClickListener(takePhotoListener);
		Btn2.setOnClickListener(pickPhotoListener);
		creatRequestDialog.setOnKeyListener(new DialogOnKeyListener());
	}
	
	// 创建请求数据Dialog
	public Dialog creatRequestDialog(Context context, int layout) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(layout);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (WindowManagerHelper.getDisplayWidth(context) * 0.9);
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(false);
		return dialog;
	}
		
   //显示dialog
	private void Initdialog() {
		creatRequestDialog = creatRequestDialog(ChatMoreActivity.this,
				R.layout.activity_register_already_dialog);

		TextView notify_text = (TextView) creatRequestDialog
				.findViewById(R.id.notify_text);
		TextView phone_text = (TextView) creatRequestDialog
				.findViewById(R.id.phone_text);
		Button cancel = (Button) creatRequestDialog
				.findViewById(R.id.cancel_login);
		Button confirm = (Button) creatRequestDialog
				.findViewById(R.id.confirm_login);

		notify_text.setVisibility(View.GONE);
		phone_text.setText(getResources().getString(
				R.string.chatmore_aty_sureout));
		creatRequestDialog.show();
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				creatRequestDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			private ArrayList<String> addToGroupId = new ArrayList<String>();
			private ArrayList<String> GroupId = new ArrayList<String>();
			private ArrayList<String> Ations = new ArrayList<String>();

			// The three lists are recreated on each tap, so repeated taps never send accumulated
			// ids.
			public void onClick(View v) {
				String userID = PersonalInfo.USERID;
				GroupId = new ArrayList<String>();
				addToGroupId = new ArrayList<String>();
				Ations = new ArrayList<String>();
				GroupId.add(targetId);
				addToGroupId.add(userID);
				// The request goes out only when the delete button shows the chatmore_aty_closeout
				// text; otherwise the tap does nothing and the dialog stays open.
				if (btn_delete
						.getText()
						.equals(getResources().getString(
								R.string.chatmore_aty_closeout))) {
					// Clears the group's notification before the leave request is sent.
					ChatServiceActivity.clearNotification(context, dbHelper,
							"group", targetId);
					action_ADD = "DEL";
					Ations.add(action_ADD);
					// The listener is built with "DEL" so it takes the exit-and-cleanup path when
					// the server answers OK.
					RequestUtils.RequestChatAddOrLeaveGroupFriends(context,
							GroupId, addToGroupId, Ations,
							new IfJoinGroupBaseListener(action_ADD));
				}
			}
		});
		creatRequestDialog.setOnKeyListener(new DialogOnKeyListener());
	}

	/**
	 * Removes one user from a group by sending single-element id and action lists through gUtils;
	 * the answer comes back in requestHandler's ChatAddOrLeaveGroupAction, not here.
	 */
	public void deleteMember(String userId, String groupId,
			final Context context) {
		ArrayList<String> GroupId = new ArrayList<String>();
		ArrayList<String> addToGroupId = new ArrayList<String>();
		ArrayList<String> Ations = new ArrayList<String>();
		String action_ADD = "DEL";
		GroupId.add(groupId);
		addToGroupId.add(userId);
		Ations.add(action_ADD);
		gUtils.RequestChatAddOrLeaveGroupFriends(GroupId, addToGroupId, Ations);
	}

	/**
	 * 点击反馈
	 */
	class DialogOnKeyListener implements DialogInterface.OnKeyListener {
		public boolean onKey(DialogInterface dialogInterface, int keyCode,
				KeyEvent keyEvent) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Only the first back event dismisses, which ignores auto-repeats from a held key;
				// returning false leaves the event to default handling.
				if (keyEvent.getRepeatCount() == 0) {
					creatRequestDialog.dismiss();
				}
				break;
			}
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_TAKE_LOCAL_IMAGE:// 本地相册
				// On KitKat and later the picker has already written its cropped output to
				// localSelectPath; older versions crop the returned URI with startPhotoZoom.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					if (ChatServiceActivity.instance != null) {
						ChatServiceActivity.instance
								.setChatBackGround(localSelectPath);
					}
				} else {
					startPhotoZoom(intent.getData());
				}
				break;
			case REQUESTCODE_TAKE_PICTURE:// 照相机
				// In the first branch the camera has written to localCameraPath; otherwise KitKat
				// and later crop the fixed temp.png, and older versions crop the thumbnail bitmap
				// from the "data" extra at 150 by 150.
				if(Build.VERSION.SDK_INT >= 190){
					if (ChatServiceActivity.instance != null) {
						ChatServiceActivity.instance
								.setChatBackGround(localCameraPath);
					}
				}else{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
					   File picture = new File(Const.PICTURE_PATH+File.separator+"temp.png");
					   startPhotoZoom(Uri.fromFile(picture));
					}else{
						Bitmap photo = intent.getParcelableExtra("data");
						if (photo != null) {
							doCropPhoto(photo);
						}
					}
				}
				break;
			// The crop returns a bitmap in the "data" extra, which is saved as a PNG at quality
			// 100 under PICTURE_PATH with the current millisecond time as its name. That path
			// becomes the background; if writing fails, the stack trace is printed and the
			// background stays unchanged.
			case REQUESTCODE_CROP_PICTURE:// 取得裁剪后的图片
				if (intent != null) {
					Bundle extras = intent.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						File file = new File(Const.PICTURE_PATH);
						// Creates the picture directory first so the FileOutputStream can open the
						// new file.
						if (!file.exists()) {
							file.mkdirs();
						}
						String path = Const.PICTURE_PATH + File.separator
								+ Calendar.getInstance().getTimeInMillis()
								+ ".png";
						File imgFile = new File(path);
						try {
							FileOutputStream fos = new FileOutputStream(
									imgFile);
							photo.compress(Bitmap.CompressFormat.PNG, 100,
									fos);
							fos.flush();
							fos.close();
							System.out.println("pabwerbberbath///////:"
									+ path);
							if (ChatServiceActivity.instance != null) {
								ChatServiceActivity.instance
										.setChatBackGround(path);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * 点击照相获取图片
	 */
	public void takePicture() {
		if (Build.VERSION.SDK_INT >= 190) {
			File dir = new File(Const.PICTURE_PATH);
			if(!dir.exists()){
				dir.mkdirs();
			}
			File file = new File(dir,Calendar.getInstance().getTimeInMillis() + ".png");
			localCameraPath = file.getPath();
			Intent innerIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			innerIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
			startActivityForResult(innerIntent,REQUESTCODE_TAKE_PICTURE);
		}else{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// 拍照保存为固定文件名 temp.png
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Const.PICTURE_PATH,"temp.png")));
				startActivityForResult(intent, REQUESTCODE_TAKE_PICTURE);
			}else{
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(intent, REQUESTCODE_TAKE_PICTURE);
			}
		}
	}
	
	/**
	 * 获取本地图片
	 */
	public void selectImageFromLocal() {
		// 选择本地图片
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			innerIntent.putExtra("crop", "true"); 
			innerIntent.putExtra("aspectX", ConstantValue.windowWidth);
			innerIntent.putExtra("aspectY", ConstantValue.windowHight);
			innerIntent.putExtra("outputX", ConstantValue.windowWidth/2);
			innerIntent.putExtra("outputY", ConstantValue.windowHight/2);
			innerIntent.setType("image/*");
			File dir = new File(Const.PICTURE_PATH);
			if(!dir.exists()){
				dir.mkdirs();
			}
			File tempFile = new File(dir,Calendar.getInstance().getTimeInMillis() + ".png");
			localSelectPath = tempFile.getPath();
			innerIntent.putExtra("output", Uri.fromFile(tempFile)); 
			innerIntent.putExtra("outputFormat", "PNG"); 
			Intent wrapperIntent = Intent.createChooser(innerIntent, "先择图片");
			startActivityForResult(wrapperIntent, REQUESTCODE_TAKE_LOCAL_IMAGE);
		}else{
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			startActivityForResult(intent, REQUESTCODE_TAKE_LOCAL_IMAGE);
		}
	}

	/**
	 * 启动拍照之后的图片切割程序
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", ConstantValue.windowWidth);
		intent.putExtra("aspectY", ConstantValue.windowHight);
		intent.putExtra("outputX", ConstantValue.windowWidth/2);
		// The output is half the screen size, so a 1080 x 1920 screen gives 540 x 960.
		intent.putExtra("outputY", ConstantValue.windowHight/2);
		intent.putExtra("return-data", true); // data方式
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUESTCODE_CROP_PICTURE);
	}

	/**
	 * 剪切图片
	 */
	protected void doCropPhoto(Bitmap data) {
		Intent intent = getCropImageIntent(data);
		startActivityForResult(intent, REQUESTCODE_CROP_PICTURE);
	}

	/**
	 * 调用系统剪切图片
	 * 
	 * @param data
	 * @return
	 */
	public static Intent getCropImageIntent(Bitmap data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		intent.putExtra("data", data);
		intent.putExtra("crop", "true");
		// 裁剪框的比例为1:1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出的图片大小为150*150
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		return intent;
	}

	
	/**
	 * 获取群组详情
	 */
	protected void updateGroup(final String hx_groupId) {
		new Thread(new Runnable() {
			public void run() {
				try {
					EMGroup returnGroup = EMGroupManager.getInstance()
							.getGroupFromServer(hx_groupId);
					// 更新本地数据
					EMGroupManager.getInstance().createOrUpdateLocalGroup(
							returnGroup);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Handles the leave or join reply; the action is captured at construction, so later changes to
	 * the activity's action_ADD field do not affect it.
	 */
	private class IfJoinGroupBaseListener implements
			Response.Listener<InsertedResultBean> {
		String action_ADD;

		public IfJoinGroupBaseListener(String action_ADD) {
			this.action_ADD = action_ADD;
		}

		@Override
		public void onResponse(final InsertedResultBean response) {
			// A null response means the request itself failed; only a toast is shown and any
			// progress dialog is left as it is.
			if (response == null) {
				ToastHelper
						.showToast(ICheckApplication.getContext()
								.getResources().getString(R.string.visitException));
				return;
			} else {
				dismissProgressDialog();
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null
							|| response.getOutdata().getInserted() == null
							|| response.getOutdata().getInserted().size() == 0) {
						showToast(getString(R.string.data_error));
						return;
					}
					// The confirmation dialog is dismissed only once a SUCCESS response with at
					// least one inserted row has arrived.
					creatRequestDialog.dismiss();
					if (response.getOutdata().getInserted().get(0).getRESULT() == null) {
						showToast(getString(R.string.data_error));
					} else if (response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("ERR")) {
						// Each known code picks its string resource; "5" or any other value keeps
						// the default text.
						String resultdesc = response.getOutdata().getInserted().get(0).getRESULTDESC();
						String msg = "操作失败";
						if (resultdesc.equals("0")) {
							msg = getResources().getString(
									R.string.chatmore_aty_cannot_add_twice);
						} else if (resultdesc.equals("1")) {
							msg = getResources().getString(
									R.string.chatmore_aty_you_are_not_groupmember);
						} else if (resultdesc.equals("2")) {
							msg = getResources().getString(
									R.string.chatmore_aty_please_del_all_member);
						} else if (resultdesc.equals("3")) {
							msg = getResources().getString(R.string.chatmore_aty_group_notexist);
						} else if (resultdesc.equals("4")) {
							msg = getResources().getString(R.string.chatmore_aty_account_erro);
						} else if (resultdesc.equals("6")) {
							msg = getResources().getString(R.string.chatmore_aty_count_erro);
						}
						showToastLong(msg);
					} else if (response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("OK")) {
						// For "DEL" the exit runs on a worker thread: it re-reads the group, sends
						// the command messages, then leaves the EaseMob group, deleting it when
						// the current user is the owner.
						if (action_ADD.equalsIgnoreCase("DEL")) {
							showProgressDialog(getResources().getString(R.string.handling));
								new Thread() {
									public void run() {
										// 删除群
										ChatGetGroupInfoJsonBean.Outdata groupInfo = DataBaseUtils.getDBUtils().getGroupInfo(dbHelper,targetId);
										if (groupInfo == null) {
											dismissProgressDialog();
											showToast(getResources().getString(R.string.get_groupinfo_fail));
											return;
										}
										String hxGroupId = groupInfo.getHX_GROUP_ID();
										HuanXinIMUtil imUtil = new HuanXinIMUtil();
										imUtil.sendCMDGetMsg(hxGroupId, true);
										imUtil.sendCMDGetMsg(PersonalInfo.HX_USERNAME, false);
										try {
											if (groupInfo.getGROUPOWNER() != null && groupInfo.getGROUPOWNER().equals(PersonalInfo.USERID)) {
												EMGroupManager.getInstance().exitAndDeleteGroup(hxGroupId);
												Log.i("HX", "删除了环信群");
											} else {
												EMGroupManager.getInstance().exitFromGroup(hxGroupId);
												Log.i("HX", "退出了环信群");
											}
											// 清除聊天全部记录
											DataBaseUtils.getDBUtils().deleGroupChatHistoryByGroupId(dbHelper, targetId);
											DataBaseUtils.getDBUtils().deleGroupMemberById(dbHelper, PersonalInfo.USERID, targetId);
											DataBaseUtils.getDBUtils().deleteGroupFromGroupTable(dbHelper, targetId);
											dismissProgressDialog();
											showToast(getResources().getString(R.string.out_group_success));
											// The chat screen is closed as well, since the group
											// it shows no longer exists locally.
											if(ChatServiceActivity.instance != null){
												ChatServiceActivity.instance.finish();
											}
											finish();
										} catch (EaseMobException e) {
											showToast(HuanXinIMUtil.showError(e.getErrorCode()));
											e.printStackTrace();
										}
									}
								}.start();
						} else if (action_ADD.equalsIgnoreCase("ADD")) {
							showToast(getResources().getString(R.string.in_group_success));
						}
					}
				} else {
					showToast(response.getOutdesc());
				}
			}
		}

	}

	/**
	 * Replaces the stored member list of the current group with the server's list and then
	 * rebuilds the screen through InitData.
	 */
	private class GetGroupMemberInfo implements
			Response.Listener<ChatGetGroupFriendsJsonBean> {
		@Override
		public void onResponse(final ChatGetGroupFriendsJsonBean response) {
			if (response == null) {
				ToastHelper
						.showToast(ICheckApplication.getContext()
								.getResources().getString(R.string.visitException));
				return;
			} else {
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null
							|| response.getOutdata().size() == 0) {
						// An empty member list leaves the stored members in place; this return
						// also skips the progress dismissal at the end.
						showToast(getString(R.string.servernodata));
						return;
					}
					// Set before the rerun of InitData so that the rerun does not request the
					// members again.
					isRequest = true;
					// 删除该群，并重新添加
					DataBaseUtils.getDBUtils().deleGroupMemberByGroupId(dbHelper,ICheckApplication.currentChatIDMore);
					for (ChatGetGroupFriendsJsonBean.Outdata bean : response.getOutdata()) {
						// Each member becomes a contact row marked IsChatNow "1" and
						// IsFriendRelation "0", with fields the server does not send left null.
						GetContactsNGroupJsonBean.Outdata myfriendsInfo = new GetContactsNGroupJsonBean.Outdata();
						myfriendsInfo.setUSERID(bean.getUSERID());
						myfriendsInfo.setUSERNO(bean.getUSERNO());
						myfriendsInfo.setNICKNAME(bean.getNICKNAME());
						myfriendsInfo.setUSER_URL(bean.getUSER_URL());
						myfriendsInfo.setGROUPID(null);
						myfriendsInfo.setGROUPNAME(null);
						myfriendsInfo.setIsChatNow("1");
						myfriendsInfo.setSIGN(null);
						myfriendsInfo.setIDX(null);
						myfriendsInfo.setBEIZHU(null);
						myfriendsInfo.setZONE(null);
						myfriendsInfo.setHX_USERNAME(bean.getHX_USERNAME());
						myfriendsInfo.setNewMsgNotice(null);
						myfriendsInfo.setIsFriendRelation("0");
						DataBaseUtils.getDBUtils().InsertGroupFriends(dbHelper,myfriendsInfo);
						// 更新群成员关系，同时给每个群成员的群昵称赋值
						DataBaseUtils.getDBUtils().insertData2GroupRelaTable(dbHelper,ICheckApplication.currentChatIDMore,
										myfriendsInfo.getUSERID(),bean.getNICK_GROUP());
					}
					// Rebuilds the adapter, title count and switches from the freshly stored rows.
					InitData();
				} else {
					showToast(response.getOutdesc());
				}

				dismissProgressDialog();
			}
		}
	}
}
