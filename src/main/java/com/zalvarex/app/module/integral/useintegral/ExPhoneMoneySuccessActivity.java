package com.zalvarex.app.module.integral.useintegral;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;

public class ExPhoneMoneySuccessActivity extends AbsBaseActivity implements View.OnClickListener{

	
	private Button turnbackBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credits_success);
		InitUi();
		InitData();
	}
	
	private void InitData() {
		
	}
	
	
	private void InitUi() {
		turnbackBtn = (Button) findViewById(R.id.turnbacktocreditsBtn);
		
		turnbackBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.turnbacktocreditsBtn :
			// Closes the exchange and password screens through their static instances, then
			// itself. Either instance may be null when this screen is restored alone.
			if (ExPhoneMoneyActivity.intance != null) {
				ExPhoneMoneyActivity.intance.finish();
			}
			if (InsertIntegralPswActivity.instance != null) {
				InsertIntegralPswActivity.instance.finish();
			}
			finish();
			break;
		default:
			break;
		}
	}
	
}
