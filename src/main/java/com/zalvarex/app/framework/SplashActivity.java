/*
 * Shows a splash screen with a typing-style loading text, restores the stored user session, and
 * then opens either the main screen or the protocol/login screen. onCreate builds the UI, then
 * initUserData opens the per-user database, sends a rules request and checks the stored HX
 * credentials. preStartMainActivity then calls either jumpToNext or loginAgin. jumpToNext runs
 * once: it schedules jumpToMain after a minimum display time and starts background requests for
 * personal and integral info. Replies arrive in mHandler, which writes rules and personal info
 * into dbHelper, so the database must be open before those requests go out.
 */
package com.zalvarex.app.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetPersonalInfoBean;
import com.zalvarex.app.common.bean.RulesJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.SystemUtil;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.module.login.ProtocolActivity;

import java.util.List;

/**
 * 闪屏界面
 */
public class SplashActivity extends AbsBaseActivity {

	private Context context;
	private GlobalRequestUtil gUtil;
	private TextView versionTv, loadingText;
	private String tempText;
	private int i;
	/**
	 * Drives only the loading animation; server replies go to mHandler instead.
	 */
	private Handler mhandler;
	private Runnable myRunning;
	/**
	 * Set at the end of initUI and used as the base time by haveBeenWait and waitfor.
	 */
	private long startTime;
	private Intent intent;
	private long mExitTime = 0;
	
