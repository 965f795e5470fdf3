/*
 * Side menu dialog kept as one shared instance. The constructor inflates the layout, binds views
 * and listeners in InitUI, and then fills the profile header in InitData from the static
 * PersonalInfo fields. A click either sends a visitor to the login flow or dismisses the menu and
 * starts the chosen screen. Before showing, show updates the news hint from MainActivity, and
 * InitNewVersion shows the update hint when a stored version is newer.
 */
package com.zalvarex.app.module.commodity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.util.SystemUtil;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.VistorUtils;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.more.addfriends.AddFriendsMain;
import com.zalvarex.app.module.more.contacts.ContactsActivity;
import com.zalvarex.app.module.more.qrcodeapp.QRCodeApplicationActivity;
import com.zalvarex.app.module.more.setting.SettingsMain;
import com.zalvarex.app.module.more.userinfo.PersonalInformationSketch;

/**
 * Side menu holding the profile header and navigation entries. One instance is kept and reused while
 * it is requested with the same context.
 */
public class SideslipDialog extends Dialog implements View.OnClickListener{
	/**
	 * Shared instance; getInstance replaces it whenever it is asked with a context that is not the
	 * same object as the stored one.
	 */
	private static SideslipDialog instance = null;
	/**
	 * Used to start screens and read preferences, and compared by reference to decide whether the
	 * shared instance can be reused.
	 */
	private final Context context;
	private ImageView icon;
	private TextView name;
	private TextView icheckmunble;
	private LinearLayout qRCodeApp;
	private LinearLayout cotacts;
	private RelativeLayout userinfo;
	private LinearLayout addfriends;
	private LinearLayout settings;
	private ImageView newsHint;
	private Intent intent;
	private ImageView newVersion;
	public SideslipDialog(Context context, int theme) {
		super(context, theme);
		// The layout must be set before InitUI, or its findViewById calls find nothing. InitUI
		// must also run before InitData, which writes into the bound views.
		setContentView(LayoutInflater.from(context).inflate(R.layout.pop_main, null));
		this.context = context;
		InitUI();
		InitData();
	}
	/**
	 * @Title: getInstance
	 * @Description: 创建单例
	 * @param @param context
	 * @param @param theme
	 * @param @param isShowNewsHint 未使用
	 * @param @return 创建的单例侧滑界面
	 * @return SideslipDialog
	 */
	public static SideslipDialog getInstance(Context context, int theme, boolean isShowNewsHint){
		// A call with a new context builds a new dialog with context and theme. Calls with the same
		// context ignore theme and just refresh the profile text.
		if(instance == null || instance.context != context){
			instance = new SideslipDialog(context, theme);
		} else {
			instance.InitData();
		}
		
		return instance;
	}
	/**
	 * A null profile field leaves the previous text in place, and an empty nickname shows "Vistor"
	 * instead. The avatar is loaded only for a signed-in user; any exception from the loader is
	 * printed and the old image stays.
	 */
	public void InitData() {
		if(PersonalInfo.NICKNAME != null){
			name.setText(PersonalInfo.NICKNAME.equals("")?"Vistor":PersonalInfo.NICKNAME);
		}
		if(PersonalInfo.AICHAID != null){
			icheckmunble.setText(PersonalInfo.AICHAID);
		}
		//获得自己的头像,如果头像不为空 则显示头像
		if(PersonalInfo.HEAD_URL != null && !ConstantValue.isVistor){
			try {
				FileSystemManager.getInstance().zalvarexImageLoader(PersonalInfo.HEAD_URL,icon);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Compares the code stored under "versionCode" in the "version" preferences with the installed
	 * one, using "0" when nothing is stored; stored "12" against installed 11 shows the hint. This
	 * method only ever makes the hint visible and never hides it. A stored value that is not a
	 * decimal integer makes Integer.valueOf throw NumberFormatException.
	 */
	public void InitNewVersion() {
		SharedPreferences sp = context.getSharedPreferences("version", Context.MODE_PRIVATE);
		String newestVer = sp.getString("versionCode", "0");
		int currentVer = SystemUtil.getVersionCode(context);
		
		if(Integer.valueOf(newestVer) > currentVer){
			newVersion.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Five entries get this dialog as their click listener; the avatar, name, ID text and both
	 * hint images are bound only to be updated.
	 */
	private void InitUI() {
		icon = (ImageView)findViewById(R.id.icon);
		name = (TextView)findViewById(R.id.PM_tv_name);
		icheckmunble = (TextView)findViewById(R.id.PM_tv_icheckmunble);
		qRCodeApp = (LinearLayout)findViewById(R.id.PM_QR_Code_App);
		cotacts = (LinearLayout)findViewById(R.id.PM_cotacts_linelayout);
		cotacts.setOnClickListener(this);
		qRCodeApp.setOnClickListener(this);
		userinfo = (RelativeLayout) findViewById(R.id.PM_rl_personalinfo);
		addfriends = (LinearLayout) findViewById(R.id.PM_ll_addfriends);
		settings = (LinearLayout) findViewById(R.id.PM_ll_settings);
		newsHint = (ImageView)findViewById(R.id.PM_newMore_hint);
		newVersion = (ImageView)findViewById(R.id.PM_newVersion_hint);
		userinfo.setOnClickListener(this);
		addfriends.setOnClickListener(this);
		settings.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View arg0) {
		// Profile, add friends and contacts need a signed-in user, so a visitor is sent to login
		// and the menu stays open. The QR code and settings entries open for everyone. Each path
		// that opens a screen dismisses the menu first.
		switch(arg0.getId()){
		case R.id.PM_rl_personalinfo:
			if(ConstantValue.isVistor){
				VistorUtils.startLogin(context, getOwnerActivity());
				break ;
			}
			dismiss();
			intent = new Intent(context, PersonalInformationSketch.class);
			context.startActivity(intent);
			break;
		case R.id.PM_ll_addfriends:
			if(ConstantValue.isVistor){
				VistorUtils.startLogin(context, getOwnerActivity());
				break ;
			}
			dismiss();
			intent = new Intent(context, AddFriendsMain.class);
			context.startActivity(intent);
			break;
		case R.id.PM_cotacts_linelayout:
			if(ConstantValue.isVistor){
				VistorUtils.startLogin(context, getOwnerActivity());
				break ;
			}
			dismiss();
			intent = new Intent(context, ContactsActivity.class);
			context.startActivity(intent);
			break ;
		case R.id.PM_QR_Code_App:
			dismiss();
			intent = new Intent(context, QRCodeApplicationActivity.class);
			context.startActivity(intent);
			break ;
		case R.id.PM_ll_settings:
			dismiss();
			intent = new Intent(context,SettingsMain.class);
			context.startActivity(intent);
			break ;
		}
	}
	@Override
	public void show() {
		
		
		// The flag is read on every show, so the hint follows its current value.
		// MainActivity.instance must be set before the menu is shown.
		if (MainActivity.instance.isShowNewsHint) {
			newsHint.setVisibility(View.VISIBLE);
		} else {
			newsHint.setVisibility(View.INVISIBLE);
		}
		super.show();
	}
	
}
