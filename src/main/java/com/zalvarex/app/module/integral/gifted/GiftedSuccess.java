/*
 * Confirmation screen after a points gift, whose only button closes both this screen and the
 * GiftedCredits activity held in that class's static instance.
 */
package com.zalvarex.app.module.integral.gifted;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;

public class GiftedSuccess extends AbsBaseActivity implements View.OnClickListener{
	private Button turnbackBtn;// 退回按钮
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
		turnbackBtn = (Button) this.findViewById(R.id.turnbacktocreditsBtn);
		turnbackBtn.setOnClickListener(this);
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.turnbacktocreditsBtn://退回积分页面
			finish();
			// Also finishes GiftedCredits.instance, so going back does not land on it.
			GiftedCredits.instance.finish();
			break;
		default:
			break;
		}
	}
}
