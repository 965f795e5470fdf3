/*
 * Screen with back, resend-code and confirm buttons. Back and resend only show toasts, while
 * confirm opens ChangeIntegralPswActivity and shows a toast without finishing this screen.
 */
package com.zalvarex.app.module.integral.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;

public class FindIntegralPswActivity extends AbsBaseActivity implements View.OnClickListener{
	
	private Button nextBtn;
	private Button backBtn;
	private Button getIdentiCodeBtn;
	
	private Intent intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_credit_psw);
		InitUi();
		InitUi();
	}
	
	/**
	 * Binds the three buttons from the find_credit_psw layout and routes all their clicks to
	 * onClick.
	 */
	private void InitUi(){
		backBtn=(Button)findViewById(R.id.FIP_CC_back_btn);
		nextBtn=(Button)findViewById(R.id.FIP_CC_ok_btn);
		getIdentiCodeBtn=(Button)findViewById(R.id.FIP_CC_repeat_btn);
		
		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		getIdentiCodeBtn.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.FIP_CC_back_btn:
			// Back only shows a toast here, so the screen stays open.
			showToast(getResources().getString(R.string.fanhui));
			break;
		case R.id.FIP_CC_repeat_btn:
			showToast(getResources().getString(R.string.getmsmcode));
			break;
		case R.id.FIP_CC_ok_btn:
			// Since finish is not called, this screen stays in the back stack behind the new one.
			intent=new Intent(this, ChangeIntegralPswActivity.class);
			startActivity(intent);
			showToast(getResources().getString(R.string.certain));
			break;
		}
	}
}
