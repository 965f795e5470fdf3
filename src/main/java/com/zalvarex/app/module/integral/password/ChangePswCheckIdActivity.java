/*
 * First step of a password-change flow. The user enters an 8-character ID, which is stored in the
 * shared IntegralInfoBean JSON map under "PWDIDNUM" and sent with PersonalInfo.MOBILE through
 * GlobalRequestUtil to be checked. The reply arrives on mHandler, a RequestHandler subclass. On a
 * pass it opens ChangePswCheckQuActivity and closes this screen; otherwise it shows a toast.
 * mHandler is built as a field initializer, so it already exists when initData hands it to
 * GlobalRequestUtil.
 */
package com.zalvarex.app.module.integral.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.IntegralInfoBean;

public class ChangePswCheckIdActivity extends AbsBaseActivity implements
		View.OnClickListener {

	private Button backBtn;
	private Button nextBtn;

	private EditText idEdit;

	private Context context;

	private Intent intent;

	/**
	 * Sends the check request; it is built in initData with mHandler so that replies reach
	 * CheckCardIDAction.
	 */
	private GlobalRequestUtil gUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_integral_psw_id);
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
		backBtn = (Button) findViewById(R.id.ACIPI_back_btn);
		nextBtn = (Button) findViewById(R.id.ACIPI_next_step_btn);

		idEdit = (EditText) findViewById(R.id.ACIPI_id_edtTxt);

		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ACIPI_back_btn:
			finish();
			break;
		case R.id.ACIPI_next_step_btn:
			// The text is trimmed so that an entry of only spaces counts as empty and gets the
			// input prompt.
			String id = idEdit.getText().toString().trim();
			if(id==null||id.equals("")){
				showToast(getResources().getString(R.string.inputid));
				break;
			}else{
				// Only exactly 8 characters passes; for example "1234567" (7) and "123456789" (9)
				// both get the length toast.
				if(id.length()==8){
					// Stops before anything is stored or sent if PersonalInfo does not yet have
					// the data the request needs.
					if(!PersonalInfo.isGetNeedData()){
						showToast(getResources().getString(R.string.request_personInfo_error));
						break;
					}
					// The ID stays in the shared map even if the server check later fails.
					IntegralInfoBean.getIntegralJsonMap().put("PWDIDNUM", id);
					showProgressDialog(getResources().getString(R.string.camerabrowse_aty_checking));
					gUtil.RequestCheckCardID(context,PersonalInfo.MOBILE , id);
				}else{
					showToast(getResources().getString(R.string.changdubuzu));
					break;
				}
			}

			break;
		}

	}

	private Handler mHandler = new RequestHandler(this){
		@Override
		protected void CheckCardIDAction(BaseResponseBean baseBean) {
			// The cast assumes the card-ID check reply is parsed into an OutdataResultBean.
			OutdataResultBean response=(OutdataResultBean)baseBean;
			// There are two levels of result. An outresult of "success" means the request went
			// through, and a RESULT of "OK" on the first outdata entry means the ID matched; both
			// are compared ignoring case.
			if(baseBean.getOutresult().equalsIgnoreCase("success"))
			{
				if(response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK"))
				{
					// Because this screen finishes on a match, back navigation from the question
					// screen skips it.
					intent=new Intent(context, ChangePswCheckQuActivity.class);
					startActivity(intent);
					finish();
				}
				else
				{
					showToast(getResources().getString(R.string.passwordwrong));
				}
			}else{
				showToast(getResources().getString(R.string.request_check_error));
			}
			// The base RequestHandler still gets the reply after the local handling.
			super.CheckCardIDAction(baseBean);
		}
	};

}
