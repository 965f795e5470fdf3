/*
 * Screen for choosing the interface style, with back and confirm buttons and two radio buttons.
 * Both buttons simply close the screen, and radio clicks reach the default branch and do nothing,
 * so no choice is saved. InitData is empty.
 */
package com.zalvarex.app.module.more.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;

/**
 * 修改界面风格
 */
public class ChangeInterface extends AbsBaseActivity implements View.OnClickListener {

	private Button back;
	private Button certain;
	private RadioButton classic;
	private RadioButton something;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_change_interface);
		InitUi();
		InitData();
	}

	private void InitData() {

	}

	private void InitUi() {
		back = (Button) findViewById(R.id.MCI_bt_back);
		back.setOnClickListener(this);
		certain = (Button) findViewById(R.id.MCI_bt_certain);
		certain.setOnClickListener(this);
		classic = (RadioButton) findViewById(R.id.MCI_rb_classic);
		classic.setOnClickListener(this);
		something = (RadioButton) findViewById(R.id.MCI_rb_something);
		something.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MCI_bt_back:
			finish();
			break;
		// Closes the screen exactly as Back does, and nothing about the chosen radio button is
		// stored.
		case R.id.MCI_bt_certain:
			finish();
		default:
			break;
		}
	}

}
