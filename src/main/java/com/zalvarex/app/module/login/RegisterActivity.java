/*
 * Runs phone-number registration: the entered number is checked locally, then sent as a
 * user-search request, and the reply picks one of two dialogs. One dialog confirms a new
 * registration and leads to an SMS code request; the other sends an existing user to login.
 * Requests go through gUtil, and their replies come back to the RequestHandler overrides built in
 * InitUI. Those overrides build dialogs whose buttons feed back into onClick. The phone field set
 * on the register click is read by both dialogs and by both request calls, so the register click
 * must come first.
 */
package com.zalvarex.app.module.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetSMSVerification;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;

public class RegisterActivity extends AbsBaseActivity implements View.OnClickListener {

	private Intent intent;
	private Button registerBtn;
	private EditText phoneEdit;
	private Dialog creatRequestDialog;
	private TextView phoneText;
	private Button cancel;
	private Button confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		InitUI();
	}

	private GlobalRequestUtil gUtil;

	private Handler requestHandler;


	private void InitUI() {
		InitTitle();
		// 初始化控件id
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		registerBtn = (Button) findViewById(R.id.register_btn);
		registerBtn.setOnClickListener(this);

		// Replies to requests sent through gUtil arrive here. Each override acts only on an
		// outresult of SUCCESS (any case) and then passes the bean to the base handler, except
		// where it returns early on empty outdata.
		requestHandler = new RequestHandler(this) {

			@Override
			protected void GetSMSCodeAction(BaseResponseBean baseBean) {
				GetSMSVerification response = (GetSMSVerification) baseBean;
				if (response.getOutresult() != null
						&& response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null
							|| response.getOutdata().size() == 0) {
						showToast(getString(R.string.data_error));
						return;
					}
					// Only the first outdata entry is read. RESULT OK moves on to code entry with
					// the phone the server returned; otherwise its RESULTDESC is shown and the
					// user stays on this screen.
					if (response.getOutdata().get(0).getRESULT()
							.equalsIgnoreCase("OK")) {
						intent = new Intent(RegisterActivity.this,
								CheckingActivity.class);
						intent.putExtra("phone", response.getOutdata().get(0)
								.getPHONE());
						startActivity(intent);
						finish();
					} else {
						showToast(response.getOutdata().get(0).getRESULTDESC());
					}
				}
				super.GetSMSCodeAction(baseBean);
			}

			@Override
			protected void SearchUserAction(BaseResponseBean baseBean) {
				OutdataResultBean response = (OutdataResultBean) baseBean;
				if (response.getOutresult() != null
						&& response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null
							|| response.getOutdata().size() == 0) {
						showToast(getString(R.string.servernodata));
						return;
					}
					// RESULT OK from the user search opens the confirmation dialog for a new
					// registration. Any other RESULT opens the dialog that offers to log in with
					// this number.
					if (response.getOutdata().get(0).getRESULT()
							.equalsIgnoreCase("OK")) {
						creatRequestDialog = creatRequestDialog(
								RegisterActivity.this,
								R.layout.activity_register_dialog);
						phoneText = (TextView) creatRequestDialog
								.findViewById(R.id.phone_text);
						cancel = (Button) creatRequestDialog
								.findViewById(R.id.cancel);
						confirm = (Button) creatRequestDialog
								.findViewById(R.id.confirm);
						// phone is the field set by the register click, not a value taken from the
						// reply.
						phoneText.setText("+86" + phone);
						cancel.setOnClickListener(RegisterActivity.this);
						confirm.setOnClickListener(RegisterActivity.this);
						creatRequestDialog
								.setOnKeyListener(new DialogOnKeyListener());
						creatRequestDialog.show();
					} else {
						creatRequestDialog = creatRequestDialog(
								RegisterActivity.this,
								R.layout.activity_register_already_dialog);
						// These locals hide the cancel and confirm fields, which keep only the
						// confirmation dialog's buttons. onClick tells the two dialogs apart by
						// id: cancel_login and confirm_login against cancel and confirm.
						Button cancel = (Button) creatRequestDialog
								.findViewById(R.id.cancel_login);
						Button confirm = (Button) creatRequestDialog
								.findViewById(R.id.confirm_login);
						cancel.setOnClickListener(RegisterActivity.this);
						confirm.setOnClickListener(RegisterActivity.this);
						creatRequestDialog
								.setOnKeyListener(new DialogOnKeyListener());
						creatRequestDialog.show();
					}
				}
				super.SearchUserAction(baseBean);
			}

		};
		// Built after requestHandler, so replies to requests sent through gUtil reach the
		// overrides above.
		gUtil = new GlobalRequestUtil(this, requestHandler);

	}

	private void InitTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.regestbyphone));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
	}

	/**
	 * Assigned on each register click before the checks run. The dialog text and the login and
	 * SMS-code clicks read it later.
	 */
	private String phone;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title's left button goes to ProtocolActivity and closes this screen, the same as the
		// back key.
		case R.id.icheckapp_supershoppingme_leftbtn:
			intent = new Intent(this, ProtocolActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.register_btn: // 注册按钮
			phone = phoneEdit.getText().toString().trim();
			// The trimmed number must be non-empty and exactly 11 characters. A 10-character entry
			// only gets a toast, and no request is sent.
			if (TextUtils.isEmpty(phone)) {
				showToast(getResources().getString(R.string.inputphone));
				return;
			} else if (phone.length() != 11) {
				showToast(getResources().getString(R.string.inputrightphone));
				return;
			} else {
				showProgressDialog(getResources().getString(R.string.camerabrowse_aty_checking));
				// PersonalInfo.MOBILE is set before the search is sent, whether or not the number
				// turns out to be registered.
				PersonalInfo.MOBILE = phone;
			}
			gUtil.RequestSearchUser(phone);
			break;
		case R.id.cancel_login:// 取消
			creatRequestDialog.dismiss();
			break;
		case R.id.confirm_login:// 确定
			intent = new Intent(this, LoginActivity.class);
			intent.putExtra("phone_munble", phone);
			startActivity(intent);
			finish();
			creatRequestDialog.dismiss();
			break;
		case R.id.cancel:// 取消
			creatRequestDialog.dismiss();
			break;
		case R.id.confirm:// 确定
			showProgressDialog(getResources().getString(R.string.loading));
			// The code request is sent with an empty first argument and the saved phone. Its reply
			// comes back through GetSMSCodeAction.
			gUtil.RequestSmsCode("", phone);
			creatRequestDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 按返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press acts. Repeats from a held key have a nonzero repeat count and fall
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			Intent intent = new Intent(this, ProtocolActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 创建自定义样式的dialog,宽度为屏幕宽度的90%
	 */
	public Dialog creatRequestDialog(Context context, int layout) {

		// Builds the dialog from the given layout but does not show it; callers look up its
		// buttons and then show it.
		Dialog customProgressDialog = new Dialog(context, R.style.dialog);
		customProgressDialog.setContentView(layout);
		WindowManager.LayoutParams p = customProgressDialog.getWindow().getAttributes();
		// Width is 90% of the display width, truncated: a 1080-pixel-wide display gives 972.
		p.width = (int) (WindowManagerHelper.getDisplayWidth(this) * 0.90);
		customProgressDialog.getWindow().setAttributes(p); // 窗口显示的宽度
		// A dialog that is not cancelable is not closed by back or by outside touches on its own,
		// so DialogOnKeyListener dismisses it on back instead.
		customProgressDialog.setCancelable(false);
		return customProgressDialog;
	}

	class DialogOnKeyListener implements DialogInterface.OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Dismisses whichever dialog creatRequestDialog currently holds. Returning false
			// leaves the event to default handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK) // 监听按键
					&& (event.getRepeatCount() == 0)) {
				creatRequestDialog.dismiss();
			}
			return false;
		}

	}

}
