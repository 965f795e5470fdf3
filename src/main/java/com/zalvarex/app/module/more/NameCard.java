/*
 * Shows another user's profile card, identified by the friendsID extra, and offers either opening
 * a chat or sending a greeting. When the From extra is MsgChatAdapter or CheckPhoneAddres, the
 * profile comes from the local database. Otherwise InitData sends a friend-info request. The
 * reply, handled by the RequestHandler built in InitUi, fills the same profile object, stores it
 * in the database and calls InitData again to render it. InitUi must run before InitData because
 * InitData reads the views and gUtil that InitUi sets up. The database helper is opened in
 * onCreate and closed in onDestroy.
 */
package com.zalvarex.app.module.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.SearchFriendInfoJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.support.cropper.util.CheckIconImageDialog;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.chat.ChatServiceActivity;
import com.zalvarex.app.module.chat.FriendsDetailDialog;
import com.zalvarex.app.module.more.addfriends.SayHello;

public class NameCard extends AbsBaseActivity implements View.OnClickListener {
	private Button back, certain,rightBtn;// 回退按钮和确定按钮
	public TextView tv_name, tv_blackHint;
	private TextView tv_area, tv_id,
			tv_signature, tv_nickName,tv_groupNick;
	private ImageView img_head;
	private LinearLayout layout_signature,layout_area,layout_groupNick,layout_nickName;
	private RelativeLayout rightRl;

