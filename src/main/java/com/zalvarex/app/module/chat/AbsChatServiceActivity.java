/*
 * Shared chat screen logic. onCreate builds the input bar and registers a receiver for incoming
 * messages; a subclass must then call initChat with the target to create the adapter and load
 * history. Outgoing messages are written to the chat history table and added to the messages list,
 * which is handed to the adapter. Incoming broadcasts are matched against the current target, read
 * back from the database and appended. onResume, onPause and onDestroy publish and clear the
 * current chat in static ICheckApplication fields.
 */
package com.zalvarex.app.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.TramdeGetMessageJsonBean;
import com.zalvarex.app.common.util.LocationHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.chatManager.adapter.QuanziMsgChatAdapter;
import com.zalvarex.app.module.chatManager.entity.Messagebean;
import com.zalvarex.app.module.chatManager.util.Const;
import com.zalvarex.app.module.trademark.LocationActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天界面的公共部分（私聊、群聊、品牌聊天）：消息列表、输入栏（文字、语音、拍照、相册、位置）、
 * 收到本会话消息时追加显示、打开时标记已读。发送只把消息存入聊天记录并加入列表，由
 * QuanziMsgChatAdapter 负责上传和发送。
 */
public abstract class AbsChatServiceActivity extends AbsBaseActivity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell camera, gallery and location results apart.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PICTURE = 2;
	private static final int REQUEST_LOCATION = 3;

	protected DabataseDB dbHelper;
	protected ListView listView;
	protected QuanziMsgChatAdapter adapter;
	/**
	 * The same list object is passed to the adapter in initChat. Each change made here is followed
	 * by notifyDataSetChanged.
	 */
	protected final List<Messagebean> messages = new ArrayList<Messagebean>();
	/** 聊天对象：好友ID、群ID或品牌ID **/
	protected String targetId;
	protected String targetName;
	protected String targetAvatar;
	/** private、group 或 brand **/
	protected String chatType;

	private EditText et_input;
	private Button btn_voice, btn_record;
	private LinearLayout ll_more;
	private TextView tv_moreHistory;
	private MediaRecorder recorder;
	/**
	 * Paths of the recording in progress and of the photo the camera app was asked to write.
	 * cameraPath is checked again in onActivityResult.
	 */
	private String recordPath, cameraPath;
	/**
	 * Start time in milliseconds; stopRecord uses it to compute the duration.
	 */
	private long recordStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_service);
		dbHelper = DabataseDB.initDabataseDB(this);
		InitTile(this);
		setLeftnOnClickListener(this);
		listView = (ListView) findViewById(R.id.ACS_msg_listview);
		et_input = (EditText) findViewById(R.id.ACS_input_et);
		btn_voice = (Button) findViewById(R.id.ACS_voice_btn);
		btn_record = (Button) findViewById(R.id.ACS_record_btn);
		ll_more = (LinearLayout) findViewById(R.id.ACS_more_ll);
		btn_voice.setOnClickListener(this);
		findViewById(R.id.ACS_send_btn).setOnClickListener(this);
		findViewById(R.id.ACS_more_btn).setOnClickListener(this);
		findViewById(R.id.ACS_camera_btn).setOnClickListener(this);
		findViewById(R.id.ACS_picture_btn).setOnClickListener(this);
		findViewById(R.id.ACS_location_btn).setOnClickListener(this);
		btn_record.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing starts recording and releasing sends it. A cancelled gesture, such as a
				// touch taken over by a parent view, discards the recording.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startRecord();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					stopRecord(true);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopRecord(false);
				}
				// Returning true consumes ACTION_DOWN, so this view receives the later UP and
				// CANCEL events.
				return true;
			}
		});
		// Unregistered in onDestroy. Until initChat runs, targetId is null, so the receiver
		// ignores every broadcast.
		registerReceiver(receiveMsgReceiver, new IntentFilter(ConstantValue.INTENT_ACTION_GETMSG));
	}

	/**
	 * 子类确定聊天对象后调用：显示标题，创建列表并载入最近的聊天记录
	 */
	protected void initChat(String targetId, String name, String avatar, String chatType,
			String adapterFrom, String showNickname) {
		this.targetId = targetId;
		this.targetName = name;
		this.targetAvatar = avatar;
		this.chatType = chatType;
		// Published at once, before onResume writes the other current-chat fields.
		ICheckApplication.currentChatType = chatType;
		setTitleText(name);
		adapter = new QuanziMsgChatAdapter(this, messages, targetId, avatar, adapterFrom,
				showNickname, chatType);
		tv_moreHistory = new TextView(this);
		tv_moreHistory.setText(getString(R.string.footer_moreChatHistory));
		tv_moreHistory.setGravity(Gravity.CENTER);
		tv_moreHistory.setPadding(0, 20, 0, 20);
		tv_moreHistory.setOnClickListener(this);
		// The "more history" text becomes a list header above the oldest message. It has no ID, so
		// onClick recognises it by reference.
		listView.addHeaderView(tv_moreHistory);
		listView.setAdapter(adapter);
		loadEarlierMessages();
		// getCount includes the header, so count minus one is the last message row.
		listView.setSelection(listView.getCount() - 1);
	}

	/**
	 * 载入比列表中最早一条更早的10条聊天记录；不足10条时去掉"查看更多"
	 */
	private void loadEarlierMessages() {
		// With an empty list, the upper bound is Long.MAX_VALUE as text, so the first page is the
		// latest history. After that, the bound is the time of the message at index 0.
		String time = messages.isEmpty() ? String.valueOf(Long.MAX_VALUE) : messages.get(0).getMsgTime();
		List<Messagebean> page = dbHelper.searchDataFromChatListTable(dbHelper.getReadableDatabase(),
				targetId, time);
		// The page is reversed and placed before the messages already loaded, so index 0 becomes
		// the bound for the next page.
		Collections.reverse(page);
		messages.addAll(0, page);
		adapter.notifyDataSetChanged();
		// A short page means the history is exhausted. The header is removed, so no further load
		// can be triggered.
		if (page.size() < 10) {
			listView.removeHeaderView(tv_moreHistory);
		}
	}

	/**
	 * 发送一条消息：存入聊天记录表并加入列表，列表显示时由adapter发送
	 */
	protected void sendMessage(Messagebean msg) {
		// Brand chats use the three-argument insert. Private and group chats pass 0 plus the group
		// ID, or "-1" for private chats.
		if (chatType.equals("brand")) {
			dbHelper.insertData2ChatListTable(dbHelper.getWritableDatabase(), msg, "-1");
		} else {
			dbHelper.insertData2ChatListTable(dbHelper.getWritableDatabase(), msg, 0,
					chatType.equals("group") ? targetId : "-1");
			// Cleared only for private and group chats, not for brand chats.
			ConstantValue.getChatNowList = false;
		}
		messages.add(msg);
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Before initChat there is no target, for example when a subclass finished in onCreate, so
		// nothing is published or marked read.
		if (adapter == null) {
			return;
		}
		ICheckApplication.currentChatID = targetId;
		ICheckApplication.currentChatIDMore = targetId;
		ICheckApplication.currentChatGroupName = targetName;
		ICheckApplication.currentChatAvatar = targetAvatar;
		ICheckApplication.currentChatType = chatType;
		// Removes this conversation's notification before its history is marked read.
		ChatServiceActivity.clearNotification(this, dbHelper, chatType, targetId);
		markRead();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		// Only currentChatID is cleared on pause. currentChatIDMore and the other fields keep
		// their values until onDestroy or the next onResume.
		ICheckApplication.currentChatID = "";
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiveMsgReceiver);
		if (recorder != null) {
			// A recording still running is stopped without sending, and its file is deleted.
			stopRecord(false);
		}
		// 关闭后不再是当前聊天（已打开另一个聊天时保留它的ID）
		if (targetId != null && targetId.equals(ICheckApplication.currentChatIDMore)) {
			ICheckApplication.currentChatIDMore = "";
		}
		super.onDestroy();
	}

	private void markRead() {
		// Marks this target's history read in the database, then clears the shared getChatNowList
		// flag.
		dbHelper.updateHistoryTable(dbHelper.getWritableDatabase(), targetId);
		ConstantValue.getChatNowList = false;
	}

	/** 收到消息的广播：本会话的消息（已由 GetMsgRequestData 存入聊天记录）追加到列表 **/
	private BroadcastReceiver receiveMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			TramdeGetMessageJsonBean.Outdata data = (TramdeGetMessageJsonBean.Outdata) intent
					.getSerializableExtra("ReceiveData");
			// The relation type is compared with chatType case-insensitively. The targetId check
			// covers broadcasts that arrive before initChat.
			if (data == null || targetId == null || !chatType.equalsIgnoreCase(data.getRALATION_TYPE())) {
				return;
			}
			// The conversation key depends on the type: RECEIVER_ID for groups, BRANDID for brands
			// and USERID for private chats.
			String id = chatType.equals("group") ? data.getRECEIVER_ID()
					: chatType.equals("brand") ? data.getBRANDID() : data.getUSERID();
			String time = String.valueOf(data.getMSG_TIME());
			if (!targetId.equals(id)) {
				return;
			}
			// Message time serves as the identity, so a repeated broadcast for a time already in
			// the list adds nothing.
			for (Messagebean m : messages) {
				if (time.equals(m.getMsgTime())) {
					return;
				}
			}
			// The message is read back from the chat history table by target and time. If no
			// stored row matches, nothing is shown.
			Messagebean msg = DataBaseUtils.getDBUtils().searchMessageFromChatListTable(dbHelper, targetId, time);
			if (msg != null) {
				messages.add(msg);
				adapter.notifyDataSetChanged();
				listView.setSelection(listView.getCount() - 1);
				// Marks the history read again so the appended message is included.
				markRead();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == tv_moreHistory) {
			loadEarlierMessages();
			return;
		}
		switch (v.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			finish();
			break;
		case R.id.ACS_send_btn:
			String text = et_input.getText().toString();
			// Whitespace-only input is ignored. Text that is sent keeps its surrounding spaces.
			if (text.trim().length() > 0) {
				sendMessage(Messagebean.createTextSendMsg(this, targetId, text));
				et_input.setText("");
			}
			break;
		case R.id.ACS_voice_btn:
			// Switches between the record button and the text field. The voice button's label
			// names the mode a second tap returns to.
			boolean toVoice = btn_record.getVisibility() != View.VISIBLE;
			btn_record.setVisibility(toVoice ? View.VISIBLE : View.GONE);
			et_input.setVisibility(toVoice ? View.GONE : View.VISIBLE);
			btn_voice.setText(getString(toVoice ? R.string.chatservice_aty_keyboard : R.string.chatservice_aty_voice));
			break;
		case R.id.ACS_more_btn:
			ll_more.setVisibility(ll_more.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.ACS_camera_btn:
			File dir = new File(Const.PICTURE_PATH);
			dir.mkdirs();
			// Uses a millisecond timestamp as the file name under Const.PICTURE_PATH. The camera
			// app writes the photo there.
			cameraPath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
			startActivityForResult(camera, REQUEST_CAMERA);
			ll_more.setVisibility(View.GONE);
			break;
		case R.id.ACS_picture_btn:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICTURE);
			ll_more.setVisibility(View.GONE);
			break;
		case R.id.ACS_location_btn:
			Intent location = new Intent(this, LocationActivity.class);
			location.putExtra("type", "select");
			startActivityForResult(location, REQUEST_LOCATION);
			ll_more.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// Nothing is sent if the camera returned OK but no file exists at cameraPath.
		if (requestCode == REQUEST_CAMERA && cameraPath != null && new File(cameraPath).isFile()) {
			sendMessage(Messagebean.createImageSendMsg(this, targetId, cameraPath));
		} else if (requestCode == REQUEST_PICTURE && data != null && data.getData() != null) {
			// Both file and content URIs are accepted; see getImagePath.
			String path = getImagePath(data.getData());
			if (path != null && new File(path).isFile()) {
				sendMessage(Messagebean.createImageSendMsg(this, targetId, path));
			} else {
				showToast(getString(R.string.cannot_find_pic));
			}
		} else if (requestCode == REQUEST_LOCATION) {
			// The location screen's result intent is not read; the address comes from
			// LocationHelper.
			String address = LocationHelper.getAddress(this);
			if (address != null && address.length() > 0) {
				sendMessage(Messagebean.createLocationSendMsg(this, targetId, address));
			} else {
				showToast(getString(R.string.getLocationFail));
			}
		}
	}

	/** 相册返回的图片地址转为文件路径 **/
	private String getImagePath(Uri uri) {
		// File URIs carry the path directly. Content URIs are resolved through the DATA column,
		// and the result is null when no row comes back.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	private void startRecord() {
		new File(Const.VOICE_PATH).mkdirs();
		// Each recording gets a millisecond timestamp name with the .amr extension, matching the
		// AMR_NB format set below.
		recordPath = Const.VOICE_PATH + System.currentTimeMillis() + ".amr";
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordPath);
			recorder.prepare();
			recorder.start();
			recordStart = System.currentTimeMillis();
			btn_record.setText(getString(R.string.chatservice_aty_releasetosend));
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the recorder is released and set to null, so a later stopRecord returns
			// at once.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			showToast(getString(R.string.chatservice_aty_recordfail));
		}
	}

	/**
	 * 结束录音；send 为 true 且录音不短于1秒时发送，时长（如 3"）放在 BelongAvatar 中
	 */
	private void stopRecord(boolean send) {
		if (recorder == null) {
			return;
		}
		btn_record.setText(getString(R.string.chatservice_aty_holdtotalk));
		try {
			// stop throws a RuntimeException when no valid audio was captured, for example on a
			// very short press. The recording is then discarded.
			recorder.stop();
		} catch (RuntimeException e) {
			send = false;
		}
		recorder.release();
		recorder = null;
		// Whole seconds, truncated. 1999 ms gives 1 and is sent with the label 1". 999 ms gives 0,
		// so the file is deleted and a toast is shown.
		int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
		if (send && seconds >= 1 && new File(recordPath).isFile()) {
			sendMessage(Messagebean.createVoiceSendMsg(targetId, recordPath, seconds + "\""));
		} else {
			new File(recordPath).delete();
			if (send) {
				showToast(getString(R.string.chatservice_aty_recordshort));
			}
		}
	}
}
