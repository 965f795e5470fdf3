/*
 * Shows a static introduction text by reusing the feedback layout. It hides the input box and send
 * button and shows the hint text view filled with that text. With the right title button hidden
 * and the send button gone, the left title button is the way to close it.
 */
package com.zalvarex.app.module.more.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;

public class FunctionIntr extends AbsBaseActivity implements View.OnClickListener{
	
	private Button btn_send;
	private EditText editTxt;
	private TextView text;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_settings_feedback);
		InitUi();
		InitData();
	}

	
	private void InitData(){
		text.setText(getResources().getString(R.string.jieshaoneirong));
		btn_send.setText(getResources().getString(R.string.certain));
	}
	
	private void InitUi() {
		InitTitle();
		btn_send = (Button)findViewById(R.id.MSF_send_btn);
		editTxt = (EditText)findViewById(R.id.MSF_editText);
		text = (TextView)findViewById(R.id.MSH_hint_tv);
		// The views must be found before InitData runs, because InitData sets their text.
		text.setVisibility(View.VISIBLE);
		editTxt.setVisibility(View.GONE);
		btn_send.setVisibility(View.GONE);
		btn_send.setOnClickListener(this);
	}

	private void InitTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.gongnengjieshao));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
		setRightVisiable(false);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// This case is reachable only if the hidden send button is made visible again. It
			// would then close the screen like the back button.
			case R.id.MSF_send_btn:
				finish();
				break;
			case R.id.icheckapp_supershoppingme_leftbtn:
				finish();
				break;
			default:
				break;
		}
	}
}
