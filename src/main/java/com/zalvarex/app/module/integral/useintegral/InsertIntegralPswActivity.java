/*
 * Shows a six-digit keypad for the car-coin password and redeems points for a phone top-up in two
 * server steps. Keypad clicks keep the password and count fields in step, and rePaintDoc draws one
 * dot per digit. Next sends a password check. If the server answers ok, the handler sends the
 * exchange request using the phone number and amount in IntegralInfoBean's map. On success it
 * subtracts the amount from the local balance, marks the points tab as having news, broadcasts a
 * refresh and opens the success screen. nextBtn is disabled while a request is in flight and
 * re-enabled on each failure callback.
 */
package com.zalvarex.app.module.integral.useintegral;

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
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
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

/**
 * @Description 爱车币密码输入界面
 */

public class InsertIntegralPswActivity extends AbsBaseActivity implements View.OnClickListener {
	// ===========================================================
	// Fields成员变量
	// ===========================================================
	private Button backBtn;
	/**
	 * Also serves as the in-flight lock: onClick makes it unclickable before the password check,
	 * and only the handler callbacks make it clickable again.
	 */
	private Button nextBtn;
	private Button keyBoardBtn0, keyBoardBtn1, keyBoardBtn2, keyBoardBtn3, keyBoardBtn4, keyBoardBtn5;
	private Button keyBoardBtn6, keyBoardBtn7, keyBoardBtn8, keyBoardBtn9, fogetBtn;
	private Button backspace;
	/**
	 * Six dots that mirror count; rePaintDoc shows the first count of them.
	 */
	private ImageView blueDoc1, blueDoc2, blueDoc3, blueDoc4, blueDoc5, blueDoc6;
	private TextView hintTxt;
	private SetPswDialog setPswDialog;
	// 首位为占位字符，实际密码从第二位开始
	String password = "x";
	/**
	 * Number of digits entered, kept between 0 and 6 by onClick; it is the only input to
	 * rePaintDoc.
	 */
	int count = 0;
	String from, integralPhoneNum;
	boolean isGetPhoneNum = false;
	private Context context;
	private Intent intent;
	/**
	 * RequestHandler subclass built in InitData; gUtil delivers each server reply to one of its
	 * overridden actions.
	 */
	private Handler requestHandler;
	private GlobalRequestUtil gUtil;
	/**
	 * Static handle to the live screen; InitUi sets it and onDestroy clears it.
	 */
	public static InsertIntegralPswActivity instance = null;

