/*
 * Runs a six-digit password check that leads to a cash exchange for the bank card passed in
 * through the "DATA" intent extra. Taps on the on-screen keypad build the password string and a
 * digit count, and rePaintDoc shows one dot per digit. The next button sends a verify request.
 * When RequestHandler reports VerifypswAction with result "ok", the code sends the exchange
 * request with the same digits. When ExChangMoneyAction then reports "ok", it updates the local
 * database, marks the integral tab as new, broadcasts a refresh and opens ExchangeMoneySuccess.
 * The next button is made unclickable while a request is in flight and clickable again on each
 * failure path.
 */
package com.zalvarex.app.module.integral.exchangeMoney;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetListOfBankCardJsonBean;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.utils.Broadcasts;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.integral.IntegralInfoBean;
import com.zalvarex.app.module.integral.Numeric;
import com.zalvarex.app.module.integral.SetPswDialog;
import com.zalvarex.app.module.integral.password.ChangePswCheckCodeActivity;

public class ExchangeCashCheck extends AbsBaseActivity implements View.OnClickListener {
	private Context context;
	private Button fogetBtn, backBtn, nextBtn, backspace;
	private Button keyBoardBtn1, keyBoardBtn2, keyBoardBtn3, keyBoardBtn4, keyBoardBtn5, keyBoardBtn6, keyBoardBtn7, keyBoardBtn8, keyBoardBtn9, keyBoardBtn0;
	private TextView hintTxt;
	private SetPswDialog setPswDialog;
	private ImageView blueDoc1, blueDoc2, blueDoc3, blueDoc4, blueDoc5, blueDoc6;
	/**
	 * Card chosen on the previous screen, read from the "DATA" extra in InitData; its BANK,
	 * CARDNAME and CARDNUM go into the exchange request.
	 */
	private GetListOfBankCardJsonBean.BankCardInfo outdata ;
	private Intent intent;
	/**
	 * Starts with one placeholder character so digits begin at index 1 and getPassword strips it;
	 * holds at most seven characters, the placeholder plus six digits.
	 */
	String password = "x";
	/**
	 * Number of digits entered, kept between 0 and 6 apart from password and read only by
	 * rePaintDoc to decide how many dots show.
	 */
	int count = 0;
	private Handler requestHandler = null;
	private GlobalRequestUtil gUtil;

