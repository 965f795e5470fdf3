/*
 * Settings menu screen: each row opens a sub-screen, shows a "not built yet" toast, or, for
 * guests, sends the user to login instead. On start it compares the newest version code cached in
 * the "version" preferences (written by the version screen's server check) with the installed code
 * and shows a badge when the cached one is higher. Exit opens a bottom dialog whose logout button
 * signs out of the chat SDK and asks the server to log out. Only when the server confirms does the
 * handler wipe preferences, reset static session state and route to a login screen.
 */
package com.zalvarex.app.module.more.setting;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatManager;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.LonIn;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.SystemUtil;
import com.zalvarex.app.common.util.helper.java.file.FileCacheDir;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.utils.VistorUtils;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.login.LoginActivity;
import com.zalvarex.app.module.login.LoginCookieActivity;
import com.zalvarex.app.service.MessageServiceA;

public class SettingsMain extends AbsBaseActivity implements View.OnClickListener {
	private RelativeLayout changeInterface;
	private RelativeLayout chooseLanguage;
	private RelativeLayout newsinfo;
	private RelativeLayout privacy;
	private RelativeLayout version;
	private RelativeLayout exit;

	/**
	 * Shared by every navigation branch and by the logout handler, which stores the chosen login
	 * screen here just before starting it.
	 */
	private Intent intent;
	private Context mContext;
	private Button back;
	private ImageView newestVer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_settings);
		mContext = this;
		InitUi();
		InitData();
	}

	private void InitData() {
		// The cached code is a string that defaults to "0", so before any version check has run
		// the comparison below is 0 against the installed code and the badge stays hidden.
		SharedPreferences share = getSharedPreferences("version", Context.MODE_PRIVATE);
		String temp = share.getString("versionCode", "0");
		
		// The comparison is numeric, not textual: a cached "12" against an installed code of 11
		// shows the badge, while an equal or older code leaves it at its layout default.
		if(Integer.valueOf(temp) > SystemUtil.getVersionCode(this)) {
			newestVer.setVisibility(View.VISIBLE);
		}
	}

	private void InitUi() {
		changeInterface = (RelativeLayout) findViewById(R.id.MS_rl_changeinterface);
		changeInterface.setOnClickListener(this);
		chooseLanguage = (RelativeLayout) findViewById(R.id.MS_rl_chooselanguage);
		chooseLanguage.setOnClickListener(this);
		newsinfo = (RelativeLayout) findViewById(R.id.MS_rl_newsinfo);
		newsinfo.setOnClickListener(this);
		privacy = (RelativeLayout) findViewById(R.id.MS_rl_privacy);
		privacy.setOnClickListener(this);
		version = (RelativeLayout) findViewById(R.id.MS_rl_version);
		version.setOnClickListener(this);
		exit = (RelativeLayout) findViewById(R.id.MS_rl_exit);
		exit.setOnClickListener(this);
		back = (Button) findViewById(R.id.MS_bt_back);
		back.setOnClickListener(this);
		newestVer = (ImageView) findViewById(R.id.MS_iv_newVersion);
	}

	@Override
	public void onClick(View v) {
		// Guest sessions (ConstantValue.isVistor) cannot reach notification, privacy or exit;
		// those rows hand off to VistorUtils.startLogin, while back and version check work for
		// everyone.
		switch (v.getId()) {
		case R.id.MS_bt_back:
			finish();
			break;
		case R.id.MS_rl_newsinfo://新消息通知
			if(ConstantValue.isVistor){
				VistorUtils.startLogin(mContext,this);
			}else{
				intent = new Intent(this, NewsInformation.class);
				startActivity(intent);
			}
			break;
		case R.id.MS_rl_privacy:  //隐私
			if(ConstantValue.isVistor){
				VistorUtils.startLogin(mContext,this);
			}else{
				intent = new Intent(this, SettingsPrivacy.class);
				startActivity(intent);
			}
			break;
		case R.id.MS_rl_changeinterface: //更改界面
			showToast(getResources().getString(R.string.functionBuild));
			break;
		case R.id.MS_rl_chooselanguage: //选择语言
			showToast(getResources().getString(R.string.functionBuild));
			break;
		case R.id.MS_rl_version: //版本升级
			intent = new Intent(this, VersionIcheck.class);
			intent.putExtra("from", "Settings");//通知版本升级界面该进入版本升级界面
			startActivity(intent);
			break;
		case R.id.MS_rl_exit: //退出
			if(ConstantValue.isVistor){
				VistorUtils.startLogin(mContext,this);
			}else{
				ExitDialog ed=new ExitDialog(this, R.style.ExitDialog);
				ed.show();
			}
			break;
		default:
			break;

		}
	}
	/**
	 * Bottom-anchored confirmation dialog. Tapping the empty area or cancel only dismisses it;
	 * logout starts the sign-out sequence and leaves the dialog open until the server answers.
	 */
	private class ExitDialog extends Dialog implements android.view.View.OnClickListener{
		private Button logout;
		private Button cancel;
		private View emptyView;
		public ExitDialog(Context context,int theme) {
			super(context,theme);
			setContentView(LayoutInflater.from(context).inflate(R.layout.more_settings_exit, null));
			Window window= getWindow();
		    window.setGravity(Gravity.BOTTOM);
		    WindowManager.LayoutParams param = window.getAttributes();
			// Width and height are set to the full screen size so the empty view above the buttons
			// fills the rest of the screen and catches taps there.
			param.width = SystemUtil.getScreenSize(SettingsMain.this)[0];
			param.height = SystemUtil.getScreenSize(SettingsMain.this)[1];
			window.setAttributes(param);
			emptyView = findViewById(R.id.MSE_empty_view);
			cancel = (Button) findViewById(R.id.MSE_bt_cancel);
			logout = (Button) findViewById(R.id.MSE_bt_logout);		
			emptyView.setOnClickListener(this);
			cancel.setOnClickListener(this);
			logout.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.MSE_empty_view:
				dismiss();
				break;
			case R.id.MSE_bt_cancel:
				dismiss();
				break;
			case R.id.MSE_bt_logout://注销返回登录页面
				Log.i("HX", "开始退出环信");
				// The order is chat SDK logout, then a progress dialog, then the server request;
				// its reply arrives in mHandler.LogOutAction, which dismisses the progress dialog.
				EMChatManager.getInstance().logout();			
				GlobalRequestUtil gUtil = new GlobalRequestUtil(mContext,mHandler);
				showProgressDialog(getResources().getString(R.string.wait));
				gUtil.RequstLogout();
				//退出时清除所有通知
				NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
				// Notifications are cleared as soon as logout is tapped, before the server has
				// replied.
				notificationManager.cancelAll();
				break;
			default:
				break;
			}
		}
		/**
		 * Handler for the logout reply. As an instance field initializer it is built before the
		 * constructor body runs, so it already exists when the logout button creates
		 * GlobalRequestUtil; mContext here is the outer activity's field, set in onCreate.
		 */
		private RequestHandler mHandler = new RequestHandler(mContext) {
			@Override
			protected void LogOutAction(BaseResponseBean baseBean) {
				dismissProgressDialog();
				// Success needs two checks: outresult equal to "success" and the first outdata
				// row's RESULT equal to "OK", both case-insensitive. A failure of either shows the
				// logout-error toast, and only the outer failure appends the server's description.
				if (baseBean.getOutresult().equalsIgnoreCase("success")) {
					OutdataResultBean response = (OutdataResultBean) baseBean;
					if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")) {
						SharedPreferences.Editor editor  = ICheckApplication.getDefaultSharedPreferencesEditor();
						editor.clear();
						// clear() followed by commit() writes the wipe synchronously, before any
						// screen is started.
						editor.commit();//清空SP文件全部的键值对
						// A cached refresh login selects LoginCookieActivity and is passed as the
						// "login" extra; without one, the plain LoginActivity opens.
						LonIn login = FileCacheDir.getRefreshLogin(SettingsMain.this);
						if(login != null) {
							intent = new Intent(SettingsMain.this,LoginCookieActivity.class);
							intent.putExtra("login", login);
						}else{
							intent = new Intent(SettingsMain.this,LoginActivity.class);
														
						} 
						// The dialog is dismissed first; then the login screen starts and both
						// this activity and MainActivity.instance are finished.
						ExitDialog.this.dismiss();
						startActivity(intent);						
						finish();		
						MainActivity.instance.finish();		
						showToast(getResources().getString(R.string.logout_ok));						
						//将静态中的值都还原到初始值
						PersonalInfo.resetPersonInfo();
						ConstantValue.resetBoolean();
						if(MessageServiceA.serviceInstance!=null){
							MessageServiceA.serviceInstance.stopSelf();
						}
						SettingsMain.this.finish();
					} else {
						showToast(getResources().getString(R.string.request_logout_error));
					}
				} else {
					showToast(getResources().getString(R.string.request_logout_error) + ":"
							+ baseBean.getOutdesc());
				}
				super.LogOutAction(baseBean);
			}
		};
	}
}
