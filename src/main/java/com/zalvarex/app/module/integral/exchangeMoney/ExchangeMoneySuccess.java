/*
 * Result screen shown after a cash exchange. Its single button closes this screen and also
 * finishes ExchangeMoneyChoose and ChooseBankCard through their static instance fields, so those
 * earlier exchange screens do not stay open behind it.
 */
package com.zalvarex.app.module.integral.exchangeMoney;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.bankcard.ChooseBankCard;

public class ExchangeMoneySuccess extends AbsBaseActivity implements View.OnClickListener {
	
	private Button turnbackBtn;
	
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
		switch(v.getId()){
		case R.id.turnbacktocreditsBtn:
			finish();
			// Each earlier screen is finished only if its static reference is still set.
			if(ExchangeMoneyChoose.instance!=null){
				ExchangeMoneyChoose.instance.finish();
			}
			if(ChooseBankCard.instance!=null){
				ChooseBankCard.instance.finish();
			}
			break;
		
		}
	}
	
}
