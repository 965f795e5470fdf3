/*
 * Lets the user pick one of two card types, shown on two buttons. A tap writes that type's text
 * into AddBankCard's cardType field and closes the screen.
 */
package com.zalvarex.app.module.integral.bankcard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.framework.AbsBaseActivity;

public class CardTypeList extends AbsBaseActivity implements View.OnClickListener {

	private Button btn1,btn2;

	private Context context;
	/**
	 * Resolved from the application context when the class is first loaded; index 0 belongs to
	 * btn1 and index 1 to btn2.
	 */
	public static final String[] cardTypeTxt = {
		ICheckApplication.getContext().getResources().getString(R.string.chuxuka),
		ICheckApplication.getContext().getResources().getString(R.string.xinyongka)
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_cardtype_list);

		context = this;
		
		InitUi();
		InitData();
	}

	private void InitData() {
		
		
	}

	private void InitUi() {
		InitTile(this);
		
		setTitleText(ICheckApplication.getContext().getResources().getString(R.string.selectcardtype));
		setLeftVisiable(true);
		setLeftnOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn1 = (Button)findViewById(R.id.ICL_btn_1);
		btn2 = (Button)findViewById(R.id.ICL_btn_2);
		
		btn1.setText(cardTypeTxt[0]);
		btn2.setText(cardTypeTxt[1]);
		
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ICL_btn_1:
			// AddBankCard.instane must be non-null when either button is tapped.
			AddBankCard.instane.cardType.setText(cardTypeTxt[0]);
			finish();
			break;
		case R.id.ICL_btn_2:
			AddBankCard.instane.cardType.setText(cardTypeTxt[1]);
			finish();
			break;
		default:
			break;
		}	
	}

}
