/*
 * Lets the user tick contacts in an expandable list and pick one target group in a second list,
 * then asks the server to move the ticked contacts into that group. onCreate reads the "from"
 * extra, and only when it equals "FriendsGroup" does it load the contacts and group list passed in
 * the extras. Child clicks add or remove user IDs in addToGroupId. Group-row clicks set
 * groupIdStr. The add button sends both through GlobalRequestUtil, and requesHandler writes each
 * accepted move into the local database.
 */
package com.zalvarex.app.module.more.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetCategroyListJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MoveToCategroy extends AbsBaseActivity implements View.OnClickListener{

	private Context context;
	private Intent intent;
	private RelativeLayout rl_item1,rl_item2;
	private RadioGroup group_select;
	private Button btn_back,btn_add;
	/**
	 * Adapter for the expandable list; GroupList supplies its headers and childArray its rows.
	 */
	private ExpandableSelectAdapter Eadapter;
	private DabataseDB dbHelper;
	private ArrayList<GetContactsNGroupJsonBean.Outdata> ChildList;
	private ArrayList<String> GroupList;
	private ListView lv_group;
	private MoveToCategroyAdapter adapter;
	private ArrayList<GetCategroyListJsonBean.GroupListInfo> groupListInfo = new ArrayList<GetCategroyListJsonBean.GroupListInfo>();
	private CheckBox cb_select;
	private ArrayList<ArrayList<GetContactsNGroupJsonBean.Outdata>> friends;
	/**
	 * Rebuilt on every click and holding only the keys that click changes; each adapter merges it
	 * into its own state map.
	 */
	private HashMap<String, Boolean> statusHashMap;
	private String groupIdStr,groupName;
	private ArrayList<ArrayList<GetContactsNGroupJsonBean.Outdata>> childArray;
	private String from;
	  /**
	   * User IDs currently ticked in the expandable list; sent as the list of users to move.
	   */
	  private ArrayList<String> addToGroupId = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_group);
		dbHelper = DabataseDB.initDabataseDB(this);
		GroupList = new ArrayList<String>();
	     // The header list starts with this fixed label, so the names from groupListInfo begin at
	     // index 1.
	     GroupList.add("未分组");
		childArray = new ArrayList<ArrayList<GetContactsNGroupJsonBean.Outdata>>();
	
			ChildList = new ArrayList<GetContactsNGroupJsonBean.Outdata>();
		
	 	// getExtras() returns null when the activity starts without extras; the catch then leaves
	 	// from null, and the equalsIgnoreCase call below returns false.
	 	try{
	 		from = (String) getIntent().getExtras().get("from");
	 	}catch (Exception e) {
	 		e.printStackTrace();
		}
	 	
	if("FriendsGroup".equalsIgnoreCase(from)){
	 	friends = (ArrayList<ArrayList<GetContactsNGroupJsonBean.Outdata>>) getIntent().getExtras().get("childArray");
	 	groupListInfo = (ArrayList<GetCategroyListJsonBean.GroupListInfo>) getIntent().getExtras().get("groupListInfo");
	 	// Null extras are replaced with empty lists so the loop below and both adapters can
	 	// iterate them.
	 	if(friends == null){
	 		friends = new ArrayList<ArrayList<GetContactsNGroupJsonBean.Outdata>>();
	 	}
	 	if(groupListInfo == null){
	 		groupListInfo = new ArrayList<GetCategroyListJsonBean.GroupListInfo>();
	 	}
	 	 for(GetCategroyListJsonBean.GroupListInfo groupList : groupListInfo){
			    	 GroupList.add(groupList.getGROUPNAME());
			     }
		// Must be set before initMyAdapter runs, because the expandable adapter is built over this
		// list and the child click handler indexes into it.
		childArray = friends;
		Log.i("xxx", "======childArray.size======="+childArray.size());
	}
		initMyAdapter();
		initUi();
	}
	
	private void initUi(){
		btn_back = (Button)findViewById(R.id.AMG_back_btn);
		btn_add = (Button)findViewById(R.id.AMG_add_btn);
		lv_group = (ListView)findViewById(R.id.AMG_group_listview);
		
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		adapter = new MoveToCategroyAdapter(this, groupListInfo);
		lv_group.setAdapter(adapter);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every group ID is put as false and then the clicked one as true, so the merge
				// replaces every entry and only one group stays checked; with groups A, B, C,
				// clicking B sends {A:false, B:true, C:false}.
				statusHashMap = new HashMap<String, Boolean>();
				cb_select = (CheckBox)view.findViewById(R.id.MGI_radio1);
				// The last clicked group is kept here and read by the add button.
				groupIdStr = groupListInfo.get(position).getGROUPID();
				groupName = groupListInfo.get(position).getGROUPNAME();
				// only the clicked group stays selected
				for(GetCategroyListJsonBean.GroupListInfo gl : groupListInfo){
					String groupId = gl.getGROUPID();
					statusHashMap.put(groupId, false);
				}
				statusHashMap.put(groupIdStr, true);
				
				adapter.receiveDataHashMap(statusHashMap);
				adapter.notifyDataSetChanged();
			}
		});
	
	}
	
	private void initMyAdapter() {
		ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.AMG_list);
		expandableListView.setGroupIndicator(getResources().getDrawable(R.drawable.expander_ic_folder));
		expandableListView.setChildDivider(getResources().getDrawable(R.drawable.icheckapp_duan_line));
		Eadapter = new ExpandableSelectAdapter(this, GroupList, childArray);
		expandableListView.setAdapter(Eadapter);
		expandableListView.setItemsCanFocus(false);
		expandableListView.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);

		
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			private ImageView iv_select;

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				statusHashMap = new HashMap<String, Boolean>();

				CheckBox checkbox = (CheckBox) v
						.findViewById(R.id.CSCI_checkBox1);
				GetContactsNGroupJsonBean.Outdata currentFriend = childArray
						.get(groupPosition).get(childPosition);
				String userId = currentFriend.getUSERID();
				// The checkbox is read before the adapter redraws, so an unchecked box means this
				// click selects the contact and a checked box means it deselects it.
				if (!checkbox.isChecked()) {
					addToGroupId.add(userId);
					statusHashMap.put(userId, true);
					Log.i("xxx", "===========================addToGroupId==="+ addToGroupId.toString());
				} else {
					statusHashMap.put(userId, false);

					for (int i = 0; i < addToGroupId.size(); i++) {
						if (addToGroupId.get(i).equals(userId)) {
							addToGroupId.remove(i);
							Log.i("xxx",
									"==============remove============addToGroupId===" +addToGroupId.toString());
						}
					}
				}

				Eadapter.receiveDataHashMap(statusHashMap);
				Eadapter.notifyDataSetChanged();
				// Returning true marks the click as handled.
				return true;
			}
		});

	}

	 /**
	  * On "success" the response is cast to InsertedResultBean. A missing or empty inserted list
	  * shows data_error and returns. Each row with RESULT "OK" moves that user to its group in the
	  * local database and finishes the activity; any other row shows option_fail.
	  */
	 private RequestHandler requesHandler = new RequestHandler(this
	        		) {
	        			@Override
	        			protected void MoveFriendsToCategroyAction(BaseResponseBean baseBean) {
	        				if(baseBean.getOutresult().equalsIgnoreCase("success")){
	        					InsertedResultBean response = (InsertedResultBean) baseBean;
	        					if (response.getOutdata() == null || response.getOutdata().getInserted() == null || response.getOutdata().getInserted().size() == 0) {
	        						showToast(getString(R.string.data_error));
	        						return;
	        					}
	        					ArrayList<InsertedResultBean.Inserted> list_Inserted = response.getOutdata().getInserted();
	        					for(int i=0;i<list_Inserted.size();i++){
	        						InsertedResultBean.Inserted inserted = list_Inserted.get(i);
	        						if(inserted.getRESULT().equalsIgnoreCase("OK")){
	        							DataBaseUtils.getDBUtils().changeFriendToGroup(dbHelper, inserted.getUSERID(), inserted.getGROUPID(), "...");
	        						
	        							finish();
	        						}else {
										showToast(getResources().getString(R.string.option_fail));
									}
	        					}
	        				}
	        				else{
	        					showToast(baseBean.getOutdesc());
	        				}
	        				// Reached on both the success and failure branches, but skipped by the
	        				// early return for empty data.
	        				super.MoveFriendsToCategroyAction(baseBean);
	        			}
	        			};
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.AMG_back_btn:
			finish();
			break;
		case R.id.AMG_add_btn:
			// A move needs at least one ticked contact and a chosen group; otherwise a fixed
			// prompt is shown and no request is sent.
			if(addToGroupId.size()==0||TextUtils.isEmpty(groupIdStr))
				{
					showToast("请选择分组和移动好友");
					return;
				}
			else{
			for(String uId : addToGroupId){
			
			}
			
			showProgressDialog(getResources().getString(R.string.wait));
			GlobalRequestUtil gUtil = new GlobalRequestUtil(context, requesHandler);
			// The whole ID list goes in one request with the single target group.
			gUtil.RequestMoveFriendsToCategroy(this, addToGroupId, groupIdStr);
			}
			break;
		default:
			break;
		}
	}

	
	
}
