/*
 * Concrete chat screen for private and group chats. onCreate resolves the target from intent
 * extras or shared ICheckApplication fields, takes group name and avatar from the group table,
 * then calls initChat from the base class. When the intent names an action, the extra stored under
 * that action's key is sent at once as a forwarded message. The static instance points at the open
 * screen and is cleared in onDestroy only if it still refers to this one.
 */
package com.zalvarex.app.module.chat;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.module.chatManager.entity.Messagebean;

import java.util.Arrays;
import java.util.List;

/**
 * 聊天界面（单聊、群聊）。单聊对象来自 "BeanInfo"（好友）或 "ChatTargetInfo"（会话列表）；
 * 群聊由群入口（见 GROUP_ENTRIES）通过 "groupId" 或 ICheckApplication.currentChatIDMore 传入，
 * 群名、头像缺少时从群表读取。带 "action" 时打开后立即发送被转发的内容。
 */
public class ChatServiceActivity extends AbsChatServiceActivity {
	/** 打开中的聊天界面，关闭后为 null **/
	public static ChatServiceActivity instance = null;

	/** 这些入口打开的是群聊 **/
	private static final List<String> GROUP_ENTRIES = Arrays.asList("QunHelper",
			"ShareToGroupActivity", "SelectActivity", "MainActivityReceiverGroup");

	private String from;
	private FriendDisPlay chatTargetInfo;
	private GetContactsNGroupJsonBean.Outdata beanInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		from = getIntent().getStringExtra("from");
		// Defaults to "" so that GROUP_ENTRIES.contains and the extras passed on later never see
		// null.
		if (from == null) {
			from = "";
		}
		chatTargetInfo = (FriendDisPlay) getIntent().getSerializableExtra("ChatTargetInfo");
		beanInfo = (GetContactsNGroupJsonBean.Outdata) getIntent().getSerializableExtra("BeanInfo");

		String type, id, name, avatar, nickOn = null;
		// Sources are checked in order: ChatTargetInfo first, then a group entry point, then
		// BeanInfo. The first match decides the type and ID.
		if (chatTargetInfo != null) {
			// 会话列表：beanType 0 为群，其余为好友
			type = chatTargetInfo.getBeanType() == 0 ? "group" : "private";
			id = chatTargetInfo.getUserId();
			name = chatTargetInfo.getNickName();
			avatar = chatTargetInfo.getHeadUrl();
		} else if (GROUP_ENTRIES.contains(from)) {
			type = "group";
			id = getIntent().getStringExtra("groupId");
			if (id == null) {
				// Without a groupId extra, the ID falls back to the shared currentChatIDMore.
				id = ICheckApplication.currentChatIDMore;
			}
			name = ICheckApplication.currentChatGroupName;
			avatar = ICheckApplication.currentChatAvatar;
		} else if (beanInfo != null) {
			type = "private";
			id = beanInfo.getUSERID();
			// A blank remark falls back to the nickname.
			name = isEmpty(beanInfo.getBEIZHU()) ? beanInfo.getNICKNAME() : beanInfo.getBEIZHU();
			avatar = beanInfo.getUSER_URL();
		} else {
			id = null;
			type = name = avatar = null;
		}
		// Every branch that leaves type null also leaves id null, so type is never null after this
		// check.
		if (isEmpty(id)) {
			showToast(getString(R.string.data_error));
			// Finishing here skips initChat and the receiver registration below. onDestroy checks
			// for a null adapter to skip the matching unregister.
			finish();
			return;
		}
		// Non-blank values from the group table replace the name and avatar found above. nickOn
		// stays null for private chats and for groups missing from the table.
		if (type.equals("group")) {
			ChatGetGroupInfoJsonBean.Outdata group = DataBaseUtils.getDBUtils().getGroupInfo(dbHelper, id);
			if (group != null) {
				if (!isEmpty(group.getGROUPNAME())) {
					name = group.getGROUPNAME();
				}
				if (!isEmpty(group.getHEAD())) {
					avatar = group.getHEAD();
				}
				nickOn = group.getNICKON();
			}
			setRightText(getString(R.string.chatservice_aty_addmember));
			setRightOnClickListener(this);
		}
		setMoreOnClickListener(this);
		initChat(id, name, avatar, type, "chat", nickOn);
		registerReceiver(showNickNameReceiver, new IntentFilter(ConstantValue.INTENT_ACTION_SHOWNICKNAME));

