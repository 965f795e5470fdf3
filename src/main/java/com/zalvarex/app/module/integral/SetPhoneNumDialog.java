/*
 * Drives the SMS verification step of the integral setup. The get-code button asks the server to
 * text a code to PersonalInfo.MOBILE, and the next button sends the typed code back to be checked.
 * Server replies arrive in the RequestHandler callbacks built in InitData. Those callbacks either
 * start a 60-second resend countdown or, when the check passes, replace this dialog with
 * SetIDDialog. A content observer on the SMS provider is registered at construction and removed in
 * onStop, and it posts incoming text to smsHandler so the code field can fill itself.
 */
package com.zalvarex.app.module.integral;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetSMSVerification;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.receiver.SMSContentObserver;

public class SetPhoneNumDialog extends Dialog implements View.OnClickListener {
	/**
	 * Message code the SMS observer is expected to send; smsHandler ignores every other what
	 * value.
	 */
	private final static int MSG_OUTBOXCONTENT = 2;
	private EditText codeEdit;
	private Button getIdentiCodeBtn;
	private TimeCount time;
	private TextView infoText;
	private Button nextBtn;
	private Handler mHandler;
	private GlobalRequestUtil gUtil;
	private final Context context;
	private final AbsBaseActivity mainActivity;
	private SMSContentObserver smsContentObserver;

