/*
 * Shows the authenticity result of a scanned product and lets the user open a brand
 * customer-service chat from it. onCreate reads the serialized SelectGoodsInfo from the intent,
 * shows the first record's result message, and keeps that record's brand id and brand info. The
 * service button first looks the brand up in the local database; if both the name and the photo
 * URL are there, it fills the shared ICheckApplication chat fields and starts
 * TrademarkChatServiceActivity. Otherwise it requests contact-server info, and
 * ContactServerBaseListener fills the same fields from the response before starting the chat
 * screen. A non-zero Scan_TYPE makes back navigation reopen QrcodeeActivity with that type instead
 * of only closing.
 */
package com.zalvarex.app.module.commodity.scan.result.authenticity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.ContactServerBean;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;

public class ScanResultActivity extends AbsBaseActivity implements View.OnClickListener {
	private TextView relation;
	private Button btn_service;
	private SelectGoodsInfo selectGoodsInfo;
	/**
	 * Local database handle passed to every searchBrandInfoByBrandID lookup in this class.
	 */
	private DabataseDB dbHelper;
	private String brandId;
	private String brandInfo;
	private String name;
	private String headUrl;
	private String requstBrandName;
	private String requstBrandHead;
	private Context context;
	/**
	 * Assigned only inside ContactServerBaseListener, so on the local-database path it holds
	 * whatever an earlier response stored, or null if no response has arrived.
	 */
	private ContactServerBean.ContactServerInfo ContactServerInfo;
	/**
	 * Defaults to 0 when the intent has no Scan_TYPE extra; any non-zero value routes back
	 * navigation to the scanner.
	 */
	private int scanType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_result);
		// The database is opened before InitData and before any click can trigger a brand lookup.
		dbHelper = DabataseDB.initDabataseDB(this);
		// Kept so the inner listener can build intents without qualifying the outer instance.
		context = this;
		// InitUI must run first because InitData writes into the relation view it finds.
		InitUI();
		InitData();
	}

	private void InitUI() {
		InitTitle();
		relation = (TextView) findViewById(R.id.relation_text);
		btn_service = (Button) findViewById(R.id.relation_service);
		btn_service.setOnClickListener(this);
	}

	private void InitData() {
		// Precondition: the intent carries a SelectGoodsInfo whose outdata has at least one
		// record, since every read below uses get(0).
		selectGoodsInfo = (SelectGoodsInfo) getIntent().getSerializableExtra(
				"SelectGoodsInfo");
		scanType = getIntent().getIntExtra("Scan_TYPE", 0);
		String result_MESSAGE = selectGoodsInfo.getOutdata().get(0)
				.getRESULT_MESSAGE();
		// The extra defaults to 1, so an absent extra shows the server message; any other value,
		// such as 0, shows the fixed forgery string instead.
		int message = getIntent().getIntExtra("message", 1);
		if (message == 1) {
			relation.setText(result_MESSAGE);
		} else {
			relation.setText(getResources().getString(R.string.scanresult_aty_forge));
		}
		brandId = selectGoodsInfo.getOutdata().get(0).getBRANDID();
		brandInfo = selectGoodsInfo.getOutdata().get(0).getBRAND_INFO();
	}

	private void InitTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.Historyresult_scanresult));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			// Coming from the scanner: start a fresh scanner with the same type, close this
			// screen, and suppress the transition animation.
			if (scanType != 0) {
				Intent intent = new Intent(this, QrcodeeActivity.class);
				intent.putExtra("Scan_TYPE", scanType);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			} else {
				finish();
			}
			break;
		case R.id.relation_service:
			DataBaseUtils db = DataBaseUtils.getDBUtils();
			BrandListInfoJsonBean.BrandListInfo BrandInfo = new BrandListInfoJsonBean.BrandListInfo();// 连接本地电子保卡数据库
			BrandInfo = db.searchBrandInfoByBrandID(dbHelper, brandId);
			// No cached brand, so the chat is opened later, asynchronously, by
			// ContactServerBaseListener.
			if (BrandInfo == null) {
				RequestUtils.RequestContactServerInfo(this, brandId,
						new ContactServerBaseListener());
			} else {
				String brandName = BrandInfo.getBRAND_NAME();
				String HeadURL = BrandInfo.getPHOTOURL();
				// A cached record missing either the name or the photo URL is treated like a
				// missing record and triggers the network request.
				if ((brandName == null) || (HeadURL == null)) {
					RequestUtils.RequestContactServerInfo(this, brandId,
							new ContactServerBaseListener());
				} else {
					name = brandName;
					headUrl = HeadURL;
					Log.i("debug", "ca--name-" + name + "ca==headUrl--"
							+ headUrl);
					// These shared fields are set before the chat screen starts, from the scan's
					// brand id and info plus the cached name and avatar.
					ICheckApplication.currentChatIDMore = brandId;
					ICheckApplication.currentChatGroupName = brandName;
					ICheckApplication.currentChatAvatar = HeadURL;
					ICheckApplication.currentBrandInfo = brandInfo;

					Intent intent = new Intent(this,
							TrademarkChatServiceActivity.class);
					intent.putExtra("from", "ScanResultActivity");
					intent.putExtra("ContactServerInfo", ContactServerInfo);
					startActivity(intent);
					finish();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Handles the contact-server reply in four cases: null, non-SUCCESS result, empty data (fixed
	 * local brand), or the first returned contact.
	 */
	private class ContactServerBaseListener implements
			Response.Listener<ContactServerBean> {

		@Override
		public void onResponse(ContactServerBean response) {
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.visitException));
				return;
			}

			// The result is compared case-insensitively, so "success" also passes; any other value
			// shows the server's description and stops.
			if (!response.getOutresult().equalsIgnoreCase("SUCCESS")) {
				showToast(response.getOutdesc());
				return;
			}

			if (response.getOutdata() == null
					|| response.getOutdata().size() == 0) {
				DataBaseUtils db = DataBaseUtils.getDBUtils();
				BrandListInfoJsonBean.BrandListInfo BrandInfo = new BrandListInfoJsonBean.BrandListInfo();// 连接本地电子保卡数据库
				// With no contact data returned, a fixed brand id is looked up in the local
				// database instead of the scanned brand.
				BrandInfo = db.searchBrandInfoByBrandID(dbHelper,"720a1cbd-21c3-11e4-97c9-02004c4f4f50"); // 写死
				if(BrandInfo == null){
					ScanResultActivity.this
					.showToast(getResources().getString(R.string.data_error));
				}else{
					ICheckApplication.currentChatIDMore = BrandInfo.getBRANDID();
				    ICheckApplication.currentChatGroupName = BrandInfo.getBRAND_NAME();
					ICheckApplication.currentChatAvatar = BrandInfo.getPHOTOURL();
					ICheckApplication.currentBrandInfo = BrandInfo.getBRAND_INFO();

					// Builds the contact extra from the local record so the chat screen receives
					// the same type of object as in the network case.
					ContactServerInfo = new ContactServerBean.ContactServerInfo();

					ContactServerInfo.setBRAND_INFO(BrandInfo.getBRAND_INFO());
					ContactServerInfo.setBRAND_NAME(BrandInfo.getBRAND_NAME());
					ContactServerInfo.setBRANDID(BrandInfo.getBRANDID());
					ContactServerInfo.setBRUSERID(BrandInfo.getBRUSERID());
					ContactServerInfo.setCSAICHAID(BrandInfo.getCSAICHAID());
					ContactServerInfo.setIDX(BrandInfo.getIDX());
					ContactServerInfo.setIMMSG(BrandInfo.getIMMSG());
					ContactServerInfo.setMSG_TIME(BrandInfo.getMSG_TIME());
					ContactServerInfo.setMSG_TYPE(BrandInfo.getMSG_TYPE());

					Intent intent = new Intent(context,
							TrademarkChatServiceActivity.class);
					intent.putExtra("from", "ScanResultActivity");
					intent.putExtra("ContactServerInfo", ContactServerInfo);
					startActivity(intent);
					finish();
				}

			} else {
				// Only the first returned contact is used.
				ContactServerInfo = response.getOutdata().get(0);
				requstBrandName = ContactServerInfo.getBRAND_NAME();
				requstBrandHead = ContactServerInfo.getPHOTOURL();
				Log.d("xxx", "-requstBrandName---" + requstBrandName
						+ "=requstBrandHead=" + requstBrandHead);
				// If either value is missing, the name falls back to the nichen string and headUrl
				// keeps whatever it held before.
				if ((requstBrandName == null) || (requstBrandHead == null)) {
					name = getResources().getString(R.string.nichen);
				} else {
					name = requstBrandName;
					headUrl = requstBrandHead;
				}
				Log.i("xxx", "re--name-" + name + "re==headUrl--" + headUrl);
				// The id and brand info come from the scanned record, not from the response.
				ICheckApplication.currentChatIDMore = brandId;
				ICheckApplication.currentChatGroupName = name;
				ICheckApplication.currentChatAvatar = headUrl;
				ICheckApplication.currentBrandInfo = brandInfo;

				Intent intent = new Intent(context,
						TrademarkChatServiceActivity.class);
				intent.putExtra("from", "ScanResultActivity");
				intent.putExtra("ContactServerInfo", ContactServerInfo);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Reopens the scanner for a non-zero scan type; super.onKeyDown is still called
		// afterwards, so the default back handling also runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && scanType != 0) {
			Intent intent = new Intent(this, QrcodeeActivity.class);
			intent.putExtra("Scan_TYPE", scanType);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
		return super.onKeyDown(keyCode, event);
	}

}
