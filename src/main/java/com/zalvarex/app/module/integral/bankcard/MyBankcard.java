/*
 * Shows the user's bank cards in a list and lets a long press delete one. On create, the views are
 * wired first. Then an empty list goes to the adapter, and a search request is sent through
 * GlobalRequestUtil with a RequestHandler whose overridden callbacks receive the replies. A search
 * reply replaces the shared outdata list and refreshes the adapter. A long press opens
 * DelBankCardDialog. Its confirm button sends a "DEL" request, and when the reply is OK the dialog
 * closes and the search runs again, so the list reloads from the server.
 */
package com.zalvarex.app.module.integral.bankcard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.GetListOfBankCardJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ListViewHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.widget.MFListView;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.ArrayList;

/**
 * @Description 我的银行卡
 */
public class MyBankcard extends AbsBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, MFListView.OnRefreshListener,AdapterView.OnItemLongClickListener {
	/**
	 * Backing list shared by reference with the adapter and passed to AddBankCard, so it is
	 * changed in place rather than replaced.
	 */
	ArrayList<GetListOfBankCardJsonBean.BankCardInfo> outdata;
	private BandCardBaseAadater adapter;// 银行卡列表Adapter
	private ListView historyList;// 银行卡List
	private Handler requestHandler;// 处理请求类
	private DelBankCardDialog delBankDialog;// 删除银行卡弹出dialog框
	private GlobalRequestUtil gUtil;// 请求类
	private Intent intent;
	private Context mContext;
	/**
	 * Static handle to the live activity; it is set in onCreate and cleared in onDestroy.
	 */
	public static MyBankcard instance;
	private Button addBankCard, turnback;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_bankcard);
		instance = this;
		mContext = this;
		InitUi();
		InitData();
	}

	/**
	 * @category　初始化数据
	 */
	private void InitData() {
		// 初始化银行卡列表数据
		outdata = new ArrayList<GetListOfBankCardJsonBean.BankCardInfo>();
		adapter = new BandCardBaseAadater(this, outdata);
		historyList.setAdapter(adapter);
		// Shows the querying progress dialog before the first search request, which is sent at the
		// end of this method.
		showProgressDialog(getResources().getString(R.string.querying));
		// 处理UI层的内部请求
		requestHandler = new RequestHandler(this) {
			@Override
			protected void AddBankCardAction(BaseResponseBean baseBean) {
				// 删除银行卡返回数据处理
				InsertedResultBean response = (InsertedResultBean) baseBean;
				// A non-SUCCESS outcome is shown to the user as a toast, using the raw outresult
				// text.
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null
							|| response.getOutdata().getInserted() == null
							|| response.getOutdata().getInserted().size() == 0) {
						ToastHelper
								.showToast(ICheckApplication
										.getContext()
										.getResources()
										.getString(
												R.string.servernodata));
						return;
					} else {
						// Only the first inserted entry is checked; "OK" counts as a successful
						// delete, matched without regard to case.
						if (response.getOutdata().getInserted().get(0)
								.getRESULT().equalsIgnoreCase("OK")) {
							showToast(getResources().getString(
									R.string.delBankCardSuccess));
							showProgressDialog(getResources()
									.getString(R.string.wait));
							delBankDialog.cancel();
							// Re-runs the search so the list drops the deleted card; the reply
							// comes back in SeachBankCardAction.
							gUtil.RequestSeachBankCard();
						} else {
							showToast(getString(R.string.request_action_error));
							return;
						}
					}
				} else {
					showToast(response.getOutresult());
				}
				// The early returns above skip this superclass call; only the success path and the
				// non-SUCCESS branch reach it.
				super.AddBankCardAction(baseBean);
			}

			@Override
			protected void SeachBankCardAction(BaseResponseBean baseBean) {
				GetListOfBankCardJsonBean response = (GetListOfBankCardJsonBean) baseBean;
				// 查询银行卡返回数据处理
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null||response.getOutdata().size() == 0) {
						ToastHelper
								.showToast(ICheckApplication
										.getContext()
										.getResources()
										.getString(
												R.string.servernodata));
						return;
					} else {
						// A first entry with a null or empty BANK means the user has no cards, so
						// the list is emptied and hidden.
						if (response.getOutdata().size() == 0
								|| response.getOutdata().get(0).getBANK() == null
								|| response.getOutdata().get(0).getBANK()
										.equals("")) {
							showToast(getString(R.string.servernodata));
							outdata.clear();
							adapter.notifyDataSetChanged();
							historyList.setVisibility(View.GONE);
							return;
						} else {
							// Clears the list and refills it in place, because the adapter holds
							// this same ArrayList instance.
							outdata.clear();
							outdata.addAll(response.getOutdata());
							ListViewHelper.setListViewHeightBasedOnChildren(historyList);
							historyList.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					showToast(response.getOutresult());
				}
				super.SeachBankCardAction(baseBean);
			}
		};
		// Built after requestHandler so that replies to the search on the next line reach the
		// overrides above.
		gUtil = new GlobalRequestUtil(this, requestHandler);
		gUtil.RequestSeachBankCard();
	}

	/**
	 * @category　初始化控件
	 */
	private void InitUi() {
		addBankCard = (Button) findViewById(R.id.IB_add_bankcard);
		addBankCard.setOnClickListener(this);
		turnback = (Button) findViewById(R.id.AM_turnback);
		turnback.setOnClickListener(this);
		historyList = (ListView) findViewById(R.id.IB_bc_list);
		historyList.setOnItemClickListener(this);
		historyList.setOnItemLongClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IB_add_bankcard:
			intent = new Intent(this, AddBankCard.class);
			// Hands the cards already loaded to AddBankCard under the key "bankcardlist".
			intent.putExtra("bankcardlist", outdata);
			startActivity(intent);
			break;
		case R.id.AM_turnback:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A new dialog is made for each long press and replaces the field, so AddBankCardAction
		// cancels the most recent one.
		delBankDialog = new DelBankCardDialog(mContext, R.style.NoTitleDialog,
				outdata.get(position).getCARDNUM());
		delBankDialog.setCanceledOnTouchOutside(true);
		delBankDialog.show();

		// Returns false, so the long press is not reported as consumed.
		return false;
	}

	private class BaseErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			RequestError.Error(error);
		}
	}
	
	// 删除银行卡dialog
	public class DelBankCardDialog extends Dialog {
		public DelBankCardDialog(final Context context, int theme,
				final String cardNum) {
			super(context, theme);
			context.setTheme(theme);
			this.setContentView(R.layout.more_settings_updatadialog);
			LinearLayout dialogTitleLayou = (LinearLayout) this
					.findViewById(R.id.MSU_ll_title);
			TextView dialogTitle = (TextView) this
					.findViewById(R.id.MSU_tv_title);
			TextView dialogContent = (TextView) this
					.findViewById(R.id.MSU_tv_content);
			Button dialogCancel = (Button) this.findViewById(R.id.MSU_btn_cancel);
			Button dialogCertain = (Button) this
					.findViewById(R.id.MSU_btn_certain);
			dialogTitleLayou.setVisibility(View.VISIBLE);
			dialogTitle.setText(context.getResources().getString(R.string.delBankCard));
			// Shows only the last four characters of the card number; for example
			// "6222000012345678" yields "5678".
			dialogContent.setText(context.getResources().getString(R.string.text388) 
					+ cardNum.substring(cardNum.length()-4) + "\n" + context.getResources().getString(R.string.delBankCardHint));
			dialogCertain.setText(context.getResources().getString(R.string.delBankCardCertain));
			dialogCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
			dialogCertain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showProgressDialog(context.getResources().getString(R.string.wait));
					// Deletion reuses the add-card request with action "DEL" and only the card
					// number filled in. The dialog stays open until AddBankCardAction receives OK.
					gUtil.RequestAddBankCard("DEL", "", "", "", cardNum, "");
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points to this activity, so a newer instance set in
		// onCreate is kept.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
