/*
 * Collects and confirms a new password for the phone number passed in by the caller, then sends
 * the number, the password, the readMunble flag and code through GlobalRequestUtil.RequestRegist.
 * The reply comes back to the RegistAction override on the RequestHandler. On an OK result it
 * fills PersonalInfo, builds a one-entry LonIn, saves the StringDES-encrypted token and the phone
 * number to the default preferences, then caches and applies the LonIn and calls hxLogin. hxLogin
 * signs in to the chat service with the credentials just stored in PersonalInfo and, on success,
 * opens SplashActivity and finishes this screen. The back key and the title back arrow both go to
 * ProtocolActivity.
 */
package com.zalvarex.app.module.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.LonIn;
import com.zalvarex.app.common.bean.Register;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.java.file.FileCacheDir;
import com.zalvarex.app.common.util.helper.java.security.StringDES;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.sdk.huanxin.HuanXinIMUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.SplashActivity;

import java.util.ArrayList;

//设置密码
public class PassLoginActivity extends AbsBaseActivity implements View.OnClickListener{
	/**
	 * Static handle on the live screen, set in onCreate. onDestroy clears it only while it still
	 * points to this object, so destroying an older instance does not wipe a newer one.
	 */
	public static PassLoginActivity instance;
	private EditText passwrodText;
	private EditText affirmPasswrodText;
	private Button nextBtn;
	private String passwrod;
	private String affirmPasswrod;
	private ImageView agreement;
	/**
	 * True while both password fields show plain text; starts false, so input is masked.
	 */
	private boolean agreementBoo = false;
	private Context context;
	/**
	 * Phone number from the launching intent; it is sent with the registration request and becomes
	 * PersonalInfo.MOBILE on success.
	 */
	private String loginMunble;
	private boolean readMunble;
	private String code;
	private TextView agreement_text;
	/**
	 * Receives the registration reply through its RegistAction override; gUtil is built with it,
	 * so replies to requests from gUtil arrive here.
	 */
	private Handler requestHandler;
	private GlobalRequestUtil gUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_pass);
		instance = this;
		context = this;
		// InitTitle, run first inside InitUI, reads the intent extras before gUtil exists, so any
		// request made from a click already has the number, flag and code.
		InitUI();
	}
	private void InitUI(){
		InitTitle();
		passwrodText = (EditText) findViewById(R.id.passwrod_text);
		affirmPasswrodText = (EditText) findViewById(R.id.affirm_passwrod_text);
		nextBtn = (Button) findViewById(R.id.next_btn);
		agreement = (ImageView) findViewById(R.id.agreement);
		agreement.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		agreement_text = (TextView) findViewById(R.id.agreement_text);
		agreement_text.setOnClickListener(this);
		
		requestHandler = new RequestHandler(PassLoginActivity.this) {
			@Override
			protected void RegistAction(BaseResponseBean baseBean) {
				Register response= (Register) baseBean;

				// Only a SUCCESS outresult is examined; any other outresult goes straight to the
				// superclass call below.
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					// Element 0 is read below, so a null or empty list shows a data error and
					// returns without the superclass call.
					if(response.getOutdata() == null || response.getOutdata().size() == 0){
						showToast(getString(R.string.data_error));
						return;
					}
					
					// Only RESULT OK counts as registered; any other RESULT shows the server's
					// RESULTDESC text instead.
					if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")) {
						PersonalInfo.MOBILE = loginMunble;
						PersonalInfo.USERID=response.getOutdata().get(0).getUSERID();
						PersonalInfo.HX_USERNAME = response.getOutdata().get(0).getHX_USERNAME();
						PersonalInfo.HX_PASSWD = response.getOutdata().get(0).getHX_PASSWD();
						// Copies the registration reply into a single LonIn.Outdata, with the user
						// set to the phone number and UIDTYPE fixed to PHONE, for the file cache
						// and the application refresh below. This copy takes the token as
						// received, before the encryption step.
						LonIn lonIn= new LonIn();
						LonIn.Outdata	 lonInoutdata=new LonIn.Outdata();
						lonInoutdata.setICheckUser(loginMunble);
						lonInoutdata.setACCESSTOKEN(response.getOutdata().get(0).getACCESSTOKEN());
						lonInoutdata.setDATAUPLOADFLAG(response.getOutdata().get(0).getDATAUPLOADFLAG());
						lonInoutdata.setRESULT(response.getOutdata().get(0).getRESULT());
						lonInoutdata.setRESULTDESC(response.getOutdata().get(0).getRESULTDESC());
						lonInoutdata.setUSER_ICON_URL(response.getOutdata().get(0).getUSER_ICON());
						lonInoutdata.setUIDTYPE("PHONE");
						ArrayList<LonIn.Outdata> LonInOutdata = new ArrayList<LonIn.Outdata>();
						LonInOutdata.add(lonInoutdata);
						lonIn.setOutdata(LonInOutdata);
						//本地保存token
						SharedPreferences.Editor sp = ICheckApplication.getDefaultSharedPreferencesEditor();
						// If encryption or the preference write throws, the exception is only
						// printed, and the cache update and chat login still run. On success the
						// reply's element 0 is overwritten with the encrypted token.
						try {
							String token =response.getOutdata().get(0).getACCESSTOKEN();
							String desEncryptToken = StringDES.desEncrypt(token);
							sp.putString("ACCESSTOKEN", desEncryptToken);
							sp.putString("UserPhone",PersonalInfo.MOBILE);
							sp.commit();
							response.getOutdata().get(0).setACCESSTOKEN(desEncryptToken);
						} catch (Exception e) {
							e.printStackTrace();
						}
						FileCacheDir.setRefreshLogin(PassLoginActivity.this, lonIn);
						ICheckApplication.refresh(lonIn);
						// The message joins RESULTDESC and the logging-in text with a full-width
						// comma; hxLogin dismisses the dialog on each of its outcomes.
						showProgressDialog(response.getOutdata().get(0).getRESULTDESC()+"，"+getResources().getString(R.string.logining));
						//登陆环信
						hxLogin();
					} else {	
						showToast(response.getOutdata().get(0).getRESULTDESC());
					}
					
				}
				// The superclass runs after the SUCCESS branch and also for any other outresult,
				// but not on the empty-data return.
				super.RegistAction(baseBean);
			}
		};
		gUtil= new GlobalRequestUtil(PassLoginActivity.this,requestHandler);
	}
	private void InitTitle() {
		InitTile(this);
		// The Loginpassword extra only picks the title: ConstantValue.PassLogin gives the
		// login-password title and any other value gives the reset title. ProtocolActivity passes
		// PassLogin, readMunble true and an empty code.
		String loginType = getIntent().getStringExtra("Loginpassword");
		loginMunble = getIntent().getStringExtra("loginMunble");
		readMunble = getIntent().getBooleanExtra("readMunble", false);
		code = getIntent().getStringExtra("code");
		if(loginType.equals(ConstantValue.PassLogin)){
			setTitleText(getResources().getString(R.string.loginpwd));
		}else{
			setTitleText(getResources().getString(R.string.resetloginpwd));
		}
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			//返回
			Intent intent2 = new Intent(this,ProtocolActivity.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.next_btn:
			//设置密码
			passwrod = passwrodText.getText().toString().trim();
			affirmPasswrod = affirmPasswrodText.getText().toString().trim();
			// Checks run in a fixed order: password present, trimmed length from 6 to 20,
			// confirmation present, then an exact match. For example "abc12" has 5 characters, so
			// it gets the format error before the confirmation is looked at.
			if(passwrod != null && !passwrod.equals("")){
				if(passwrod.length() <6 || passwrod.length() > 20){
					showToast(getResources().getString(R.string.passwordformatwrong));
				}else{
					if(affirmPasswrod != null && !affirmPasswrod.equals("")){
						if(passwrod.equals(affirmPasswrod)){
							//网络验证
							showProgressDialog(getResources().getString(R.string.wait));
							// readMunble goes out as the string "true" or "false".
							gUtil.RequestRegist(loginMunble, passwrod, readMunble+"", code);
						}else{
							showToast(getResources().getString(R.string.notthesame));
						}
					}else{
						showToast(getResources().getString(R.string.inputpwd2));
					}
				}
				
			}else{
				showToast(getResources().getString(R.string.inputpwd));
			}
			break;
		// The eye icon and its label run identical branches. Each branch switches both fields
		// between masked and plain text and swaps the icon together with agreementBoo, so the icon
		// and the flag stay in step.
		case R.id.agreement:
			//显示或隐藏密码
			if(agreementBoo){
				//隐藏
				passwrodText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				affirmPasswrodText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				agreement.setImageResource(R.drawable.agreement_no);
				agreementBoo = false;
			}else{
				passwrodText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				affirmPasswrodText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				agreement.setImageResource(R.drawable.agreement_yes);
				agreementBoo = true;
			}
			break;
		case R.id.agreement_text:
			//显示或隐藏密码
			if(agreementBoo){
				//隐藏
				passwrodText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				affirmPasswrodText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				agreement.setImageResource(R.drawable.agreement_no);
				agreementBoo = false;
			}else{
				passwrodText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				affirmPasswrodText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				agreement.setImageResource(R.drawable.agreement_yes);
				agreementBoo = true;
			}
			break;
		}
	}
	//点击返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key is taken; it opens ProtocolActivity and finishes
		// this screen, like the title back arrow. Other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			Intent intent2 = new Intent(this,ProtocolActivity.class);
			startActivity(intent2);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//环信登录
	public void hxLogin(){
		// Needs the chat credentials set in RegistAction. If either is null, the dialog is closed
		// and a login error is shown without calling the SDK.
		if(context == null || PersonalInfo.HX_USERNAME == null|| PersonalInfo.HX_PASSWD == null){
			Log.i("HX", "登陆环信账号失败,"+PersonalInfo.HX_USERNAME);
			dismissProgressDialog();
			showToast(getResources().getString(R.string.request_login_error));
			return;
		}
		EMChatManager.getInstance().login(PersonalInfo.HX_USERNAME, PersonalInfo.HX_PASSWD, new EMCallBack() {
			@Override
			public void onSuccess() {
				dismissProgressDialog();
				Log.i("HX", "登陆环信账号成功");
				// Sets the isLoginHX flag and loads groups and conversations before moving on to
				// SplashActivity.
				ConstantValue.isLoginHX = true;
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				//登录成功，进入页面
				Intent intent = new Intent(PassLoginActivity.this, SplashActivity.class);
				startActivity(intent);
				finish();
			}
			
			@Override
			public void onProgress(int progress, String status) {
				// onProgress only sets isOnProgress; onError clears both flags and posts its toast
				// through runOnUiThread.
				ConstantValue.isOnProgress = true;
			}
			
			@Override
			public void onError(final int code, final String message) {
				dismissProgressDialog();
				ConstantValue.isLoginHX = false;
				ConstantValue.isOnProgress = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i("HX", "登陆环信账号失败：code = "+code+"错误信息 = "+message);
						showToast(getResources().getString(R.string.request_login_error)+":"+HuanXinIMUtil.showError(code));
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
