/*
 * Shows the vendor price list for one product and pages in more rows from the server as the list
 * is pulled up. The product info and an optional first page of rows come from the launching
 * intent. onCreate runs InitUI before InitData because InitData attaches the adapter to the list
 * view that InitUI finds. The activity and its adapter share one row list: each non-empty
 * successful response is appended to it, advances pageno and notifies the adapter. load_flag
 * records whether the pending request came from a load-more gesture, which decides the message
 * shown for an empty page.
 */
package com.zalvarex.app.module.commodity.scan.fragment.compare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.ComparePriceByID;
import com.zalvarex.app.common.bean.ComparePriceByID.ComparePriceByID_data;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.widget.MFListView;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.utils.ShareUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.PriceDetailsActivity;

import java.util.ArrayList;

public class ComparecustActivity extends AbsBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,MFListView.OnRefreshListener {
	private MFListView tiaoRecordList;
	private Compareb2cAdpater adpater;
	private ArrayList<ComparePriceByID_data> Comparecust;
	private String accesstoken;
	/**
	 * onLoadMore sets this, and a handled response or an error clears it; the empty-page branches
	 * return before clearing it.
	 */
	private boolean load_flag;
	/**
	 * Starts at 2 because rows passed in the intent count as page 1; onCreate resets it to 1 when
	 * none were passed.
	 */
	private int pageno=2;    //请求比价数据的页码
	private SelectGoodsInfo selectGoodsInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_comparison_list);
		InitUI();
		InitData();
		// With no rows from the intent, page 1 is fetched here; either listener dismisses the
		// dialog, or RequestData does when there is no token.
		if (Comparecust.size()==0) {
			showProgressDialog(getResources().getString(R.string.loading));
			pageno=1;
			// Needs the selectGoodsInfo extra with at least one outdata entry, whose PRODUCT_ID
			// names the product; every later page uses the same lookup.
			RequestData(selectGoodsInfo.getOutdata().get(0).getPRODUCT_ID(),"CUST",pageno);
		}
	}
	
	private void InitData() {
		selectGoodsInfo=(SelectGoodsInfo) getIntent().getSerializableExtra("selectGoodsInfo");
		// The extra is optional; when it is missing, an empty list is used so that getCount and
		// the size check in onCreate still work.
		Comparecust=(ArrayList<ComparePriceByID_data>) getIntent().getSerializableExtra("Comparecust");
		if (Comparecust==null) {
			Comparecust=new ArrayList<ComparePriceByID_data>();
		}
		adpater=new Compareb2cAdpater(this, Comparecust);
		tiaoRecordList.setAdapter(adpater);
		tiaoRecordList.setPullLoadEnable(true);
	}
	
	private void InitUI() {
		//初始化标题
		InitTitle();
		tiaoRecordList = (MFListView) findViewById(R.id.tian_record_list);

		tiaoRecordList.setOnRefreshListener(this);
		tiaoRecordList.setOnItemClickListener(this);
		}
	
	private void RequestData(String id,String REQUEST_TYPE,int pageno){
		// Gives the token or null; on null no request is sent, so only the progress dialog has to
		// be closed.
		String accesstokenString =GlobalRequestUtil.accesstokenIsNull(this);
		if (accesstokenString!=null) {
			// The page number goes into the JSON body as a string, is posted to dbservice/, and
			// the reply is parsed into ComparePriceByID.
			String jsonString=RequestJson.ComparePriceByIDJson(accesstokenString, id,REQUEST_TYPE,String.valueOf(pageno));
			HttpAPI.createAndStartPostStringRequest(this, "dbservice/", null,
					 jsonString, ComparePriceByID.class, new BeseListener(),
					new BaseErrorListener());
		}else {
			dismissProgressDialog();
		}
	}
	
	private class BeseListener implements Response.Listener<ComparePriceByID> {

		@Override
		public void onResponse(ComparePriceByID response) {
			dismissProgressDialog();
			if (response==null) {
				ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));
				return;
			}
			// Matches the result field without regard to case; any other result shows the server's
			// description instead.
			if (response.getOutresult().equalsIgnoreCase("success")) {
				// An empty page after a load-more means the list is complete, and an empty page
				// otherwise means the product has no prices; both turn off further loading.
				if (response.getOutdata().size()==0&&load_flag) {
					tiaoRecordList.stopLoadMore();
					showToast(getResources().getString(R.string.nomoreprice));
					tiaoRecordList.setPullLoadEnable(false);
					return;
				}
				if (response.getOutdata().size()==0) {
					tiaoRecordList.stopLoadMore();
					showToast(getResources().getString(R.string.nopricerecord));
					tiaoRecordList.setPullLoadEnable(false);
					return;
				}else {
					tiaoRecordList.setPullLoadEnable(true);
					// Example: opened with page 1 in the intent, pageno is 2, the first load-more
					// asks for page 2, and a non-empty reply moves pageno to 3.
					pageno=pageno+1;
					Comparecust.addAll(response.getOutdata());
					adpater.notifyDataSetChanged();
				}
			}else {
				showToast(response.getOutdesc());
			}
			load_flag=false;
		}
	}
	
	private class BaseErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Resets the loading state without touching pageno, which only advances on success, so
			// the next pull asks for the same page again.
			dismissProgressDialog();
			tiaoRecordList.stopLoadMore();
			load_flag=false;
			RequestError.Error(error);
		}

	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		load_flag=true;
		// Asks for the current pageno, which already points one past the last page received.
		RequestData(selectGoodsInfo.getOutdata().get(0).getPRODUCT_ID(),"CUST",pageno);
	}

	private void InitTitle() {
		InitTile(this);
		setLeftVisiable(true);
		setRightText(getResources().getString(R.string.share));
		setTitleText(getResources().getString(R.string.peopleprice));
		setLeftnOnClickListener(this);
		setRightOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			this.finish();
			break;
		case R.id.icheckapp_supershoppingme_rightbtn:
			ShowShareDialog();//显示分享弹框
			break;
		}
	}
	
	public void ShowShareDialog() {
		// Server-supplied share content is used only when a non-empty link is set; otherwise all
		// three values come from string resources.
		if (ConstantValue.SHARE_LINK!=null && !ConstantValue.SHARE_LINK.isEmpty()) {
			ShareUtil.ShowShareDialog(this, ConstantValue.SHARE_CONTENT, ConstantValue.SHARE_IMG, ConstantValue.SHARE_LINK);
		}else {
			ShareUtil.ShowShareDialog(this, getResources().getString(R.string.share_content), getResources().getString(R.string.share_imagelink),getResources().getString(R.string.share_website));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is read from the shared list at the clicked position rather than through the
		// adapter, whose getItem returns null.
		ComparePriceByID_data bean=Comparecust.get(position);
		Intent intent=new Intent(this,PriceDetailsActivity.class);
		// The row travels as a parcelable extra and selectGoodsInfo as a serializable one, forwarded
		// under the same key it was received with.
		intent.putExtra("comparePriceByID_data", (Parcelable) bean);
		intent.putExtra("selectGoodsInfo", selectGoodsInfo);
		startActivity(intent);
		
	}

}
