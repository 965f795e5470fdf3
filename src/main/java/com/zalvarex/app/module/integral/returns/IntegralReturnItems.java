/*
 * Shows one purchased product picked for return, read from the "goodsData" intent extra, and lets
 * the user either go ahead with the return or contact the brand. On creation it asks the server
 * for the user's point balance through GlobalRequestUtil. The handler stores the first record's
 * BALANCE in leaveIntgral, which holds "-100" until that reply arrives. The confirm button
 * compares that balance with the product's points, writes the return goods id into
 * IntegralInfoBean's shared JSON map and moves on to IntegralReturnReason. The contact button
 * first looks the brand up in the local database and asks the server when the row is missing or
 * incomplete. Either way it fills the ICheckApplication chat fields and opens
 * TrademarkChatServiceActivity.
 */
package com.zalvarex.app.module.integral.returns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.ContactServerBean;
import com.zalvarex.app.common.bean.IntegralHistoryJsonBean;
import com.zalvarex.app.common.bean.IntegralSearchJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.TimeTransformUtil;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.IntegralInfoBean;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;

/**
 * 退货积分扣除项目店家详情、
 * 
 * 
 */
public class IntegralReturnItems extends AbsBaseActivity implements
		View.OnClickListener {
	private Button back, btn_contact;
	/**
	 * Replaced in InitData by the "goodsData" extra; this default instance only lasts until then.
	 */
	private IntegralHistoryJsonBean.HistoryGoods goodsData = new IntegralHistoryJsonBean.HistoryGoods();
	private TextView productName, productName2, productTips, scanTime,
			usePoint;
	private ImageView picture;
	private Intent intent;
	private Button suretoreturnBtn;
	private Handler requestHandler;
	private GlobalRequestUtil gUtil;
	private Context context;
	/**
	 * Marker meaning no balance has arrived yet; onClick refuses the return while it still holds
	 * this value.
	 */
	private String leaveIntgral = "-100";
	private String headUrl, name, brandInfo, brandId, requstBrandName,
			requstBrandHead, requstBrandInfo;
	// 判断是投诉还是退货标志，当从投诉界面过来是退货提供的产品id
	private String productId = "";
	/**
	 * Set in onCreate when a "productId" extra is present, and used in onClick to choose which id
	 * is stored as RETURNGOODSID.
	 */
	private boolean complaint_flag = false;
	private DabataseDB dbHelper;
	// 联系服务器接口数据返回类元素
	private ContactServerBean.ContactServerInfo ContactServerInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credits_returns);
		// dbHelper is needed later by the contact button's brand lookup.
		dbHelper = DabataseDB.initDabataseDB(this);
		context = this;
		// InitUi must run before InitData, because InitData writes into the views that InitUi
		// finds.
		InitUi();
		// A failure while loading, such as missing extras, is only logged and leaves the screen
		// partly filled.
		try {
			InitData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 首先判断是否从投诉界面过来
		try {
			// If getExtras() returns null, the exception is caught below and complaint_flag stays
			// false, so the normal return path is used.
			productId = (String) getIntent().getExtras().get("productId"); // 退货提供的产品id
			if (productId != null) {
				complaint_flag = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void InitData() {
		// The overridden GetIntegralInfoAction receives the balance query result started just
		// below.
		requestHandler = new RequestHandler(this) {
			@Override
			protected void GetIntegralInfoAction(BaseResponseBean baseBean) {
				IntegralSearchJsonBean response = (IntegralSearchJsonBean) baseBean;

				if (response.getOutresult().equalsIgnoreCase("success")) {
					if (response.getOutdata() == null
							|| response.getOutdata().size() == 0) {
						IntegralReturnItems.this
								.showToast(IntegralReturnItems.this.getString(R.string.servernodata));
						return;
					}
					// Only the first record's balance is kept; for example, "250" replaces "-100"
					// and unlocks the confirm button.
					leaveIntgral = response.getOutdata().get(0).getBALANCE();
				} else {
					IntegralReturnItems.this.showToast(response.getOutresult());
				}
				// The base handling runs after both success and failure and is skipped only when
				// the data list is empty.
				super.GetIntegralInfoAction(baseBean);
			}

		};

		gUtil = new GlobalRequestUtil(this, requestHandler);
		gUtil.RequestIntegralInfo(this);
		goodsData = (com.zalvarex.app.common.bean.IntegralHistoryJsonBean.HistoryGoods) getIntent()
				.getExtras().get("goodsData");
		String imageurl = goodsData.getPHOTOURL();
		FileSystemManager.getInstance().zalvarexImageLoader(imageurl, picture);
		productName
				.setText(getResources().getString(R.string.goodsName) + ":"
						+ goodsData.getPRODUCT_NAME());
		productName2.setText(goodsData.getPRODUCT_NAME());
		productTips.setText(goodsData.getPRODINFO());
		// Times shorter than 15 characters are converted with TimeTransformUtil and labelled;
		// longer strings are shown as received.
		if (goodsData.getPOINTTIME().length() < 15) {
			scanTime.setText(getResources().getString(R.string.shoucisaoanmashijian)
					+ "  : "
					+ TimeTransformUtil.TimeChainHMDate(goodsData.getPOINTTIME()));
		} else {
			scanTime.setText(goodsData.getPOINTTIME());
		}
		usePoint.setText(getResources().getString(R.string.bencituihuojiangkouchujifen)
				+ " : " + goodsData.getPOINT());
		// 获取品牌id
		brandId = goodsData.getBRANDID();
	}

	private void InitUi() {
		// 退货商品名称
		productName = (TextView) findViewById(R.id.ACR_textView6);
		productName2 = (TextView) findViewById(R.id.ACR_textView1);
		// 退货商品描述
		productTips = (TextView) findViewById(R.id.ACR_textView2);
		// 首次扫描时间
		scanTime = (TextView) findViewById(R.id.ACR_textview3);
		// 赠送积分
		usePoint = (TextView) findViewById(R.id.ACR_textview4);

		suretoreturnBtn = (Button) findViewById(R.id.ACR_btn_suretoreturn);
		btn_contact = (Button) findViewById(R.id.ACR_btn_contact);

		btn_contact.setOnClickListener(this);
		suretoreturnBtn.setOnClickListener(this);
		picture = (ImageView) findViewById(R.id.ACR_picture);
		back = (Button) findViewById(R.id.ACR_items_turnback);
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.ACR_items_turnback:
			finish();
			break;
		case R.id.ACR_btn_suretoreturn: {
			// The return is blocked until the balance query has succeeded at least once.
			if (leaveIntgral.equals("-100")) {
				showToast(getResources().getString(R.string.donotgetintegral));
				return;
			}
			try {
				// Both strings are parsed as doubles; a balance of "80" against POINT "100" gives
				// 80 < 100, so a shortage toast appears and nothing is stored. A value that cannot
				// be parsed lands in the catch, and the click then does nothing more.
				if (Double.parseDouble(leaveIntgral) < Double
						.parseDouble(goodsData.getPOINT())) {
					showToast(getResources().getString(R.string.integralnotenght));
					return;
				}
				/*********
				 * 判断是从哪里过来，如果从投诉过来，则产品id是相应给出的只，如果是从退货过来，
				 * 则根据goumaijilu
				 **********/
				if (!complaint_flag) {
					IntegralInfoBean.getIntegralJsonMap().put("RETURNGOODSID",
							goodsData.getPRODLISTID());
				} else {
					IntegralInfoBean.getIntegralJsonMap().put("RETURNGOODSID",
							productId);
				}
				// The chosen id stays in IntegralInfoBean's static map for the following screens;
				// this screen finishes, so Back does not return to it.
				intent = new Intent(this, IntegralReturnReason.class);
				startActivity(intent);
				finish();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
			break;
		case R.id.ACR_btn_contact:
			// 联系服务器
			// 首先查询本地品牌信息表
			BrandListInfoJsonBean.BrandListInfo BrandInfo = new BrandListInfoJsonBean.BrandListInfo();
			BrandInfo = DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(
					dbHelper, brandId);
			// 如果查到信息则直接跳转到会话，如没有信息，则请求接口
			if (BrandInfo == null) {
				// 联系服务器
				RequestUtils.RequestContactServerInfo(this, brandId,
						new ContactServerBaseListener());
			} else {
				// 查询到数据库信息
				String brandName = BrandInfo.getBRAND_NAME();
				String headURL = BrandInfo.getPHOTOURL();
				String brandInfoLocal = BrandInfo.getBRAND_INFO();
				// The cached row is used only if name, photo URL and brand info are all non-null.
				if (brandName == null || headURL == null
						|| brandInfoLocal == null) {
					// 如果数据为空，则请求接口
					RequestUtils.RequestContactServerInfo(this, brandId,
							new ContactServerBaseListener());
				} else {
					name = brandName;
					headUrl = headURL;
					brandInfo = brandInfoLocal;
					// The same four static chat fields are set here as in the server path, before
					// the chat screen starts.
					ICheckApplication.currentChatIDMore = brandId;
					ICheckApplication.currentChatGroupName = name;
					ICheckApplication.currentChatAvatar = headUrl;
					ICheckApplication.currentBrandInfo = brandInfo;
					Intent intent = new Intent(this,
							TrademarkChatServiceActivity.class);
					intent.putExtra("from", "ComparisonActivity");
					intent.putExtra("ContactServerInfo", ContactServerInfo);
					startActivity(intent);
					this.finish();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the contact-server reply by taking the first record, filling the chat fields from it
	 * and opening the chat screen.
	 */
	private class ContactServerBaseListener implements
			Response.Listener<ContactServerBean> {

		@Override
		public void onResponse(ContactServerBean response) {
			// A null reply shows a generic access-error toast and leaves the screen open.
			if (response == null) {
				ToastHelper.showToast(getResources().getString(R.string.visitException));
				return;
			}
			if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
				if (response.getOutdata() == null
						|| response.getOutdata().size() == 0) {
					showToast(getString(R.string.servernodata));
					return;
				}
				ContactServerInfo = response.getOutdata().get(0);
				requstBrandName = ContactServerInfo.getBRAND_NAME();
				requstBrandHead = ContactServerInfo.getPHOTOURL();
				requstBrandInfo = ContactServerInfo.getBRAND_INFO();
				Log.d("xxx", "-requstBrandName---" + requstBrandName
						+ "=requstBrandHead=" + requstBrandHead);

				// When either value is null, only name is set, to the nickname string; headUrl and
				// brandInfo keep whatever they held before.
				if (requstBrandName == null || requstBrandHead == null) {
					name = getResources().getString(R.string.nichen);
				} else {
					name = requstBrandName;
					headUrl = requstBrandHead;
					brandInfo = requstBrandInfo;
				}
				ICheckApplication.currentChatIDMore = brandId;
				ICheckApplication.currentChatGroupName = name;
				ICheckApplication.currentChatAvatar = headUrl;
				ICheckApplication.currentBrandInfo = brandInfo;
				Intent intent = new Intent(context,
						TrademarkChatServiceActivity.class);
				intent.putExtra("from", "ComparisonActivity");
				intent.putExtra("ContactServerInfo", ContactServerInfo);
				startActivity(intent);
				IntegralReturnItems.this.finish();
			} else {
				// A non-success result shows the server's description text rather than the result
				// code.
				IntegralReturnItems.this.showToast(response.getOutdesc());
			}
		}
	}

}
