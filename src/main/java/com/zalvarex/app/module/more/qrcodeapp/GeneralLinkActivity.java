/*
 * Takes a single line of input and opens GeneralQRCodeActivity with it in the "qrcode" extra;
 * empty input shows a toast instead. The text is passed exactly as typed, with no check on its
 * form.
 */
package com.zalvarex.app.module.more.qrcodeapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;

public class GeneralLinkActivity extends AbsBaseActivity implements
		View.OnClickListener {

	/**
	 * Set at the end of onCreate and cleared in onDestroy only while it still refers to this
	 * object.
	 */
	public static GeneralLinkActivity intance=null;
	private Button rturnBtn;

	private Button certianBtn;
	
	private Intent intent;
	

	private EditText edText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity_general_link);
		InitUi();
		InitData();
		intance=this;
	}
	
	private void InitData(){
	
	}

	private void InitUi(){
		rturnBtn = (Button) findViewById(R.id. MAGL_back_btn);
		certianBtn = (Button) findViewById(R.id.MAGL_certain);
		edText = (EditText) findViewById(R.id. MAGL_editTxt);

		certianBtn.setOnClickListener(this);
		rturnBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id. MAGL_back_btn:
			finish();
			break;

		case R.id.MAGL_certain:
			String qrcode=edText.getText().toString();
			// The break leaves the switch, so no intent is built for empty input.
			if(qrcode==null||"".equals(qrcode)){
				showToast(getResources().getString(R.string.inputCannotNull));
				break;
			}
			intent=new Intent(GeneralLinkActivity.this,GeneralQRCodeActivity.class);
			intent.putExtra("qrcode", qrcode);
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
