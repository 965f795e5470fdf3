/*
 * A menu screen for choosing a kind of QR code: the card, date and link rows start
 * GeneralCardActivity, GeneralDateActivity and GeneralLinkActivity, and the back button finishes
 * the screen. Starting a form does not finish this screen, so leaving a form returns here. The
 * static intance refers to this screen from onCreate until its onDestroy.
 */
package com.zalvarex.app.module.more.qrcodeapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;

/**
 * 类说明 自定义二维码
 */

public class QRCodeApplicationActivity extends AbsBaseActivity implements View.OnClickListener {


	/**
	 * Cleared in onDestroy only while it still refers to this object, so a newer screen is not
	 * cleared by an older one.
	 */
	public static QRCodeApplicationActivity intance=null;
	private Button rturnBtn;

	/**
	 * Replaced on each tap, so it holds only the most recent launch request.
	 */
	Intent intent;
	
	private LinearLayout linearCard, linearLink,linearDate;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_app);
		InitUi();
		InitData();
		intance=this;
	}
	
	private void InitData(){
	
	}
	
	private void InitUi(){

		rturnBtn = (Button) findViewById(R.id.AQA_turnback);
		linearCard = (LinearLayout) findViewById(R.id.AQA_linearCard);
		linearDate = (LinearLayout) findViewById(R.id.AQA_linearDate);
		linearLink = (LinearLayout) findViewById(R.id.AQA_linearLink);
		rturnBtn.setOnClickListener(this);
		linearCard.setOnClickListener(this);
		linearLink.setOnClickListener(this);
		linearDate.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id. AQA_turnback:
			finish();
			break;
			
		case R.id.AQA_linearCard:
			intent=new Intent(QRCodeApplicationActivity.this,GeneralCardActivity.class);
			startActivity(intent);
			break;
			
		case R.id.AQA_linearDate:
			intent=new Intent(QRCodeApplicationActivity.this,GeneralDateActivity.class);
			startActivity(intent);
			break;
			
		case R.id.AQA_linearLink:
			intent=new Intent(QRCodeApplicationActivity.this,GeneralLinkActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (intance == this) {
			intance = null;
		}
		super.onDestroy();
	}
}
