/*
 * Opens a chat with a brand on top of the shared chat screen base class. onCreate takes the
 * brand's id, name, avatar and description from a BrandInfo extra, otherwise from a
 * ContactServerInfo extra, otherwise from the app-wide current-chat fields. If no id results, the
 * screen closes. It then starts the chat as type brand and publishes itself and its message list
 * through static fields. The title-bar right button opens the brand detail screen, with extras
 * chosen by whether the brand is stored locally.
 */
package com.zalvarex.app.module.trademark;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.BrandSearchJsonBean;
import com.zalvarex.app.common.bean.ContactServerBean;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.module.chat.AbsChatServiceActivity;
import com.zalvarex.app.module.chatManager.entity.Messagebean;

import java.util.List;

/**
 * 品牌聊天界面。品牌来自 "BrandInfo"，否则来自 "ContactServerInfo"，两者都没有时来自
 * ICheckApplication.currentChatIDMore 等字段。消息经 6046 发给品牌（adapter 的 brand 类型）。
 */
public class TrademarkChatServiceActivity extends AbsChatServiceActivity {
	/** 打开中的品牌聊天界面，关闭后为 null **/
	public static TrademarkChatServiceActivity instance;
	/** 当前显示的消息列表（清空历史记录时由 TrademarkDetails 清空） **/
	public static List<Messagebean> msgList;

	/**
	 * This description is passed to the detail screen when the brand is not in the local database.
	 */
	private String brandInfoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		BrandListInfoJsonBean.BrandListInfo brandInfo = (BrandListInfoJsonBean.BrandListInfo) getIntent()
				.getSerializableExtra("BrandInfo");
		ContactServerBean.ContactServerInfo serverInfo = (ContactServerBean.ContactServerInfo) getIntent()
				.getSerializableExtra("ContactServerInfo");
		String id = ICheckApplication.currentChatIDMore, name = ICheckApplication.currentChatGroupName,
				avatar = ICheckApplication.currentChatAvatar;
		brandInfoText = ICheckApplication.currentBrandInfo;
		if (brandInfo != null) {
			id = brandInfo.getBRANDID();
			name = brandInfo.getBRAND_NAME();
			avatar = brandInfo.getPHOTOURL();
			brandInfoText = brandInfo.getBRAND_INFO();
		} else if (serverInfo != null && serverInfo.getBRANDID() != null) {
			id = serverInfo.getBRANDID();
			if (serverInfo.getBRAND_NAME() != null) {
				name = serverInfo.getBRAND_NAME();
				avatar = serverInfo.getPHOTOURL();
				brandInfoText = serverInfo.getBRAND_INFO();
			}
		}
		// If no source gives an id, there is nothing to chat with, so the screen shows an error
		// and closes before initChat runs.
		if (id == null || id.length() == 0) {
			showToast(getString(R.string.request_BrandId_error));
			finish();
			return;
		}
		setRightText(getString(R.string.trademarkchat_aty_details));
		setRightOnClickListener(this);
		initChat(id, name, avatar, "brand", "brand", null);
		msgList = messages;
	}

	@Override
	public void onClick(View v) {
		// Clicks on anything other than the right title-bar button go to the base class.
		if (v.getId() != R.id.icheckapp_supershoppingme_rightbtn) {
			super.onClick(v);
			return;
		}
		// 品牌详情：本地有该品牌（已关注）时按聊天入口打开，否则按搜索入口打开（由详情页查关注状态）
		BrandListInfoJsonBean.BrandListInfo info = DataBaseUtils.getDBUtils()
				.searchBrandInfoByBrandID(dbHelper, targetId);
		Intent intent = new Intent(this, TrademarkDetails.class);
		// A locally stored brand is opened with its full stored record. Otherwise a search-style
		// record is built from what this screen knows, and the detail screen works from that.
		if (info != null) {
			intent.putExtra("FROM", "Chat");
			intent.putExtra("BrandInfo", info);
		} else {
			BrandSearchJsonBean.BrandInfo brand = new BrandSearchJsonBean.BrandInfo();
			brand.setBRANDID(targetId);
			brand.setBRAND_NAME(targetName);
			brand.setPHOTOURL(targetAvatar);
			brand.setBRAND_INFO(brandInfoText);
			intent.putExtra("FROM", "BrandSearch");
			intent.putExtra("outdata", brand);
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only if it still points here, so a newer brand chat opened before
		// this one is destroyed keeps its entry.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
