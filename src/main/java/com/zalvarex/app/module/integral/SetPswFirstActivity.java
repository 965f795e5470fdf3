/*
 * Second step of setting the integral password is handled elsewhere; this first step collects six
 * digits on an on-screen keypad and hands them on under SETPWD1. Each digit press in onClick
 * appends to password, which starts with a placeholder 'x', and raises count, while backspace
 * undoes both. After every click, rePaintDoc shows one filled dot per digit. A valid next press
 * stores the digits in IntegralInfoBean's shared map, broadcasts android.intent.action.setpwd1 and
 * closes; SetPswSecondActivity can also close this screen through the static instance.
 */
package com.zalvarex.app.module.integral;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.data.utils.Broadcasts;
import com.zalvarex.app.framework.AbsBaseActivity;

/**
 * 积分密码设置，第一次输入新密码
 */
public class SetPswFirstActivity extends AbsBaseActivity implements View.OnClickListener {
	/**
	 * The keypad, back, next, backspace and forget buttons all use this activity as their click
	 * listener; the forget button is hidden in InitUi.
	 */
	private Button backBtn, nextBtn, keyBoardBtn0, keyBoardBtn1,
			keyBoardBtn2, keyBoardBtn3, keyBoardBtn4, keyBoardBtn5,
			keyBoardBtn6, keyBoardBtn7, keyBoardBtn8, keyBoardBtn9,
			backspace, fogetBtn;
	private ImageView blueDoc1, blueDoc2, blueDoc3, blueDoc4,
			blueDoc5, blueDoc6;
	private TextView hintTxt;
	/**
	 * Entered digits behind a placeholder 'x' that backspace never removes, so the string holds 1
	 * to 7 characters and getPassword returns everything after index 0.
	 */
	String password = "x";
	/**
	 * Digits entered, kept within 0..6 by the guards in onClick; it moves in step with password,
	 * so count always equals password.length() - 1.
	 */
	int count = 0; // 验证密码的数字数量，不可能大于6
	String from, integralPhoneNum;
	boolean isGetPhoneNum = false;
	/**
	 * Static handle to the live screen, set in InitUi and cleared in onDestroy;
	 * SetPswSecondActivity reads it to close this screen after the second entry succeeds.
	 */
	public static SetPswFirstActivity instance = null;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insert_integral_psw);
		InitUi();
		InitData();
	}

	private void InitData() {
	
	}

	// 视图初始化
	private void InitUi() {
		instance = this;
		backBtn = (Button) findViewById(R.id.AIIP_password_back_btn);
		nextBtn = (Button) findViewById(R.id.AIIP_next_step_password_btn);
		hintTxt = (TextView) findViewById(R.id.AIIP_hint_password_popView);
		// The layout is shared with SetPswSecondActivity, and this hint text is what tells the two
		// screens apart.
		hintTxt.setText(getResources().getString(R.string.inputNewIntegralPassword));
		backspace = (Button) findViewById(R.id.AIIP_keyboard_btn_password_backspace);
		backspace.setOnClickListener(this);
		fogetBtn = (Button) findViewById(R.id.AIIP_forget_psw_password_btn);
		fogetBtn.setVisibility(View.GONE);
		fogetBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		// 键盘按键绑定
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
		// All dots start hidden to match count = 0 before any key is pressed.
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
		case R.id.AIIP_password_back_btn: // 返回
			finish();
			break;
		case R.id.AIIP_next_step_password_btn: // 下一步按钮
			// Exactly six digits are required; with fewer, a toast is shown and the screen stays
			// open with its input intact.
			if(getPassword().length()!=6){
				showToast(getResources().getString(R.string.passwordformatwrong));
				break;
			}else{
				// The map is written before the broadcast is sent, so the value is already in
				// place when the action goes out.
				IntegralInfoBean.getIntegralJsonMap().put("SETPWD1", getPassword());
				new Broadcasts(this).sendBroadCaster("android.intent.action.setpwd1");
				finish();
			}
			break;
		case R.id.AIIP_keyboard_btn_password_1: // 点击数字键盘
			// Every digit case uses the same two guards: count rises only below 6, and a digit is
			// appended only while password is at most 6 long ('x' plus up to 5 digits). After
			// '1','2','3' password is "x123" and count is 3; a press when password is "x123456"
			// changes neither.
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
		case R.id.AIIP_keyboard_btn_password_2: // 2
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
		case R.id.AIIP_keyboard_btn_password_3: // 3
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
		case R.id.AIIP_keyboard_btn_password_4: // 4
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
		case R.id.AIIP_keyboard_btn_password_5: // 5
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
		case R.id.AIIP_keyboard_btn_password_6: // 6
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
		case R.id.AIIP_keyboard_btn_password_7: // 7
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
		case R.id.AIIP_keyboard_btn_password_8: // 8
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
		case R.id.AIIP_keyboard_btn_password_9: // 9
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
		case R.id.AIIP_keyboard_btn_password_0: // 0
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
		case R.id.AIIP_keyboard_btn_password_backspace: // 退格
			if (count > 0 && count <= 6) {
				count--;
			}
			// Backspace mirrors the digit guards, and length > 1 keeps the 'x': on empty input
			// (password "x") nothing changes, while "x12" becomes "x1".
			if (password != null && password.length() <= 6+1 && password.length() > 1) {
				password = password.substring(0, password.length() - 1);
			}
			break;
		default:
			break;
		}
		// Runs after every click, including back and next, so the dots always match count.
		rePaintDoc();
	}

	// 绘制策略
	public void rePaintDoc() {
		// Shows the first count dots and hides the rest; count 3 makes dots 1 to 3 visible and 4
		// to 6 invisible.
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
	 * 获取password,取index为1的数值. 第一个字符是'x'
	 */
	private String getPassword(){
		// Strips the placeholder at index 0: "x123456" gives "123456", and "x" gives an empty
		// string, which fails the six-digit check in onClick.
		return password.substring(1, password.length());
	}
	
	/**
	 * 重写系统返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The system back key sets SETPWD1 to an empty string and sends the same action as a
		// successful entry, while the on-screen back button only finishes without touching the
		// map.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IntegralInfoBean.getIntegralJsonMap().put("SETPWD1", "");
			new Broadcasts(this).sendBroadCaster("android.intent.action.setpwd1");
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points at this object, so a newer screen's reference, set in
		// its InitUi, is not wiped when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