	/**
	 * 初始化数据
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insert_integral_psw);
		context = this;

		// InitData runs after InitUi, so the handler callbacks that touch nextBtn find it already
		// assigned.
		InitUi();
		InitData();
	}

	private void InitData() {

		// Each override updates this screen and then calls the base action, so shared response
		// handling still runs.
		requestHandler = new RequestHandler(this) {
			@Override
			protected void ErrorAction(int sinal) {
				// A failed request of either kind must unlock Next, or the user could not retry.
				nextBtn.setClickable(true);
				super.ErrorAction(sinal);
			}

			@Override
			protected void ExPhoneAction(BaseResponseBean baseBean) {
				nextBtn.setClickable(true);
				// Unlocked first because every branch of the exchange reply ends the flow.
				InsertedResultBean response = (InsertedResultBean) baseBean;
				if (response.getOutresult().equalsIgnoreCase("success")) {
					// A success status with no inserted rows is reported as missing data. This
					// return skips super.ExPhoneAction.
					if (response.getOutdata() == null || response.getOutdata().getInserted() == null
							|| response.getOutdata().getInserted().size() == 0) {
						showToast(getString(R.string.servernodata));
						return;
					} else if (response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("ok")) {
						// 爱车币已兑换 从爱车币上减

						/*
						 * 刷新积分界面，更新数据库中积分余额后 发更新广播
						 */
						DabataseDB dbHelper = DabataseDB.initDabataseDB(context);
						// The leading minus turns the formatted exchange amount into a deduction
						// from the stored balance.
						DataBaseUtils
								.getDBUtils()
								.updateLasIntegral(
										dbHelper,
										PersonalInfo.AICHAID,
										"-"
												+ Numeric.balanceToString2Decimal(IntegralInfoBean
														.getIntegralJsonMap().get("EXINTEGRAL")),// 增加或减少几个爱车币，如果是扣除直接负号，增加去掉负号
										null, null, null);
						// 获得用户通知开关设置
						Boolean flag = false;
						// The flag is only switched from 0 to 1. If it is already set, or no
						// settings row is found, the database and the tab icon are left alone.
						GetNotificationStatusJsonBean.NewsStatus setting = DataBaseUtils.getDBUtils()
								.searchPersonSettingFromUserTable(dbHelper);
						if (null != setting) {
							flag = setting.getTab4integralHasNew() == 0 ? false : true;
							if (!flag) {// 没有新消息
								setting.setTab4integralHasNew(1);
								// 更新数据库
								DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper,
										PersonalInfo.AICHAID, setting);
								// MainActivity may not be alive. When it is, tab index 3 gets the
								// "new" icon and the indicator is redrawn.
								if (MainActivity.instance != null) {
									MainActivity.instance.mImageViewArray[3] = R.drawable.activity_more_tab_new;
									MainActivity.instance.indicator.notifyDataSetChanged();
								}
							}
						}
						Broadcasts.SendRefreshIntegralBroadcast(context);
						// Closed only after the balance, the setting and the broadcast are done,
						// since all of them use this helper.
						dbHelper.close();
						showToast(getResources().getString(R.string.request_action_success));
						intent = new Intent(InsertIntegralPswActivity.this, ExPhoneMoneySuccessActivity.class);
						startActivity(intent);

					} else {
						showToast(getResources().getString(R.string.request_action_error));
					}
				} else {
					showToast(response.getOutresult());
				}

				// Reached on every branch except the empty-data return above.
				super.ExPhoneAction(baseBean);
			}

			// 积分密码验证
			@Override
			protected void VerifypswAction(BaseResponseBean baseBean) {
				OutdataResultBean response = (OutdataResultBean) baseBean;
				if (response.getOutresult().equalsIgnoreCase("success")) {
					// An empty outdata list calls super and returns early, so super is not called
					// a second time.
					if (response.getOutdata() == null || response.getOutdata().size() == 0) {
						showToast(getString(R.string.data_error));
						nextBtn.setClickable(true);
						super.VerifypswAction(baseBean);
						return;
					} else if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("ok")) {
						// The password was accepted, so the exchange is sent and Next stays locked
						// until ExPhoneAction or ErrorAction answers.
						gUtil.RequestExPhone(PersonalInfo.MOBILE,
								IntegralInfoBean.getIntegralJsonMap().get("EXPHONENUM"),
								IntegralInfoBean.getIntegralJsonMap().get("EXINTEGRAL"), getPassword());
					} else {
						// Wrong password: Next is unlocked so the user can edit the digits and try
						// again.
						showToast(getResources().getString(R.string.passwordwrong));
						nextBtn.setClickable(true);
					}
				} else {
					showToast(response.getOutresult());
					nextBtn.setClickable(true);
				}

				super.VerifypswAction(baseBean);
			}

		};
		// Created last because it needs the handler above; every request in onClick goes through
		// it.
		gUtil = new GlobalRequestUtil(this, requestHandler);
	}

	private void InitUi() {
		// Set before any view lookup so other screens can reach this one as soon as it is created.
		instance = this;
		backBtn = (Button) findViewById(R.id.AIIP_password_back_btn);
		nextBtn = (Button) findViewById(R.id.AIIP_next_step_password_btn);
		hintTxt = (TextView) findViewById(R.id.AIIP_hint_password_popView);
		hintTxt.setText(getResources().getString(R.string.inputIntegralPassword));
		backspace = (Button) findViewById(R.id.AIIP_keyboard_btn_password_backspace);
		backspace.setOnClickListener(this);

		fogetBtn = (Button) findViewById(R.id.AIIP_forget_psw_password_btn);
		fogetBtn.setOnClickListener(this);

		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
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

		// All dots start hidden to match count = 0.
		blueDoc1.setVisibility(View.INVISIBLE);
		blueDoc2.setVisibility(View.INVISIBLE);
		blueDoc3.setVisibility(View.INVISIBLE);
		blueDoc4.setVisibility(View.INVISIBLE);
		blueDoc5.setVisibility(View.INVISIBLE);
		blueDoc6.setVisibility(View.INVISIBLE);

	}

	// ===========================================================
	// Methods从父类继承应的方法
	// ===========================================================
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.AIIP_password_back_btn:

			finish();
			break;
		case R.id.AIIP_forget_psw_password_btn:

			/*
			 * 如果是未拿到数据潜入的请求，弹出请求数据的提示
			 */
			if (!PersonalInfo.isGetNeedData()) {

				// Both forgot-password and Next require the personal data to be loaded first.
				showToast(getResources().getString(R.string.request_personInfo_error));

				break;
			}

			// The server's "is password set" flag picks the path. Null requests it again, "no"
			// opens the set-password dialog, and "yes" opens code verification. Any other value
			// does nothing.
			if (PersonalInfo.ISSETINTEGRALPWD == null) {
				showToast(getResources().getString(R.string.donotgetintegral));
				RequestUtils.RequestsetChangePswText(context);
			} else if (PersonalInfo.ISSETINTEGRALPWD.equalsIgnoreCase("no")) {// 取回爱车币密码

				setPswDialog = new SetPswDialog(context, R.style.roundDialog, this);
				// 点击外部区域关闭
				setPswDialog.setCanceledOnTouchOutside(true);

				// 设置window属性
				setPswDialog.getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置

				setPswDialog.show();

			} else if (PersonalInfo.ISSETINTEGRALPWD.equalsIgnoreCase("yes")) {// 找回爱车币密码

				intent = new Intent(this, ChangePswCheckCodeActivity.class);
				startActivity(intent);

			}
			break;
		case R.id.AIIP_next_step_password_btn:
			// getPassword drops the placeholder, so the check is against real digits. For example,
			// "x12345" gives length 5 and is rejected.
			if (getPassword().length() != 6) {
				showToast(getResources().getString(R.string.passwordformatwrong));

			} else {
				if (!PersonalInfo.isGetNeedData()) {
					showToast(getResources().getString(R.string.request_personInfo_error));
					break;
				}
				// Locked before the request goes out, so a second tap cannot send a duplicate
				// check.
				nextBtn.setClickable(false);

				showProgressDialog(getResources().getString(R.string.camerabrowse_aty_checking));
				gUtil.RequestCheckPoinPwd(PersonalInfo.MOBILE, getPassword());
			}
			break;
		case R.id.AIIP_keyboard_btn_password_1:
			// Every digit case follows the same pattern: count stops at 6 and the append stops
			// once the string holds 6 digits after the placeholder.
			if (count < 6) {
				count++;
			}
			if (password == null) {
				password = "1";
			}
			// A length of 7 means the placeholder plus six digits. For example, "x123456" plus
			// another tap stays unchanged while count stays at 6.
			if (password.length() <= 6) {
				password += '1';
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
				password += '2';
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
				password += '3';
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
				password += '4';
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
				password += '5';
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
				password += '6';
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
				password += '7';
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
				password += '8';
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
				password += '9';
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
				password += '0';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_backspace:
			// Both decrements are bounded so that pressing backspace on empty input does nothing.
			if (count > 0 && count <= 6) {
				count--;
			}
			// The length > 1 bound protects the placeholder character. For example, "x12" becomes
			// "x1", but "x" stays "x".
			if (password != null && password.length() <= 7 && password.length() > 1) {
				password = password.substring(0, password.length() - 1);
			}
			break;
		}
		// Runs after every click, including back and Next, so the dots always match count.
		rePaintDoc();
	}

	public void rePaintDoc() {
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
		// The default case shows all six dots, the same as case 6.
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

	private String getPassword() {
		// Strips the placeholder at index 0. For example, "x123456" returns "123456" and "x"
		// returns an empty string.
		return password.substring(1, password.length());
	}

	@Override
	public void onDestroy() {
		// Cleared only if it still points here, so a newer screen's reference is not wiped when an
		// older one is destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
