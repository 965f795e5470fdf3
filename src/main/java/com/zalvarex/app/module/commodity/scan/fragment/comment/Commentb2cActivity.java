/*
 * Shows a paged list of "B2C" comments for the first product in the "selectGoodsInfo" extra, and
 * lets the user share or go to the publish screen. onCreate builds the title bar and list, binds
 * the adapter to the Compareb2c list, then requests page 1 behind a progress dialog. Each later
 * load-more asks for the current pageno. BeseListener appends each non-empty page, advances pageno
 * and turns on pull-to-load, while load_flag, set by onLoadMore, decides which empty-page message
 * is shown. InitUI must run before InitData, because InitData sets the adapter on the list view
 * that InitUI looks up.
 */
package com.zalvarex.app.module.commodity.scan.fragment.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.GetComment;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.widget.MFListView;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.utils.ShareUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.PublishCommentActivity;

import java.util.ArrayList;

public class Commentb2cActivity extends AbsBaseActivity implements View.OnClickListener, MFListView.OnRefreshListener{
	private MFListView tiaoRecordList;
	private Commentb2cAdpater adpater;
	private Button publishBtn;
	private String accesstoken;
	private SelectGoodsInfo selectGoodsInfo;
	/**
	 * Holds every loaded comment in page order; the adapter keeps this same list object, so pages
	 * are appended to it and notifyDataSetChanged makes them visible.
	 */
	private ArrayList<GetComment.GetComment_data>  Compareb2c;
	/**
	 * Next page to request; starts at 1 and rises by one only after a successful non-empty page,
	 * so a failed reply makes the next load-more ask for the same page again.
	 */
	private int pageno=1;
	/**
	 * True once a load-more request has been started; it lets an empty reply be reported as the
	 * end of the list rather than as having no comments at all.
	 */
	private boolean load_flag;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_comment_list);
		InitUI();
		InitData();
		// The dialog is dismissed by whichever listener answers the request.
		showProgressDialog(getResources().getString(R.string.loading));
		// Only the first entry of the product's outdata is used, here, on load-more and when
		// publishing.
		RequestData(selectGoodsInfo.getOutdata().get(0).getPRODUCT_ID(),"B2C",pageno);
	}

	private void InitData() {
		selectGoodsInfo = (SelectGoodsInfo) getIntent().getSerializableExtra("selectGoodsInfo");
		Compareb2c = new ArrayList<GetComment.GetComment_data>();
		adpater = new Commentb2cAdpater(Commentb2cActivity.this,Compareb2c);
		tiaoRecordList.setAdapter(adpater);
		// Pull-to-load stays off until a first non-empty page arrives, so the user cannot ask for
		// page 2 before page 1 has loaded.
		tiaoRecordList.setPullLoadEnable(false);
	}
	
	/**
	 * Posts a GetComment request to "dbservice/"; its JSON body is built from the access token,
	 * product id, request type and the page number as a string.
	 */
	private void RequestData(String PRODUCT_ID,String REQUEST_TYPE,int pageno)
	{
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(Commentb2cActivity.this);
		// With no token from GlobalRequestUtil nothing is sent and neither listener runs.
		if(accesstoken!=null)
		{
			String GetCommentJson = RequestJson.GetCommentJson(accesstoken,PRODUCT_ID,REQUEST_TYPE,String.valueOf(pageno));
			// The reply is parsed into GetComment and passed to new listener instances, which work
			// on this activity's shared fields.
			HttpAPI.createAndStartPostStringRequest(Commentb2cActivity.this, "dbservice/",
					null, GetCommentJson, GetComment.class,
					new BeseListener(), new BaseErrorListener());
			
		}
		
	}
	
	private void InitUI() {
		InitTitle();
		tiaoRecordList = (MFListView) findViewById(R.id.tian_record_list);
		tiaoRecordList.setOnRefreshListener(this);
		publishBtn = (Button) findViewById(R.id.publish_btn);
		publishBtn.setOnClickListener(this);
	}

	private void InitTitle() {
		InitTile(this);
		setLeftVisiable(true);
		setRightText(getResources().getString(R.string.share));
		setTitleText(getResources().getString(R.string.netcomment));
		setLeftnOnClickListener(this);
		setRightOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Set before sending, so the reply listener can tell an empty page apart as the end of the
		// list.
		load_flag = true;
		RequestData(selectGoodsInfo.getOutdata().get(0).getPRODUCT_ID(),"B2C",pageno);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			finish();
			break;
		case R.id.icheckapp_supershoppingme_rightbtn:
			ShowShareDialog();
			break;
		// Hands the first product entry to PublishCommentActivity and finishes this screen, so it
		// is no longer on the back stack.
		case R.id.publish_btn://发表
			SelectGoodsInfo.SelectGoodsInfo_data selectGoodsInfo_data = selectGoodsInfo.getOutdata().get(0);
			Intent intent = new Intent(Commentb2cActivity.this,PublishCommentActivity.class);
			intent.putExtra("selectGoodsInfo_data", selectGoodsInfo_data);
			startActivity(intent);
			finish();
		default:
			break;
		}

	}
	public void ShowShareDialog(){
		// A non-empty share link in ConstantValue selects its content, image and link together;
		// otherwise string resources supply all three.
		if((ConstantValue.SHARE_LINK != null) && !ConstantValue.SHARE_LINK.isEmpty() ){			
			ShareUtil.ShowShareDialog(Commentb2cActivity.this, ConstantValue.SHARE_CONTENT,ConstantValue.SHARE_IMG,
					ConstantValue.SHARE_LINK);
		}else{
			ShareUtil.ShowShareDialog(Commentb2cActivity.this, getResources().getString(R.string.share_content),getResources().getString(R.string.share_imagelink),
					getResources().getString(R.string.share_website));
		}

	}
	/**
	 * On a network or parse failure it hides the dialog, reports through RequestError and stops
	 * the load-more spinner, leaving pageno unchanged.
	 */
	private class BaseErrorListener implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			RequestError.Error(error);
			tiaoRecordList.stopLoadMore();
			load_flag = false;
		
		}}
	
	private class BeseListener implements Response.Listener<GetComment>
	{

		@Override
		public void onResponse(GetComment getComment) {
			dismissProgressDialog();
			// A null reply shows a generic access-error toast and returns before load_flag is
			// reset.
			if(getComment==null){
				ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));
				return;
			}
			
			// Only an outresult of "success", in any letter case, is read as data; any other value
			// shows outdesc as a toast.
			if(getComment.getOutresult().equalsIgnoreCase("success"))
			{
				// An empty page during load-more means the end was reached; otherwise there are no
				// comments at all. Either way pull-to-load is turned off and pageno stays.
				// Example: pages 1 and 2 held data, pageno is 3, page 3 comes back empty, so "no
				// more" is shown.
				if(getComment.getOutdata().size()==0&&load_flag){//没有更多的评论
					tiaoRecordList.stopLoadMore();
		    		showToast(getResources().getString(R.string.nomorecomment));
		    		tiaoRecordList.setPullLoadEnable(false);
		    		return;	
		    	}else if(getComment.getOutdata().size()==0){
		    		tiaoRecordList.stopLoadMore();
		    		showToast(getResources().getString(R.string.nocommentrecord));
		    		tiaoRecordList.setPullLoadEnable(false);
		    		return;
		    	}
				// Non-empty page: pageno moves on, for example from 1 to 2 after the first page,
				// and the new items are added after those already shown.
				tiaoRecordList.setPullLoadEnable(true);
				pageno++;
				ArrayList<GetComment.GetComment_data>outdata = getComment.getOutdata();
				Compareb2c.addAll(outdata);
				adpater.notifyDataSetChanged();					
			}else{
				showToast(getComment.getOutdesc());
			}
			
			load_flag = false;
		}
	}

}
