/*
 * Shows the user's friends grouped by category in an ExpandableListView and opens buttons for
 * managing categories or moving friends between them. Each onResume rebuilds the lists: it reads
 * an ungrouped set of friends from the local database under the label "未分组", then asks the server
 * for the category list. The response handler adds one group per category, queries the database
 * for each category's members, and only then attaches the adapter. GroupList and childArray grow
 * together, one entry per group, and are sent on to the category screens.
 */
package com.zalvarex.app.module.more.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.common.bean.GetCategroyListJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.more.addfriends.MoreDetailSayHello;

import java.util.ArrayList;
import java.util.List;

public class FriendsCategroy extends AbsBaseActivity implements View.OnClickListener {

	private Context context;
	private Intent intent;
	private Button btn_back, btn_group, btn_move;
	private ExpandableListView expandableListView;
	/**
	 * Group titles, matched by index with childArray. GroupIdList holds only server category ids,
	 * so when the ungrouped entry exists it sits one position behind GroupList.
	 */
	private ArrayList<String> GroupList;
	private ArrayList<ArrayList<GetContactsNGroupJsonBean.Outdata>> childArray;
	/**
	 * ChildList1 holds the ungrouped friends and is the list placed at childArray's first slot;
	 * ChildList is reassigned to each category's query result.
	 */
	private ArrayList<GetContactsNGroupJsonBean.Outdata> ChildList,ChildList1;
	private Context mContext;
	private ArrayList<GetCategroyListJsonBean.GroupListInfo> groupListInfo;
	private ArrayList<String> GroupIdList;
	private DabataseDB dbHelper;
	/**
	 * iniData must run before the first onResume, because onResume clears lists that iniData
	 * creates; the Activity lifecycle calls onCreate first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_group);
		mContext = this;
		dbHelper = DabataseDB.initDabataseDB(this);
		initUi();
		iniData();
	}
	/**
	 * Clears everything before rebuilding, because childArray and ChildList1 still hold the
	 * previous visit's data; without this each return to the screen would append the groups again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		GroupList.clear();
		GroupIdList.clear();
		groupListInfo = new ArrayList<GetCategroyListJsonBean.GroupListInfo>();
		childArray.clear();
		ChildList.clear();
		ChildList1.clear();
		
		// The ungrouped members come from the friend table through the same query used later for
		// each category id.
		List<GetContactsNGroupJsonBean.Outdata> users =  DataBaseUtils.getDBUtils().getGroupMemberFromFriendTable(dbHelper,"");
		
		// A null result adds no ungrouped group, so the groups start with the first server
		// category; an empty result still adds "未分组" with an empty member list.
		if (users == null) {
			Log.i("xxx", "==========users.size():                 null");
		}else {
			if (users.size()!=0) {
				Log.i("xxx", "==========users.size():"+ users.size());
				for (GetContactsNGroupJsonBean.Outdata outData : users) {
					ChildList1.add(outData);
					Log.i("xxx", "==========getGROUPID:"+ outData.getGROUPID());
				}
				GroupList.add("未分组");
				childArray.add(ChildList1);
			}else {
				Log.i("xxx", "==========users.size():"+ users.size());
				GroupList.add("未分组");
				childArray.add(ChildList1);
			}
		}
		
		
		// The adapter is not set here; the list is only shown once the handler below gets a
		// response or error code 85.
		showProgressDialog(getResources().getString(R.string.loading));
		new GlobalRequestUtil(this, requesHandler).RequestGetCategroyListInfo(this, "1", "20");
	}
	private void iniData() {
		GroupList = new ArrayList<String>();
		GroupIdList = new ArrayList<String>();
		groupListInfo = new ArrayList<GetCategroyListJsonBean.GroupListInfo>();
		childArray = new ArrayList<ArrayList<GetContactsNGroupJsonBean.Outdata>>();
		ChildList = new ArrayList<GetContactsNGroupJsonBean.Outdata>();
		ChildList1 = new ArrayList<GetContactsNGroupJsonBean.Outdata>();

	}
	private void initUi() { 
		context = this;
		btn_back = (Button) findViewById(R.id.AFG_back_btn);
		btn_group = (Button) findViewById(R.id.AFG_group_btn);
		btn_move = (Button) findViewById(R.id.AFG_move_btn);
		btn_back.setOnClickListener(this);
		btn_group.setOnClickListener(this);
		btn_move.setOnClickListener(this);
		expandableListView = (ExpandableListView) findViewById(R.id.list);
		expandableListView.setGroupIndicator(getResources().getDrawable(R.drawable.expander_ic_folder));
		expandableListView.setChildDivider(getResources().getDrawable(R.drawable.icheckapp_duan_line));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.AFG_back_btn:
			finish();
			break;
		case R.id.AFG_group_btn:
			intent = new Intent(this, CategroyManager.class);
			intent.putExtra("from", "FriendsGroup");
			intent.putExtra("GroupList", GroupList);
			intent.putExtra("GroupIdList", GroupIdList);
			intent.putExtra("groupListInfo", groupListInfo);
			startActivity(intent);
			break;
		case R.id.AFG_move_btn:
			// Moving friends needs at least one server category, so an empty groupListInfo shows a
			// toast instead of opening the move screen.
			if (this.groupListInfo == null || this.groupListInfo.size() == 0) {
				showToast(getResources().getString(R.string.noCategroy));
			} else {
				intent = new Intent(this, MoveToCategroy.class);
				intent.putExtra("from", "FriendsGroup");
				intent.putExtra("groupListInfo", groupListInfo);
				intent.putExtra("childArray", childArray);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	private RequestHandler requesHandler = new RequestHandler(this) {
		@Override
		protected void GetGroupListInfooAction(
				BaseResponseBean baseBean) {
			if (baseBean.getOutresult().equalsIgnoreCase(
					"success")) {
				GetCategroyListJsonBean response = (GetCategroyListJsonBean) baseBean;
				// With no categories, the adapter shows only what onResume built, normally the
				// single ungrouped group.
				if (response.getOutdata() == null 
						|| response.getOutdata().size() == 0) {
						ExpandableAdapter Eadapter = new ExpandableAdapter(context,
								GroupList, childArray);
						expandableListView.setAdapter(Eadapter);
						// Tapping a member opens the detail screen with that member's USERID;
						// returning false leaves the click not reported as consumed.
						expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {							
							@Override
							public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
									int childPosition, long id) {
								ConstantValue.getChatNowList=false;
								intent = new Intent(mContext, MoreDetailSayHello.class);
								intent.putExtra("From", "ContactsActivity");
								String friendsID = childArray.get(groupPosition).get(
										childPosition).getUSERID();
								intent.putExtra("friendsID",friendsID);//传递需要查看的好友的ID
								intent.putExtra("action", "contacts");
								startActivity(intent);
							
								return false;
							}
						});
				}else {
					// Appends to the lists, so the ungrouped group built in onResume stays at the
					// front and the categories follow in the order the server sent them.
					ChildList = new ArrayList<GetContactsNGroupJsonBean.Outdata>();
					for (GetCategroyListJsonBean.GroupListInfo GroupInfo:response.getOutdata()) {
						groupListInfo.add(GroupInfo);
						GroupList.add(GroupInfo.getGROUPNAME());
						GroupIdList.add(GroupInfo.getGROUPID());
					}
					Log.i("xxx", "分组名字。。。"+ GroupList.toString());
					List<GetContactsNGroupJsonBean.Outdata> users = null;
					// One database query per category id, each result added to childArray in the
					// same order as the titles, which keeps group position i pointing at the right
					// members.
					for (String GroupId:GroupIdList) {
						users = DataBaseUtils.getDBUtils().getGroupMemberFromFriendTable(dbHelper,GroupId);
						ChildList = (ArrayList<GetContactsNGroupJsonBean.Outdata>) users;
						childArray.add(ChildList);
					}
					ExpandableAdapter Eadapter = new ExpandableAdapter(context,
							GroupList, childArray);
					expandableListView.setAdapter(Eadapter);
					expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						
						@Override
						public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
								int childPosition, long id) {
							ConstantValue.getChatNowList=false;
							intent = new Intent(mContext, MoreDetailSayHello.class);
							intent.putExtra("From", "ContactsActivity");
							String friendsID = childArray.get(groupPosition).get(
									childPosition).getUSERID();
							intent.putExtra("friendsID",friendsID);//传递需要查看的好友的ID
							intent.putExtra("action", "contacts");
							startActivity(intent);
						
							return false;
						}
					});

				}
			} else {
				// An unsuccessful result only shows a toast; no adapter is set, so the list stays
				// as it was before this visit.
				showToast(getResources().getString(R.string.changefail));

			}
			super.GetGroupListInfooAction(baseBean);
		}

		@Override
		protected void ErrorAction(int sinal) {
			// For error code 85 only, the list falls back to the locally built groups, and tapping
			// a member shows its nickname in a toast instead of opening the detail screen.
			if (sinal == 85) {
				ExpandableAdapter Eadapter = new ExpandableAdapter(context,
						GroupList, childArray);
				expandableListView.setAdapter(Eadapter);
				expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
							int childPosition, long id) {
						showToast(childArray.get(groupPosition).get(childPosition)
								.getNICKNAME());
						return false;
					}
				});
			}
		}
	};
}
