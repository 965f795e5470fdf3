/*
 * Collects a new six-digit points password on a custom on-screen keypad and hands it to the
 * confirmation screen. Each click goes through onClick, which updates the typed string and the
 * digit count, then rePaintDoc shows one dot per digit. The typed string keeps a one-character
 * prefix that getPassword strips off, so the password field and the count field must change
 * together. Pressing next checks the length, stores the digits in IntegralInfoBean's shared JSON
 * map, and opens ChangeIntegralPswAgainActivity.
 */
package com.zalvarex.app.module.integral.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.IntegralInfoBean;

public class ChangeIntegralPswActivity extends AbsBaseActivity implements View.OnClickListener {
	/**
	 * The digit buttons all share this activity as their listener, and onClick tells them apart by
	 * view id.
	 */
	private Button backBtn, nextBtn, fogetBtn, backspace, keyBoardBtn1, keyBoardBtn2, keyBoardBtn3, keyBoardBtn4, keyBoardBtn5, keyBoardBtn6, keyBoardBtn7, keyBoardBtn8, keyBoardBtn9, keyBoardBtn0;
	private Intent intent; // 意图变量
	private ImageView blueDoc1, blueDoc2, blueDoc3, blueDoc4, blueDoc5, blueDoc6;
	private TextView hintTxt, titleTxt;
	/**
	 * The first character is a prefix, not a digit. Digits are appended after it, and getPassword
	 * drops it, so the real password is everything from index 1.
	 */
	String password = "x";
	/**
	 * Kept in step with the digits after the prefix and held between 0 and 6. It drives how many
	 * dots rePaintDoc shows.
	 */
	int count = 0;// 输入密码的长度。

	/**
	 * Set in InitUi and cleared in onDestroy, so other code can reach the live page through this
	 * static field.
	 */
	public static ChangeIntegralPswActivity instance = null;// 静态变量，指向当前页面实例。

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insert_integral_psw);
		InitUi();
	}

	/**
	 * Reuses the insert-password layout and adapts it for setting a new password: the forget
	 * button is hidden, and the hint and title texts are replaced.
	 */
	private void InitUi() {
		instance = this;
		backBtn = (Button) findViewById(R.id.AIIP_password_back_btn);
		nextBtn = (Button) findViewById(R.id.AIIP_next_step_password_btn);
		fogetBtn = (Button) findViewById(R.id.AIIP_forget_psw_password_btn);
		fogetBtn.setVisibility(View.GONE);
		hintTxt = (TextView) findViewById(R.id.AIIP_hint_password_popView);
		hintTxt.setText(getResources().getString(R.string.inputNewIntegralPassword));
		titleTxt = (TextView) findViewById(R.id.AIIP_title_txtView);
		titleTxt.setText(getResources().getString(R.string.xindejifenmima));
		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

		backspace = (Button) findViewById(R.id.AIIP_keyboard_btn_password_backspace);
		backspace.setOnClickListener(this);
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
		// All six dots start hidden to match count 0 before any key is pressed.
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
		case R.id.AIIP_next_step_password_btn:
			// For example, "x12345" gives "12345", which has length 5, so the format toast is
			// shown and nothing is stored.
			if (getPassword().length() != 6) {
				showToast(getResources().getString(R.string.passwordformatwrong));
			} else {
				// 将输入的新积分密码存储到map中
				IntegralInfoBean.getIntegralJsonMap().put("NEWPOINTPWD", getPassword());
				// The digits are already in the map under "NEWPOINTPWD" by this point, so the next
				// screen can read them from there.
				intent = new Intent(this, ChangeIntegralPswAgainActivity.class);
				startActivity(intent);
				// Finishing here means going back from the confirmation screen skips this page.
				finish();
			}

			break;
		/* 键盘类 */
		case R.id.AIIP_keyboard_btn_password_1:
			// Stops counting at 6, so a seventh press leaves the dot count unchanged.
			count = count < 6 ? ++count : count;
			if (password == null) {
				password = "1";
			}
			// A length of 7 means the prefix plus six digits. For example, "x123456" has length 7,
			// so an extra key press adds nothing and the string stays at six digits.
			if (password.length() <= 6) {
				password += '1';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_2:
			count = count < 6 ? ++count : count;
			if (password == null) {
				password = "2";
			}
			if (password.length() <= 6) {
				password += '2';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_3:
			count = count < 6 ? ++count : count;
			if (password == null) {
				password = "3";
			}
			if (password.length() <= 6) {
				password += '3';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_4:
			count = count < 6 ? ++count : count;
			if (password == null) {
				password = "4";
			}
			if (password.length() <= 6) {
				password += '4';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_5:
			count = count < 6 ? ++count : count;
			if (password == null) {
				password = "5";
			}
			if (password.length() <= 6) {
				password += '5';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_6:
			count = count < 6 ? ++count : count;
			if (password == null) {
				password = "6";
			}
			if (password.length() <= 6) {
				password += '6';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_7:
			count = count < 6 ? ++count : count;
			if (password == null) {
				password = "7";
			}
			if (password.length() <= 6) {
				password += '7';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_8:
			count = count < 6 ? ++count : count;
			if (password == null) {
				password = "8";
			}
			if (password.length() <= 6) {
				password += '8';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_9:
			count = count < 6 ? ++count : count;
			if (password == null) {
				password = "9";
			}
			if (password.length() <= 6) {
				password += '9';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_0:
			count = count < 6 ? ++count : count;
			if (password == null) {
				password = "0";
			}
			if (password.length() <= 6) {
				password += '0';
			}
			break;
		case R.id.AIIP_keyboard_btn_password_backspace:
			// 删除
			count = count > 0 && count <= 6 ? --count : count;
			// A length of 1 means only the prefix is left. Skipping removal here keeps the prefix
			// in place for getPassword.
			if (password == null || password.length() > 7 || password.length() <= 1) {
			} else {
				password = password.substring(0, password.length() - 1);
			}

			break;
		default:
			break;
		}
		// Runs after every click, including back and next, so the dots always follow the current
		// count.
		rePaintDoc();
	}

	// 获得实际的密码字符串
	private String getPassword() {
		// Relies on the string starting with the prefix. "x123456" becomes "123456".
		return password.substring(1, password.length());
	}

	// 重绘圆点 1-6
	private void rePaintDoc() {
		// Case n shows the first n dots and hides the rest. For example, count 3 shows dots 1 to 3
		// and hides dots 4 to 6.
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
		// Any value outside 0 to 6 is drawn the same as 6, with all dots visible.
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

	@Override
	protected void onDestroy() {
		// Clears the static field only if it still points to this page, so a newer instance keeps
		// its reference when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
