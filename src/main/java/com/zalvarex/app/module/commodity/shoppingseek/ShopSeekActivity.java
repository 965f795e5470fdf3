/*
 * Runs a paged product search against the server and shows the results in a list that the user can
 * pull to load more. The keyword arrives in the "keyword" intent extra, and the first page is
 * requested on create. The search button clears the list and starts again at page 1, and load-more
 * asks for the current pageno. BeseListener appends results and advances pageno only when a
 * successful response holds a non-empty page. The activity owns outdata and shares it with
 * ShopSeekAdapter, which reads it by position; a tapped row opens GoodsDetailActivity with that
 * item's URL.
 */
package com.zalvarex.app.module.commodity.shoppingseek;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.SearchGoods;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.widget.MFListView;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;

import java.util.ArrayList;

public class ShopSeekActivity extends AbsBaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,MFListView.OnRefreshListener {

	/**
	 * The next page to request, starting at 1; only BeseListener advances it, so an empty or
	 * failed response leaves it pointing at the same page.
	 */
	private int pageno = 1;
	private int ePn;
	private MFListView seekList;
	private EditText editSeek;
	private Button brandSeek;
	private Button brandScan;
	private RelativeLayout hint;
	private ImageView hintExit;
	private Intent intent;
	/**
	 * The adapter holds this same list instance, so it must be changed in place with clear and
	 * addAll, never reassigned.
	 */
	ArrayList<SearchGoods.SearchGoods_data> outdata;
	private ShopSeekAdapter adapter;
	/**
	 * The last submitted term; load-more reuses it so later pages belong to the same query.
	 */
	private String keyword;
	private boolean mIsRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.commodity_shop_seek_list);
		// InitUI must run first, because InitData uses seekList and editSeek.
		InitUI();
		InitData();
	}

	private void InitUI() {
		InitTitle();
		seekList = (MFListView)findViewById(R.id.shop_seek_list);
		brandSeek = (Button) findViewById(R.id.icheckapp_brand_select);
		brandScan = (Button) findViewById(R.id.icheckapp_brand_scan);
		editSeek = (EditText)findViewById(R.id.icheckapp_brand_editText);
		hintExit = (ImageView)findViewById(R.id.hint_exit);
		hint = (RelativeLayout)findViewById(R.id.hint);
		brandSeek.setOnClickListener(this);
		brandScan.setOnClickListener(this);
		hintExit.setOnClickListener(this);
		hint.setOnClickListener(this);
		seekList.setOnRefreshListener(this);
		seekList.setOnItemClickListener(this);
	}

	private void InitData() {
		Intent intent = this.getIntent();
		keyword = intent.getStringExtra("keyword");
		outdata = new ArrayList<SearchGoods.SearchGoods_data>();
		adapter = new ShopSeekAdapter(ShopSeekActivity.this, outdata);
		seekList.setAdapter(adapter);
		// Load-more stays off until a first non-empty page arrives.
		seekList.setPullLoadEnable(false);
		editSeek.setText(keyword);
		// The dialog is dismissed by either listener, or by RequestData when no access token is
		// available.
		showProgressDialog(getResources().getString(R.string.querying));
		RequestData(keyword, String.valueOf(pageno));
	}

	private void InitTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.search_goods));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			finish();
			break;
		case R.id.hint:
			hint.setVisibility(View.GONE);
			break;
		case R.id.icheckapp_brand_select:
			String seekWord = editSeek.getText().toString().trim();
			// The text is trimmed first, so input made only of spaces counts as empty and shows
			// the toast.
			if (seekWord != null && !seekWord.equals("")) {
				keyword = seekWord;
				this.showProgressDialog(getResources().getString(
						R.string.querying));
				// The list is cleared and the page reset so the new query's results don't append
				// to the old query's pages.
				outdata.clear();
				adapter.notifyDataSetChanged();
				pageno = 1;
				RequestData(keyword, String.valueOf(pageno));
			} else {
				this.showToast(getResources().getString(R.string.input_KeyWord));
			}
			break;
		case R.id.icheckapp_brand_scan:
			intent = new Intent(this, QrcodeeActivity.class);
			intent.putExtra("Scan_TYPE", ConstantValue.TWO_D);
			startActivity(intent);
			break;
		case R.id.hint_exit:
			hint.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SearchGoods.SearchGoods_data SearchGoods_data_Bean = outdata.get(position);
		String url = SearchGoods_data_Bean.getURL();
		Intent intent = new Intent(ShopSeekActivity.this,
				GoodsDetailActivity.class);
		intent.putExtra("URL", url);
		startActivity(intent);
		
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// pageno already names the next page, because each successful page increments it; for
		// example, after page 1 arrives it is 2.
		RequestData(keyword, String.valueOf(pageno));
		
	}
	

	/**
	 * With no access token no request is sent, and the dialog and load-more indicator are closed
	 * so the screen does not stay in a loading state.
	 */
	private void RequestData(String Keyword, String PageNo) {
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(this);
		if (accesstoken != null) {
			String Json = RequestJson.SearchGoodsJson(Keyword, accesstoken,
					PageNo);
			// Posts the JSON body to "dbservice/" and parses the reply into SearchGoods, handing
			// it to one of the two listeners below.
			HttpAPI.createAndStartPostStringRequest(this,
					"dbservice/", null, Json, com.zalvarex.app.common.bean.SearchGoods.class, new BeseListener(),
					new BaseErrorListener());
		} else {
			dismissProgressDialog();
			seekList.stopLoadMore();
		}
	}

	private class BeseListener implements Response.Listener<SearchGoods> {
		@Override
		public void onResponse(SearchGoods json) {
			// Loading indicators are closed first, whatever the response holds.
			dismissProgressDialog();
			seekList.stopLoadMore();
			if (json == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources()
						.getString(R.string.visitException));
			} else {
				// The data is used only when outresult is SUCCESS, in any letter case; otherwise
				// the server's outdesc is shown.
				if (json.getOutresult().equalsIgnoreCase("SUCCESS")) {

					if (json.getOutdata() != null
							&& json.getOutdata().size() != 0) {
						// Example: when page 999 arrives, 999 < 1000, so load-more stays on and
						// pageno becomes 1000; when page 1000 arrives the test fails, load-more
						// turns off and pageno becomes 1001.
						if (pageno < Integer.parseInt("1000")) {
							seekList.setPullLoadEnable(true);
						} else {
							seekList.setPullLoadEnable(false);
						}
						pageno++;
						outdata.addAll(json.getOutdata());
						adapter.notifyDataSetChanged();
					} else {
						// An empty page leaves pageno and the load-more setting unchanged.
						ToastHelper.showToast(ICheckApplication
								.getContext()
								.getResources()
								.getString(R.string.servernodata));
					}
				} else {
					showToast(json.getOutdesc());
				}
			}
		}
	}

	private class BaseErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			// pageno is untouched on error, so the next load-more retries the same page.
			seekList.stopLoadMore();
			dismissProgressDialog();
			RequestError.Error(error);
		}
	}
	
}
