/*
 * Verifies a phone number by SMS code before a password reset. onCreate builds the views, then
 * InitData masks the number passed under "phone_munble", registers an observer on the SMS provider
 * whose messages reach smsHandler, and creates the request helper bound to mHandler. The send
 * button asks the server for a code and, on an OK reply, starts a 60-second TimeCount that locks
 * the button. The next button submits the typed code, and an OK check opens PassLoginActivity with
 * the number, code and readMunble flag. Back and the title's left button both return to
 * ProtocolActivity.
 */
package com.zalvarex.app.module.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.common.bean.GetSMSVerification;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.receiver.SMSContentObserver;

/**
 * 找回密码页面
 */
public class AcquirePassWordActivity extends AbsBaseActivity implements View.OnClickListener{
	
	private Button nextBtn;
	private EditText codeText;
	private TextView smsHint;//验证码短信提示
	private Button countDown;
	private GlobalRequestUtil gUtil;
	private TimeCount time;
	private String phoneMunble;
	private String code;
	private SMSContentObserver smsContentObserver;
	/**
	 * Set to true once smsHandler has filled the code field from an incoming message; forwarded to
	 * PassLoginActivity as the "readMunble" extra.
	 */
	private boolean readMunble=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acquire_pass);
		// InitUI must run first, because InitData writes into smsHint.
		InitUI();
		InitData();
	}
	private void InitData() {
		phoneMunble=getIntent().getStringExtra("phone_munble");
		// Masks the middle of the number: "13812345678" gives "138*****678". The number must be
		// non-null and at least 8 characters long, or substring throws.
		smsHint.setText(getString(R.string.sendmsghint)+phoneMunble.substring(0, 3)+"*****"+phoneMunble.substring(8));
		smsContentObserver = new SMSContentObserver(this, smsHandler);
		registerContentObservers();
		gUtil=new GlobalRequestUtil(this, mHandler);
	}
	private void InitUI() {
		InitTitle();
		nextBtn=(Button) findViewById(R.id.next_btn);
		codeText=(EditText) findViewById(R.id.code_text);
		smsHint=(TextView) findViewById(R.id.sms_hint);
		countDown=(Button) findViewById(R.id.count_down);
		nextBtn.setOnClickListener(this);
		countDown.setOnClickListener(this);
		countDown.setText(getResources().getString(R.string.getmsmcode));
		countDown.setTextColor(getResources().getColor(R.color.gray_66));
	}
	private void InitTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.resetloginpwd));
		setLeftVisiable(true);
		this.setLeftnOnClickListener(this);
	}
	private void registerContentObservers() {
		Uri smsUri = Uri.parse("content://sms");
		getContentResolver().registerContentObserver(smsUri, true, smsContentObserver);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			Intent intent = new Intent(this,ProtocolActivity.class);
			startActivity(intent);
			finish();			
			break;
		case R.id.next_btn://下一步
			code=codeText.getText().toString().trim();
			// An empty or all-blank entry only shows a toast; no request is sent.
			if(code!=null&&!code.equals("")){				
				showProgressDialog(getResources().getString(R.string.camerabrowse_aty_checking));
				gUtil.RequestCheckSMSCodeData(phoneMunble,code);
			}else{
				Toast.makeText(this, getResources().getString(R.string.inputcode), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.count_down://获取信息验证码
			showProgressDialog(getResources().getString(R.string.wait));
			// The first argument is passed empty; the reply arrives in mHandler.GetSMSCodeAction,
			// which starts the countdown.
			gUtil.RequestSmsCode("",phoneMunble);
			break;
		
		default:
			break;
		}
		
	}
	/**
	 * Drives the resend button: it is disabled and grayed while ticking, and re-enabled with the
	 * "get again" text when done.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {// 计时完毕时触发
			countDown
					.setText(getResources().getString(R.string.regetcode));
			countDown.setClickable(true);
			countDown.setTextColor(getResources().getColor(R.color.gray_66));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			countDown.setClickable(false);
			countDown.setTextColor(getResources().getColor(R.color.gray_b6));
			// Shows whole seconds left, truncated: 59999 ms shows 59.
			countDown.setText(millisUntilFinished / 1000 + getResources().getString(R.string.miaohouresend));
		}
	}
	
	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(smsContentObserver);
		// Cancelling the timer stops onTick and onFinish from touching the views of a destroyed
		// activity.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A repeat count of 0 reacts only to the first press, not to auto-repeat while the key is
		// held.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this,ProtocolActivity.class);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	
	/**
	 * --------------------------------------请求数据
	 * mhandler------------------------------------------
	 */
	private Handler mHandler= new RequestHandler(this){
		@Override
		protected void CheckSMSCodeAction(BaseResponseBean baseBean) {
			OutdataResultBean response= (OutdataResultBean) baseBean;
			// Two checks: the response-level outresult must be "success", then the first outdata
			// row's RESULT must be "OK"; the first failure shows the server's outdesc, the second
			// only a fixed message.
			if(baseBean.getOutresult().equalsIgnoreCase("success")){
				if(response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")){
					Intent intent=new Intent(AcquirePassWordActivity.this,PassLoginActivity.class);
					// Marks this flow; CheckingActivity sends ConstantValue.PassLogin under the
					// same key.
					intent.putExtra("Loginpassword", ConstantValue.Acquire);
					intent.putExtra("loginMunble", phoneMunble);
					intent.putExtra("code", code);
					intent.putExtra("readMunble", readMunble);
					startActivity(intent);
					finish();
				}else{
					showToast(getResources().getString(R.string.checkcodefail));
				}
			}else{
				showToast(getResources().getString(R.string.checkcodefail)+":"+baseBean.getOutdesc());
			}
			// super runs on every branch, after the result has been handled.
			super.CheckSMSCodeAction(baseBean);
		}

		@Override
		protected void GetSMSCodeAction(BaseResponseBean baseBean) {
			GetSMSVerification response=(GetSMSVerification)baseBean;
			if(baseBean.getOutresult().equalsIgnoreCase("success")){				
				if(response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")){
					showToast(getResources().getString(R.string.hassendcode));
					//倒计时60秒
					time = new TimeCount(60000, 1000);
					time.start();
					// Replaces the initial hint with a sent-to message, using the same masking as
					// InitData.
					smsHint.setText(getResources().getString(R.string.sendto)+phoneMunble.substring(0, 3)+"*****"+phoneMunble.substring(8)+
							getResources().getString(R.string.getcodetips));					
				}else{
					showToast(getResources().getString(R.string.request_get_error));
				}
			}else{
				showToast(getResources().getString(R.string.request_get_error)+":"+baseBean.getOutdesc());
			}
			super.GetSMSCodeAction(baseBean);
		}
	};
	/**
	 * The only message code smsHandler acts on; other what values are ignored.
	 */
	private static final int MSG_OUTBOXCONTENT = 2;
	private final Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("---smsHandler----");
			switch (msg.what) {
			case MSG_OUTBOXCONTENT:
				// obj is cast to String and placed in the code field; doing so also sets
				// readMunble.
				String smsContent=(String) msg.obj;				
				readMunble=true;
				codeText.setText(smsContent);
				break;
			}
		}
	};
}
