/*
 * Lets the user pick a friend or a group to share with. Friends are read from the local database
 * into list_users. filledData copies them into list_tmp with a sort letter and sorts them with
 * PinyinComparator, and list_tmp backs the UserFriendAdapter in "SELECT" mode. Typing in the
 * search box narrows list_tmp by remark or nickname, and the letter bar jumps to a section.
 * Tapping a friend finishes any open chat or trademark-detail screen, starts MainActivity, then
 * ChatServiceActivity. That last screen receives the incoming "action" extra, the value stored
 * under that key, and the chosen contact. The group row forwards the same extras to QunHelper
 * instead.
 */
package com.zalvarex.app.module.trademark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ListViewHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.pinyin.HanziToPinyin;
import com.zalvarex.app.common.util.pinyin.PinyinComparator;
import com.zalvarex.app.common.widget.MyLetterView;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.chat.ChatServiceActivity;
import com.zalvarex.app.module.more.contacts.QunHelper;
import com.zalvarex.app.module.more.contacts.UserFriendAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareToFriendActivity extends AbsBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at the dying instance, so a
	 * newer instance is not wiped by an older one's destroy. Other code can reach
	 * reFreshFriendList through it.
	 */
	public static ShareToFriendActivity instance = null;
	private Context context;
	private UserFriendAdapter userAdapter;
	/**
	 * The full friend list as last read from the database. Search filtering scans this list.
	 */
	private List<GetContactsNGroupJsonBean.Outdata> list_users;
	/**
	 * The same object is handed to the adapter, so filledData refills it in place and the adapter
	 * only needs notifyDataSetChanged.
	 */
	private List<GetContactsNGroupJsonBean.Outdata> list_tmp;//简单集合类

	private ListView list_friends;
	private Button btn_back;
	private TextView title;
	private MyLetterView right_letter;
	private TextView txt_dialog;
	private PinyinComparator pinyinComparator ;
	private DabataseDB dbHelper;
	LinearLayout headView;
	private Intent intent;
	private LinearLayout includelyout;
	private LinearLayout searchlyout;
	private EditText edittxt_select;
	private RelativeLayout layout_new;
	RelativeLayout layout_group;
	private RelativeLayout layout_qun;
	private RelativeLayout addlayout;
	private GetNotificationStatusJsonBean.NewsStatus status;
	TextView txt_last;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_contacts);
		instance = this;
		context = this;
		// InitUi must run first: initListView opens dbHelper and creates txt_last, and InitData
		// needs both.
		InitUi();
		InitData();
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in initListView.
		dbHelper.close();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void InitUi() {
		pinyinComparator = new PinyinComparator();
		btn_back = (Button) findViewById(R.id.MC_back_btn);
		title = (TextView) findViewById(R.id.MC_title_txt);
		addlayout = (RelativeLayout) findViewById(R.id.trademarkChatWin_more_relativelayout);
		title.setText(getResources().getString(R.string.choose));
		addlayout.setVisibility(View.GONE);

		btn_back.setOnClickListener(this);
		initListView();
		InitSearchBar();
		initRightLetterView();
	}

	private void initRightLetterView() {
		right_letter = (MyLetterView) findViewById(R.id.MC_right_letter);
		txt_dialog = (TextView) findViewById(R.id.MC_index_dialog_txt);
		right_letter.setTextView(txt_dialog);
		right_letter.setOnTouchingLetterChangedListener(new LetterListViewListener());	
	}

	private void InitSearchBar() {
		includelyout = (LinearLayout) findViewById(R.id.MC_include_layout);
		searchlyout = (LinearLayout) findViewById(R.id.MC_edit_layout);
		edittxt_select = (EditText) findViewById(R.id.MC_editText);
		edittxt_select.setHint(getResources().getString(R.string.select_aty_searchinfo));
		includelyout.setVisibility(View.GONE);
		searchlyout.setVisibility(View.VISIBLE);
		edittxt_select.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The text is trimmed and lower-cased before filtering; for example "  Li "
				// becomes "li".
				filterData(arg0.toString().trim().toLowerCase());
			}
		});
	}
	
	private void filterData(String filterStr) {

		// The header rows are hidden while a filter is active and shown again when the box is
		// empty.
		if (filterStr.length()>0) {
			layout_qun.setVisibility(View.GONE);
			headView.setVisibility(View.GONE);
		} else {
			layout_qun.setVisibility(View.VISIBLE);
			headView.setVisibility(View.VISIBLE);
		}
		
		List<GetContactsNGroupJsonBean.Outdata> filterDateList = new ArrayList<GetContactsNGroupJsonBean.Outdata>();

		// An empty filter reloads the full list from the database rather than reusing list_users.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = DataBaseUtils.getDBUtils().searchFriendsFromFriendTable(dbHelper);
		} else {
			filterDateList.clear();
			String keyword = filterStr.toString().toLowerCase();
			// A contact matches if its lower-cased remark contains the text or the remark's pinyin
			// starts with it. Failing that, the nickname is tested the same way. For example, "ab"
			// matches a nickname containing "ab" or one whose pinyin begins with "ab". The
			// continue after a remark match stops the same contact being added twice.
			for (GetContactsNGroupJsonBean.Outdata sortModel : list_users) {
				String name = sortModel.getNICKNAME();
				String beizhu = sortModel.getBEIZHU();
				// Contacts with neither a remark nor a nickname can never match and are skipped.
				if (beizhu == null && name == null) {
					continue;
				}
				if (beizhu != null) {
					beizhu = beizhu.toLowerCase();

					if (beizhu.indexOf(filterStr.toString()) != -1
							|| HanziToPinyin.getPinYin(beizhu)
									.startsWith(keyword)) {
						filterDateList.add(sortModel);
						continue;
					}
				}
				if (name != null) {
					name = name.toLowerCase();
					if (name.indexOf(filterStr.toString()) != -1
							|| HanziToPinyin.getPinYin(name).startsWith(
									keyword)) {
						filterDateList.add(sortModel);
					}
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		// filledData copies the filtered rows into list_tmp, sorts again, and sets the footer
		// count to the filtered size, not the total.
		filledData(filterDateList);

		userAdapter.notifyDataSetChanged();
	}

	private void initListView() {
		list_friends = (ListView) findViewById(R.id.MC_listView);
		headView = (LinearLayout) View.inflate(context,R.layout.more_contacts_include, null);
		layout_new = (RelativeLayout) headView.findViewById(R.id.MCI_new_friends_relalayout);
		layout_group = (RelativeLayout) headView.findViewById(R.id.MCI_group_relalayout);
		layout_qun = (RelativeLayout) headView.findViewById(R.id.MCI_qun_relalayout);
		layout_new.setVisibility(View.GONE);
		layout_group.setVisibility(View.GONE);
		layout_qun.setVisibility(View.VISIBLE);
		dbHelper = DabataseDB.initDabataseDB(this);
		status = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(dbHelper);


		layout_qun.setOnClickListener(this);
		// The header occupies list position 0. Adapter rows are therefore offset by one, which is
		// why onItemClick subtracts 1 and the letter jump adds 1.
		list_friends.addHeaderView(headView);
		LinearLayout footView = (LinearLayout) View.inflate(context,R.layout.more_contacts_include_footer, null);
		txt_last = (TextView) footView.findViewById(R.id.MC_last_txt);
		// Passing false makes the footer unselectable, so it never reaches onItemClick.
		list_friends.addFooterView(footView,null,false);
		list_friends.setOnItemClickListener(this);
		list_friends.setOnItemLongClickListener(this);
		list_friends.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				// Returning false lets the list still handle the touch and scroll after the
				// keyboard is hidden.
				return false;
			}
		});
	}

	private void InitData() {
		list_tmp = new ArrayList<GetContactsNGroupJsonBean.Outdata>();
		list_users = DataBaseUtils.getDBUtils().searchFriendsFromFriendTable(dbHelper);
		// list_tmp is filled before the adapter is created around it.
		filledData(list_users);
		userAdapter = new UserFriendAdapter(context, list_tmp,"SELECT");
		list_friends.setAdapter(userAdapter);

		// The contacts request is only sent when the global flag is false.
		if (ConstantValue.Request_Contacts == false) {
			RequestUtils.RequestCotactsNGroupInfo((AbsBaseActivity)context,"1","20",dbHelper);
		}
	}

	/**
	 * Each record is copied into a new Outdata so the sort letter is set on the copy. The letter
	 * is the first pinyin character of SHOWNAME, upper-cased. A show name whose pinyin starts with
	 * "w" gives "W"; anything outside A–Z, or a null or empty show name, gives "#".
	 */
	private void filledData(
			List<GetContactsNGroupJsonBean.Outdata> datas) {
		list_tmp.clear();
		int total = datas.size();
		for (int i = 0; i < total; i++) {
			GetContactsNGroupJsonBean.Outdata data = datas.get(i);
			GetContactsNGroupJsonBean.Outdata sortModel = new GetContactsNGroupJsonBean.Outdata();
			sortModel.setUSERID(data.getUSERID());
			sortModel.setUSERNO(data.getUSERNO());
			sortModel.setUSER_URL(data.getUSER_URL());
			sortModel.setNICKNAME(data.getNICKNAME());
			sortModel.setSIGN(data.getSIGN());
			sortModel.setGROUPID(data.getGROUPID());
			sortModel.setGROUPNAME(data.getGROUPNAME());
			sortModel.setBEIZHU(data.getBEIZHU());
			sortModel.setSHOWNAME(data.getSHOWNAME());
			String username = sortModel.getSHOWNAME();

			if (username != null && !username.equals("")) {
				String sortString = HanziToPinyin.getPinYin(username)
						.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			} else {
				sortModel.setSortLetters("#");
			}
			list_tmp.add(sortModel);
		}
		txt_last.setText(datas.size()+ getResources().getString(R.string.contactsNum)); //显示好友的数量
		// The list is sorted after the sort letters are set, so the comparator can use them.
		Collections.sort(list_tmp, pinyinComparator);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.icheckapp_brand_select:
			if (edittxt_select.getText().toString() != null
					&& !edittxt_select.getText().toString().trim().equals("")) {
				showToast(getResources().getString(R.string.resultsInTheList));
			} else {
				showToast(getResources().getString(R.string.input_KeyWord));
			}
			break;

		case R.id.MC_back_btn:// 返回按钮
			finish();
			break;
		case R.id.MCI_qun_relalayout: {
			
			// 取得上一级跳转的类型
			String action = (String) getIntent().getExtras().get("action");
			// The value is read under the key named by "action" and forwarded under that same key,
			// so the next screen can read it the same way.
			String value = (String) getIntent().getExtras().get(action);
			
			intent = new Intent(context, QunHelper.class);
			intent.putExtra("from", "ShareToFriendActivity");
			intent.putExtra("action", action);
			intent.putExtra(action, value);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	private class LetterListViewListener implements
			MyLetterView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// "↑" scrolls to position 0, which shows the header row.
			if (s.equals("↑")) {
				list_friends.setSelection(0);
			} else {
				// A result of -1 means no contact has that letter, and the list does not move.
				// Otherwise 1 is added to skip the header.
				int position = userAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					list_friends.setSelection(position + 1);
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// Any open chat or trademark screens are closed before a new chat is started with the
		// chosen contact.
		if (ChatServiceActivity.instance != null) {
			ChatServiceActivity.instance.finish();
		}

		if (TrademarkChatServiceActivity.instance != null) {
			TrademarkChatServiceActivity.instance.finish();
		}
		
		if (TrademarkDetails.instance != null) {
			TrademarkDetails.instance.finish();
		}

		// MainActivity is started first so that ChatServiceActivity is placed on top of it.
		intent = new Intent(ShareToFriendActivity.this, MainActivity.class);
		startActivity(intent);

		// 取得上一级跳转的类型
		String action = (String) getIntent().getExtras().get("action");
		String value = (String) getIntent().getExtras().get(action);
		
		intent = new Intent(this, ChatServiceActivity.class);
		intent.putExtra("from", "ShareToFriendActivity");
		intent.putExtra("action", action);
		intent.putExtra(action, value);
		// Subtracting 1 removes the header offset. Tapping the header itself gives -1 and would
		// throw here.
		intent.putExtra("BeanInfo", list_tmp.get(position - 1));		
		startActivity(intent);

	}

	/**
	 * Reloads friends from the database, rebuilds list_tmp, scrolls to the top and resizes the
	 * list. Any exception is printed and swallowed, so the list may be left as it was.
	 */
	public void reFreshFriendList()
	{
		try {
			list_users = DataBaseUtils.getDBUtils()
					.searchFriendsFromFriendTable(dbHelper);
			filledData(list_users);
			userAdapter.notifyDataSetChanged();
			list_friends.setSelection(0);
			ListViewHelper.setListViewHeightBasedOnChildren(list_friends);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Handles a contacts response. A null response shows a network-error toast. A success with
	 * rows stores each row and refreshes the list, a success with no rows shows a data error, and
	 * any other result shows the server's description.
	 */
	private class RequestCotactsSuccessListener implements Response.Listener<GetContactsNGroupJsonBean> {
		
		@Override
		public void onResponse(
				GetContactsNGroupJsonBean getContactsNGroupJsonBean) {

			dismissProgressDialog();

			GetContactsNGroupJsonBean response = getContactsNGroupJsonBean;
			if (response == null) {

				ToastHelper.showToast(getResources().getString(
						R.string.visitException));
				return;
			}

			// "SUCCESS" is compared case-insensitively.
			if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
				if (response.getOutdata() == null
						|| response.getOutdata().size() == 0) {
					showToast(getString( R.string.data_error));
					return;
				}
				for (GetContactsNGroupJsonBean.Outdata b : response
						.getOutdata()) {
					// Rows are inserted one by one, then the list is refreshed once at the end.
					DataBaseUtils.getDBUtils().InsertFriends(dbHelper, b);
				}
				reFreshFriendList();
				System.out.println("通讯录更新成功"+response.getOutdata().size());
			}
			else {
				showToast(response.getOutdesc());
			}
		}
	}
	
	
	private class BaseErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// The progress dialog is dismissed before the error is passed to RequestError.
			dismissProgressDialog();
			RequestError.Error(error);
		}
	}

}
