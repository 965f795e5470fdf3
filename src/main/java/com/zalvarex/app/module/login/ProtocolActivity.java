/*
 * Routes the user at startup from stored state. If the stored token equals the visitor token, it
 * runs VistorLogin. Any other non-empty token opens SplashActivity. With no token but a cached
 * LonIn, it opens LoginCookieActivity. With neither, it plays a bundled audio asset and stays on
 * screen. The two buttons work only while the agreement toggle is on: one enters visitor mode, the
 * other opens the cached login or LoginActivity. The SearchUserAction override sends OK replies to
 * PassLoginActivity and exit replies to LoginActivity. VistorLogin writes the visitor preferences,
 * names the database from the stored phone value, opens it and launches MainActivity.
 */
package com.zalvarex.app.module.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.LonIn;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.helper.java.file.FileCacheDir;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.framework.SplashActivity;

import java.io.IOException;

public class ProtocolActivity extends AbsBaseActivity implements View.OnClickListener{
	Button firsttime;
	Button hasaccount;

	private Handler requestHandler;
	private GlobalRequestUtil gUtil;
	private String smsMunble;
	private ImageView agreement;
	private DabataseDB dbHelper;
	/**
	 * The agreement starts accepted, so both buttons work until the user turns it off.
	 */
	private boolean agreementBoo = true;
	private TextView agreement_text;
	/**
	 * Created and started in InitData only on the no-token, no-cache path; onDestroy releases it
	 * and sets it to null.
	 */
	private MediaPlayer mp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		// Both branches leave loginAgain false, so the re-login toast shows once each time the
		// flag is set.
		if(ConstantValue.loginAgain){
			ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.loginAgain));
			ConstantValue.loginAgain = false;
		}else{
			ConstantValue.loginAgain = false;
		}
		findView();
		InitData();
	}
	private void InitData(){
		requestHandler=new RequestHandler(ProtocolActivity.this){

			@Override
			protected void SearchUserAction(BaseResponseBean baseBean) {
				OutdataResultBean response=(OutdataResultBean) baseBean;
				// A null reply shows a visit-error toast and returns without calling the
				// superclass.
				if(response==null){
					ToastHelper.showToast(getResources().getString(R.string.visitException));
					return;
				}
				if (response.getOutresult().equalsIgnoreCase("success")) {
					if(response.getOutdata() == null || response.getOutdata().size() == 0){
						showToast(getString(R.string.data_error));
						return;
					}
					
					// An OK reply opens PassLoginActivity with readMunble true, an empty code and
					// PassLogin, so that screen shows the login-password title. An exit reply
					// shows the already-registered toast and opens LoginActivity with the number.
					// Any other RESULT does nothing here.
					if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")) {
						Intent intent =new Intent(ProtocolActivity.this,PassLoginActivity.class);
						intent.putExtra("loginMunble", smsMunble);
						intent.putExtra("readMunble", true);
						intent.putExtra("code", "");
						intent.putExtra("Loginpassword", ConstantValue.PassLogin);
						startActivity(intent);
					}else if(response.getOutdata().get(0).getRESULT().equalsIgnoreCase("exit")){
						Intent intent =new Intent(ProtocolActivity.this,LoginActivity.class);
						intent.putExtra("phone_munble", smsMunble);
						showToast(getResources().getString(R.string.hasregest));
						startActivity(intent);
					}
				}
				super.SearchUserAction(baseBean);
			}
			
		};
		gUtil=new GlobalRequestUtil(ProtocolActivity.this,requestHandler);
		SharedPreferences sp =ICheckApplication.getDefaultSharedPreferences();
		String accesstoken =sp.getString("ACCESSTOKEN", "");
		// The visitor token is checked first because it is also non-empty and would otherwise
		// match the SplashActivity branch.
		if(accesstoken.equals(ConstantValue.vistorToken)){
			//游客模式
			VistorLogin();
		}else{
			//获取帐号
			LonIn response = FileCacheDir.getRefreshLogin(ProtocolActivity.this);
			if(!accesstoken.equals("")){
				//有帐户
				Intent intent = new Intent(this,SplashActivity.class);
				startActivity(intent);
				finish();
			}else if(response != null){
				Intent intent = new Intent(this,LoginCookieActivity.class);
				intent.putExtra("login", response);
				startActivity(intent);
				finish();
			}else{
				AssetManager am = getAssets();    //获取AssetManager管理器对象  
		        try {  
		            // An IOException from opening or preparing the asset is only printed, and the
		            // screen stays up without sound.
		            AssetFileDescriptor afd = am.openFd("a.mp3");  
		            mp = new MediaPlayer();  
		            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());  
		            afd.close();
		            mp.prepare();  
		            mp.start();  
		        } catch (IOException e) {  
		            e.printStackTrace();  
		        }  
			}
			
		}
	}
	@Override
	protected void onDestroy() {
		if(mp != null){
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}
	private void findView() {
		firsttime=(Button) findViewById(R.id.zalvarex_protocol_firsttime);
		firsttime.setOnClickListener(this);
		hasaccount=(Button) findViewById(R.id.zalvarex_protocol_hasaccount);
		hasaccount.setOnClickListener(this);
		agreement = (ImageView) findViewById(R.id.agreement);
		agreement.setOnClickListener(this);
		agreement_text = (TextView) findViewById(R.id.agreement_text);
		agreement_text.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Both buttons do nothing but show the agreement toast while agreementBoo is false.
		case R.id.zalvarex_protocol_firsttime:
			if(agreementBoo){
				//游客登录
				VistorLogin();
			}else{
				showToast(getResources().getString(R.string.agreement));
			}
			
			break;
		case R.id.zalvarex_protocol_hasaccount:
			if(agreementBoo){
				//直接登录
				LonIn response = FileCacheDir.getRefreshLogin(ProtocolActivity.this);
				if(response != null){
					Intent intent = new Intent(this,LoginCookieActivity.class);
					intent.putExtra("login", response);
					startActivity(intent);
					finish();
				}else{
					Intent intent = new Intent(this,LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}else{
				showToast(getResources().getString(R.string.agreement));
			}
			
			break;
		// The icon and its label run identical branches and swap the image together with
		// agreementBoo.
		case R.id.agreement:
			//同意服务协议
			if(agreementBoo){
				agreement.setImageResource(R.drawable.agreement_no);
				agreementBoo = false;
			}else{
				agreement.setImageResource(R.drawable.agreement_yes);
				agreementBoo = true;
			}
			break;
		case R.id.agreement_text:
			//同意服务协议
			if(agreementBoo){
				agreement.setImageResource(R.drawable.agreement_no);
				agreementBoo = false;
			}else{
				agreement.setImageResource(R.drawable.agreement_yes);
				agreementBoo = true;
			}
			break;
		}
	}
	/**
	 * 游客登录
	 */
	public void VistorLogin(){
		ConstantValue.isVistor = true;
		SharedPreferences.Editor sp = ICheckApplication.getDefaultSharedPreferencesEditor();
		try {
			String token =ConstantValue.vistorToken;
			// Writes the visitor token and a masked placeholder phone, then commits synchronously,
			// so the reads below see these values.
			sp.putString("ACCESSTOKEN", token);
			sp.putString("UserPhone","***********");
			sp.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LonIn response = new LonIn();
		FileCacheDir.setRefreshLogin(ProtocolActivity.this, response);
		ICheckApplication.refresh(response);
		PersonalInfo.setVisitorData();
		SharedPreferences sharedPreferences = ICheckApplication.getDefaultSharedPreferences();
		// The database name comes from the UserPhone just written, so a visitor gets
		// "***********.db". The same value becomes PersonalInfo.MOBILE.
		ConstantValue.ICHECK_ID_DB = sharedPreferences.getString("UserPhone", "") + ".db";
		PersonalInfo.MOBILE = sharedPreferences.getString("UserPhone", "");
		
		Log.i("debug", "数据库名: "+ConstantValue.ICHECK_ID_DB);
		dbHelper = DabataseDB.initDabataseDB(true);
		
		//更新数据库最新的环信的值
		if(PersonalInfo.HX_USERNAME != null && PersonalInfo.HX_PASSWD != null && !"".equals(PersonalInfo.HX_USERNAME) && !"".equals(PersonalInfo.HX_PASSWD)){
			DataBaseUtils.getDBUtils().setHXInfo(dbHelper, PersonalInfo.AICHAID, PersonalInfo.HX_USERNAME, PersonalInfo.HX_PASSWD);
		}
		
		// PersonalInfo is initialised before MainActivity starts, and this screen is finished so
		// it drops out of the back stack.
		PersonalInfo.initPersonInfo(ProtocolActivity.this);
		Intent intent = new Intent(ProtocolActivity.this,MainActivity.class);
		startActivity(intent);
		finish();
	}
}
