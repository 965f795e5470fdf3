/*
 * Shows one page of recommended friends fetched from the server. onCreate builds the views.
 * initListView then creates an empty list that both the adapter and the request handler share,
 * shows a loading dialog and requests page pageno with a size of 20. The handler callback swaps
 * the returned page into that list and tells the adapter to redraw. onResume cancels one
 * notification, and onDestroy clears the stored new-friend flag in the local user settings and
 * turns off the main screen's hint.
 */
package com.zalvarex.app.module.more.contacts;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetNewFriendsJsonBean;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.MainActivity;

import java.util.ArrayList;

public class NewFriends extends AbsBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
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
	private NewFriendAdapter NFadapter;
	/**
	 * 存放服务器发来的朋友数据
	 */
	private ArrayList<GetNewFriendsJsonBean.Friend> outdata;
	/**
	 * listview 队列
	 */
	private ListView list_nf;
	/**
	 * Starts at 1 and rises by one only after a non-empty successful page, so the first good
	 * response moves it to 2.
	 */
	private int pageno = 1;
	private Context context;
	private GetNotificationStatusJsonBean.NewsStatus status;
	private  RequestHandler requesHandler = new RequestHandler(this){
		@Override
		protected void GetNewFriendAction(BaseResponseBean baseBean) {
			// Any result other than "success", in any letter case, shows the server's own
			// description instead.
			if(baseBean.getOutresult().equalsIgnoreCase("success")){
				GetNewFriendsJsonBean bean = (GetNewFriendsJsonBean)baseBean;
				// 服务器数据为空
				if(bean.getOutdata()==null||bean.getOutdata().size()==0){
					showToast(getString(R.string.data_error));
					return;
				}else{//服务器数据有了
					pageno += 1;
					// Clearing and refilling keeps the same list instance the adapter was given,
					// so notifyDataSetChanged is enough to redraw; the list holds only the latest
					// page, not a running total.
					outdata.clear();
					ArrayList<GetNewFriendsJsonBean.Friend> temp = bean.getOutdata();
					for(int i = 0 ;i < temp.size();i++){
						// Null nicknames become empty strings before the rows reach the adapter.
						if(temp.get(i).getNICKNAME() == null){
							temp.get(i).setNICKNAME("");
						}
					}
					outdata.addAll(temp);
					NFadapter.notifyDataSetChanged();
				}
			}else{
				showToast(baseBean.getOutdesc());
			}
			// The empty-data branch returns before this line, so the base handler runs only for
			// non-success results and non-empty pages.
			super.GetNewFriendAction(baseBean);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_contacts_new_friend);
		context = this;
		InitUi();
	}

	@Override
	protected void onResume() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification posted under this id each time the screen comes to the front.
		manager.cancel(8410688);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		DabataseDB dbHelper = DabataseDB.initDabataseDB(this);
		status = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(dbHelper);
		// Only a stored flag of "1" is flipped to "0", and the row is written back only when
		// AICHAID is set and differs from the didNotGet text.
		if(status.getHasNewFriend().equalsIgnoreCase("1")){
			status.setHasNewFriend("0");
			if (PersonalInfo.AICHAID != null
					&& !PersonalInfo.AICHAID.equals(context.getResources().getString(R.string.didNotGet))) {
				DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, status);
			}
			// The static main-activity instance can be null when that screen is gone, so the hint
			// is cleared only if it exists.
			if(MainActivity.instance!=null){
				MainActivity.instance.isShowNewsHint = false;
				MainActivity.instance.SetNewMoreHintShow(false);
			}
		}
		// The helper opened at the top of this method is closed on every path before the base
		// teardown.
		dbHelper.close();
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void InitUi(){
		txt_title = (TextView) findViewById(R.id.MCNF_title_txt);
		txt_title.setText(this.getResources().getString(R.string.recommendedFriends));
		btn_back = (Button)findViewById(R.id.MCNF_back_btn);
		btn_clean = (Button)findViewById(R.id.MCNF_clean_btn);
		// The clean button is hidden, though its click is still wired to the "function building"
		// toast.
		btn_clean.setVisibility(View.GONE);
		btn_back.setOnClickListener(this);
		btn_clean.setOnClickListener(this);
		initListView();
	}

	/**
	 * 初始化ListView
	 */
	private void initListView(){
		outdata = new ArrayList<GetNewFriendsJsonBean.Friend>();
		list_nf = (ListView)findViewById(R.id.MCNF_listView);
		NFadapter = new NewFriendAdapter(this, outdata);
		list_nf.setAdapter(NFadapter);
		list_nf.setOnItemClickListener(this);
		list_nf.setOnItemLongClickListener(this);
		showProgressDialog(context.getResources().getString(R.string.loading));
		GlobalRequestUtil gUtil = new GlobalRequestUtil(context, requesHandler);
		// The page number is sent as text, with a fixed page size of 20.
		gUtil.RequestGetNewFriend(context, String.valueOf(pageno), "20");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.MCNF_back_btn:
			this.finish();
			break;
		case R.id.MCNF_clean_btn:
			showToast(getResources().getString(R.string.functionBuild));
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Returning false leaves the long press unconsumed.
		return false;
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
