/*
 * Second step of the password-change flow. The user picks one of three security questions with
 * radio buttons and types an answer; each radio click clears the answer field and shows that
 * question's hint. On next, the question number and answer go into the shared IntegralInfoBean map
 * under "PWDANSNUM" and "PWDANSWER", and they are sent with PersonalInfo.MOBILE through
 * GlobalRequestUtil. mHandler's CheckAnswerAction opens ChangeIntegralPswActivity and finishes
 * this screen on an "OK" result, or shows an error toast.
 */
package com.zalvarex.app.module.integral.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.IntegralInfoBean;

public class ChangePswCheckQuActivity extends AbsBaseActivity implements
		View.OnClickListener {

	private RadioButton rBtn1;
	private RadioButton rBtn2;
	private RadioButton rBtn3;

	private Button backBtn;
	private Button nextBtn;

	private EditText anEdit;

	private Context context;

	private Intent intent;

	private GlobalRequestUtil gUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_integral_psw_qu);
		InitUi();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		context = this;
		gUtil = new GlobalRequestUtil(this, mHandler);
	}

	private void InitUi() {
		rBtn1 = (RadioButton) findViewById(R.id.ACIPQ_radio1);
		rBtn2 = (RadioButton) findViewById(R.id.ACIPQ_radio2);
		rBtn3 = (RadioButton) findViewById(R.id.ACIPQ_radio3);

		backBtn = (Button) findViewById(R.id.ACIPQ_back_btn);
		nextBtn = (Button) findViewById(R.id.ACIPQ_next_step_btn);

		anEdit = (EditText) findViewById(R.id.ACIPQ_an_edtTxt);

		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

		// The radio buttons share the click listener, so choosing a question also resets the
		// answer text and hint.
		rBtn1.setOnClickListener(this);
		rBtn2.setOnClickListener(this);
		rBtn3.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ACIPQ_back_btn:
			finish();
			break;
		case R.id.ACIPQ_radio1:
			// Clearing the text stops an answer typed for another question from carrying over to
			// this one.
			anEdit.setText("");
			anEdit.setHint(getResources().getString(R.string.huidawenti1));
			break;
		case R.id.ACIPQ_radio2:
			anEdit.setText("");
			anEdit.setHint(getResources().getString(R.string.huidawenti2));
			break;
		case R.id.ACIPQ_radio3:
			anEdit.setText("");
			anEdit.setHint(getResources().getString(R.string.huidawenti3));
			break;
		case R.id.ACIPQ_next_step_btn:
			String answer = anEdit.getText().toString().trim();
			// The number defaults to "1" when no radio button is checked. The checks below run in
			// order, so if more than one were checked, 3 would beat 2 and 2 would beat 1.
			String answerNum = "1";
			if (answer.equals("") || answer == null) {
				showToast(getResources().getString(R.string.shuruyanzhengwenti));
				break;
			}else{
				if (rBtn1.isChecked()) {
					answerNum = "1";
				}
				if (rBtn2.isChecked()) {
					answerNum = "2";
				}
				if (rBtn3.isChecked()) {
					answerNum = "3";
				}
				// The question number is stored before the personal-info check, so it stays in the
				// map even when that check stops the request.
				IntegralInfoBean.getIntegralJsonMap().put("PWDANSNUM", answerNum);
				if(!PersonalInfo.isGetNeedData()){
					showToast(getResources().getString(R.string.request_personInfo_error));
					break;
				}
				// This reads the field again rather than using answer, but both are the same
				// trimmed text.
				IntegralInfoBean.getIntegralJsonMap().put("PWDANSWER",anEdit.getText().toString().trim());
				showProgressDialog(getResources().getString(R.string.camerabrowse_aty_checking));
				// The answer is sent trimmed; for example "  blue " goes out as "blue".
				gUtil.RequestCheckAnsuer(context,PersonalInfo.MOBILE , answerNum, answer);
			}

			break;
		}

	}

	private Handler mHandler = new RequestHandler(this){
		@Override
		protected void CheckAnswerAction(BaseResponseBean baseBean) {
			OutdataResultBean response=(OutdataResultBean)baseBean;
			// An outresult of "success" means the request went through, and a RESULT of "OK" on
			// the first outdata entry means the answer matched; both are compared ignoring case.
			if(baseBean.getOutresult().equalsIgnoreCase("success"))
			{
				if(response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK"))
				{
					// Finishing here means back navigation from the next screen skips this step.
					intent=new Intent(context, ChangeIntegralPswActivity.class);
					startActivity(intent);
					finish();
				}
				else
				{
					showToast(getResources().getString(R.string.daancuowu));
				}
			}else{
				showToast(getResources().getString(R.string.request_check_error));
			}
			// The base handler still runs after the local handling.
			super.CheckAnswerAction(baseBean);
		}
	};

}
