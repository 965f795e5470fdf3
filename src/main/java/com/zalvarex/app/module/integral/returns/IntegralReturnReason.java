/*
 * Collects a return reason and a purchase address and passes them as the "reason" and "address"
 * extras to IntegralReturnCheck. The static instance points to the screen that is currently live.
 * onDestroy clears it only if it still points to this one.
 */
package com.zalvarex.app.module.integral.returns;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;

public class IntegralReturnReason extends AbsBaseActivity implements
		View.OnClickListener {
	private EditText reason_et, address_et;
	private Button next_btn;
	public static IntegralReturnReason instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credits_return_cause);
		// Overwritten by every new instance, so it always refers to the latest one created.
		instance = this;
		iniUI();

	}

	private void iniUI() {
		InitTitle();
		reason_et = (EditText) findViewById(R.id.ACRC_cause_editTxt);
		address_et = (EditText) findViewById(R.id.ACRC_shop_editTxt);
		next_btn = (Button) findViewById(R.id.ACRC_next_btn);
		next_btn.setOnClickListener(this);
	}

	private void InitTitle() {
		this.InitTile(this);
		setTitleText(getResources().getString(R.string.tuihuotuifendengji));
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.ACRC_next_btn: {
			String reason = reason_et.getText().toString();
			String address = address_et.getText().toString();
			// The reason is checked first; if both fields are empty, only the reason prompt is
			// shown.
			if (TextUtils.isEmpty(reason)) {
				showToast(getResources().getString(R.string.tuihuoyuanyin));
				return;
			} else if (TextUtils.isEmpty(address)) {
				showToast(getResources().getString(R.string.goumaidizhi));
				return;
			}
			Intent intent = new Intent(this, IntegralReturnCheck.class);
			intent.putExtra("reason", reason);
			intent.putExtra("address", address);
			// This screen stays open after starting the check screen.
			startActivity(intent);

		}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The guard stops an older instance that is destroyed later from clearing a newer one's
		// reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
