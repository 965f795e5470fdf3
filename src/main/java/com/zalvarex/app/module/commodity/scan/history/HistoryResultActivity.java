/*
 * Shows the outcome of an authenticity check opened from scan history. It reads the
 * SelectGoodsInfo passed under "SelectGoodsInfo" and puts the first outdata entry's RESULT_MESSAGE
 * into the relation text; the left title button closes the screen.
 */
package com.zalvarex.app.module.commodity.scan.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.framework.AbsBaseActivity;

/**
 * 历史扫码验真的结果页面
 * 
 */
public class HistoryResultActivity extends AbsBaseActivity implements View.OnClickListener {
	private TextView relation;
	private SelectGoodsInfo selectGoodsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_history_result);
		// InitUI must run before InitData, because InitData writes into the relation view that
		// InitUI looks up.
		InitUI();
		InitData();
	}

	private void InitUI(){
		InitTitle();
		relation = (TextView) findViewById(R.id.relation_text);
	}
	
	private void InitData(){
		Intent intent = getIntent();
		// Needs this extra to be present with at least one outdata entry, which HistoryActivity's
		// AuthenticityInfo supplies.
		selectGoodsInfo = (SelectGoodsInfo) intent.getSerializableExtra("SelectGoodsInfo");
		String result_MESSAGE = selectGoodsInfo.getOutdata().get(0).getRESULT_MESSAGE();
		relation.setText(result_MESSAGE);
	}
	/**
	 * 初始化title
	 */
	private void InitTitle() {
		InitTile(this);
		setTitleText(this.getResources().getString(R.string.Historyresult_scanresult));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			this.finish();

			break;
		}
	}
}