	// 处理短信到达收件箱之后的消息
	private final Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("---smsHandler----");
			switch (msg.what) {
			case MSG_OUTBOXCONTENT:
				// The posted string replaces the field contents verbatim, so any extraction of the
				// code from the SMS body has to happen before the message is posted.
				String smsContent = (String) msg.obj;
				if (codeEdit != null) {
					codeEdit.setText(smsContent);
				}
				break;
			}
		};
	};

	/**
	 * The layout is set before InitUI because findViewById finds nothing until content exists;
	 * InitData follows InitUI because its callbacks write to infoText and start the timer.
	 */
	public SetPhoneNumDialog(Context context, int theme,
			AbsBaseActivity baseActivity) {
		super(context, theme);
		setContentView(LayoutInflater.from(context).inflate(
				R.layout.set_integral_phonenum_dialog, null));
		this.context = context;
		this.mainActivity = baseActivity;
		InitUI();
		InitData();
	}

	private void InitData() {
		// Response callbacks for the two requests; on every branch, each one calls through to
		// super after its own handling.
		mHandler = new RequestHandler(mainActivity) {

			@Override
			protected void CheckSMSCodeAction(BaseResponseBean baseBean) {
				OutdataResultBean response = (OutdataResultBean) baseBean;
				// Both the envelope outresult and the first outdata RESULT must pass; for example,
				// "SUCCESS" with "ok" passes, because both comparisons ignore case.
				if (baseBean.getOutresult().equalsIgnoreCase("success")) {
					if (response.getOutdata().get(0).getRESULT()
							.equalsIgnoreCase("OK")) {
						SetIDDialog setIDDialog = new SetIDDialog(mainActivity,R.style.roundDialog,mainActivity);
						setIDDialog.setCanceledOnTouchOutside(false);
						setIDDialog.getWindow().setGravity(Gravity.CENTER);
						dismiss();
						setIDDialog.show();
					} else {
						mainActivity.showToast(mainActivity.getResources()
								.getString(R.string.checkcodefail));
					}
				} else {
					mainActivity.showToast(mainActivity.getResources()
							.getString(R.string.checkcodefail)
							+ ":" + baseBean.getOutdesc());
				}
				super.CheckSMSCodeAction(baseBean);
			}

			@Override
			protected void GetSMSCodeAction(BaseResponseBean baseBean) {
				GetSMSVerification response = (GetSMSVerification) baseBean;
				if (baseBean.getOutresult().equalsIgnoreCase("success")) {
					if (response.getOutdata().get(0).getRESULT()
							.equalsIgnoreCase("OK")) {
						mainActivity.showToast(mainActivity.getResources()
								.getString(R.string.hassendcode));
						// A fresh 60 s timer that ticks once per second; onTick makes the button
						// unclickable, so no second request can start until onFinish re-enables
						// it.
						time = new TimeCount(60000, 1000);
						time.start();
						// Masks the number by keeping characters 0–2 and everything from index 8
						// on, so an 11-digit "13812345678" shows as "138*****678"; MOBILE needs at
						// least 8 characters.
						infoText.setText(mainActivity.getResources().getString(
								R.string.sendto)
								+ PersonalInfo.MOBILE.substring(0, 3) + "*****"
								+ PersonalInfo.MOBILE.substring(8)
								+ mainActivity.getResources().getString(
										R.string.getcodetips));
					} else {
						mainActivity.showToast(mainActivity.getResources()
								.getString(R.string.request_get_error));
					}
				} else {
					mainActivity.showToast(mainActivity.getResources()
							.getString(R.string.request_get_error)
							+ ":" + baseBean.getOutdesc());
				}
				super.GetSMSCodeAction(baseBean);
			}
		};
		smsContentObserver = new SMSContentObserver(mainActivity, smsHandler);
		// The observer is registered once per dialog instance, here during construction; onStop
		// holds the only matching unregister.
		registerContentObservers();
		// gUtil must be built with mHandler so that request results reach the callbacks above.
		gUtil = new GlobalRequestUtil(mainActivity, mHandler);
	}

	/**
	 * 注册监听sms内容改变的监听器
	 */
	private void registerContentObservers() {
		// Registered with notifyForDescendants set to true, so changes under any sub-path of the
		// SMS provider also trigger the observer.
		Uri smsUri = Uri.parse("content://sms");
		mainActivity.getContentResolver().registerContentObserver(smsUri, true,
				smsContentObserver);
	}

	private void InitUI() {
		codeEdit = (EditText) findViewById(R.id.SIPND_ensure_integral_psw);
		getIdentiCodeBtn = (Button) findViewById(R.id.SIPND_dialog_button_get);
		infoText = (TextView) findViewById(R.id.SIPD_Info_text);

		nextBtn = (Button) findViewById(R.id.SIPND_dialog_button_next);
		nextBtn.setOnClickListener(this);
		getIdentiCodeBtn.setOnClickListener(this);
		// Starts in the enabled colour gray_66, the same state that onFinish restores.
		getIdentiCodeBtn.setTextColor(context.getResources().getColor(
				R.color.gray_66));

		// isGetNeedData gates every use of MOBILE here and in onClick; when it fails, an error
		// text replaces the masked hint.
		if (PersonalInfo.isGetNeedData()) {
			infoText.setText(mainActivity.getString(R.string.sendmsghint)
					+ PersonalInfo.MOBILE.substring(0, 3) + "*****"
					+ PersonalInfo.MOBILE.substring(8));
		} else {
			infoText.setText(mainActivity.getResources().getString(
					R.string.request_personInfo_error));
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 获取验证码
		case R.id.SIPND_dialog_button_get:
			if (!PersonalInfo.isGetNeedData()) {
				mainActivity.showToast(mainActivity.getResources().getString(
						R.string.request_personInfo_error));
				break;
			}
			mainActivity.showProgressDialog(mainActivity.getResources()
					.getString(R.string.wait));
			// 发生短信
			gUtil.RequestSmsCode("", PersonalInfo.MOBILE);
			break;

		case R.id.SIPND_dialog_button_next:
			// trim makes a code of only spaces count as empty, which leads to the inputcode toast.
			String code = codeEdit.getText().toString().trim();
			if (code == null || code.equals("")) {
				Toast.makeText(mainActivity,
						mainActivity.getResources().getString(R.string.inputcode),
						Toast.LENGTH_LONG).show();
				break;
			}
			if (!PersonalInfo.isGetNeedData()) {
				mainActivity.showToast(mainActivity.getResources().getString(
						R.string.request_personInfo_error));
				break;
			}
			mainActivity.showProgressDialog(mainActivity.getResources()
					.getString(R.string.camerabrowse_aty_checking));
			// 验证短信
			gUtil.RequestCheckSMSCodeData(PersonalInfo.MOBILE, code);
			break;
		default:
			break;
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getIdentiCodeBtn.setText(context.getResources().getString(
					R.string.regetcode));
			getIdentiCodeBtn.setTextColor(context.getResources().getColor(
					R.color.gray_66));
			getIdentiCodeBtn.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getIdentiCodeBtn.setClickable(false);
			getIdentiCodeBtn.setTextColor(context.getResources().getColor(
					R.color.gray_b6));
			// Integer division floors the remaining time; for example, 59999 ms shows 59 followed
			// by the miaohouresend text.
			getIdentiCodeBtn.setText(millisUntilFinished / 1000
					+ context.getResources().getString(R.string.miaohouresend));
		}
	}

	@Override
	protected void onStop() {
		// Once the dialog stops, the observer no longer feeds codeEdit.
		mainActivity.getContentResolver().unregisterContentObserver(
				smsContentObserver);
		super.onStop();
	}

}
