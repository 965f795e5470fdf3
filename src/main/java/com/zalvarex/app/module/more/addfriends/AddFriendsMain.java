/*
 * Shows a menu screen with a back button and three rows, each opening a separate way to add
 * friends. onCreate inflates the layout, then InitUi binds the views and registers this activity
 * as their single click listener, so onClick picks the action by the clicked view's id.
 */
package com.zalvarex.app.module.more.addfriends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;

/**
 * 添加好友主页
 */
public class AddFriendsMain extends AbsBaseActivity implements
		android.view.View.OnClickListener {

	private Button back;
	/** IECheck号搜索 */
	private LinearLayout searchnum,
	/** 手机联系人添加 */
	addcontact,
	/** 扫二维码添加 */
	scan_qr;
	private Context context;
	/**
	 * Reused by each navigation branch, so it only ever holds the intent most recently started.
	 */
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before InitUi, because findViewById finds views only after the layout is set.
		setContentView(R.layout.more_addfriends_main);
		context = this;
		InitUi();
		InitData();
	}

	private void InitData() {

	}

	private void InitUi() {
		back = (Button) this.findViewById(R.id.MAM_back_btn);
		searchnum = (LinearLayout) this.findViewById(R.id.MAM_ll_searchnum);
		scan_qr = (LinearLayout) this.findViewById(R.id.MAM_ll_scan);
		addcontact = (LinearLayout) this.findViewById(R.id.MAM_ll_addcontactors);

		addcontact.setOnClickListener(this);
		searchnum.setOnClickListener(this);
		scan_qr.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MAM_back_btn:
			// Closing this activity returns to the screen that started it.
			this.finish();
			break;
		case R.id.MAM_ll_searchnum:
			// 搜索IECHECK号码
			intent = new Intent(this, SearchNumber.class);
			startActivity(intent);
			break;
		case R.id.MAM_ll_addcontactors:
			// 手机联系人推荐
			intent = new Intent(this, CheckPhoneAddress.class);
			startActivity(intent);
			break;
		case R.id.MAM_ll_scan:
			// 扫二维码添加
			this.intent = new Intent(this, QrcodeeActivity.class);
			// Passes ConstantValue.SIX_D to the scanner screen under the "Scan_TYPE" key; no other
			// branch sends an extra.
			this.intent.putExtra("Scan_TYPE", ConstantValue.SIX_D);

			startActivity(this.intent);
			break;

		}
	}
}
