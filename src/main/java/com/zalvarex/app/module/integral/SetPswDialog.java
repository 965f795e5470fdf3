/*
 * Collects a six-character points password twice and then hands off to SetPhoneNumDialog. Tapping
 * a field registers a broadcast receiver and starts a separate entry activity. When that
 * activity's action is broadcast, the receiver copies SETPWD1 or SETPWD2 from IntegralInfoBean's
 * shared map into the field and unregisters itself. The next button checks the two values, stores
 * the password under POINTPWD in the same map and replaces this dialog with the phone step. onStop
 * removes any receiver that is still registered.
 */
package com.zalvarex.app.module.integral;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;

public class SetPswDialog extends Dialog implements View.OnClickListener {
	private Button showPswBtn, nextBtn;
	private EditText pswText, enSurePsw;
	/**
	 * When false, the next toggle tap switches both fields to visible input; InitData sets it to
	 * false.
	 */
	private boolean isShowPsw;
	private final AbsBaseActivity mainActivity;
	/**
	 * Each receiver is the single live registration for its field and is replaced on every tap of
	 * that field.
	 */
	private SetPwdFirst receiver1;
	private SetPwdSecond receiver2;
	private IntentFilter filter;

	public SetPswDialog(Context context, int theme, AbsBaseActivity baseActivity) {
		super(context, theme);
		setContentView(LayoutInflater.from(context).inflate(
				R.layout.set_integral_psw_dialog, null));
		mainActivity = baseActivity;
		InitUI();
		InitData();
	}

	private void InitData() {
		isShowPsw = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterQuietly(receiver1);
		unregisterQuietly(receiver2);
	}

	/**
	 * A null receiver was never registered; IllegalArgumentException is swallowed because a
	 * receiver unregisters itself after its broadcast, so a later call here finds it already gone.
	 */
	private void unregisterQuietly(BroadcastReceiver receiver) {
		if (receiver == null) {
			return;
		}
		try {
			mainActivity.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// Already unregistered.
		}
	}

	private void InitUI() {
		pswText = (EditText) findViewById(R.id.SIPD_dialog_psw);
		enSurePsw = (EditText) findViewById(R.id.SIPD_ensure_integral_psw);
		showPswBtn = (Button) findViewById(R.id.SIPD_show_password_btn);

		nextBtn = (Button) findViewById(R.id.SIPD_dialog_button_next);
		showPswBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		pswText.setOnClickListener(this);
		enSurePsw.setOnClickListener(this);
	}

	private Intent intent;// 跳转

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 设置密码输入框
		case R.id.SIPD_dialog_psw:
			// Dropping the previous receiver first stops repeated taps from leaving several
			// receivers registered for the same action.
			unregisterQuietly(receiver1);
			receiver1 = new SetPwdFirst();
			filter = new IntentFilter("android.intent.action.setpwd1");
			mainActivity.registerReceiver(receiver1, filter);

			intent = new Intent(mainActivity, SetPswFirstActivity.class);
			mainActivity.startActivity(intent);
			break;
			// 确认密码输入框输入框
		case R.id.SIPD_ensure_integral_psw:
			unregisterQuietly(receiver2);
			receiver2 = new SetPwdSecond();
			filter = new IntentFilter("android.intent.action.setpwd2");
			mainActivity.registerReceiver(receiver2, filter);

			intent = new Intent(mainActivity, SetPswSecondActivity.class);
			mainActivity.startActivity(intent);
			break;
		// 密码是否可见
		case R.id.SIPD_show_password_btn:
			if (!isShowPsw) {
				isShowPsw = true;
				// Visible mode sets only the visible-password variation; the hidden branch
				// restores the text class together with the password variation.
				pswText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				enSurePsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				showPswBtn.setBackgroundResource(R.drawable.agreement_yes);
			} else {
				isShowPsw = false;
				pswText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				enSurePsw.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				showPswBtn.setBackgroundResource(R.drawable.agreement_no);
			}
			break;
		case R.id.SIPD_dialog_button_next:
			String psw = pswText.getText().toString();
			String enPsw = enSurePsw.getText().toString();
			// getText().toString() gives "" for an empty field, which leads to this toast;
			// non-empty values go on to the match check.
			if (psw == null || psw.equals("")) {
				mainActivity.showToast(mainActivity.getString(R.string.pswisnull));
				break;
			}
			// Both entries must be equal and exactly six characters: "123456"/"123456" passes,
			// while "12345"/"12345" and "123456"/"123457" fail with setpswfail.
			if (!psw.equals(enPsw) || psw.length() != 6) {
				mainActivity.showToast(mainActivity.getString(R.string.setpswfail));
				break;
			}
			// The password goes into the shared map, where later steps of the flow can read it.
			IntegralInfoBean.getIntegralJsonMap().put("POINTPWD", psw);

			SetPhoneNumDialog setPhoneNumDialog = new SetPhoneNumDialog(
					mainActivity,R.style.roundDialog,mainActivity);
			setPhoneNumDialog.setCanceledOnTouchOutside(false);
			setPhoneNumDialog.getWindow().setGravity(Gravity.CENTER);
			// Dismissed before the phone dialog is shown, so only one step of the flow is on
			// screen at a time.
			dismiss();
			setPhoneNumDialog.show();

			break;
		default:
			break;
		}
	}

	private class SetPwdFirst extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the value from the shared map under SETPWD1; the broadcast intent's extras are
			// not used.
			pswText.setText((CharSequence) IntegralInfoBean.getIntegralJsonMap().get("SETPWD1"));
			try {
				mainActivity.unregisterReceiver(receiver1);
			} catch (IllegalArgumentException e) {
				// Unlike unregisterQuietly, this ignores only the "Receiver not registered"
				// message; any other IllegalArgumentException propagates.
				if (e.getMessage().contains("Receiver not registered")) {
					// Ignore this exception. This is exactly what is desired
				} else {
					// unexpected, re-throw
					throw e;
				}
			}
		}

	}

	private class SetPwdSecond extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Same as SetPwdFirst, but it fills the confirm field from SETPWD2 and removes
			// receiver2.
			enSurePsw.setText((CharSequence) IntegralInfoBean.getIntegralJsonMap().get("SETPWD2"));
			try {
				mainActivity.unregisterReceiver(receiver2);
			} catch (IllegalArgumentException e) {
				if (e.getMessage().contains("Receiver not registered")) {
					// Ignore this exception. This is exactly what is desired
				} else {
					// unexpected, re-throw
					throw e;
				}
			}
		}

	}




}
