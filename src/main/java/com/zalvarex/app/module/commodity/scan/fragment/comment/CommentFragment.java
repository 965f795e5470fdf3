/*
 * Loads comments for the host activity's product and shows them through CommentAdpater, with a
 * footer that holds contact and publish buttons. Loading is chained. InitData sends the "B2C"
 * request, its listener sends the "CUST" request, and the CUST listener builds the adapter from
 * both lists. Contacting service looks up brand info in the local database first and falls back to
 * a network request. Both paths store chat details in static ICheckApplication fields, open the
 * chat screen and finish the host activity. A published comment returns with result 305, which
 * triggers a reload.
 */
package com.zalvarex.app.module.commodity.scan.fragment.comment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.ContactServerBean;
import com.zalvarex.app.common.bean.GetComment;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.FDBaseFragment;
import com.zalvarex.app.module.commodity.scan.result.parity.ComparisonDetailsActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.PublishCommentActivity;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;

import java.util.ArrayList;

/**
 * 评论
 */
public class CommentFragment extends FDBaseFragment implements View.OnClickListener {
	private Button contactServer;
	private Button publishComment;
	/**
	 * Footer view holding the contact and publish buttons.
	 */
	private View View;// 脚
	private ListView ICheckrecoredList;
	private LayoutInflater inflater;
	/**
	 * Both lists start empty. A response replaces a list only when its result is SUCCESS.
	 */
	private ArrayList<GetComment.GetComment_data> Comparecust;
	private ArrayList<GetComment.GetComment_data> Compareb2c;
	private DabataseDB dbHelper;
	private ComparisonDetailsActivity mainActivity;
	private String pRODUCT_ID;
	private View cinflate;
	private String accesstoken;
	private SelectGoodsInfo selectGoodsInfo;
    private String brandId;
    /**
     * Set only by ContactServerBaseListener. On the database path it is passed to the chat screen
     * holding whatever an earlier network lookup left there, or null.
     */
    private  ContactServerBean.ContactServerInfo ContactServerInfo ;
    private String name;
    private String headUrl;
    private String brandInfo;
    
    private String requstBrandName;
    
    private String requstBrandHead;
	public static final String TAG = CommentFragment.class.getSimpleName();

	public static CommentFragment newInstance() {
		CommentFragment fragment = new CommentFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cinflate = inflater.inflate(R.layout.commodity_record_rests_list, null);
		// Opened here and closed in onDestroy.
		dbHelper = DabataseDB.initDabataseDB(getActivity());
		// InitUI has to run first because the response listeners set the adapter on the list view
		// that InitUI finds.
		InitUI();
		InitData();
		return cinflate;
	}

	private void InitData() {
		Comparecust = new ArrayList<GetComment.GetComment_data>();
		Compareb2c = new ArrayList<GetComment.GetComment_data>();
		// Assumes the host is ComparisonDetailsActivity and reads its public PRODUCT_ID and
		// SelectGoodsInfo fields.
		mainActivity = (ComparisonDetailsActivity) getActivity();
		pRODUCT_ID = mainActivity.PRODUCT_ID;
		selectGoodsInfo = mainActivity.SelectGoodsInfo;

		// With no token nothing loads and brandId stays null.
		accesstoken = GlobalRequestUtil.accesstokenIsNull(getActivity());
		if (accesstoken != null) {
			RequestData(pRODUCT_ID, "B2C");
			
			if(selectGoodsInfo!=null){
				// Only the first outdata entry supplies the brand.
				SelectGoodsInfo.SelectGoodsInfo_data selectGoodsInfo_data = selectGoodsInfo.getOutdata().get(0);
				brandId = selectGoodsInfo_data.getBRANDID();
				brandInfo = selectGoodsInfo_data.getBRAND_INFO();
			}
		}
	}

