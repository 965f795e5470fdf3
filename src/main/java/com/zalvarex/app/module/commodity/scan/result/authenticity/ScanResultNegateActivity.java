/*
 * Shows a negative scan result from the scan_result_two layout, with a title-bar back button that
 * closes the screen. InitData is empty and onClick handles only the left title button id, although
 * the relation_service button is also registered with this listener.
 */
package com.zalvarex.app.module.commodity.scan.result.authenticity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvarex.app.R;
import com.zalvarex.app.framework.AbsBaseActivity;

public class ScanResultNegateActivity extends AbsBaseActivity implements View.OnClickListener{

	private Button relationService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_result_two);
		InitUI();
		InitData();
	}
	private void InitUI() {
		InitTitle();
		relationService= (Button) findViewById(R.id.relation_service);
		relationService.setOnClickListener(this);
	}
	private void InitData() {

	}
	private void InitTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.Historyresult_scanresult));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The only handled id; closing returns to the previous activity.
		case R.id.icheckapp_supershoppingme_leftbtn:
			finish();
			break;

		default:
			break;
		}
	}

}
