/*
 * Second step of phone verification: shows the number passed under "phone" with a "+86" prefix and
 * checks an SMS code for it. InitData builds an anonymous RequestHandler, binds the request helper
 * to it, then registers an observer on the SMS provider that reports through smsHandler. The next
 * button sends the trimmed code for checking; an OK reply opens PassLoginActivity in PassLogin
 * mode with the number, code and readMunble flag. Resend asks for a new code without any
 * countdown, and the clear icon empties the code field.
 */
package com.zalvarex.app.module.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.common.bean.GetSMSVerification;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.receiver.SMSContentObserver;

/**
 * 手机号码验证
 */
public class CheckingActivity extends AbsBaseActivity implements View.OnClickListener{
	private ImageView clear;
	private TextView phoneText;
	private Button nextBtn;
	private EditText codeText;
	private TextView retransmission;//重发
	private Handler requestHandler;
	private GlobalRequestUtil gUtil;
	private String phoneNumber;
	private String code;
	/**
	 * Set to true when smsHandler writes a received message into codeText; passed on as the
	 * "readMunble" extra.
	 */
	private boolean readMunble=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_checking);
		InitUI();
		InitData();
	}

	private void registerContentObservers() {
		Uri smsUri = Uri.parse("content://sms");
		getContentResolver().registerContentObserver(smsUri, true, smsContentObserver);
	}

	private void InitData() {
		// Created before gUtil, which takes this handler at construction.
		requestHandler=new RequestHandler(this){

			@Override
			protected void CheckSMSCodeAction(
					BaseResponseBean baseBean) {
				OutdataResultBean response=(OutdataResultBean)baseBean;
				// A null response only shows a generic error toast and skips super.
				if(response==null){
					ToastHelper.showToast(getResources().getString(R.string.visitException));
				}else{
					// If outresult is anything but "success", no toast is shown and only super
					// runs.
					if(response.getOutresult().equalsIgnoreCase("success")){
						// An empty or null outdata list returns early with a data-error toast, so
						// super is not called on this path.
						if(response.getOutdata()==null||response.getOutdata().size()==0){
							showToast(getString(R.string.data_error));
							return;
						}
						if(response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")){
							Intent intent=new Intent(CheckingActivity.this,PassLoginActivity.class);
							intent.putExtra("Loginpassword", ConstantValue.PassLogin);
							intent.putExtra("loginMunble", phoneNumber);
							intent.putExtra("code", code);
							intent.putExtra("readMunble", readMunble);
							startActivity(intent);
							finish();
						}else{
							// A non-OK check shows the server's per-row RESULTDESC rather than a
							// fixed string.
							showToast(response.getOutdata().get(0).getRESULTDESC());
						}
					}
					super.CheckSMSCodeAction(baseBean);
				}				
			}

			@Override
			protected void GetSMSCodeAction(
					BaseResponseBean baseBean) {
				GetSMSVerification response=(GetSMSVerification)baseBean;
				if(response==null){
					ToastHelper.showToast(getResources().getString(R.string.visitException));
				}else{
					if(response.getOutresult().equalsIgnoreCase("success")){
						if(response.getOutdata()==null||response.getOutdata().size()==0){
							showToast(getString(R.string.data_error));
							return;
						}
						if(response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")){
							// A sent code starts no countdown here, so the resend view stays
							// clickable.
							showToast(getResources().getString(R.string.hassendcode));
						}else{
							// A non-OK send shows the response-level outdesc, not the row's
							// RESULTDESC.
							showToast(response.getOutdesc());
						}
					}
					super.GetSMSCodeAction(baseBean);
				}
			}			
		};
		gUtil=new GlobalRequestUtil(this, requestHandler);
		phoneNumber=getIntent().getStringExtra("phone");
		phoneText.setText("+86"+phoneNumber);
		// smsHandler already exists as a field; the observer is created last and removed in
		// onDestroy.
		smsContentObserver = new SMSContentObserver(this, smsHandler);
		registerContentObservers();
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(smsContentObserver);
		super.onDestroy();
	}

	private void InitUI() {
		InitTitle();
		clear=(ImageView) findViewById(R.id.clear);
		phoneText=(TextView) findViewById(R.id.phone_text);
		nextBtn=(Button) findViewById(R.id.next_btn);
		codeText=(EditText) findViewById(R.id.code_text);
		retransmission=(TextView) findViewById(R.id.retransmission);
		clear.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		retransmission.setOnClickListener(this);
	}

	private void InitTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.inputcode));
		setLeftVisiable(true);
		this.setLeftnOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.icheckapp_supershoppingme_leftbtn:
			// The left title button only closes this screen.
			finish();
			break;
		case R.id.next_btn:
			code=codeText.getText().toString().trim();
			if(code!=null&&!code.equals("")){				
				showProgressDialog(getResources().getString(R.string.wait));
				gUtil.RequestCheckSMSCodeData(phoneNumber,code);
			}else{
				Toast.makeText(this, getResources().getString(R.string.inputcode), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.clear:
			// Clears only the typed code; readMunble keeps its value.
			codeText.setText("");
			break;
		case R.id.retransmission:
			showProgressDialog(getResources().getString(R.string.getting));
			// The reply lands in requestHandler.GetSMSCodeAction.
			gUtil.RequestSmsCode("", phoneNumber);
			break;
		default:
			break;
		}
	}
	 
	private static final int MSG_OUTBOXCONTENT = 2;
	/**
	 * Only what 2 is handled; obj is cast to String and written into the code field.
	 */
	private Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("---smsHandler----");
			switch (msg.what) {
			case MSG_OUTBOXCONTENT:
				String smsContent=(String) msg.obj;				
				readMunble=true;
				codeText.setText(smsContent);
				break;
			}
		}
	};

	/**
	 * Declared here but assigned in InitData and used by registerContentObservers and onDestroy.
	 */
	private SMSContentObserver smsContentObserver;
}
