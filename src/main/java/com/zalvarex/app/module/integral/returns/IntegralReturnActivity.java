/*
 * Screen that lists point history records of type "ADD", fetched page by page through
 * GlobalRequestUtil.RequestHistoryInfo using pageno and a pagesize of 20. Replies arrive at
 * requestHandler's GetIntegralHisAction, which clears outdata on page 1, appends the page,
 * advances pageno and refreshes the IntegraHisoryBaseAadater that shares the list.
 * Pull-to-load-more on MFListView asks for the next page, and onResume reloads from page 1 once a
 * load has succeeded. Tapping a row opens IntegralReturnItems with that record.
 */
package com.zalvarex.app.module.integral.returns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.IntegralHistoryJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.widget.MFListView;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.history.IntegraHisoryBaseAadater;

import java.util.ArrayList;

public class IntegralReturnActivity extends AbsBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,MFListView.OnRefreshListener{
	
	private Button backBtn;
	private MFListView historyList;

	private IntegraHisoryBaseAadater adapter;
	
	private GlobalRequestUtil gUtil;
	private Handler requestHandler;
	
	private Intent intent;
	
	/**
	 * Next page to request, starting at 1. It advances only after a successful reply with data,
	 * and it is reset to 1 on resume.
	 */
	private int pageno=1;
	private int pagesize=20;
	
	/**
	 * Stays true until a reply with data arrives, so the onResume that follows onCreate does not
	 * send a second request while the first is pending.
	 */
	private boolean 	isfirstrequest=true;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this screen, so
	 * destroying an older instance does not clear a newer one.
	 */
	public static IntegralReturnActivity instance;

	/**物品完整信息列表*/
	ArrayList<IntegralHistoryJsonBean.HistoryGoods> outdata;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_history);
		instance=this;
		InitUi();
		InitData();
	}
	private void InitUi(){
		backBtn=(Button)findViewById(R.id.AIH_backIntegral_btn);
		historyList=(MFListView)findViewById(R.id.AIH_mf_list);
		// Load-more stays off until a reply fills a whole page.
		historyList.setPullLoadEnable(false);
		
		backBtn.setOnClickListener(this);
		historyList.setOnRefreshListener(this);
		historyList.setOnItemClickListener(this);
	}
	@Override
	protected void onResume() {
		if(!isfirstrequest){
			showProgressDialog(getResources().getString(R.string.querying));
			// The reload starts over at page 1, so the handler clears the list before adding the
			// new page.
			pageno=1;
			gUtil.RequestHistoryInfo("ADD",String.valueOf(pageno),String.valueOf(pagesize));
		}
		super.onResume();
		
	}
	
	private void InitData(){
		outdata=new ArrayList<>();
		adapter=new IntegraHisoryBaseAadater(IntegralReturnActivity.this, outdata);
		historyList.setAdapter(adapter);
		if (outdata.size()==pagesize)
			historyList.setPullLoadEnable(true);
		requestHandler=new RequestHandler(this)
		{
			@Override
			protected void GetIntegralHisAction(BaseResponseBean baseBean) {
				// Ends the load-more state whatever the outcome of the reply.
				historyList.stopLoadMore();
				IntegralHistoryJsonBean response=(IntegralHistoryJsonBean)baseBean;
				/**ADD状态 积分详情结果*/
				if(response.getOutresult().equalsIgnoreCase("success"))
				{
					if(response.getOutdata()==null){
						ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.data_error));
						historyList.setPullLoadEnable(false);
						return;
					}
					// An empty page, or a first record with no BALANCE, is taken as the end of the
					// data: load-more turns off and the list is left unchanged.
					if(response.getOutdata().size()==0||response.getOutdata().get(0).getBALANCE()==null||response.getOutdata().get(0).getBALANCE().equals("")){
						showToast(getString(R.string.servernomoredata));
						historyList.setPullLoadEnable(false);
						return;
					}
					isfirstrequest=false;
					// Page 1 replaces the list, and later pages append to it.
					if(pageno==1){
						outdata.clear();
					}
					outdata.addAll(response.getOutdata());
					// A full page (20 or more records) turns load-more on. A shorter page leaves
					// it as it was.
					if(response.getOutdata().size()>=pagesize){
						historyList.setPullLoadEnable(true);
					}
					pageno+=1;
					adapter.notifyDataSetChanged();
				}
				else
				{
					// The server's outresult text itself is shown as the toast.
					showToast(response.getOutresult());
				}
				super.GetIntegralHisAction(baseBean);
			}
		};
		// Built after the handler so that replies go to GetIntegralHisAction.
		gUtil=new GlobalRequestUtil(IntegralReturnActivity.this, requestHandler);
		showProgressDialog(getResources().getString(R.string.querying));
		gUtil.RequestHistoryInfo("ADD",String.valueOf(pageno),String.valueOf(pagesize));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.AIH_backIntegral_btn:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	protected void onDestroy() {
		if(instance==this){
			instance=null;
		}
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		// Requests pageno, which the handler has already moved past the last page received; for
		// example, after page 1 loads, this asks for page 2.
		gUtil.RequestHistoryInfo("ADD",String.valueOf(pageno),String.valueOf(pagesize));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The tapped record is passed as the "goodsData" extra to IntegralReturnItems.
		IntegralHistoryJsonBean.HistoryGoods historyGoods= outdata.get(position);
		intent=new Intent(IntegralReturnActivity.this, IntegralReturnItems.class);
		intent.putExtra("goodsData", historyGoods);
		startActivity(intent);
	}
}
