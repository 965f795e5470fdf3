/*
 * Shows the brand tab: brands read from the local database, each with its unread-message count,
 * and a placeholder text when there are none. reFreshBrandList is the one update path. It runs
 * when the view is created, on every resume, after a row click, on a brand-list refresh broadcast,
 * and on an incoming message of relation type BRAND. Besides redrawing, it stores the number of
 * brands with unread messages in the user's settings row and swaps the main screen's tab icon.
 * Both receivers live from onCreateView to onDestroyView.
 */
package com.zalvarex.app.module.trademark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.bean.TramdeGetMessageJsonBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.framework.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌页（主界面第二个标签）：关注的品牌列表，默认品牌在首位，显示最后一条消息和未读数；
 * 点击进入品牌聊天。品牌列表更新或收到品牌消息时刷新，并维护标签上的新消息提示。
 */
public class TrademarkFragment extends Fragment {
	public static final String TAG = TrademarkFragment.class.getSimpleName();
	private Context context;
	private View inflate;
	private ListView list;
	private TextView noBrand;
	private DabataseDB dbHelper;
	/**
	 * The adapter holds this same list, which is cleared and refilled in place, so the adapter
	 * never needs replacing.
	 */
	private List<BrandListInfoJsonBean.BrandListInfo> outdata;
	private TrademarkBaseAadater base;
	private MainActivity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.fragment_trademark, null);
		mainActivity = (MainActivity) getActivity();
		context = mainActivity;
		dbHelper = DabataseDB.initDabataseDB(context);

		outdata = new ArrayList<BrandListInfoJsonBean.BrandListInfo>();
		base = new TrademarkBaseAadater(context, outdata);
		list = (ListView) inflate.findViewById(R.id.FT_brand_listview);
		noBrand = (TextView) inflate.findViewById(R.id.FT_nobrand_tv);
		list.setAdapter(base);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(context, TrademarkChatServiceActivity.class);
				intent.putExtra("from", "TrademarkFragment");
				// The brand goes in as the BrandInfo extra, which the chat screen uses before any
				// other source.
				intent.putExtra("BrandInfo", outdata.get(position));
				startActivity(intent);
				// The history table is updated for this brand, and then the list is reread so the
				// row shows whatever that update changed.
				dbHelper.updateHistoryTable(dbHelper.getWritableDatabase(), outdata.get(position).getBRANDID());
				reFreshBrandList();
			}
		});

		IntentFilter refreshFilter = new IntentFilter(ConstantValue.INTENT_ACTION_REFRESH_BRANDLIST);
		// The receivers are registered on the activity, so they must be unregistered on that same
		// context.
		context.registerReceiver(refreshBrandListReceiver, refreshFilter);
		IntentFilter msgFilter = new IntentFilter(ConstantValue.INTENT_ACTION_GETMSG);
		context.registerReceiver(receiveMsgReceiver, msgFilter);
		reFreshBrandList();
		return inflate;
	}

	private BroadcastReceiver refreshBrandListReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reFreshBrandList();
		}
	};

	private BroadcastReceiver receiveMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			TramdeGetMessageJsonBean.Outdata data = (TramdeGetMessageJsonBean.Outdata) intent
					.getSerializableExtra("ReceiveData");
			// A missing payload and other relation types are ignored. The type check is
			// case-insensitive.
			if (data != null && "BRAND".equalsIgnoreCase(data.getRALATION_TYPE())) {
				reFreshBrandList();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on resume picks up changes made while another screen was in front.
		reFreshBrandList();
		MobclickAgent.onPageStart("TrademarkFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TrademarkFragment");
	}

	@Override
	public void onDestroyView() {
		// Each view registers both receivers once in onCreateView and removes them here.
		// Unregistering a receiver that is not registered throws.
		context.unregisterReceiver(refreshBrandListReceiver);
		context.unregisterReceiver(receiveMsgReceiver);
		super.onDestroyView();
	}

	/**
	 * 刷新品牌列表和未读数；有未读消息的品牌数记入 tab2trademarkHasNew，决定标签是否显示新消息
	 */
	private void reFreshBrandList() {
		outdata.clear();
		outdata.addAll(DataBaseUtils.getDBUtils().seachBrandList(dbHelper));
		// This counts brands, not messages. For example, brands with 3 and 0 unread give 1.
		int hasNew = 0;
		for (BrandListInfoJsonBean.BrandListInfo brand : outdata) {
			int noReadCount = dbHelper.searchMessageNotRead(dbHelper.getWritableDatabase(), brand.getBRANDID());
			brand.setNoReadMsgCout(noReadCount);
			if (noReadCount > 0) {
				hasNew++;
			}
		}
		GetNotificationStatusJsonBean.NewsStatus status = DataBaseUtils.getDBUtils()
				.searchPersonSettingFromUserTable(dbHelper);
		// The count is saved only when a settings row exists and a user id is known. Otherwise it
		// only drives the tab icon.
		if (status != null && PersonalInfo.AICHAID != null) {
			status.setTab2trademarkHasNew(hasNew);
			DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, status);
		}
		if (MainActivity.instance != null) {
			// Index 1 is the icon of the second tab. The indicator has to be told to redraw it.
			MainActivity.instance.mImageViewArray[1] = hasNew > 0 ? R.drawable.activity_trademark_tab_new
					: R.drawable.activity_trademark_tab;
			MainActivity.instance.indicator.notifyDataSetChanged();
		}
		base.notifyDataSetChanged();
		noBrand.setVisibility(outdata.size() == 0 ? View.VISIBLE : View.GONE);
	}
}