	/**
	 * Assigned to the current screen in InitUi.
	 */
	public static ExchangeCashCheck instance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insert_integral_psw);
		context = this;
		// InitUi must run first so nextBtn exists before any handler callback; InitData creates
		// gUtil, which the next-button click needs.
		InitUi();
		InitData();
	}

	private void InitData() {
		// Callbacks for server replies. Each failure branch makes nextBtn clickable again so the
		// user can retry.
		requestHandler = new RequestHandler(this) {
			@Override
			protected void ExChangMoneyAction(BaseResponseBean baseBean) {
				InsertedResultBean response = (InsertedResultBean) baseBean;
				// The exchange ends here either way; on success the screen closes, else it can be
				// retried.
				nextBtn.setClickable(true);
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					// An empty or missing inserted list shows the no-data message and returns
					// before super is called.
					if (response.getOutdata() == null || response.getOutdata().getInserted() == null ||
							response.getOutdata().getInserted().size() == 0) {
						ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.servernodata));
						return;
					}
					if (response.getOutdata().getInserted().size() == 0 ||
							response.getOutdata().getInserted().get(0).getRESULT() == null ||
							response.getOutdata().getInserted().get(0).getRESULT().equals("")) {
						showToast(getString(R.string.data_error));
						return;
					}else if (response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("ok")) {
						// The database helper is opened only on the "ok" path and closed further
						// down, after the last database call.
						DabataseDB dbHelper = DabataseDB.initDabataseDB(context);
						// Passes the EXCASHPOINT value from IntegralInfoBean, formatted by
						// balanceToString2Decimal with a minus sign in front, to updateLasIntegral
						// for PersonalInfo.AICHAID.
						DataBaseUtils.getDBUtils().updateLasIntegral(dbHelper, PersonalInfo.AICHAID, "-"+Numeric.balanceToString2Decimal(IntegralInfoBean.getIntegralJsonMap().get("EXCASHPOINT")), null, null,null);
						//首先判断积分是否更新，如果是更新的，那么个人中心小圆点需要显示
						GetNotificationStatusJsonBean.NewsStatus newStatus = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(dbHelper);
						// The flag is written only when it is still 0, so a repeat exchange skips
						// the extra write and the tab-icon refresh.
						if (newStatus != null && newStatus.getTab4integralHasNew() == 0) {
							newStatus.setTab4integralHasNew(1);
							DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, newStatus);
							// MainActivity.instance can be null; in that case only the stored
							// setting changes and the tab icon is left alone.
							if (MainActivity.instance != null) {
								MainActivity.instance.mImageViewArray[3] = R.drawable.activity_more_tab_new;
								MainActivity.instance.indicator.notifyDataSetChanged();
							}
						}
						Broadcasts.SendRefreshIntegralBroadcast(context);
						dbHelper.close();
						intent = new Intent(ExchangeCashCheck.this, ExchangeMoneySuccess.class);
						startActivity(intent);
						finish();
					}else{
						showToast(getResources().getString(R.string.request_action_error));
					}
				}else{
					showToast(response.getOutresult());
				}
				// Called on every branch except the two early returns above; on the success path
				// finish() has already been requested.
				super.ExChangMoneyAction(baseBean);
			}

			@Override
			protected void VerifypswAction(BaseResponseBean baseBean) {
				OutdataResultBean response = (OutdataResultBean) baseBean;
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null || response.getOutdata().size() == 0) {
						ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.servernodata));
						nextBtn.setClickable(true);
						return;
					}
					if (response.getOutdata().size() == 0 ||
							response.getOutdata().get(0).getRESULT() == null ||
							response.getOutdata().get(0).getRESULT().equals("")) {
						showToast(getString(R.string.servernodata));
						nextBtn.setClickable(true);
						return;
					}else if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("ok")) {
						showProgressDialog(getResources().getString(R.string.handling));
						// Uses getPassword again, so the exchange carries the same six digits that
						// were just verified.
						gUtil.RequestExChangeMoney(PersonalInfo.MOBILE, IntegralInfoBean.getIntegralJsonMap().
								get("EXCASHPOINT"), outdata.getBANK(), outdata.getCARDNAME(), outdata.getCARDNUM(), getPassword());
					} else{
						showToast(getResources().getString(R.string.passwordwrong));
						nextBtn.setClickable(true);
					}
				}else{
					showToast(response.getOutresult());
					nextBtn.setClickable(true);
				}
				super.VerifypswAction(baseBean);
			}

			@Override
			protected void ErrorAction(int signal) {
				// A failed request of any kind makes the button clickable again, because it was
				// disabled when the request was sent.
				nextBtn.setClickable(true);
				super.ErrorAction(signal);
			}

		};

		gUtil = new GlobalRequestUtil(this,requestHandler);
		// getExtras() must be non-null and hold "DATA", or this screen cannot start.
		outdata  = (GetListOfBankCardJsonBean.BankCardInfo) this.getIntent().getExtras().get("DATA");
	}

	private void InitUi() {
		instance = this;
		backBtn = (Button) findViewById(R.id.AIIP_password_back_btn);
		nextBtn = (Button) findViewById(R.id.AIIP_next_step_password_btn);
		hintTxt = (TextView) findViewById(R.id.AIIP_hint_password_popView);
		hintTxt.setText(getResources().getString(R.string.inputIntegralPassword));
		backspace = (Button) findViewById(R.id.AIIP_keyboard_btn_password_backspace);
		backspace.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		fogetBtn = (Button) findViewById(R.id.AIIP_forget_psw_password_btn);
		fogetBtn.setOnClickListener(this);
		keyBoardBtn1 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_1);
		keyBoardBtn2 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_2);
		keyBoardBtn3 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_3);
		keyBoardBtn4 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_4);
		keyBoardBtn5 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_5);
		keyBoardBtn6 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_6);
		keyBoardBtn7 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_7);
		keyBoardBtn8 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_8);
		keyBoardBtn9 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_9);
		keyBoardBtn0 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_0);
		keyBoardBtn1.setOnClickListener(this);
		keyBoardBtn2.setOnClickListener(this);
		keyBoardBtn3.setOnClickListener(this);
		keyBoardBtn4.setOnClickListener(this);
		keyBoardBtn5.setOnClickListener(this);
		keyBoardBtn6.setOnClickListener(this);
		keyBoardBtn7.setOnClickListener(this);
		keyBoardBtn8.setOnClickListener(this);
		keyBoardBtn9.setOnClickListener(this);
		keyBoardBtn0.setOnClickListener(this);
		blueDoc1 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_1);
		blueDoc2 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_2);
		blueDoc3 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_3);
		blueDoc4 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_4);
		blueDoc5 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_5);
		blueDoc6 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_6);
		// All six dots start hidden, matching count 0.
		blueDoc1.setVisibility(View.INVISIBLE);
		blueDoc2.setVisibility(View.INVISIBLE);
		blueDoc3.setVisibility(View.INVISIBLE);
		blueDoc4.setVisibility(View.INVISIBLE);
		blueDoc5.setVisibility(View.INVISIBLE);
		blueDoc6.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.AIIP_password_back_btn:
			finish();
			break;
		case R.id.AIIP_forget_psw_password_btn:
			// A null ISSETINTEGRALPWD shows a message and requests the data again. "no" opens the
			// set-password dialog, and "yes" opens ChangePswCheckCodeActivity. Any other value
			// does nothing.
			if (PersonalInfo.ISSETINTEGRALPWD == null) {
				showToast(getResources().getString(R.string.donotgetintegral));
				RequestUtils.RequestsetChangePswText(context);
			} else {
				if (PersonalInfo.ISSETINTEGRALPWD.equalsIgnoreCase("no")) {
					setPswDialog = new SetPswDialog(context, R.style.roundDialog, this);
					setPswDialog.setCanceledOnTouchOutside(true);
					setPswDialog.getWindow().setGravity(Gravity.CENTER);
					setPswDialog.show();
				} else if (PersonalInfo.ISSETINTEGRALPWD.equalsIgnoreCase("yes")) {
					intent = new Intent(this, ChangePswCheckCodeActivity.class);
					startActivity(intent);
				}

			}
			break;
		case R.id.AIIP_next_step_password_btn:
			// Checks the digits only, not the placeholder. For example, "x12345" gives "12345",
			// which has length 5 and is rejected.
			if (getPassword().length() != 6) {//长度不是6位
				showToast(getResources().getString(R.string.passwordformatwrong));
			} else if (!PersonalInfo.isGetNeedData()) {//个人信息没拿到
				showToast(getResources().getString(R.string.request_personInfo_error));
			} else {
				// The button is disabled right after sending so a second tap cannot start a
				// parallel check.
				gUtil.RequestCheckPoinPwd(PersonalInfo.MOBILE, getPassword());
				showProgressDialog(getResources().getString(R.string.camerabrowse_aty_checking));
				nextBtn.setClickable(false);
			}
			break;
		case R.id.AIIP_keyboard_btn_password_1:
			// Each digit key follows the same rule. count stops at 6, and a digit is appended only
			// while the string is at most 6 long. For example, taps 1, 2, 3 give "x123" with count
			// 3; a seventh tap on "x123456" changes nothing.
			if (count < 6) {
				count++;
			}
			if (password == null) {
				password = "1";
			}
			if (password.length() <= 6) {
				password = password + '1';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_2:
			if (count < 6) {
				count++;
			}
			if (password == null) {
				password = "2";
			}
			if (password.length() <= 6) {
				password = password + '2';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_3:
			if (count < 6) {
				count++;
			}
			if (password == null) {
				password = "3";
			}
			if (password.length() <= 6) {
				password = password + '3';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_4:
			if (count < 6) {
				count++;
			}
			if (password == null) {
				password = "4";
			}
			if (password.length() <= 6) {
				password = password + '4';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_5:
			if (count < 6) {
				count++;
			}
			if (password == null) {
				password = "5";
			}
			if (password.length() <= 6) {
				password = password + '5';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_6:
			if (count < 6) {
				count++;
			}
			if (password == null) {
				password = "6";
			}
			if (password.length() <= 6) {
				password = password + '6';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_7:
			if (count < 6) {
				count++;
			}
			if (password == null) {
				password = "7";
			}
			if (password.length() <= 6) {
				password = password + '7';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_8:
			if (count < 6) {
				count++;
			}
			if (password == null) {
				password = "8";
			}
			if (password.length() <= 6) {
				password = password + '8';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_9:
			if (count < 6) {
				count++;
			}
			if (password == null) {
				password = "9";
			}
			if (password.length() <= 6) {
				password = password + '9';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_0:
			if (count < 6) {
				count++;
			}
			if (password == null) {
				password = "0";
			}
			if (password.length() <= 6) {
				password = password + '0';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_backspace:
			// Backspace never removes the placeholder. "x123456" becomes "x12345" with count 5,
			// while "x" with count 0 stays as it is.
			if (count > 0 && count <= 6) {
				count--;
			}
			if (password != null && password.length() <= 7 && password.length() > 1) {
				password = password.substring(0, password.length() - 1);
			}
			break;
		}
		// Runs after every click, including back and next, so the dots always match count.
		rePaintDoc();
	}

	public void rePaintDoc() {
		// Shows the first count dots and hides the rest. For example, count 4 shows dots 1 to 4
		// and hides 5 and 6. Any value above 6 shows all six.
		switch (count) {
		case 0:
			blueDoc1.setVisibility(View.INVISIBLE);
			blueDoc2.setVisibility(View.INVISIBLE);
			blueDoc3.setVisibility(View.INVISIBLE);
			blueDoc4.setVisibility(View.INVISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		case 1:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.INVISIBLE);
			blueDoc3.setVisibility(View.INVISIBLE);
			blueDoc4.setVisibility(View.INVISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		case 2:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.INVISIBLE);
			blueDoc4.setVisibility(View.INVISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		case 3:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.INVISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		case 4:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.VISIBLE);
			blueDoc5.setVisibility(View.INVISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		case 5:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.VISIBLE);
			blueDoc5.setVisibility(View.VISIBLE);
			blueDoc6.setVisibility(View.INVISIBLE);
			break;
		case 6:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.VISIBLE);
			blueDoc5.setVisibility(View.VISIBLE);
			blueDoc6.setVisibility(View.VISIBLE);
			break;
		default:
			blueDoc1.setVisibility(View.VISIBLE);
			blueDoc2.setVisibility(View.VISIBLE);
			blueDoc3.setVisibility(View.VISIBLE);
			blueDoc4.setVisibility(View.VISIBLE);
			blueDoc5.setVisibility(View.VISIBLE);
			blueDoc6.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 获取密码键盘中的密码,因为前边预留了一个 "x"
	 */
	private String getPassword() {
		// For example, "x123456" returns "123456", and the bare "x" returns an empty string.
		return password.substring(1, password.length());
	}

}
