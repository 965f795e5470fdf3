/*
 * Shows the user's contact list: friends are loaded from the local database, copied with a sort
 * letter into the list the adapter displays, sorted, and refreshed from the server until a shared
 * static flag records one successful load. A search box filters the full list by remark or
 * nickname, matching text or pinyin prefix, while a right-hand letter bar jumps to sections. A
 * header row holds the new-friends, group and qun entries, and a broadcast receiver shows the
 * new-friend tip on "HELLO" messages. The UI must be built before data loading and receiver
 * registration, because both use views and the database helper set up there.
 */
package com.zalvarex.app.module.more.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean.Outdata;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.bean.TramdeGetMessageJsonBean;
import com.zalvarex.app.common.util.helper.android.widget.ListViewHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.pinyin.HanziToPinyin;
import com.zalvarex.app.common.util.pinyin.PinyinComparator;
import com.zalvarex.app.common.widget.MyLetterView;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.more.addfriends.AddFriendsMain;
import com.zalvarex.app.module.more.addfriends.MoreDetailSayHello;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述：通讯录界面
 */
public class ContactsActivity extends AbsBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	
	/**
	 * 保存ContactActivity实例
	 */
	public static ContactsActivity instance;
	private ListView list_friends;
	private Context context;						//上下文对象
	/** 返回按钮 **/
	private Button btn_back;
	private Button btn_add;
	/**
	 * Rows the adapter actually displays; filledData rebuilds it in place from whichever source
	 * list it is given.
	 */
	private List<Outdata> list_tmp;
	/**
	 * Full friend list read from the database; filtering always starts from it, so a search never
	 * loses entries.
	 */
	private List<Outdata> list_users;
	private PinyinComparator pinyinComparator;
	private TextView txt_last;						//通讯录最后一条
	/**右侧字母索引条**/
	private MyLetterView right_letter;
	private TextView txt_dialog;					//overlay
	/** 查找按钮 **/
	private Button btn_select;
	/** 输入查找的编辑框 **/
	private EditText edittxt_select;
	/** 扫描按钮 **/
	private Button btn_scan;
	private DabataseDB dbHelper;
	private static final String FRIENDSCATEGORY_TYPE_CONTACTS = "CONTACTS";
	private UserFriendAdapter userAdapter;
	private GetNotificationStatusJsonBean.NewsStatus status;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_contacts);
		// Static handle cleared in onDestroy only if it still points at this activity, so a newer
		// instance is not wiped by an older one.
		instance = this;
		context = this;
		InitUi();
		InitData();
		// Registered last because onReceive touches iv_msg_tips, which initListView creates.
		RegisterGetMSgBoradcastReceiver();
	}
	
	private BroadcastReceiver receiveMsgReceiver =  new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("zalvaRex.getmsg.broadcast")){
				Bundle bundle = intent.getExtras();
				// The extra is cast directly, so the broadcast is expected to carry a message bean
				// under "ReceiveData".
				TramdeGetMessageJsonBean.Outdata outdata = (TramdeGetMessageJsonBean.Outdata)bundle.get("ReceiveData");
				if(outdata.getRALATION_TYPE().equalsIgnoreCase("HELLO"))
					iv_msg_tips.setVisibility(View.VISIBLE);
			}
		}
		
	};
	
	@Override
	protected void onDestroy() {
		// Unregistering throws IllegalArgumentException when the receiver was never registered;
		// only that message is swallowed and any other cause is rethrown.
		try{
			context.unregisterReceiver(receiveMsgReceiver);
		}catch (IllegalArgumentException e) {
			if(e.getMessage().contains("Receiver not registered")){
				;
			}else{
				throw e;
			}
		}
		// The helper opened in initListView is closed here, after which the activity no longer
		// reads the database.
		dbHelper.close();
		if(instance == this){
			instance = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Until a response succeeds and sets the shared flag, every resume asks the server again
		// with the same arguments InitData uses.
		if(!ConstantValue.Request_Contacts){
			RequestUtils.RequestCotactsNGroupInfo(context, "1", "20", new RequestCotactsSuccessListener());
		}
	}
	
	private void RegisterGetMSgBoradcastReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("zalvaRex.getmsg.broadcast");
		context.registerReceiver(receiveMsgReceiver, intentFilter);
	}
	
	private void InitUi(){
		pinyinComparator = new PinyinComparator();	//排序助手
		btn_back = (Button)findViewById(R.id.MC_back_btn);
		btn_add = (Button)findViewById(R.id.MC_add_btn);
		btn_add.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		// initListView opens dbHelper and creates the header views that InitData, filterData and
		// the receiver depend on.
		initListView();
		InitSearchBar();
		initRightLetterView();
	}
	
	/**
	 * 初始化字母索引条
	 */
	private void initRightLetterView(){
		right_letter = (MyLetterView)findViewById(R.id.MC_right_letter);
		txt_dialog = (TextView)findViewById(R.id.MC_index_dialog_txt);
		right_letter.setTextView(txt_dialog);
		right_letter.setOnTouchingLetterChangedListener(new LetterListViewListener());
	}

	private void InitSearchBar(){
		btn_scan = (Button)findViewById(R.id.icheckapp_brand_scan);
		btn_select = (Button)findViewById(R.id.icheckapp_brand_select);
		edittxt_select = (EditText)findViewById(R.id.icheckapp_brand_editText);
		edittxt_select.setHint(getResources().getString(R.string.select_aty_searchinfo));
		btn_scan.setOnClickListener(this);
		btn_select.setOnClickListener(this);
		
		edittxt_select.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimmed and lowercased here, so filterData compares against lowercase text only.
				filterData(s.toString().trim().toLowerCase());	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	/**
	 * 过滤列表数据
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		// While a search is active the header entries are hidden so only matching contacts show.
		if(filterStr.length() > 0){
			layout_new.setVisibility(View.GONE);
			layout_group.setVisibility(View.GONE);
			layout_qun.setVisibility(View.GONE);
			headView.setVisibility(View.GONE);
		}else{
			layout_new.setVisibility(View.VISIBLE);
			layout_group.setVisibility(View.VISIBLE);
			layout_qun.setVisibility(View.VISIBLE);
			headView.setVisibility(View.VISIBLE);
		}
		// A fresh list is built and then copied by filledData into list_tmp, leaving list_users
		// untouched.
		List<Outdata> filterDateList = new ArrayList<Outdata>();
		if(TextUtils.isEmpty(filterStr)){
			filterDateList.addAll(list_users);
		}else{
			filterDateList.clear();
			String keyword = filterStr.toString().toLowerCase();
			for (Outdata sortModel : list_users) {
				String name = sortModel.getNICKNAME();
				String beizhu = sortModel.getBEIZHU();
				// A contact with neither remark nor nickname can never match and is skipped.
				if(beizhu == null && name == null)
					continue;
				// The remark is checked first; a remark match adds the contact and skips the name
				// check, so no contact is added twice.
				if(beizhu != null){
					beizhu = beizhu.toLowerCase();
					if(beizhu.indexOf(filterStr.toString()) != -1 || 
							HanziToPinyin.getPinYin(beizhu).startsWith(keyword)){
						filterDateList.add(sortModel);
						continue;
					}
				}
				if( name != null){
					name = name.toLowerCase();
					if(name.indexOf(filterStr.toString()) != -1 || 
							HanziToPinyin.getPinYin(name).startsWith(keyword)){
						filterDateList.add(sortModel);
					}
				}
				
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// filledData sorts list_tmp again and updates the footer count to the number of matches.
		filledData(filterDateList);	//更新data并更新adapter
		userAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Header views shared with filterData, onClick and the broadcast receiver.
	 */
	LinearLayout headView;
	RelativeLayout layout_new;
	RelativeLayout layout_group;
	RelativeLayout layout_qun;
	ImageView iv_msg_tips;
	private void initListView(){
		list_friends = (ListView)findViewById(R.id.MC_listView);
		headView = (LinearLayout)View.inflate(context, R.layout.more_contacts_include, null);
		iv_msg_tips = (ImageView)headView.findViewById(R.id.MCI_msg_tips_imgv);
		layout_new = (RelativeLayout)headView.findViewById(R.id.MCI_new_friends_relalayout);
		layout_group = (RelativeLayout)headView.findViewById(R.id.MCI_group_relalayout);
		layout_qun = (RelativeLayout)headView.findViewById(R.id.MCI_qun_relalayout);
		// Opened here and closed in onDestroy; InitData and the response listener reuse it.
		dbHelper = DabataseDB.initDabataseDB(this);
		status = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(dbHelper);
		// The tip shows only when the stored new-friend flag is exactly "1" (case-insensitive); a
		// missing record hides it.
		if(status != null && status.getHasNewFriend() != null && status.getHasNewFriend().equalsIgnoreCase("1"))
			iv_msg_tips.setVisibility(View.VISIBLE);
		else
			iv_msg_tips.setVisibility(View.INVISIBLE);
		layout_new.setOnClickListener(this);
		layout_group.setOnClickListener(this);
		layout_qun.setOnClickListener(this);
		// The header occupies list position 0, so every contact's list position is its list_tmp
		// index plus one.
		list_friends.addHeaderView(headView);
		LinearLayout footView = (LinearLayout)View.inflate(context, R.layout.more_contacts_include_footer, null);
		txt_last = (TextView)footView.findViewById(R.id.MC_last_txt);
		// Passing false makes the count footer unselectable, so item clicks never reach it.
		list_friends.addFooterView(footView,null,false);
		list_friends.setOnItemClickListener(this);
		list_friends.setOnItemLongClickListener(this);
		list_friends.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				// Returning false lets the list keep handling the touch for scrolling after the
				// keyboard is hidden.
				return false;
			}
		});
	}
	
	/**
	 * 更新通讯录list和通讯录adapter
	 */
	private void InitData(){
		list_tmp = new ArrayList<Outdata>();
		// Cached friends are shown immediately, before any network reply arrives.
		list_users = DataBaseUtils.getDBUtils().searchFriendsFromFriendTable(dbHelper);
		filledData(list_users);	//更新listview的data
		// The adapter keeps the list_tmp reference, so later in-place changes plus
		// notifyDataSetChanged refresh the list.
		userAdapter = new UserFriendAdapter(context, list_tmp, FRIENDSCATEGORY_TYPE_CONTACTS);	//创建Adapter
		list_friends.setAdapter(userAdapter);	//设置Adapter
		if(!ConstantValue.Request_Contacts){		//第一次进入界面 需要请求联系人
			// The dialog is dismissed in RequestCotactsSuccessListener.onResponse.
			showProgressDialog(getResources().getString(R.string.loading));
			RequestUtils.RequestCotactsNGroupInfo(context, "1", "20", new RequestCotactsSuccessListener());
		}
	}
	
	/**
	 * 填充联系人列表数据
	 * @param datas
	 */
	private void filledData(List<Outdata> datas){
		
		// Cleared in place rather than replaced, because the adapter holds this exact list.
		list_tmp.clear();
		int total = datas.size();
		for(int i = 0; i < total; i++){
			Outdata data = datas.get(i);
			// Each contact is copied so the sort letter is set on the copy, not on the entry in
			// the source list.
			Outdata sortModel = new Outdata();
			sortModel.setUSERID(data.getUSERID());
			sortModel.setUSERNO(data.getUSERNO());
			sortModel.setUSER_URL(data.getUSER_URL());
			sortModel.setNICKNAME(data.getNICKNAME());
			sortModel.setSIGN(data.getSIGN());
			sortModel.setGROUPID(data.getGROUPID());
			sortModel.setGROUPNAME(data.getGROUPNAME());
			sortModel.setBEIZHU(data.getBEIZHU());		//备注
			sortModel.setSHOWNAME(data.getSHOWNAME());
			/**获取showname**/
			String sortname = sortModel.getSHOWNAME();
			// Example: a pinyin starting with "z" gives "Z", which matches [A-Z]; one starting
			// with a digit, or an empty or null show name, gets "#".
			if(sortname != null && !sortname.equals("")){
				String pinyin = HanziToPinyin.getPinYin(sortname);
				String sortString = "";
				if(pinyin != null && pinyin.length() > 0)
					sortString = pinyin.substring(0, 1).toUpperCase();
				if(sortString.matches("[A-Z]"))
					sortModel.setSortLetters(sortString.toUpperCase());
				else
					sortModel.setSortLetters("#");
			}else
				sortModel.setSortLetters("#");
			list_tmp.add(sortModel);
		}
		// Footer text is the count of the given list, e.g. 12 entries give "12位联系人".
		txt_last.setText(new StringBuilder().append(datas.size()).append(
				"位联系人").toString());
		Collections.sort(list_tmp, pinyinComparator);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.icheckapp_brand_select:{
			// Filtering already happens as the user types, so this button only shows a hint toast.
			if(edittxt_select.getText().toString() == null || edittxt_select.getText().toString().trim().equals("")){
				showToast(getResources().getString(R.string.input_KeyWord));
			}else{
				showToast(getResources().getString(R.string.resultsInTheList));
			}
			break;
		}
		case R.id.icheckapp_brand_scan:{
			intent = new Intent(this,QrcodeeActivity.class);
			intent.putExtra("Scan_TYPE", ConstantValue.SIX_D);
			startActivity(intent);
			break;
		}
		case R.id.MC_back_btn:
			finish();
			break;
		case R.id.MC_add_btn:
			intent = new Intent(context,AddFriendsMain.class);
			startActivity(intent);
			break;
		case R.id.MCI_new_friends_relalayout:
			// Opening the new-friends screen clears the tip.
			iv_msg_tips.setVisibility(View.INVISIBLE);
			intent = new Intent(context,NewFriends.class);
			intent.putExtra("from", "contacts");
			startActivity(intent);
			break;
		case R.id.MCI_group_relalayout:{
			intent = new Intent(context,FriendsCategroy.class);
			intent.putExtra("from", "contacts");
			startActivity(intent);
			break;
		}
		case R.id.MCI_qun_relalayout:
			intent = new Intent(context,QunHelper.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Returning false means a long press is not consumed and does nothing here.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		ConstantValue.getChatNowList = false;
		intent = new Intent(this,MoreDetailSayHello.class);
		intent.putExtra("From", "ContactsActivity");
		// Subtracting one removes the header offset: list position 1 maps to list_tmp index 0.
		String friendsID = list_tmp.get(position - 1).getUSERID();
		intent.putExtra("friendsID", friendsID);
		intent.putExtra("action", "contacts");
		startActivity(intent);
	}
	
	/**
	 * 字母滚动监听器
	 */
	private class LetterListViewListener implements MyLetterView.OnTouchingLetterChangedListener{

		@Override
		public void onTouchingLetterChanged(String s) {
			// "↑" jumps to the top, header included.
			if(s.equals("↑"))
				list_friends.setSelection(0);
			else{
				int position = userAdapter.getPositionForSection(s.charAt(0));
				// -1 means no contact has that letter and the list stays put; otherwise one is
				// added for the header row.
				if(position != -1)
					list_friends.setSelection(position + 1);
			}
			
		}
		
	}
	
	/**
	 * 请求联系人成功的回调
	 */
	private class RequestCotactsSuccessListener implements Response.Listener<GetContactsNGroupJsonBean> {
		@Override
		public void onResponse(GetContactsNGroupJsonBean response) {
			// Dismissed first so the dialog closes on every outcome, including errors.
			dismissProgressDialog();
			if (response == null) {
				ToastHelper.showToast(getResources().getString(R.string.visitException));
			} else {
				String outresult = response.getOutresult();
				if (outresult.equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() != null && response.getOutdata().size() != 0) {
						// Only the first item's RESULT decides whether the reply is an error.
						String result = response.getOutdata().get(0).getRESULT();
						if (!result.equalsIgnoreCase("err")) {
							// Stored friends are wiped before inserting the reply, so the table
							// mirrors the server list.
							DataBaseUtils.getDBUtils().delAllFriendFromFriend(dbHelper, "1");
							for(Outdata data : response.getOutdata())
								DataBaseUtils.getDBUtils().InsertFriends(dbHelper, data);
							reFreshFriendList();
							// Set only on success, which stops onResume from requesting again.
							ConstantValue.Request_Contacts = true;
						} else {
							showToast(getString(R.string.data_error));
						}
					} else {
						showToast(getString(R.string.servernodata));
					}

				} else {// 访问失败
					showToast(response.getOutdesc());
				}
			}
		}
	}
	
	public void reFreshFriendList(){
		try {
			// The old list is emptied before the field is reassigned to the freshly loaded one.
			list_users.clear();
			list_users = DataBaseUtils.getDBUtils().searchFriendsFromFriendTable(dbHelper);
			filledData(list_users);	// 更新data并更新adapter
			userAdapter.notifyDataSetChanged();
			list_friends.setSelection(0);
			// Runs after the adapter update so the height reflects the new rows; any failure is
			// printed and skipped.
			ListViewHelper.setListViewHeightBasedOnChildren(list_friends);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
