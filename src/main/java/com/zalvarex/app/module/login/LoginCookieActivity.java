/*
 * Shows a returning user's masked phone number and avatar from a saved login record and lets them
 * log in with a password. onCreate builds the views, then InitData reads the record from the
 * intent, picks a device identifier and registers an SMS observer whose handler fills the
 * verification field. A login request goes through GlobalRequestUtil, and its answer comes back to
 * mHandler. On success it stores the encrypted token and session data, then signs into the chat
 * service through hxLogin before opening SplashActivity. A verification state opens
 * CheckPhoneDialog, which requests an SMS code and resends the login with it. The dialog's views
 * are kept in activity fields, so the handler, countdown timer and request callbacks all act on
 * whichever dialog was built last.
 */
package com.zalvarex.app.module.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetSMSVerification;
import com.zalvarex.app.common.bean.LonIn;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.CUIDUtil;
import com.zalvarex.app.common.util.helper.android.location.BDLocationUtils;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.helper.java.file.FileCacheDir;
import com.zalvarex.app.common.util.helper.java.security.StringDES;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.sdk.huanxin.HuanXinIMUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.SplashActivity;
import com.zalvarex.app.receiver.SMSContentObserver;

public class LoginCookieActivity extends AbsBaseActivity implements
		View.OnClickListener {

	private BDLocationUtils bdLocation;
	private TextView userAccounts, userSearch;
	private EditText userPassword;
	private ImageView userIcon;
	private Context context;
	private long mExitTime = 0;
	private String iCheckUser, simSerial;
	private String password;
	private GlobalRequestUtil gUtil;
	/**
	 * Countdown for the resend button; a new one replaces and cancels the old, and onDestroy
	 * cancels it.
	 */
	private TimeCount time;
	/**
	 * Only created from LogInAction, so it exists only after at least one login request has been
	 * answered.
	 */
	private CheckPhoneDialog checkDialog;
	private TextView dialogContet;
	private Button dialogGetCode;
	private EditText dialogEdit;
	private LonIn loginCookie;
	/**
	 * Set to true when the SMS handler fills in a code.
	 */
	private boolean readMunble = false;
	private SMSContentObserver smsContentObserver;
	/**
	 * Static handle to the live activity; onDestroy clears it only if it still points at this
	 * instance.
	 */
	public static LoginCookieActivity instance;
	private static final int MSG_OUTBOXCONTENT = 2;

	
	/**
	 * Receives messages from the SMS observer; a message with what == MSG_OUTBOXCONTENT carries
	 * the text in obj and copies it into the dialog's code field when a dialog has been built.
	 */
	private Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("---smsHanlder----");
			switch (msg.what) {
			case MSG_OUTBOXCONTENT:
				String smsContent = (String) msg.obj;

				readMunble = true;
				if (dialogEdit != null) {
					dialogEdit.setText(smsContent);
				}
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login_cookie);
		context = this;
		instance = this;
		// Starts location tracking early so an address is available when the login button is
		// pressed; onDestroy stops the listener.
		BDLocationUtils.getInstance().init(this);

		// The force-logout notice is shown once, and the flag is then cleared so a later start of
		// this screen does not show it again.
		if (ConstantValue.isForceLogout) {
			ForceLogoutDialog dialog = new ForceLogoutDialog(
					context, R.style.NoTitleDialog);
			dialog.show();
			 ConstantValue.isForceLogout = false;
		}

		// InitUI must run first, because InitData writes into userAccounts and userIcon.
		InitUI();
		InitData();
	}

	private void registerContentObservers() {
		Uri smsUri = Uri.parse("content://sms");
		getContentResolver().registerContentObserver(smsUri, true,
				smsContentObserver);
	}

	private void InitData() {
		smsContentObserver = new SMSContentObserver(LoginCookieActivity.this,
		smsHandler);
		registerContentObservers();

		// Responses to requests made through gUtil arrive in mHandler's LogInAction or
		// GetSMSCodeAction.
		gUtil = new GlobalRequestUtil(this, mHandler);
		simSerial = CUIDUtil.getSimSerial(this);

		// Each lookup that yields the text "null" (any case) falls through to the next source: SIM
		// serial, then device ID, then model plus Android serial.
		if (simSerial.equalsIgnoreCase("null")) {
			simSerial = CUIDUtil.getDeviceID(this);
		}

		if (simSerial.equalsIgnoreCase("null")) {
			simSerial = CUIDUtil.getModel() + CUIDUtil.getAndroidSerial();
		}

		try {
			// The saved login record; if it is missing, not a phone account, or reading it throws,
			// every branch below clears the token and the cached login and sends the user to
			// LoginActivity.
			loginCookie = (LonIn) getIntent().getSerializableExtra("login");
			if (loginCookie != null && loginCookie.getOutdata() != null
					&& loginCookie.getOutdata().get(0) != null) {
				if (loginCookie.getOutdata().get(0).getUIDTYPE()
						.equalsIgnoreCase("PHONE")) {
					iCheckUser = loginCookie.getOutdata().get(0)
							.getICheckUser();

					String munbleReplace = iCheckUser;
					// Masks the middle digits: for "13812345678", substring(0, 3) is "138" and
					// substring(9) is "78", giving "138******78". A string shorter than 9
					// characters throws, which lands in the catch below.
					munbleReplace = munbleReplace.substring(0, 3) + "******" + munbleReplace.substring(9);
					userAccounts.setText("+86" + munbleReplace);
				} else {

					SharedPreferences.Editor editor = ICheckApplication
							.getDefaultSharedPreferencesEditor();
					editor.putString("ACCESSTOKEN", "");
					editor.commit();

					FileCacheDir.setRefreshLogin(LoginCookieActivity.this, null);

					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
					finish();
				}

				String icon_URL = loginCookie.getOutdata().get(0)
						.getUSER_ICON_URL();
				FileSystemManager.getInstance().zalvarexImageLoader(icon_URL,
						userIcon, R.drawable.commodity_default_head);
			} else {

				SharedPreferences.Editor editor = ICheckApplication
						.getDefaultSharedPreferencesEditor();
				editor.putString("ACCESSTOKEN", "");
				editor.commit();

				FileCacheDir.setRefreshLogin(LoginCookieActivity.this, null);

				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();

			SharedPreferences.Editor editor = ICheckApplication
					.getDefaultSharedPreferencesEditor();
			editor.putString("ACCESSTOKEN", "");
			editor.commit();

			FileCacheDir.setRefreshLogin(LoginCookieActivity.this, null);

			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			finish();
			
		}
	}

	private void InitUI() {
		TextView switchover = (TextView) findViewById(R.id.switchover_user);
		userIcon = (ImageView) findViewById(R.id.user_icon);
		userAccounts = (TextView) findViewById(R.id.user_accounts);
		userPassword = (EditText) findViewById(R.id.user_password); // 密码输入框
		Button loginBtn = (Button) findViewById(R.id.zalvarex_login_btn);
		userSearch = (TextView) findViewById(R.id.user_search);

		switchover.setOnClickListener(this);
		userIcon.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		userSearch.setOnClickListener(this);
	}

	private Intent intent;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.zalvarex_login_btn:
			// After trim the text is compared with "", so an all-space entry counts as empty.
			password = userPassword.getText().toString().trim();
			if (password == null || password.equals("")) {
				Toast.makeText(this, getResources().getString(R.string.inputpwd), Toast.LENGTH_LONG).show();
			}else {
				// Only lengths 6 to 20 are sent; for example, "abc12" (5 characters) gets the
				// wrong-password toast and no request is made.
				if (password.length() >= 6 && password.length() <= 20) {
					showCannotCacenlProgressDialog(getResources().getString(R.string.logining));
					// Kept in a field because the verification dialog's done button reuses this
					// location when it resends the login.
					bdLocation = BDLocationUtils.getInstance();
					// The empty last argument means no SMS code; CheckPhoneDialog sends the same
					// request again with the code filled in.
					gUtil.RequestLogin(iCheckUser, password, simSerial,
							bdLocation.getAddress(), "");
				} else {

					Toast.makeText(this, getResources().getString(R.string.passwordwrong), Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.switchover_user:

			intent = new Intent(this, LoginActivity.class);
			// An empty number is passed, so LoginActivity starts without the saved account.
			intent.putExtra("phone_munble", "");
			startActivity(intent);
			finish();

			break;
		case R.id.user_search: {
			Intent intent = new Intent(this, AcquirePassWordActivity.class);
			// Carries the saved account into the password recovery screen; this screen then
			// closes.
			intent.putExtra("phone_munble", iCheckUser);
			startActivity(intent);
			finish();
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 两次返回程序退出
			if (System.currentTimeMillis() - mExitTime > 2000) {
				ToastHelper.showToast(context, getResources().getString(R.string.againExit));
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		// Stays false for the back key, so only other keys reach the default handling.
		return flag;
	}

	private RequestHandler mHandler = new RequestHandler(this) {

		@Override
		protected void LogInAction(BaseResponseBean baseBean) {

			// Two levels of result: the transport result in outresult, then the business RESULT
			// inside the first outdata entry.
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				LonIn response = (LonIn) baseBean;
				if (response.getOutdata().get(0).getRESULT()
						.equalsIgnoreCase("OK")) {
					
					// Resets the shared flags before the new session's data is stored.
					ConstantValue.resetBoolean();

					// Fills the account into the response before it is cached, using the number
					// held by this screen.
					response.getOutdata().get(0).setICheckUser(iCheckUser);

					SharedPreferences.Editor editor = ICheckApplication
							.getDefaultSharedPreferencesEditor();
					try {
						// The token is stored DES-encrypted in preferences, and the response
						// object gets the encrypted value too before it is cached. If encryption
						// throws, nothing is committed and the response keeps the raw token.
						String ACCESSTOKEN = StringDES
								.desEncrypt(response.getOutdata().get(0)
										.getACCESSTOKEN());
						editor.putString("ACCESSTOKEN", ACCESSTOKEN);
						editor.putString("UserPhone", iCheckUser);
						editor.commit();

						response.getOutdata().get(0)
								.setACCESSTOKEN(ACCESSTOKEN);
					} catch (Exception e) {
						e.printStackTrace();
					}

					FileCacheDir.setRefreshLogin(LoginCookieActivity.this,
							response);
					ICheckApplication.refresh(response);

					PersonalInfo.AICHAID = response.getOutdata().get(0)
							.getAICHAID();
					PersonalInfo.HX_USERNAME = response.getOutdata().get(0)
							.getHX_USERNAME();
					PersonalInfo.HX_PASSWD = response.getOutdata().get(0)
							.getHX_PASSWD();
					
					// The verification dialog, if open, is closed before the progress dialog and
					// chat login start.
					if (checkDialog != null && checkDialog.isShowing()) {
						checkDialog.cancel();
					}
					showProgressDialog(getResources().getString(R.string.wait));
					hxLogin();

				} else {
					// STATE "Y" always replaces any open dialog with a fresh one, which rebinds
					// the shared dialog fields. STATE "E" keeps the current dialog, or builds one
					// if none exists, and shows the server's description.
					if (response.getOutdata().get(0).getSTATE()
							.equalsIgnoreCase("Y")) {
						if (checkDialog != null && checkDialog.isShowing()) {
							checkDialog.dismiss();
						}
						checkDialog = new CheckPhoneDialog(LoginCookieActivity.this.context,
								R.style.NoTitleDialog);
						checkDialog.setCanceledOnTouchOutside(false);
						checkDialog.show();
					}else if(response.getOutdata().get(0).getSTATE()
							.equalsIgnoreCase("E")){

						if (checkDialog == null) {
							checkDialog = new CheckPhoneDialog(LoginCookieActivity.this.context,
									R.style.NoTitleDialog);
						}
						if (!checkDialog.isShowing()) {
							checkDialog.show();
						}
						
						showToast(response.getOutdata().get(0).getRESULTDESC());
					} else {
						showToast(getResources().getString(
								R.string.request_login_error)
								+ ":"
								+ response.getOutdata().get(0).getRESULTDESC());
					}
				}

			} else {
				showToast(getResources().getString(
						R.string.request_login_error)
						+ ":" + baseBean.getOutdesc());
			}

			// The base handler runs after every branch, including the error toasts.
			super.LogInAction(baseBean);
		}

		@Override
		protected void GetSMSCodeAction(BaseResponseBean baseBean) {

			// The cast runs before outresult is checked, so every response routed here must be a
			// GetSMSVerification.
			GetSMSVerification response = (GetSMSVerification) baseBean;
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				if (response.getOutdata().get(0).getRESULT()
						.equalsIgnoreCase("OK")) {
					showToast(getResources().getString(
							R.string.hassendcode));
					if (time != null) {
						time.cancel();
					}
					// 60000 ms total with 1000 ms ticks; any running countdown is cancelled first
					// so two timers never drive the same button.
					time = new TimeCount(60000, 1000);
					time.start();
					// In this class the SMS request is only sent from CheckPhoneDialog's button,
					// so dialogContet has been bound by the time this runs.
					dialogContet
							.setText(getResources().getString(
									R.string.sendto)
									+ iCheckUser
									+ getResources().getString(
											R.string.getcodetips));
				} else {
					showToast(getResources().getString(
							R.string.request_get_error));
				}
			} else {
				showToast(getResources().getString(
						R.string.request_get_error)
						+ ":" + baseBean.getOutdesc());
			}
			super.GetSMSCodeAction(baseBean);
		}

	};

	/**
	 * Drives the resend button of the most recently built dialog through the shared dialogGetCode
	 * field.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			dialogGetCode
					.setText(context.getResources().getString(
							R.string.regetcode));
			dialogGetCode.setTextColor(context.getResources().getColor(
					R.color.gray_66));
			// The button can be clicked again only after the full countdown ends.
			dialogGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			dialogGetCode.setClickable(false);
			dialogGetCode.setTextColor(context.getResources().getColor(
					R.color.gray_b6));

			// Integer division truncates: 59400 ms left shows 59, and the button stays unclickable
			// during every tick.
			dialogGetCode.setText(millisUntilFinished
					/ 1000
					+ context.getResources().getString(
							R.string.miaohouresend));
		}
	}

	/**
	 * Its constructor rebinds the activity's dialogContet, dialogGetCode and dialogEdit fields,
	 * which the SMS handler, the countdown and GetSMSCodeAction then use.
	 */
	public class CheckPhoneDialog extends Dialog {

		public CheckPhoneDialog(Context context, int theme) {
			super(context, theme);
			context.setTheme(theme);
			setContentView(R.layout.activity_login_check_dialog);
			dialogContet = (TextView) findViewById(R.id.ALCD_code_info);
			LinearLayout layout = (LinearLayout) findViewById(R.id.ALCD_get_layout);
			dialogGetCode = (Button) findViewById(R.id.ALCD_get_btn);
			dialogEdit = (EditText) findViewById(R.id.ALCD_checkCode_et);
			Button dialogCancel = (Button) findViewById(R.id.ALCD_cancel_btn);
			final Button dialogDone = (Button) findViewById(R.id.ALCD_done_btn);

			// 设置Dialog属性
			dialogContet.setText(getResources().getString(R.string.sendmsghint)
					+ iCheckUser);
			dialogEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String code = dialogEdit.getText().toString().trim();
					if (code.equals("") || code == null) {
						dialogDone.setTextColor(getResources().getColor(
								R.color.gray_color));
					} else {
						dialogDone.setTextColor(getResources().getColor(
								R.color.blue_color));
					}
				}
			});

			dialogGetCode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showProgressDialog(getResources().getString(R.string.wait));
					// The answer returns to GetSMSCodeAction, which starts the countdown and
					// updates the hint text.
					gUtil.RequestSmsCode("CHANGE", iCheckUser);
				}
			});

			dialogCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckPhoneDialog.this.cancel();
				}
			});

			dialogDone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String code = dialogEdit.getText().toString().trim();
					if (code.equals("") || code == null) {
						ToastHelper.showToast(getResources().getString(
								R.string.inputcode));
					} else {
						hideSoftInput();
						showProgressDialog(context.getResources().getString(R.string.wait));
						// Resends the login with the password and location from the first attempt
						// plus the typed code, and the answer goes back to LogInAction.
						gUtil.RequestLogin(iCheckUser, password, simSerial,
								bdLocation.getAddress(), code);
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		BDLocationUtils.getInstance().stopListener();
		// Unregisters the observer from InitData so it stops posting to smsHandler after this
		// screen is gone.
		getContentResolver().unregisterContentObserver(smsContentObserver);
		if (time != null) {
			time.cancel();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Requires the chat credentials that LogInAction copies into PersonalInfo; when either is
	 * null, only the progress dialog is dismissed and an error toast is shown.
	 */
	public void hxLogin() {
		if (context != null && PersonalInfo.HX_USERNAME != null
				&& PersonalInfo.HX_PASSWD != null) {
			EMChatManager.getInstance().login(PersonalInfo.HX_USERNAME,
					PersonalInfo.HX_PASSWD, new EMCallBack() {

						@Override
						public void onSuccess() {

							// Closes the progress dialog opened in LogInAction before groups and
							// conversations are loaded and the splash screen opens.
							dismissProgressDialog();
							Log.i("HX", "登陆环信账号成功");
							ConstantValue.isLoginHX = true;
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();

							intent = new Intent(LoginCookieActivity.this,
									SplashActivity.class);
							startActivity(intent);
							finish();
						}

						@Override
						public void onProgress(int progress, String status) {
							// Records that the chat login is in progress; onError clears this flag
							// again.
							ConstantValue.isOnProgress = true;
						}

						@Override
						public void onError(final int code, final String message) {
							dismissProgressDialog();
							ConstantValue.isLoginHX = false;
							ConstantValue.isOnProgress = false;
							// runOnUiThread posts the log and toast to the main thread, since the
							// chat SDK's callback may arrive on another thread.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Log.i("HX", "登陆环信账号失败：code = " + code
											+ "错误信息 = " + message);
									showToast(getResources().getString(
											R.string.request_login_error)
											+ ":"
											+ HuanXinIMUtil.showError(code));

								}
							});
						}
					});
		} else {
			Log.i("HX", "登陆环信账号失败," + PersonalInfo.HX_USERNAME);
			dismissProgressDialog();
			showToast(getResources().getString(R.string.request_login_error));
		}

	}
	/**
	 * A notice with one confirm button, shown by onCreate when a forced logout was flagged;
	 * confirming only cancels the dialog.
	 */
	public class ForceLogoutDialog extends Dialog {
		private TextView dialogTitle;
		private TextView dialogContent;
		private Button dialogCancel;
		private Button dialogCertain;
		LinearLayout dialogTitleLayou;

		public ForceLogoutDialog(Context context, int theme) {
			super(context, theme);
			context.setTheme(theme);
			setContentView(R.layout.more_settings_updatadialog);

			dialogTitleLayou = (LinearLayout) findViewById(R.id.MSU_ll_title);
			dialogTitle = (TextView) findViewById(R.id.MSU_tv_title);
			dialogContent = (TextView) findViewById(R.id.MSU_tv_content);
			dialogCancel = (Button) findViewById(R.id.MSU_btn_cancel);
			dialogCertain = (Button) findViewById(R.id.MSU_btn_certain);

			// 设置Dialog属性
			dialogCancel.setVisibility(View.GONE);
			dialogTitleLayou.setVisibility(View.VISIBLE);
			dialogTitle.setText(context.getResources().getString(
					R.string.forceLogout));
			dialogContent.setText(context.getResources().getString(
					R.string.forceLogoutContent));
			dialogCertain.setText(context.getResources().getString(
					R.string.certain));

			dialogCertain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ForceLogoutDialog.this.cancel();
				}
			});

		}
	}
}
