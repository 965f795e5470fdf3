/*
 * Screen that lists the blocked users and opens a user's detail screen when a row is tapped. On
 * creation it first shows the blocked users cached in the local friend table, then fetches them
 * from the server if ConstantValue.Request_BlackList is false. The server result replaces both the
 * list and the cached rows. The list object is shared with BlackListAdapter, and the static
 * instance lets the adapter call reFreshList after a user is unblocked.
 */
package com.zalvarex.app.module.more.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.common.bean.GetBlacklistJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.more.addfriends.MoreDetailSayHello;

import java.util.List;

public class BlackList extends AbsBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button back;
	private ListView blacklistview;
	private Context context;
	private BlackListAdapter adapter;
	private List<GetBlacklistJsonBean.Blacklist> list;
	/**
	 * Asks for the first page with up to 100 entries, and no further pages are requested.
	 */
	private String pageno = "1";
	private String pagesize = "100";
	private DabataseDB dbHelper;
	/**
	 * Set in onCreate so code outside this activity can reach the live screen; it is null when no
	 * screen is open.
	 */
	public static BlackList instance;
	private Intent intent;
	private TextView hint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_settings_blacklist);
		context = BlackList.this;
		instance = BlackList.this;
		InitUi();
		InitData();
	}

	@Override
	protected void onDestroy() {
		dbHelper.close();
		// Cleared only if it still points to this activity, because a newer BlackList may already
		// have replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void InitUi() {
		hint = (TextView) findViewById(R.id.MSB_tv_hint);
		back = (Button) findViewById(R.id.MSB_bt_back);
		blacklistview = (ListView) findViewById(R.id.MSB_lv_blacklistview);
		back.setOnClickListener(this);
		blacklistview.setOnItemClickListener(this);
	}

	private void InitData() {
		dbHelper = DabataseDB.initDabataseDB(context);
		// This list instance is handed to the adapter, so later updates must change it in place
		// (clear, addAll) rather than replace it.
		list = DataBaseUtils.getDBUtils().searchBlackListFromFriendTable(dbHelper);
		adapter = new BlackListAdapter(context, list);
		blacklistview.setAdapter(adapter);

		if (list.size() == 0) {
			hint.setVisibility(View.VISIBLE);
		} else {
			hint.setVisibility(View.GONE);
		}

		if (!ConstantValue.Request_BlackList) {
			showProgressDialog(getResources().getString(R.string.wait));
			GlobalRequestUtil gUtil = new GlobalRequestUtil(context, requesHandler);
			gUtil.RequestGetBlackList(BlackList.this, pageno, pagesize);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MSB_bt_back:
			finish();
			break;

		default:
			break;
		}
	}

	private RequestHandler requesHandler = new RequestHandler(BlackList.this) {

		@Override
		protected void GetBlackListAction(BaseResponseBean baseBean) {
			// On success, an empty or missing result returns early, which keeps the cached list
			// and skips the super call.
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				GetBlacklistJsonBean response = (GetBlacklistJsonBean) baseBean;
				if (response.getOutdata() == null || response.getOutdata().size() == 0) {
					return;
				}
				list.clear();
				list.addAll(response.getOutdata());

				GetContactsNGroupJsonBean.Outdata friendinfo = new GetContactsNGroupJsonBean.Outdata();
				// Deletes every cached row with relation "2" before rewriting them, so users the
				// server no longer reports drop out of the cache.
				DataBaseUtils.getDBUtils().delAllFriendFromFriend(dbHelper, "2");
				// One Outdata object is reused for every insert, and each field is set again on
				// each pass.
				for (GetBlacklistJsonBean.Blacklist data : response.getOutdata()) {
					friendinfo.setUSERID(data.getUSERID());
					friendinfo.setUSERNO(data.getAICHAID());
					friendinfo.setUSER_URL(data.getHEAD_URL());
					friendinfo.setNICKNAME(data.getNICKNAME());
					friendinfo.setBEIZHU(data.getBEIZHU());
					friendinfo.setSIGN(data.getSIGN());
					friendinfo.setIsFriendRelation("2");
					friendinfo.setIsChatNow("0");
					DataBaseUtils.getDBUtils().InsertFriends(dbHelper, friendinfo);
				}

				adapter.notifyDataSetChanged();
				if (list.size() == 0) {
					hint.setVisibility(View.VISIBLE);
				} else {
					hint.setVisibility(View.GONE);
				}

			} else {
				showToast(baseBean.getOutdesc());
			}
			super.GetBlackListAction(baseBean);
		}

	};

	/**
	 * Reloads the blocked users from the local database into the shared list and refreshes the
	 * empty hint; any exception is printed and swallowed.
	 */
	public void reFreshList() {
		try {
			list.clear();
			list.addAll(DataBaseUtils.getDBUtils().searchBlackListFromFriendTable(dbHelper));
			adapter.notifyDataSetChanged();
			if (list.size() == 0) {
				hint.setVisibility(View.VISIBLE);
			} else {
				hint.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intent = new Intent(BlackList.this, MoreDetailSayHello.class);
		intent.putExtra("From", "BlackList");
		// The position indexes this activity's own list, because the adapter's getItem returns
		// null.
		String friendsID = list.get(position).getUSERID();
		intent.putExtra("friendsID", friendsID);
		startActivity(intent);
	}

}
