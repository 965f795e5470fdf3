/*
 * Loads the user's bank cards from the server and lists them so one can be chosen for
 * ExchangeMoneyChoose. InitData binds the adapter to an empty outdata list, shows a progress
 * dialog, builds the reply handler and only then sends the search. The reply appends to that same
 * list before the adapter is notified. A tap passes the card at that position to
 * ExchangeMoneyChoose if one is open, then closes. The static instance points to the live screen
 * and is cleared on destroy.
 */
package com.zalvarex.app.module.integral.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetListOfBankCardJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ListViewHelper;
import com.zalvarex.app.common.widget.MFListView;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.exchangeMoney.ExchangeMoneyChoose;

import java.util.ArrayList;

public class ChooseBankCard extends AbsBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		MFListView.OnRefreshListener {

	private RelativeLayout addRl;
	private Button turnback;
	private TextView title,noCardHint;
	private Intent intent;
	/**
	 * Set in InitUi and cleared in onDestroy only if it still points to this activity.
	 */
	public static ChooseBankCard instance = null;
	private ListView historyList;

	/**
	 * Shared with the adapter, so rows and click positions both index this one list.
	 */
	ArrayList<GetListOfBankCardJsonBean.BankCardInfo> outdata;

	private GlobalRequestUtil gUtil;
	private BandCardBaseAadater adapter;

	private Handler requestHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_bankcard);
		// InitUi must run first, since InitData binds historyList and its reply handler writes to
		// noCardHint.
		InitUi();
		InitData();
	}

	private void InitData() {
		outdata = new ArrayList<GetListOfBankCardJsonBean.BankCardInfo>();
		adapter = new BandCardBaseAadater(ChooseBankCard.this, outdata);
		historyList.setAdapter(adapter);
		// loading data
		showProgressDialog(getResources().getString(R.string.querying));
		requestHandler = new RequestHandler(ChooseBankCard.this) {
			@Override
			protected void SeachBankCardAction(BaseResponseBean baseBean) {

				GetListOfBankCardJsonBean response = (GetListOfBankCardJsonBean) baseBean;
				if (response.getOutresult().equalsIgnoreCase("success")) {
					// A null or empty list, or a first entry whose BANK is null or empty, counts
					// as no cards: the no-card hint is shown and the superclass handler is
					// skipped.
					if (response.getOutdata() == null
							|| response.getOutdata().size() == 0
							|| response.getOutdata().get(0).getBANK() == null
							|| response.getOutdata().get(0).getBANK()
									.equals("")) {
						// fail
						showToast(getString(R.string.servernodata));
						noCardHint.setText(getString(R.string.noBancard));
						return;
					} else {
						// The list starts empty in InitData and one search is sent, so this fills
						// it once.
						outdata.addAll(response.getOutdata());

						ListViewHelper.setListViewHeightBasedOnChildren(historyList);
						adapter.notifyDataSetChanged();
						noCardHint.setText("");
					}
				} else {
					// On an outer failure the raw outresult is shown and the hint is left
					// unchanged.
					showToast(response.getOutresult());
				}
				super.SeachBankCardAction(baseBean);
			}
		};
		// Built after requestHandler so the search reply reaches the callback defined above.
		gUtil = new GlobalRequestUtil(ChooseBankCard.this, requestHandler);
		gUtil.RequestSeachBankCard();
	}

	private void InitUi() {
		instance = this;
		noCardHint = (TextView) findViewById(R.id.IB_noCardHint);
		title = (TextView) findViewById(R.id.icheckapp_title);
		addRl = (RelativeLayout) findViewById(R.id.IB_add_rl);
		turnback = (Button) findViewById(R.id.AM_turnback);
		historyList = (ListView) findViewById(R.id.IB_bc_list);
		
		title.setText(getString(R.string.chooseMyBancard));		
		turnback.setOnClickListener(this);
		historyList.setOnItemClickListener(this);
		
		// hide addBtn
		addRl.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.AM_turnback:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// If no ExchangeMoneyChoose is open, the choice is dropped but this screen still closes.
		if (ExchangeMoneyChoose.instance != null) {
			ExchangeMoneyChoose.instance.setBankCardInfo(outdata
					.get(position));
		}
		finish();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	protected void onDestroy() {
		// A newer ChooseBankCard may already have replaced instance, so it is cleared only when it
		// still refers to this one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