	/**
	 * Set in onCreate and cleared in onDestroy, but only while it still refers to that activity.
	 */
	public static NameCard instance = null;
	private Intent intent;
	private Context context;
	private DabataseDB dbHelper;
	/**
	 * The profile being shown. Its IsFriendRelation value ("1", "2" or anything else) decides the
	 * main button and the settings button.
	 */
	private GetContactsNGroupJsonBean.Outdata myfriendsInfo;
	private String imageurl;
	private CheckIconImageDialog icondialog;
	private String friendsID;
	private String from;
	private GlobalRequestUtil gUtil;
	private Handler requestHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_details);
		context = this;
		instance = this;
		// From decides where the profile is loaded from. It also decides which source is passed on
		// to SayHello.
		from = getIntent().getExtras().get("From").toString();
		// For any other source, myfriendsInfo stays null, so InitData takes
		// the server-request branch.
		friendsID = (String) getIntent().getExtras().get("friendsID");
		dbHelper = DabataseDB.initDabataseDB(this);
		if (from.equalsIgnoreCase("MsgChatAdapter")
				|| from.equalsIgnoreCase("CheckPhoneAddres")) {
			myfriendsInfo = DataBaseUtils.getDBUtils().searchFriendByUserId(
					dbHelper, friendsID);
		}
		InitUi();
		InitData();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// 关闭数据库
		if (dbHelper != null) {
			dbHelper.close();
		}
		// Compared with this so that a card destroyed after a newer one was created does not clear
		// the newer one's reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void InitData() {
		if (myfriendsInfo != null) {
			String nickName = myfriendsInfo.getNICKNAME();
			String title = myfriendsInfo.getBEIZHU();
			String showName = "";
			// The remark (BEIZHU) takes priority over the nickname for the main name, and only
			// then is the nickname row shown. Remark "Ann" with nickname "An" shows Ann with a
			// nickname row of An. An empty remark shows An and keeps the row hidden.
			if (title != null && !title.equals("")) {
				showName = title;
				layout_nickName.setVisibility(View.VISIBLE);
				if(nickName!=null){
					tv_nickName.setText(nickName);
				}
			} else {// 备注为空
				if (nickName != null) {
					showName = nickName;
				}
			}
			tv_name.setText(showName);
			// 显示群名片
			if (ICheckApplication.currentChatType.equalsIgnoreCase("group")) {
				// Group card names are looked up for the current group chat ID and shown only when
				// not blank; otherwise the row stays hidden as InitUi left it.
				String groupNick=DataBaseUtils.getDBUtils().getGroupNickName(dbHelper, ICheckApplication.currentChatIDMore, myfriendsInfo.getUSERID());
				if (groupNick != null && !groupNick.trim().equals("")) {
					layout_groupNick.setVisibility(View.VISIBLE);
					tv_groupNick.setText(groupNick);
				}
			}

			// An empty zone or signature hides its whole row rather than showing a blank value.
			if (myfriendsInfo.getZONE() != null
					&& !myfriendsInfo.getZONE().equals("")) {
				tv_area.setText(myfriendsInfo.getZONE()); // 区域
			}else{
				layout_area.setVisibility(View.GONE);
			}
			tv_id.setText(myfriendsInfo.getUSERNO()); // 爱查号
			
			if (myfriendsInfo.getSIGN() != null
					&& !myfriendsInfo.getSIGN().equals("")) {
				tv_signature.setText(myfriendsInfo.getSIGN()); // 签名
			}else{
				layout_signature.setVisibility(View.GONE);
			}
			
			// "1" and "2" both allow messaging and show the settings button, and "2" also shows
			// the blacklist hint. Anything else offers a greeting and hides the settings area.
			if (myfriendsInfo.getIsFriendRelation().equals("1")) {
				certain.setText(getResources().getString(R.string.sendMsg));
				rightBtn.setVisibility(View.VISIBLE);
				tv_blackHint.setVisibility(View.GONE);
			} else if (myfriendsInfo.getIsFriendRelation().equals("2")) {
				certain.setText(getResources().getString(R.string.sendMsg));
				rightBtn.setVisibility(View.VISIBLE);
				tv_blackHint.setVisibility(View.VISIBLE);
			} else {
				certain.setText(getResources().getString(R.string.sayHello));
				rightBtn.setVisibility(View.GONE);
				tv_blackHint.setVisibility(View.GONE);
				rightRl.setVisibility(View.GONE);
			}
			// Viewing one's own card overrides whatever the relation branch set. The button stays
			// visible but is disabled with a notice, and the settings button is hidden.
			if(PersonalInfo.USERID!=null&&friendsID!=null&&friendsID.equals(PersonalInfo.USERID)){
				certain.setVisibility(View.VISIBLE);
				certain.setBackgroundResource(R.drawable.bg_btn_blue_light);
				certain.setText(getResources().getString(R.string.cannotSendYourself));
				certain.setClickable(false);
				rightBtn.setVisibility(View.GONE);
			}
			// 显示用户头像
			imageurl = myfriendsInfo.getUSER_URL();
			// imageurl is kept in the field so that tapping the head image can open it full size
			// in CheckIconImageDialog.
			FileSystemManager.getInstance().zalvarexImageLoader(imageurl,
					img_head);
		}else{
			showProgressDialog(getResources().getString(R.string.loading));
			// The reply arrives in SearchFriendInfoAction, which calls back into this method once
			// myfriendsInfo is filled.
			gUtil.RequestSearchFriendInfo(friendsID, null);
		}
	}

	private int i = 0;
	/**
	 * Vertical offset of the settings dialog from the top, chosen in InitUi by window height.
	 * Below 480 gives 35, below 800 gives 41, below 1280 gives 62, below 1920 gives 82, and
	 * anything larger gives 123; for example, 1280 gives 82.
	 */
	private int dialogY = 62;
	private void InitUi() {
		if (ConstantValue.windowHight < 480) {
			dialogY = 35;
		} else if (ConstantValue.windowHight < 800) {
			dialogY = 41;
		} else if (ConstantValue.windowHight < 1280) {
			dialogY = 62;
		} else if (ConstantValue.windowHight < 1920) {
			dialogY = 82;
		} else {
			dialogY = 123;
		}
		certain = (Button) findViewById(R.id.MD_bt_certaintonext);
		back = (Button) findViewById(R.id.MD_bt_back);
		img_head = (ImageView) findViewById(R.id.MD_iv_userimage);
		layout_area = (LinearLayout) findViewById(R.id.MD_district_layout);
		tv_area = (TextView) findViewById(R.id.MD_area_tv);
		tv_id = (TextView) findViewById(R.id.MD_id_tv);
		layout_signature = (LinearLayout) findViewById(R.id.MD_signature_layout);
		tv_signature = (TextView) findViewById(R.id.MD_Signature_tv);
		tv_name = (TextView) findViewById(R.id.MD_name_tv);
		rightBtn=(Button)findViewById(R.id.MD_rightButton);
		rightRl=(RelativeLayout)findViewById(R.id.MD_right_rl);
		layout_groupNick=(LinearLayout)findViewById(R.id.MD_groupNick_layout);
		tv_groupNick=(TextView)findViewById(R.id.MD_groupNick_tv);
		layout_nickName=(LinearLayout)findViewById(R.id.MD_nickName_layout);
		tv_nickName=(TextView)findViewById(R.id.MD_niceName_tv);
		tv_blackHint=(TextView)findViewById(R.id.MD_tv_blacklistHint);
		layout_groupNick.setVisibility(View.GONE);
		layout_nickName.setVisibility(View.GONE);
		back.setOnClickListener(this);
		certain.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		img_head.setOnClickListener(this);
		
		// Handler for the friend-info reply. It is built after the views are found because it
		// writes to certain and rightBtn.
		requestHandler = new RequestHandler(context) {

			@Override
			protected void SearchFriendInfoAction(BaseResponseBean baseBean) {
            	SearchFriendInfoJsonBean  response = (SearchFriendInfoJsonBean) baseBean;
            	if(response.getOutresult().equalsIgnoreCase("SUCCESS")){
            		// If the reply is SUCCESS but has no data, the main button is disabled with a
            		// data-error label and the rest of the card stays empty.
            		if(response.getOutdata()==null||response.getOutdata().size()==0){
            			showToast(getString(R.string.servernodata));
            			certain.setVisibility(View.VISIBLE);
        				certain.setBackgroundResource(R.drawable.bg_btn_blue_light);
        				certain.setText(getResources().getString(R.string.data_error));
        				certain.setClickable(false);
        				rightBtn.setVisibility(View.GONE);
            			return;
            		}
            		// Only the first person in the reply is used. The object is created when the
            		// database held nothing, so that later clicks and the settings dialog have a
            		// profile to work with.
            		SearchFriendInfoJsonBean.PersonInfo bean=response.getOutdata().get(0);
            		if(myfriendsInfo==null){
            			myfriendsInfo=new GetContactsNGroupJsonBean.Outdata();
            		}
            		myfriendsInfo.setUSERNO(bean.getAICHAID());
					myfriendsInfo.setUSERID(friendsID);
        			myfriendsInfo.setNICKNAME(bean.getNICKNAME());
            		myfriendsInfo.setUSER_URL(bean.getHEAD_URL());
            		myfriendsInfo.setSIGN(bean.getSIGN());
            		myfriendsInfo.setZONE(bean.getZONE());
            		myfriendsInfo.setHX_USERNAME(bean.getHX_USERNAME());
           		 	// Server STATES map to relation values: 1 stays "1", 6 becomes "2", and
           		 	// anything else becomes "0". For example, STATES 6 makes InitData show the
           		 	// blacklist hint.
           		 	if (bean.getSTATES().equals("1")) {
           		 		myfriendsInfo.setIsFriendRelation("1");
           		 	} else if(bean.getSTATES().equals("6")){
           		 		myfriendsInfo.setIsFriendRelation("2");
           		 	}else{
           		 		myfriendsInfo.setIsFriendRelation("0");
           		 	}
           		 // Stored before InitData so the local database holds the fetched profile.
           		 // InitData then takes its non-null branch, renders the card and sets the imageurl
           		 // used on the next line.
           		 DataBaseUtils.getDBUtils().InsertGroupFriends(dbHelper,myfriendsInfo);
           		 InitData();
           		 FileSystemManager.getInstance().zalvarexImageLoader(imageurl, img_head);
            	}else{
            		showToast(response.getOutdesc());
            	}
            	super.SearchFriendInfoAction(baseBean);
            }

		};
	
		gUtil=new GlobalRequestUtil(context, requestHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MD_bt_back:// 回退
			finish();
			break;
		case R.id.MD_rightButton:// 设置
			initDialog();
			break;
		case R.id.MD_iv_userimage:// 查看头像
			icondialog = new CheckIconImageDialog(this,
					R.style.CheckIconImage, imageurl);
			icondialog.show();
			break;
		case R.id.MD_bt_certaintonext:
            // Any relation other than "0" opens a chat. MainActivity is started first, then
            // ChatServiceActivity with this profile, after any chat screen already open is
            // finished. The break leaves the switch, so the greeting path below is skipped.
            if(myfriendsInfo!=null&&!myfriendsInfo.getIsFriendRelation().equals("0")){
            	intent = new Intent(context, MainActivity.class);
			 	startActivity(intent);
            	intent = new Intent(context, ChatServiceActivity.class);
			 	intent.putExtra("from", "ContactsActivity");
			 	intent.putExtra("BeanInfo", myfriendsInfo);
			 	if(ChatServiceActivity.instance!=null){
			 		ChatServiceActivity.instance.finish();
			 	}
			 	startActivity(intent);
                finish();
            	break;
            	
            }
			// With no profile, or with relation "0", the user gets the greeting screen.
			// CheckPhoneAddres is passed on as the source; any other source becomes NameCard.
			try {
				intent = new Intent(this, SayHello.class);
				intent.putExtra("friendsID", friendsID);
				if (from
						.equalsIgnoreCase("CheckPhoneAddres")) {
					intent.putExtra("From", "CheckPhoneAddres");
				} else {
					intent.putExtra("From", "NameCard");
				}
				startActivity(intent);
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 好友详细信息窗口
	 */
	private void initDialog() {
		 FriendsDetailDialog dialog = new FriendsDetailDialog(this,
		 R.style.testDialog,myfriendsInfo);
		// Only a release of the menu key closes the dialog. Returning false lets every key,
		// including back, keep its default handling.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dia, int keyCode,
					KeyEvent event) {
				i++;
				if (keyCode == KeyEvent.KEYCODE_MENU
						&& event.getRepeatCount() == 0) {
					// A menu key release closes the dialog.
					if (event.getAction() == KeyEvent.ACTION_UP) {
						dia.dismiss();
					}
				}
				return false;
			}
		});
		// The dialog is placed at the top-right corner, pushed down by dialogY pixels, and closed
		// by touches outside it.
		if (!dialog.isShowing()) {
			dialog.setCanceledOnTouchOutside(true);// 点击Dialog外部时关闭
			Window window = dialog.getWindow();
			window.setGravity(Gravity.TOP | Gravity.RIGHT);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.y = dialogY;
			window.setAttributes(lp);
			dialog.show();
		}
	}

}