		String action = getIntent().getStringExtra("action");
		// savedInstanceState is null only on first creation, so a recreated screen does not send
		// the forwarded content twice. The action string is also the key of the extra that holds
		// the content.
		if (savedInstanceState == null && action != null && getIntent().getStringExtra(action) != null) {
			sendForward(action, getIntent().getStringExtra(action));
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** 发送转发来的内容（文本、链接、名片、图片、视频、位置） **/
	private void sendForward(String action, String value) {
		Messagebean msg = null;
		if (action.equals(ConstantValue.FORWARD_ACTION_TXT)) {
			// An unrecognised action leaves msg null, so nothing is sent.
			msg = Messagebean.createTextSendMsg(this, targetId, value);
		} else if (action.equals(ConstantValue.FORWARD_ACTION_LINK)) {
			msg = Messagebean.createLinkSendMsg(this, targetId, value);
		} else if (action.equals(ConstantValue.FORWARD_ACTION_CARD)) {
			msg = Messagebean.createCardSendMsg(this, targetId, value);
		} else if (action.equals(ConstantValue.FORWARD_ACTION_IMAGE)) {
			msg = Messagebean.createImageSendMsg(this, targetId, value);
		} else if (action.equals(ConstantValue.FORWARD_ACTION_VIDEO)) {
			msg = Messagebean.createVideoSendMsg(this, targetId, value);
		} else if (action.equals(ConstantValue.FORWARD_ACTION_LOCTION)) {
			msg = Messagebean.createLocationSendMsg(this, targetId, value);
		}
		if (msg != null) {
			sendMessage(msg);
		}
	}

	/** 聊天详情里修改了"显示群成员昵称" **/
	private BroadcastReceiver showNickNameReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ChatGetGroupInfoJsonBean.Outdata group = DataBaseUtils.getDBUtils().getGroupInfo(dbHelper, targetId);
			if (group != null) {
				// The new setting is read from the group table, not from the broadcast.
				adapter.setNikeShow(group.getNICKON());
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ATS_bt_morebtn: // 聊天详情
			Intent intent = new Intent(this, ChatMoreActivity.class);
			intent.putExtra("RALATION_TYPE", chatType);
			intent.putExtra("from", from);
			intent.putExtra("BeanInfo", beanInfo);
			intent.putExtra("chatTargetinfo", chatTargetInfo);
			startActivity(intent);
			break;
		case R.id.icheckapp_supershoppingme_rightbtn: // 添加群成员
			intent = new Intent(this, SelectActivity.class);
			intent.putExtra("from", "ChatServiceActivity");
			intent.putExtra("groupId", targetId);
			startActivity(intent);
			break;
		default:
			// Other IDs, including back, send, voice and the attachment buttons, go to the base
			// class handler.
			super.onClick(v);
			break;
		}
	}

	/**
	 * 以图片作为聊天背景
	 */
	@SuppressWarnings("deprecation")
	public void setChatBackGround(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			// A file that fails to decode leaves the current background unchanged.
			listView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		}
	}

	/**
	 * 清除 MainActivity.showNotify 为该会话发出的通知：群 10000+群表序号，单聊 20000+好友表序号，
	 * 品牌为品牌表序号
	 */
	public static void clearNotification(Context context, DabataseDB dbHelper, String type, String id) {
		int notiID;
		if ("group".equalsIgnoreCase(type)) {
			// A group whose number in the group table is 5 gets notification ID 10005; a private
			// chat with number 5 gets 20005.
			notiID = 10000 + DataBaseUtils.getDBUtils().searchBrand_notifyId(dbHelper, id, 2);
		} else if ("private".equalsIgnoreCase(type)) {
			notiID = 20000 + DataBaseUtils.getDBUtils().searchBrand_notifyId(dbHelper, id, 1);
		} else {
			notiID = DataBaseUtils.getDBUtils().searchBrand_notifyId(dbHelper, id, 0);
		}
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(notiID);
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			// Matches the registration, which happens only after initChat has created the adapter.
			unregisterReceiver(showNickNameReceiver);
		}
		// A newer ChatServiceActivity may have been created since this one; its reference is kept.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
