/*
 * Screen for choosing the display language, with back and confirm buttons and four radio buttons:
 * system default, simplified, traditional and English. onClick handles only the two buttons, and
 * both of them finish the activity. Radio clicks fall to the default branch, so no language is
 * applied or stored, and InitData is empty.
 */
package com.zalvarex.app.module.more.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;

/**
 * 选择语言
 */
public class ChooseLanguage extends AbsBaseActivity implements View.OnClickListener {

	private Button back;
	private Button certain;
	private RadioButton assystem;
	private RadioButton simplifier;
	private RadioButton traditional;
	private RadioButton english;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_choose_language);
		InitUi();
		InitData();
	}

	private void InitData() {

	}

	/**
	 * Registers this activity as the click listener for all six controls, so every click goes
	 * through the single onClick switch.
	 */
	private void InitUi() {
		back = (Button) findViewById(R.id.MCL_bt_back);
		back.setOnClickListener(this);
		certain = (Button) findViewById(R.id.MCL_bt_certain);
		certain.setOnClickListener(this);
		assystem = (RadioButton) findViewById(R.id.MCL_rb_assystem);
		assystem.setOnClickListener(this);
		simplifier = (RadioButton) findViewById(R.id.MCL_rb_simplifier);
		simplifier.setOnClickListener(this);
		traditional = (RadioButton) findViewById(R.id.MCL_rb_traditional);
		traditional.setOnClickListener(this);
		english = (RadioButton) findViewById(R.id.MCL_rb_english);
		english.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MCL_bt_back:
			finish();
			break;
		// Confirming closes the screen exactly as Back does, without reading which radio button is
		// checked.
		case R.id.MCL_bt_certain:
			finish();
			break;
		default:
			break;
		}
	}

}