	/**
	 * Makes jumpToNext act only once, so the later call from a personal-info reply does nothing.
	 */
	private boolean onceTime = true; //标记是否首次跳转
	//数据库操作
	private DabataseDB dbHelper; // 定义的数据库帮助对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_splashactivity);
		context = this;
		// mHandler is a field initialised when the object is built, so it already exists here;
		// replies to every gUtil request are delivered to it.
		gUtil = new GlobalRequestUtil(this, mHandler);
		initUI();
		// 判断SD卡
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Only warns the user; loading continues without external storage.
			toastHandler.sendEmptyMessage(toast_noSdCard);
		}
		// 请求服务器
		initData();

	}

	/**
	 * UI初始化
	 */
	private void initUI() {
		versionTv = (TextView) findViewById(R.id.LSP_version);
		loadingText = (TextView) findViewById(R.id.LSP_tv_loading);

		versionTv.setText("v " + SystemUtil.getVersionName(this));
		tempText = getResources().getString(R.string.text398);

		mhandler = new Handler();
		// Each tick shows the first i characters and reposts itself every 150 ms. i runs from 0 up
		// to the length, then wraps to 0, so a 3-character text cycles through 4 frames of 0, 1, 2
		// and 3 characters. The reference is kept in myRunning so onDestroy can cancel it.
		mhandler.post(myRunning = new Runnable() {
			@Override
			public void run() {
				loadingText.setText(tempText.substring(0, i));
				mhandler.postDelayed(this, 150);
				if (i < tempText.length()) {
					i++;
				} else
					i = 0;
			}
		});
		startTime = System.currentTimeMillis();
	}

	/**
	 * 请求服务器
	 */
	private void initData() {
		/**
		 * 自动登陆iCHECK
		 */
		initUserData();
	}

	/**
	 * 请求服务器后的准备工作与跳转
	 */
	private void jumpToNext() {
		if (onceTime) {
			onceTime = false;
			System.out.println("跳转到主页面");
			// At 2600 ms or more elapsed the jump is immediate; otherwise a background thread
			// waits first. With 500 ms elapsed, waitfor gets 1100, compares it with 500 and sleeps
			// 600 ms.
			if (haveBeenWait() >= 2600L) {
				System.out.println("跳转到主页面");
				jumpToMain();
			} else {
				// 等待Loading跳转主页完成,
				new Thread() {
					public void run() {
						waitfor(1600L - haveBeenWait());
						jumpToMain();
					};
				}.start();
			}
			// Runs independently of the jump. Personal info is requested only while
			// ConstantValue.Request_PersonInfo is false; integral info is requested every time.
			new Thread() {
				public void run() {
					if (!ConstantValue.Request_PersonInfo) {
						// 获取个人信息
						gUtil.RequestPersonalInfo(ICheckApplication.getContext());
					}
					// 积分信息
					gUtil.RequestIntegralInfo(ICheckApplication.getContext());

					super.run();
				}
			}.start();
		}
	}

	private void jumpToMain() {
		// A failed personal info reply may already have closed this screen for the login page.
		if (isFinishing()) {
			return;
		}
		intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		// Finishing removes the splash from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}

	/**
	 * Sleeps only for the part of loadTime not yet elapsed since startTime, and returns at once if
	 * it has already passed. An interruption just ends the wait early.
	 */
	private void waitfor(long loadTime) {
		long loadingTime = System.currentTimeMillis() - startTime;
		if (loadingTime < loadTime) {
			try {
				Thread.sleep(loadTime - loadingTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private long haveBeenWait() {
		long loadingTime = System.currentTimeMillis() - startTime;
		return loadingTime;
	}

	/**
	 * Closes the database opened in initUserData and cancels the loading runnable, which would
	 * otherwise keep rescheduling itself on mhandler.
	 */
	@Override
	protected void onDestroy() {
		// 关闭数据库
		if (dbHelper != null)
			dbHelper.close();
		// Remove Handler
		mhandler.removeCallbacks(myRunning);
		super.onDestroy();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 自动登陆登陆iCHECK
	// ///////////////////////////////////////////////////////////////////////////
	private void initUserData() {
		ConstantValue.isVistor = false;

		SharedPreferences preferences = ICheckApplication.getDefaultSharedPreferences();
		// The database file is named after the stored phone number, so "555" gives "555.db"; the
		// same value becomes PersonalInfo.MOBILE.
		ConstantValue.ICHECK_ID_DB = preferences.getString("UserPhone", "") + ".db";
		PersonalInfo.MOBILE = preferences.getString("UserPhone", "");
		Log.i("debug", "数据库名: " + ConstantValue.ICHECK_ID_DB);
		// Opened before the rules request because requestRulesAction writes the reply into
		// dbHelper.
		dbHelper = DabataseDB.initDabataseDB(true);
		// 请求规则
		gUtil.RequstRules();

		// The HX credentials are saved only when both are non-null and non-empty.
		if (PersonalInfo.HX_USERNAME != null && PersonalInfo.HX_PASSWD != null && !"".equals(PersonalInfo.HX_USERNAME)
				&& !"".equals(PersonalInfo.HX_PASSWD)) {
			// 保存用户ID及环信信息
			DataBaseUtils.getDBUtils().setHXInfo(dbHelper, PersonalInfo.AICHAID, PersonalInfo.HX_USERNAME, PersonalInfo.HX_PASSWD);
		}
		PersonalInfo.initPersonInfo(context);
		Log.i("HX", "开始登陆环信账号");
		preStartMainActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first Back press, or one more than 2000 ms after the last, only shows a hint and
			// records the time. A second press within 2000 ms finishes and kills the process.
			// Other keys go to the superclass.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastHelper.showToast(context, getResources().getString(R.string.againExit));
				mExitTime = System.currentTimeMillis();
				return flag;
			}
			// 退出程序
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	private Handler mHandler = new RequestHandler(this) {
		@Override
		protected void GetPersonInfoAction(BaseResponseBean baseBean) {
			super.GetPersonInfoAction(baseBean);
			GetPersonalInfoBean bean = (GetPersonalInfoBean) baseBean;
			// 获得个人信息
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				// A success reply with empty outdata or a RESULT of "err" does nothing, so no jump
				// or redirect follows from it. Setting Request_PersonInfo stops later re-requests,
				// and jumpToNext is a no-op once onceTime is false.
				if (bean.getOutdata() != null && bean.getOutdata().size() != 0 && !bean.getOutdata().get(0).getRESULT().equalsIgnoreCase("err")) {
					GetPersonalInfoBean.PersonInfo personInfo = bean.getOutdata().get(0);
					PersonalInfo.setPersonInfo(personInfo);
					// 插入个人信息数据库
					DataBaseUtils.getDBUtils().InsertPersonalInfo(dbHelper,personInfo);
					ConstantValue.Request_PersonInfo = true;
					jumpToNext();
				}
			} else {
				// On a failed reply the server description is shown and the session is dropped
				// through loginAgin.
				showToast(getResources().getString(R.string.request_personInfo_error) + ":" + baseBean.getOutdesc());
				// 跳转到登陆界面
				loginAgin();
			}
		}

		@Override
		protected void requestRulesAction(BaseResponseBean baseBean) {
			super.requestRulesAction(baseBean);
			// 获取规则
			RulesJsonBean bean = (RulesJsonBean) baseBean;
			System.out.println("fhkhklghghfsjhfjsdfhgklgjkdfjghdjkf");
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				// Stored rules are updated only on success with a non-empty list; a failure only
				// shows the server description.
				if (bean.getOutdata() != null && bean.getOutdata().size() != 0) {
					List<RulesJsonBean.Rule> rulesList = bean.getOutdata();
					DataBaseUtils.getDBUtils().updateRules(dbHelper, rulesList);
				}
			} else {
				showToast(baseBean.getOutdesc());
			}
		}

	};

	// 清除令牌并跳转协议页面
	private void loginAgin() {
		SharedPreferences.Editor editor = ICheckApplication.getDefaultSharedPreferencesEditor();
		editor.putString("ACCESSTOKEN", "");
		// commit writes synchronously, so the cleared token is saved before the screen closes.
		editor.commit();
		finish();
		Intent intent = new Intent(SplashActivity.this, ProtocolActivity.class);
		SplashActivity.this.startActivity(intent);

	}

	private int tryLoginHXTime = 0;

	// 检查环信账号后跳转
	private void preStartMainActivity() {
		tryLoginHXTime++;
		// Both the username and the password must be non-null and non-empty to continue; otherwise
		// the token is cleared and the protocol screen opens.
		if (PersonalInfo.HX_USERNAME != null && !PersonalInfo.HX_USERNAME.equals("") && PersonalInfo.HX_PASSWD != null && !PersonalInfo.HX_PASSWD.equals(""))
			jumpToNext();
		else {
			// 跳转到登陆页面
			loginAgin();
			finish();
		}
	}

	/**
	 * 提示信息
	 */
	private final int toast_noSdCard = 1;
	/**
	 * Message what codes for toastHandler, each selecting one string resource.
	 */
	private final int toast_timeout = 2;
	private final int toast_networkUnstabitily = 3;
	private final int toast_loginAgain = 4;
	@SuppressLint("HandlerLeak")
	private Handler toastHandler = new RequestHandler(this) {
		// noSdCard uses a long system Toast, the other codes go through ToastHelper, and unknown
		// codes are ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case toast_noSdCard:
				Toast.makeText(context, getResources().getString(R.string.noSdCard), Toast.LENGTH_LONG).show();
				break;
			case toast_timeout:
				ToastHelper.showToast(context, getResources().getString(R.string.timeout));
				break;
			case toast_networkUnstabitily:
				ToastHelper.showToast(context, getResources().getString(R.string.networkUnstabitily));
				break;
			case toast_loginAgain:
				ToastHelper.showToast(context, getResources().getString(R.string.loginAgain));
				break;
			default:
				break;
			}
		}
	};

}
