/*
 * Shows the navigation entries the user has not added yet so more can be picked, then returns to
 * ShoppingActivity with the choice. On create it reads the already shown list from the "items"
 * extra and binds an empty list to the grid through AddItemAdapter. It then posts an "all"
 * navigation request when an access token is available. The success listener drops each server
 * entry whose VENDER matches a shown one and fills the bound list in place. The add button, the
 * title's left button and the back key each start ShoppingActivity with the original "items" list
 * and finish; the add button also passes the adapter's selection as "addItem".
 */
package com.zalvarex.app.module.commodity.shoppingseek;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.GetshoppingNavigationBtn;
import com.zalvarex.app.common.bean.GetshoppingNavigationBtn.GetshoppingNavigationBtn_data;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.ArrayList;

public class AddItemActivity extends AbsBaseActivity implements View.OnClickListener {
	private Intent intent;
	private GridView itemGrad;
	private AddItemAdapter adapter;// 适配器
	private Button AddItemBtn;

	private ArrayList<GetshoppingNavigationBtn_data> addItem;// 选中要添加的数据
	private ArrayList<GetshoppingNavigationBtn_data> item, items;// 当前界面显示的数据,和上一个界面传过来的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_item);
		// InitUI must run after setContentView, because both the title setup and the request
		// method look up views in the inflated layout.
		InitUI();
		InitData();
	}

	private void InitUI() {
		InitTitle();
		RequestAllPrivateData();
	}

	/**
	 * 向服务器请求全部导航数据，并从返回的数据中去掉已显示的数据
	 * */
	@SuppressWarnings("unchecked")
	private void RequestAllPrivateData() {
		items = (ArrayList<GetshoppingNavigationBtn_data>) getIntent().getSerializableExtra(
				"items");
		// The adapter keeps this same list instance, so filling it later in the response listener
		// is what makes entries appear in the grid.
		item = new ArrayList<GetshoppingNavigationBtn_data>();
		itemGrad = (GridView) findViewById(R.id.navigation_grid);
		AddItemBtn = (Button) findViewById(R.id.add_btn);
		AddItemBtn.setOnClickListener(this);

		adapter = new AddItemAdapter(this, item);// 创建数据适配器
		itemGrad.setAdapter(adapter);

		showProgressDialog(getResources().getString(R.string.querying));
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(this);
		// A request is sent only when a non-null token comes back.
		if (null != accesstoken) {
			String json = RequestJson.GetShoppingNavigationBtnJson("all", accesstoken);
			HttpAPI.createAndStartPostStringRequest(this, "dbservice/", null, json,
					GetshoppingNavigationBtn.class, new AllBeseListener(), new BaseErrorListener());
		}
	}

	private class AllBeseListener implements
			com.android.volley.Response.Listener<GetshoppingNavigationBtn> {

		private ArrayList<GetshoppingNavigationBtn_data> allitems;

		@Override
		public void onResponse(GetshoppingNavigationBtn response) {
			dismissProgressDialog();
			// A null response gives a generic toast, and a non-SUCCESS result shows the server's
			// own description; in both cases the grid stays empty.
			if (null == response) {
				ToastHelper
						.showToast(ICheckApplication.getContext().getResources()
								.getString(R.string.visitException));
			} else if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
				// A missing or empty outdata list gives the no-data toast instead of filling the
				// grid.
				if (null != response.getOutdata() && response.getOutdata().size() != 0) {
					allitems = response.getOutdata();
					// Every server entry whose VENDER string equals that of a shown entry is
					// removed, not just the first match; null shown entries are skipped.
					for (GetshoppingNavigationBtn_data outerItem : items) {// 去掉当前显示的数据
						if (null != outerItem) {
							// Walks backwards so that removing index j does not shift entries
							// still to be checked; for example, with matches at 1 and 3, removing
							// 3 first leaves index 1 in place.
							for (int j = allitems.size() - 1; j >= 0; j--) {
								if (outerItem.getVENDER().equals(allitems.get(j).getVENDER())) {
									allitems.remove(j);
								}
							}
						}
					}
					// Appends to the adapter's list, then has the grid redraw from it.
					item.addAll(allitems);
					adapter.notifyDataSetChanged();
				} else {
					ToastHelper.showToast(ICheckApplication.getContext().getResources()
							.getString(R.string.servernodata));
				}
			} else {
				showToast(response.getOutdesc());
			}
		}
	}

	private void InitData() {

	}

	private void InitTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.addwebsite));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			intent = new Intent(this, ShoppingActivity.class);
			intent.putExtra("items", items);// 返回数据的时候把初始的数据传回去
			startActivity(intent);
			finish();
			break;

		case R.id.add_btn:

			// getAddItem hands back the adapter's live selection list, which is empty if nothing
			// was tapped; it goes into the intent as is.
			addItem = adapter.getAddItem();
			intent = new Intent(this, ShoppingActivity.class);
			intent.putExtra("addItem", addItem);
			intent.putExtra("items", items);// 返回数据的时候把初始的数据传回去
			startActivity(intent);
			finish();
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the title's left button, and super still receives the same key
		// event after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, ShoppingActivity.class);
			intent.putExtra("items", items);// 返回数据的时候把初始的数据传回去
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class BaseErrorListener implements com.android.volley.Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			// Reporting is left to RequestError, and the grid keeps whatever it showed.
			RequestError.Error(error);
		}
	}
}
