/*
 * Shows a paged list of "CUST" comments for the first product in the "selectGoodsInfo" extra, with
 * share and publish actions in the same screen. onCreate sets up the title and list, binds
 * CommentcustAdpater to the Comparecust list and requests page 1 behind a progress dialog.
 * onLoadMore requests the current pageno with load_flag set. BeseListener appends each non-empty
 * page, advances pageno and turns on pull-to-load, using load_flag to choose between the "no more"
 * and "no comments" messages. InitData depends on the list view that InitUI has already found.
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

public class CommentcustActivity extends AbsBaseActivity  implements View.OnClickListener, MFListView.OnRefreshListener{
	private MFListView tiaoRecordList;
	private CommentcustAdpater adpater; 
	private Button publishBtn;
	private String accesstoken;
	private SelectGoodsInfo selectGoodsInfo;
	/**
	 * Shared with the adapter as the same object; replies are appended here and the adapter is
	 * told to redraw.
	 */
	private ArrayList<GetComment.GetComment_data>  Comparecust;
	
	/**
	 * Page asked for by the next request; it grows only after a page with data, so an error or
	 * empty reply leaves it pointing at the same page.
	 */
	private int pageno=1;
	/**
	 * Marks that the pending reply answers a load-more, which changes the message shown for an
	 * empty page.
	 */
	private boolean load_flag;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_comment_list);
		InitUI();
		InitData();
		// Dismissed by the success or error listener once the request answers.
		showProgressDialog(getResources().getString(R.string.loading));
		// Page 1 is requested for the first product entry only.
		RequestData(selectGoodsInfo.getOutdata().get(0).getPRODUCT_ID(),"CUST",pageno);
	}

	private void InitData() {
		selectGoodsInfo = (SelectGoodsInfo) getIntent().getSerializableExtra("selectGoodsInfo");
		Comparecust = new ArrayList<GetComment.GetComment_data>();
		adpater = new CommentcustAdpater(CommentcustActivity.this,Comparecust);
		tiaoRecordList.setAdapter(adpater);
		// Load-more is disabled until the first page with data arrives.
		tiaoRecordList.setPullLoadEnable(false);
	}
	
	/**
	 * Builds the comment-request JSON from token, product id, type and page number (as a string)
	 * and posts it to "dbservice/".
	 */
	private void RequestData(String PRODUCT_ID,String REQUEST_TYPE,int pageno)
	{
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(CommentcustActivity.this);
		// Without a token no request is made, so no listener is called.
		if(accesstoken!=null)
		{
			String GetCommentJson = RequestJson.GetCommentJson(accesstoken,PRODUCT_ID,REQUEST_TYPE,String.valueOf(pageno));
			HttpAPI.createAndStartPostStringRequest(CommentcustActivity.this, "dbservice/",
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
		setTitleText(getResources().getString(R.string.peoplecomment));
		setLeftnOnClickListener(this);
		setRightOnClickListener(this);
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
		// Passes the first product entry to PublishCommentActivity, then finishes this list so it
		// leaves the back stack.
		case R.id.publish_btn://发表
			SelectGoodsInfo.SelectGoodsInfo_data selectGoodsInfo_data = selectGoodsInfo.getOutdata().get(0);
			Intent intent = new Intent(CommentcustActivity.this,PublishCommentActivity.class);
			intent.putExtra("selectGoodsInfo_data", selectGoodsInfo_data);
			startActivity(intent);
			finish();
		default:
			break;
		}

	}
	public void ShowShareDialog(){
		// ConstantValue's content, image and link are used together only when the link is
		// non-empty; otherwise all three come from string resources.
		if((ConstantValue.SHARE_LINK != null) && !ConstantValue.SHARE_LINK.isEmpty() ){			
			ShareUtil.ShowShareDialog(CommentcustActivity.this, ConstantValue.SHARE_CONTENT,ConstantValue.SHARE_IMG,
					ConstantValue.SHARE_LINK);
		}else{
			ShareUtil.ShowShareDialog(CommentcustActivity.this, getResources().getString(R.string.share_content),getResources().getString(R.string.share_imagelink),
					getResources().getString(R.string.share_website));
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		load_flag = true;
		RequestData(selectGoodsInfo.getOutdata().get(0).getPRODUCT_ID(),"CUST",pageno);
	}

	/**
	 * A failed request stops the load-more spinner and hides the dialog before RequestError
	 * reports it; pageno is kept, so retrying asks for the same page.
	 */
	private class BaseErrorListener implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			tiaoRecordList.stopLoadMore();
			load_flag = false;
			RequestError.Error(error);
		
		}}
	
	private class BeseListener implements Response.Listener<GetComment>
	{

		@Override
		public void onResponse(GetComment getComment) {
			dismissProgressDialog();
			// A null reply only shows a generic toast; load_flag keeps its value.
			if(getComment==null){
				ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));
				return;
			}
			
			// Any outresult other than "success", ignoring case, is shown to the user through
			// outdesc.
			if(getComment.getOutresult().equalsIgnoreCase("success"))
			{
				// An empty page after a load-more shows "no more comments"; an empty first page
				// shows "no comments". Both stop the spinner, disable pull-to-load and leave
				// pageno as it was.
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
				// A page with data re-enables pull-to-load and advances pageno, e.g. to 2 after
				// page 1, then appends the items below the current ones.
				tiaoRecordList.setPullLoadEnable(true);
				pageno++;
				ArrayList<GetComment.GetComment_data>outdata = getComment.getOutdata();
				Comparecust.addAll(outdata);
				adpater.notifyDataSetChanged();					
			}else{
				showToast(getComment.getOutdesc());
			}
			
			load_flag = false;
		}
	}

}
