/*
 * Lists the user's groups from the local group table, reusing the new-friend screen layout, and
 * opens a group chat on tap. InitData opens a database helper that is kept until onDestroy and
 * loads the cached groups. Unless ConstantValue.Request_Group is set, it also asks the server for
 * page 1 of 20 groups, and the success listener rewrites the group table and reloads the list from
 * it. InitData must run before InitUi because the footer count and the adapter read GroupInfo.
 * onResume reloads from the table on every return to the screen, including just after creation.
 */
package com.zalvarex.app.module.more.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.ChatGetGroupListJsonBean;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.chat.ChatServiceActivity;

import java.util.List;

public class QunHelper extends AbsBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	/**
	 * title 文字内容
	 */
	private TextView txt_title;
	/**
	 * 头部返回
	 */
	private Button btn_back;
	/**
	 * 头部设置
	 */
	private Button btn_clean;
	/**
	 * adapter 适配器
	 */
	private QunHelperAdapter QHAdapter;
	/**
	 * The same list instance is handed to the adapter, so refreshes change it in place with clear
	 * and addAll rather than replacing it.
	 */
	private List<ChatGetGroupInfoJsonBean.Outdata> GroupInfo;
	/**
	 * listview 队列
	 */
	private ListView list_group;
	private Context context;
	private Intent intent;
	private TextView txt_last;
	//数据库操作
	private DabataseDB dbHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_contacts_new_friend);
		context = this;
		InitData();
		InitUi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		reFreshQunList();
	}

	@Override
	protected void onDestroy() {
		// Closes the helper opened in InitData; the success listener and every refresh use it
		// until then.
		dbHelper.close();
		super.onDestroy();
	}

	private void InitData(){
		dbHelper = DabataseDB.initDabataseDB(this);
		GroupInfo = DataBaseUtils.getDBUtils().getGroupInfoList(dbHelper);
		/**
		 * 主动联网查询
		 */
		if (!ConstantValue.Request_Group) {
			showProgressDialog(getResources().getString(R.string.loading));
			RequestUtils.RequestChatGetGroupList(context, "1", "20",
					new RequestGroupListSuccessListener());
		}
	}

	/**
	 * 初始化控件
	 */
	private void InitUi(){
		txt_title = (TextView) findViewById(R.id.MCNF_title_txt);
		txt_title.setText(this.getResources().getString(R.string.groupHelper));
		btn_back = (Button)findViewById(R.id.MCNF_back_btn);
		btn_clean = (Button)findViewById(R.id.MCNF_clean_btn);
		btn_back.setOnClickListener(this);
		btn_clean.setVisibility(View.GONE);
		initListView();
	}

	/**
	 * 初始化ListView
	 */
	private void initListView(){
		list_group = (ListView)findViewById(R.id.MCNF_listView);
		LinearLayout footView = (LinearLayout) View.inflate(context, R.layout.more_contacts_include_footer, null);
		txt_last = (TextView) footView.findViewById(R.id.MC_last_txt);
		// The footer is added as not selectable and sits after the rows, so item positions in
		// onItemClick index GroupInfo directly.
		list_group.addFooterView(footView,null, false);
		// Shows the row count followed by the groupNum text; for example, 3 groups give "3" then
		// that text.
		txt_last.setText(GroupInfo.size()+getResources().getString(R.string.groupNum));
		QHAdapter = new QunHelperAdapter(this, GroupInfo);
		list_group.setAdapter(QHAdapter);
		list_group.setOnItemClickListener(this);
		list_group.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.MCNF_back_btn:
			this.finish();
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		return false;
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// MainActivity is started first and the chat screen second, so the chat is the last screen
		// launched.
		intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		ConstantValue.getChatNowList = false;
		ChatGetGroupInfoJsonBean.Outdata getdata = GroupInfo.get(arg2);
		// These static fields are filled from the tapped row before the chat screen is started,
		// with the chat type fixed to "group".
		ICheckApplication.currentChatIDMore = getdata.getGROUPID();
		ICheckApplication.currentChatGroupName = getdata.getGROUPNAME();
		ICheckApplication.currentChatAvatar = getdata.getHEAD();
		ICheckApplication.currentChatType = "group";
		intent = new Intent(QunHelper.this, ChatServiceActivity.class);
		// Share extras are forwarded only when the screen was opened with "from" equal to
		// ShareToFriendActivity. The "action" extra names the key whose value is copied across
		// under that same key, and "from" becomes ShareToGroupActivity.
		if(getIntent().getExtras()!= null&&getIntent().getExtras().getString("from").equals("ShareToFriendActivity")){
			String action = (String) getIntent().getExtras().get("action");
			String value = (String) getIntent().getExtras().get(action);
			intent.putExtra("from", "ShareToGroupActivity");
			intent.putExtra("action", action);
			intent.putExtra(action, value);
		}else{
			intent.putExtra("from", "QunHelper");
		}
		startActivity(intent);
	}

	/**
	 * 更新群列表
	 */
	private void reFreshQunList(){
		try{
			// Any exception while reloading is printed and swallowed, leaving the list in whatever
			// state it reached.
			GroupInfo.clear();
			GroupInfo.addAll(DataBaseUtils.getDBUtils().getGroupInfoList(dbHelper));
			txt_last.setText(GroupInfo.size()+getResources().getString(R.string.groupNum));
			QHAdapter.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 联网成功获得群列表监听器
	 */
	private class RequestGroupListSuccessListener implements Response.Listener<ChatGetGroupListJsonBean> {
		@Override
		public void onResponse(ChatGetGroupListJsonBean bean) {
			// The loading dialog is dismissed on every response before anything else is checked.
			dismissProgressDialog();
			if (bean == null) {
				ToastHelper.showToast(getResources().getString(R.string.visitException));
				return;
			} else {
				if (bean.getOutresult().equalsIgnoreCase("SUCCESS")) {
					// The table is emptied only after the rows are checked. After an "err" row
					// the table and the screen keep the old rows.
					if (bean.getOutdata() == null|| bean.getOutdata().size() == 0) {
						// An empty successful reply wipes the group table, so the refresh then
						// shows no groups and a count of 0.
						DataBaseUtils.getDBUtils().deLAllGroupFromGroupTable(dbHelper);
						showToast(getString(R.string.servernodata));
						reFreshQunList();
					} else {
						// Only the first row's RESULT is checked for the error marker.
						if (bean.getOutdata().get(0).getRESULT().equalsIgnoreCase("err")) {
							showToast(getString(R.string.data_error));
							return;
						}
						// Each server row is copied into a group-info bean with its id, name and
						// head image and inserted one by one; the list is then reloaded from the
						// table.
						DataBaseUtils.getDBUtils().deLAllGroupFromGroupTable(dbHelper);
						for (ChatGetGroupListJsonBean.Outdata Data : bean
								.getOutdata()) {
							ChatGetGroupInfoJsonBean.Outdata data = new ChatGetGroupInfoJsonBean.Outdata();
							data.setGROUPID(Data.getGROUPID());
							data.setGROUPNAME(Data.getGROUPNAME());
							data.setHEAD(Data.getHEAD());
							DataBaseUtils.getDBUtils().insertData2GroupTable(dbHelper,data,1);
						}
						reFreshQunList();
						System.out.println("群助手列表更新成功");
					}
				} else {
					showToast(bean.getOutdesc());
				}
			}
		}
	}
	/**
	 * 联网失败监听器
	 */
	private class BaseErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError volleyerror) {
			// Dismisses the loading dialog and passes the Volley error to RequestError.
			dismissProgressDialog();
			RequestError.Error(volleyerror);
		}
	}
}