	private void InitUI() {
		ICheckrecoredList = (ListView) cinflate.findViewById(R.id.record_list);
		inflater = LayoutInflater.from(getActivity());
		View = inflater.inflate(R.layout.commodity_record_rests_list_btn, null, false);
		contactServer = (Button) View.findViewById(R.id.contact_server);
		publishComment = (Button) View.findViewById(R.id.publish_comment);
		contactServer.setOnClickListener(this);
		publishComment.setOnClickListener(this);
		// The footer is added before setAdapter, which runs later in the CUST listener. Older
		// ListView versions require that order.
		ICheckrecoredList.addFooterView(View);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.contact_server:
				BrandListInfoJsonBean.BrandListInfo BrandInfo = new BrandListInfoJsonBean.BrandListInfo();
			BrandInfo = DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(dbHelper, brandId);
						
			// Falls back to the network when the database has no row for the brand, or when the
			// row lacks a name or photo.
			if (BrandInfo == null) {
				RequestUtils.RequestContactServerInfo(getActivity(), brandId,
						new ContactServerBaseListener());
			} else {
				String brandName = BrandInfo.getBRAND_NAME();
				String headURL = BrandInfo.getPHOTOURL();
				if(brandName==null||headURL==null){
					RequestUtils.RequestContactServerInfo(getActivity(), brandId,
							new ContactServerBaseListener());
		        }else{
					name = brandName;
					headUrl = headURL;

					Log.i("xxx", "ca--name-" + name + "ca==headUrl--" + headUrl);
					// These static fields carry the chat target to the chat screen and are set
					// before it starts.
					ICheckApplication.currentChatIDMore = brandId;
					ICheckApplication.currentChatGroupName = name;
					ICheckApplication.currentChatAvatar = headUrl;
					ICheckApplication.currentBrandInfo = brandInfo;
					intent = new Intent(getActivity(), TrademarkChatServiceActivity.class);
					intent.putExtra("from", "ComparisonActivity");
					intent.putExtra("ContactServerInfo", ContactServerInfo);
					startActivity(intent);
					// Finishing the host closes the comparison screen once the chat opens.
					getActivity().finish();
				}
			  
				
	         } 
			break;
		case R.id.publish_comment:
			intent = new Intent(getActivity(), PublishCommentActivity.class);
			// Hands the first goods entry to the publish screen.
			SelectGoodsInfo.SelectGoodsInfo_data selectGoodsInfo_data = selectGoodsInfo.getOutdata().get(0);
			intent.putExtra("selectGoodsInfo_data", selectGoodsInfo_data);
			// Request code 205 is matched in onActivityResult together with result 305.
			startActivityForResult(intent, 205);
			break;
		}
	}

	@Override
	public void onDestroy() {
		dbHelper.close();
		super.onDestroy();
	}

	// 请求数据
	private void RequestData(String PRODUCT_ID, String REQUEST_TYPE) {
		showProgressDialog(getResources().getString(R.string.loading));
		// A page size of "1" is sent as a string inside the request JSON.
		String PageSize = "1";
		String json = RequestJson.GetCommentJson(accesstoken, PRODUCT_ID, REQUEST_TYPE, PageSize);
		// The reply to "dbservice/" is parsed into GetComment and goes to BeseListener, which
		// starts the CUST stage.
		HttpAPI.createAndStartPostStringRequest(getActivity(), "dbservice/", null, json, GetComment.class, new BeseListener(), new BaseErrorListener());

	}

	// 请求数据
	private void RequestCUSTData(String PRODUCT_ID, String REQUEST_TYPE) {
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(getActivity());
		if (accesstoken != null) {
			String PageSize = "1";
			String json = RequestJson.GetCommentJson(accesstoken, PRODUCT_ID, REQUEST_TYPE, PageSize);
			HttpAPI.createAndStartPostStringRequest(getActivity(), "dbservice/", null, json, GetComment.class, new CUSTBeseListener(), new BaseErrorListener());
		}
	}

	// 请求失败
	private class BaseErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			RequestError.Error(error);
		}
	}

	// 请求成功
	private class BeseListener implements Response.Listener<GetComment> {
		@Override
		public void onResponse(GetComment response) {
			// The CUST request goes out before the response is inspected, so it is also sent after
			// a null or non-SUCCESS result. Only an error response through BaseErrorListener stops
			// the chain.
			RequestCUSTData(pRODUCT_ID, "CUST");
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));
			} else {
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					// The full server list is stored here. The adapter, not this listener, caps it
					// to three rows.
					Compareb2c = response.getOutdata();
				}
			}
		}
	}

	// 请求成功
	private class CUSTBeseListener implements Response.Listener<GetComment> {
		@Override
		public void onResponse(GetComment response) {
			if (response == null) {
				dismissProgressDialog();
				ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));
			} else {
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					Comparecust = response.getOutdata();
				}
				// The adapter is built from whatever both lists hold. A list that never got a
				// SUCCESS stays empty, and its header shows the no-comment text.
				CommentAdpater adapter = new CommentAdpater(getActivity(), Comparecust, Compareb2c, selectGoodsInfo);
				ICheckrecoredList.setAdapter(adapter);
				dismissProgressDialog();
			}
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 205&&resultCode == 305) {
			// A successful publish re-creates both lists and runs the whole B2C-then-CUST load
			// again.
			InitData();
		}
	}
   
	// 获取客户服务信息
		private class ContactServerBaseListener implements Response.Listener<ContactServerBean> {
			@Override
			public void onResponse(ContactServerBean response) {
				if (response == null) {
					ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));
				} else {
					if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
						// A SUCCESS result with no entries only shows a toast and does not
						// navigate.
						if(response.getOutdata()==null||response.getOutdata().size()==0){
							ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.servernobrand));
						}else{
							ContactServerInfo = 	response.getOutdata().get(0);
							requstBrandName = ContactServerInfo.getBRAND_NAME();
							requstBrandHead = ContactServerInfo.getPHOTOURL();
							Log.d("xxx","-requstBrandName---"+requstBrandName+"=requstBrandHead="+requstBrandHead);
							// If the name or photo is missing, name falls back to a string
							// resource, while headUrl keeps its earlier value, which may be null.
							if(requstBrandName==null||requstBrandHead==null){
								name = getResources().getString(R.string.nichen);
							}else{
								name = requstBrandName;
								headUrl = requstBrandHead;
							}
							Log.i("xxx", "re--name-" + name + "re==headUrl--" + headUrl);
							ICheckApplication.currentChatIDMore = brandId;
							ICheckApplication.currentChatGroupName = name;
							ICheckApplication.currentChatAvatar = headUrl;
					        ICheckApplication.currentBrandInfo = brandInfo;
					        
							Intent intent = new Intent(getActivity(), TrademarkChatServiceActivity.class);
							intent.putExtra("from", "ComparisonActivity");
							intent.putExtra("ContactServerInfo", ContactServerInfo);
							startActivity(intent);
							getActivity().finish();	
						}
						
					} else {
						((AbsBaseActivity) getActivity()).showToast(response.getOutdesc());
					}

				}
			}
		}
}
