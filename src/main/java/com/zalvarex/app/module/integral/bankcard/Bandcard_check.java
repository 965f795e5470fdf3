/*
 * Checks an SMS code sent to the user's stored mobile number and, once the server accepts it,
 * submits the bank card details held in IntegralInfoBean's JSON map. Clicks send requests through
 * GlobalRequestUtil, and the replies come back to the RequestHandler subclass in mHandler, whose
 * callbacks drive the next step. A successful code request starts a 60-second TimeCount that locks
 * the resend button. An accepted code triggers the add-card request, and a successful add closes
 * this screen and AddBankCard and reopens MyBankcard.
 */
package com.zalvarex.app.module.integral.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetSMSVerification;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.IntegralInfoBean;

public class Bandcard_check extends AbsBaseActivity implements
		View.OnClickListener {
	private Button turnbackBtn;
	private Button certainBtn; 
	private TextView titletext;
	private EditText code;
	
	private Button getIdentiCodeBtn;
	private TextView hinttext;
	/**
	 * Null until the first code request succeeds; a new countdown is created on each such success.
	 */
	private TimeCount time;

	/**
	 * Created in InitData and bound to mHandler, so every reply to a request sent here arrives in
	 * mHandler's callbacks.
	 */
	private GlobalRequestUtil gUtil;

	/**
	 * phoneNum is captured once in InitUi and is "" when personal info was not loaded; myCode
	 * holds the last code read from the input box.
	 */
	private String phoneNum, myCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("here");
		setContentView(R.layout.activity_change_integral_psw_checkcode);

		InitUi();
		InitData();
	}

	@Override
	public void onDestroy() {
		// A CountDownTimer keeps running after the activity is gone, so it is cancelled here to
		// stop onTick from updating this screen's views.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private void InitData() {
		// mHandler is a field initializer, so it already exists when this runs.
		gUtil = new GlobalRequestUtil(this, mHandler);
	}

	private void InitUi() {
		turnbackBtn = (Button) findViewById(R.id.ACIPCC_back_btn);
		certainBtn = (Button) findViewById(R.id.ACIPCC_next_step_btn);
		code = (EditText) findViewById(R.id.ACIPCC_code_edtTxt);
		titletext = (TextView) findViewById(R.id.ACIPCC_title_txtView);
		hinttext = (TextView) findViewById(R.id.ACIPCC_hint_txttView);
		getIdentiCodeBtn = (Button) findViewById(R.id.ACIPCC_repeat_btn);

		certainBtn.setOnClickListener(this);
		turnbackBtn.setOnClickListener(this);

		titletext.setText(getResources().getString(
				R.string.msmcodecheck));
		// When personal info is missing, the hint shows an error instead of the masked number, and
		// phoneNum stays empty.
		if (PersonalInfo.isGetNeedData()) {
			phoneNum = PersonalInfo.MOBILE;
			// Masks the five characters at positions 3 to 7, so 12345678901 becomes 123*****901.
			// This needs at least 8 characters.
			hinttext.setText(getString(R.string.sendmsghint) + phoneNum.substring(0, 3)
					+ "*****" + phoneNum.substring(8));
		} else {
			phoneNum = "";
			hinttext.setText(getResources().getString(
					R.string.request_personInfo_error));
		}
		// The resend button starts clickable and gray_66, the same state TimeCount.onFinish
		// restores.
		getIdentiCodeBtn.setOnClickListener(this);
		getIdentiCodeBtn.setText(getResources().getString(
				R.string.getmsmcode));
		getIdentiCodeBtn.setTextColor(getResources().getColor(R.color.gray_66));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ACIPCC_back_btn:
			onBackPressed();
			break;
		case R.id.ACIPCC_repeat_btn:
			// The number is read from PersonalInfo.MOBILE at click time, and nothing is sent
			// unless personal info is loaded.
			if (!PersonalInfo.isGetNeedData()) {
				showToast(getResources().getString(
						R.string.request_personInfo_error));
				break;
			}
			showProgressDialog(getResources().getString(
					R.string.wait));
			gUtil.RequestSmsCode("", PersonalInfo.MOBILE);
			break;
		case R.id.ACIPCC_next_step_btn:
			// An empty entry stops here with a prompt; otherwise the code is checked against the
			// same PersonalInfo.MOBILE the code was requested for.
			myCode = code.getText().toString();
			if (myCode == null || myCode.equals("")) {
				showToast(getResources().getString(
						R.string.inputcode));
				break;
			}
			if (!PersonalInfo.isGetNeedData()) {
				showToast(getResources().getString(
						R.string.request_personInfo_error));
				break;
			}

			showProgressDialog(getResources().getString(R.string.camerabrowse_aty_checking));
			gUtil.RequestCheckSMSCodeData(PersonalInfo.MOBILE, myCode);
			break;
		default:
			break;
		}
	}

	/**
	 * Drives the resend button's lockout: each tick disables it, grays it and shows the seconds
	 * left, and onFinish re-enables it with the "get again" text.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getIdentiCodeBtn.setText(getResources().getString(
					R.string.regetcode));
			getIdentiCodeBtn.setTextColor(getResources().getColor(R.color.gray_66));
			getIdentiCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getIdentiCodeBtn.setClickable(false);
			getIdentiCodeBtn.setTextColor(getResources().getColor(R.color.gray_b6));
			// Integer division drops the fraction, so 59,400 ms remaining shows as 59.
			getIdentiCodeBtn
					.setText(millisUntilFinished
							/ 1000
							+ getResources().getString(
									R.string.miaohouresend));
		}
	}

	/**
	 * Each callback takes the base response and casts it to the bean type for its request, so a
	 * callback must only receive replies of that request type.
	 */
	private Handler mHandler = new RequestHandler(this) {

		@Override
		protected void CheckSMSCodeAction(BaseResponseBean baseBean) {

			OutdataResultBean response = (OutdataResultBean) baseBean;
			// The code counts as accepted only if the outer result is "success" and the first
			// outdata entry's RESULT is "OK", both compared ignoring case; outdata must hold at
			// least one entry.
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				if (response.getOutdata().get(0).getRESULT()
						.equalsIgnoreCase("OK")) {
					// The progress dialog is reused with a success message while the add-card
					// request runs, and the card fields are read from IntegralInfoBean at this
					// moment.
					showProgressDialog(getResources().getString(
							R.string.checksuccess));
					// add the bank card
					gUtil.RequestAddBankCard(
							"ADD",
							IntegralInfoBean.getIntegralJsonMap().get(
									"BANKPHONE"),
							IntegralInfoBean.getIntegralJsonMap().get("BANK"),
							IntegralInfoBean.getIntegralJsonMap()
									.get("CARDNAME"),
							IntegralInfoBean.getIntegralJsonMap()
									.get("CARDNUM"),
							IntegralInfoBean.getIntegralJsonMap().get(
									"CARDTYPE"));

				} else
					showToast(getResources().getString(
							R.string.checkcodefail));
			} else {
				// On an outer failure the server's description is appended after a full-width
				// colon.
				showToast(getResources().getString(
						R.string.checkcodefail)
						+ "：" + baseBean.getOutdesc());
			}

			super.CheckSMSCodeAction(baseBean);
		}

		protected void GetSMSCodeAction(
				com.zalvarex.app.common.http.BaseResponseBean baseBean) {
			GetSMSVerification response = (GetSMSVerification) baseBean;
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				if (response.getOutdata().get(0).getRESULT()
						.equalsIgnoreCase("OK")) {
					showToast(getResources()
							.getString(R.string.hassendcode));
					// 60000 ms with a 1000 ms interval gives about sixty ticks, one per second.
					time = new TimeCount(60000L, 1000L);
					time.start();
					// The hint is rebuilt with the same three-digit prefix, five asterisks and
					// tail from position 8 as in InitUi.
					hinttext.setText(getResources().getString(R.string.sendto)
							+ phoneNum.substring(0, 3) + "*****" + phoneNum.substring(8)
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
		};
		@Override
		protected void AddBankCardAction(com.zalvarex.app.common.http.BaseResponseBean baseBean) {

			// An outer "SUCCESS" (any case) with no inserted entries shows a no-data toast and
			// returns without calling the superclass handler.
			InsertedResultBean response = (InsertedResultBean) baseBean;
			if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
				if (response.getOutdata() == null
						|| response.getOutdata().getInserted() == null
						|| response.getOutdata().getInserted().size() == 0) {
					ToastHelper.showToast(ICheckApplication.getContext().getResources()
							.getString(R.string.servernodata));
					return;
				}
				if (response.getOutdata().getInserted().get(0).getRESULT()
						.equalsIgnoreCase("OK")) {
					showToast(getResources().getString(
							R.string.bindbankcardsuccess));
					// This screen finishes first; any open MyBankcard is then closed and a fresh
					// one started so it reloads the card list, and finally AddBankCard is closed
					// through its static instane.
					finish();
					if (MyBankcard.instance != null)
						MyBankcard.instance.finish();
					// reload bankcard info
					Intent intent = new Intent(Bandcard_check.this,
							MyBankcard.class);
					startActivity(intent);
					
					if (AddBankCard.instane != null)
						AddBankCard.instane.finish();
				} else {
					// A non-OK insert result also closes this screen and returns before the
					// superclass handler runs.
					showToast(getString(R.string.setting_fail));
					finish();
					return;
				}
			} else {
				// On an outer failure the raw outresult string is shown as the toast.
				showToast(response.getOutresult());
			}
			super.AddBankCardAction(baseBean);
		};
	};
}
