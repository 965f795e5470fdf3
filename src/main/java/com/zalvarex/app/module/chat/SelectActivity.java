/*
 * Lets the user pick friends from the locally stored friend list, then either adds them to an
 * existing group chat or creates a new group with them, keeping the Easemob IM group, the app
 * server and the local database in step. The "from" extra sets the mode: "ChatMoreAdapter" and
 * "ChatServiceActivity" edit the group in groupId, while "ChatMoreActivity" builds a new group
 * around a preselected userId. Rows are copied into list_tmp with sort letters, sorted by pinyin,
 * filtered by the search box and marked through statusHashMap. Confirming runs IM calls on a
 * worker thread and then a server request, whose reply reaches the RequestHandler built in
 * InitData.
 */
package com.zalvarex.app.module.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ListViewHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.pinyin.HanziToPinyin;
import com.zalvarex.app.common.util.pinyin.PinyinComparator;
import com.zalvarex.app.common.widget.MyLetterView;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.sdk.huanxin.HuanXinIMUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectActivity extends AbsBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Context context;
	private Button btn_scan;
	private Button btn_back;
	private Button btn_select;
	private Button btn_add;
	private TextView tv_title;
	private TextView tv_dialog;
	private EditText edittxt_select;
	private ListView list_friends;
	private DabataseDB dbHelper;
	private GlobalRequestUtil gUtils;
	private Handler requestHandler;
	private Intent intent;
	private String from;
	private String groupId;
	private String userId;
	/**
	 * IDs sent to the server and the IM group. In "ChatMoreActivity" mode it starts with the
	 * passed userId, and onItemClick adds or removes IDs as rows are toggled.
	 */
	private ArrayList<String> addToGroupId = new ArrayList<String>();
	/**
	 * GroupId and Ations are parallel lists passed to RequestChatAddOrLeaveGroupFriends. Each
	 * add-button press in edit mode, and each successful create, appends one group ID and one
	 * "ADD".
	 */
	private ArrayList<String> GroupId = new ArrayList<String>();
	private String ation;
	private ArrayList<String> Ations = new ArrayList<String>();
	/**
	 * Per-user state read by the adapter. "selected" marks existing members or the preselected
	 * user, and onItemClick never changes those rows; "true" and "false" record the user's own
	 * picks.
	 */
	private HashMap<String, String> statusHashMap = new HashMap<String, String>();
	/**
	 * list_users holds rows as read from the friend table. list_tmp holds the sorted copies the
	 * adapter shows, so it is refilled in place rather than replaced.
	 */
	private List<GetContactsNGroupJsonBean.Outdata> list_users;
	private List<GetContactsNGroupJsonBean.Outdata> list_tmp;
	private PinyinComparator pinyinComparator;
	private MyLetterView right_letter;
	private UserFriendSelectAdapter userAdapter;
	/**
	 * Used only by InitData to seed the "selected" entries in statusHashMap.
	 */
	private ArrayList<String> selectedFriendId = new ArrayList<String>();
	private List<GetContactsNGroupJsonBean.Outdata> groupFriendsList = new ArrayList<GetContactsNGroupJsonBean.Outdata>();
	/**
	 * Static handle to the live screen; onDestroy clears it only when it still points at this
	 * instance.
	 */
	public static SelectActivity instance;
	/**
	 * IM group ID of the current add or create. It is set on a worker thread before the server
	 * request, so the reply handlers can use it for deletion or CMD messages.
	 */
	String hxGGroupId;
	ImageView iv_msg_tips;
	RelativeLayout layout_group, layout_new;
	TextView tv_new_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_contacts);
		instance = this;
		context = this;

		try {
			from = (String) getIntent().getExtras().get("from");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only these three values set up state. Both edit modes read groupId; "ChatMoreActivity"
		// puts userId into addToGroupId so it is part of the new group.
		if (from.equalsIgnoreCase("ChatMoreAdapter")) {
			groupId = (String) getIntent().getExtras().get("groupId");
		} else if (from.equalsIgnoreCase("ChatMoreActivity")) {
			userId = (String) getIntent().getExtras().get("userId");
			addToGroupId.add(userId);
		} else if (from.equalsIgnoreCase("ChatServiceActivity")) {
			groupId = (String) getIntent().getExtras().get("groupId");
		}
		// InitUi must run first, because InitData sets the adapter on list_friends, which
		// initListView looks up.
		InitUi();
		InitData();
	}

	@Override
	protected void onDestroy() {
		// dbHelper is opened in InitData and released here with the screen.
		dbHelper.close();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void InitUi() {
		pinyinComparator = new PinyinComparator();
		tv_title = (TextView) findViewById(R.id.MC_title_txt);
		btn_back = (Button) findViewById(R.id.MC_back_btn);
		btn_add = (Button) findViewById(R.id.MC_add_btn);
		tv_title.setText(context.getResources().getString(R.string.text180));
		btn_add.setText(context.getResources().getString(R.string.certain));
		btn_add.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		initListView();
		InitSearchBar();
		initRightLetterView();
	}

	private void initRightLetterView() {
		right_letter = (MyLetterView) findViewById(R.id.MC_right_letter);
		tv_dialog = (TextView) findViewById(R.id.MC_index_dialog_txt);
		right_letter.setTextView(tv_dialog);
		right_letter
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
	}

	/**
	 * Wires the search bar. Filtering happens live in the TextWatcher, so the search button only
	 * shows a toast.
	 */
	private void InitSearchBar() {
		btn_scan = (Button) findViewById(R.id.icheckapp_brand_scan);
		btn_select = (Button) findViewById(R.id.icheckapp_brand_select);
		edittxt_select = (EditText) findViewById(R.id.icheckapp_brand_editText);
		edittxt_select.setHint(getResources().getString(R.string.select_aty_searchinfo));
		btn_scan.setOnClickListener(this);
		btn_select.setOnClickListener(this);
		// 根据输入框输入值的改变来过滤搜索
		edittxt_select.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString().trim().toLowerCase());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * An empty filter shows every friend from list_users. Otherwise a friend matches if its
	 * lowercased remark (BEIZHU) or nickname contains the text, or if its pinyin starts with it.
	 * The remark is tested first, and `continue` stops the same friend being added twice. Example:
	 * typing "zh" matches a nickname "Zhang", which lowercases to "zhang" and contains "zh".
	 */
	private void filterData(String filterStr) {
		List<GetContactsNGroupJsonBean.Outdata> filterDateList = new ArrayList<GetContactsNGroupJsonBean.Outdata>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = list_users;
		} else {
			filterDateList.clear();
			String keyword = filterStr.toString().toLowerCase();
			for (GetContactsNGroupJsonBean.Outdata sortModel : list_users) {
				String name = sortModel.getNICKNAME();
				String beizhu = sortModel.getBEIZHU();
				if (beizhu != null || name != null) {
					if (beizhu != null) {
						beizhu = beizhu.toLowerCase();
						if (beizhu.indexOf(filterStr.toString()) != -1
								|| HanziToPinyin.getPinYin(beizhu).startsWith(
										keyword)) {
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
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// filledData rebuilds list_tmp from the matches, because list_tmp is the list the adapter
		// shows; scrolling then returns to the top.
		filledData(filterDateList);
		userAdapter.notifyDataSetChanged();
		list_friends.setSelection(0);
	}

	/**
	 * The touch listener hides the soft keyboard and returns false, so scrolling and item clicks
	 * still reach the list.
	 */
	private void initListView() {
		list_friends = (ListView) findViewById(R.id.MC_listView);
		list_friends.setOnItemClickListener(this);
		list_friends.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});
	}

	/**
	 * Builds the request handler, whose overrides react to server replies, then loads friends,
	 * creates the adapter and marks rows that cannot be toggled.
	 */
	private void InitData() {
		requestHandler = new RequestHandler(context) {
			@Override
			protected void ErrorAction(int sinal) {
				// For error signal 73, the IM group recorded in hxGGroupId is exited and deleted
				// before the base error handling runs.
				if (sinal == 73) {
					try {
						EMGroupManager.getInstance().exitAndDeleteGroup(hxGGroupId);
						System.out.println("环信删除群成功");
					} catch (EaseMobException e) {
						showToast(HuanXinIMUtil.showError(e.getErrorCode()));
						e.printStackTrace();
					}
				}
				super.ErrorAction(sinal);
			}

			@Override
			protected void ChatCreateGrouppAction(BaseResponseBean baseBean) {
				InsertedResultBean response = (InsertedResultBean) baseBean;
				if (response.getOutresult().equalsIgnoreCase(
						"SUCCESS")) {
					if (response.getOutdata() != null
							&& response.getOutdata().getInserted() != null
							&& response.getOutdata().getInserted().size() != 0) {
						String result = response.getOutdata().getInserted()
								.get(0).getRESULT();
						if (result.equalsIgnoreCase("OK")) {
							// 如果新增群，修改会话列表的群名称
							groupId = response.getOutdata().getInserted()
									.get(0).getGROUPID();
							String hx_group_id = response.getOutdata()
									.getInserted().get(0).getHX_GROUP_ID();
							// 插入群表数据
							ChatGetGroupInfoJsonBean.Outdata grpinfo = new ChatGetGroupInfoJsonBean.Outdata();
							grpinfo.setGROUPNAME(getResources().getString(R.string.select_aty_nonamegroup));
							grpinfo.setGROUPID(groupId);
							grpinfo.setHX_GROUP_ID(hx_group_id);
							grpinfo.setGROUPOWNER(PersonalInfo.USERID);
							grpinfo.setNICKON("off");
							grpinfo.setSAVETO("on");
							grpinfo.setPEOPLE("...");
							DataBaseUtils.getDBUtils()
									.insertData2GroupTable(dbHelper, grpinfo);

							// 修改当前聊天标题
							ICheckApplication.currentChatGroupName = getResources().getString(R.string.select_aty_nonamegroup);
							ICheckApplication.currentChatIDMore = groupId;
						
							// The add request for the new group goes out through the same
							// GroupId/Ations lists used in edit mode.
							ation = "ADD";
							GroupId.add(groupId);
							Ations.add(ation);
							
							// The array has one slot per picked ID. A slot is filled only when the
							// friend is found locally with a non-empty IM user name.
							String[] users = new String[addToGroupId.size()];
							for (int i = 0; i < addToGroupId.size(); i++) {
								GetContactsNGroupJsonBean.Outdata userInfo = DataBaseUtils.getDBUtils().searchFriendByUserId(dbHelper, addToGroupId.get(i));
								if(userInfo!=null&&!userInfo.getHX_USERNAME().equals("")){
									users[i] = userInfo.getHX_USERNAME();
								}
							}
							// Membership rows for the owner and each picked user, plus the add
							// request, are made only if inviteUser returns without an exception.
							try {
								EMGroupManager.getInstance().inviteUser(hx_group_id, users, null);
								Log.i("HX", "环信建群添加群成员成功");
								// 插入服务器端成功后,插入本地群成员关系数据库
								DataBaseUtils.getDBUtils().insertData2GroupRelaTable(dbHelper,groupId,PersonalInfo.USERID, null);
								for (String str : addToGroupId) {
									DataBaseUtils.getDBUtils()
											.insertData2GroupRelaTable(dbHelper,
													groupId, str, null);
								}
								// 邀请成功，向服务器发送邀请信息
								gUtils.RequestChatAddOrLeaveGroupFriends(GroupId, addToGroupId, Ations);
								// 发送CMD消息
								HuanXinIMUtil im = new HuanXinIMUtil();
								// A CMD message goes to the group (true) and to the current user's
								// own IM account (false).
								im.sendCMDGetMsg(hx_group_id, true);
								im.sendCMDGetMsg(PersonalInfo.HX_USERNAME, false);
								
							} catch (EaseMobException e) {
								showToast(HuanXinIMUtil.showError(e.getErrorCode()));
								e.printStackTrace();
							}
						} else {
							//出错时，删除新建的环信群
							try {
								// The IM group was created before the server call, so a rejected
								// insert removes it.
								String hx_group_id = response.getOutdata()
										.getInserted().get(0).getHX_GROUP_ID();
								EMGroupManager.getInstance().exitAndDeleteGroup(hx_group_id);
								System.out.println("环信删除群成功");
							} catch (EaseMobException e) {
								showToast(HuanXinIMUtil.showError(e.getErrorCode()));
								e.printStackTrace();
							}
							showToast(getResources().getString(R.string.select_aty_creategrouperro));
						}
					} else {
						ToastHelper.showToast(ICheckApplication.getContext()
								.getResources()
								.getString(R.string.servernodata));
						// This return skips super.ChatCreateGrouppAction, unlike the other
						// branches.
						return;
					}
				} else {
					showToast(response.getOutdesc());
				}
				super.ChatCreateGrouppAction(baseBean);
			}

			@Override
			protected void ChatAddOrLeaveGroupAction(BaseResponseBean baseBean) {
				InsertedResultBean response = (InsertedResultBean) baseBean;
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null ||response.getOutdata().getInserted() == null
									|| response.getOutdata().getInserted().size() == 0) {
						ToastHelper
								.showToast(ICheckApplication
										.getContext()
										.getResources()
										.getString(R.string.data_error));
						return;
					} else {
						if(response.getOutdata().getInserted().size() == 0){
							showToast(getString(R.string.data_error));
							return;
						}
						else{
							// Builds "错误：" plus numbered reasons, each added once because of the
							// contains checks; len numbers them from 1. Example: entries with
							// RESULTDESC "0", "0" and "3" give "错误：1.<cannot add twice>2.<group
							// not exist>".
							String message = "错误：";
							int len = 1;
							boolean errFlag = false;
							boolean okFlag = false;
							boolean isDeleteGroup = false;
							for (InsertedResultBean.Inserted res : response.getOutdata().getInserted()) {
								if (res.getRESULT().equalsIgnoreCase(
										"ERR")) {
									errFlag = true;
									if (res.getRESULTDESC().equals(
											"0")) {
										if (!message
												.contains(getResources()
														.getString(
																R.string.chatmore_aty_cannot_add_twice))) {
											message += (len++
													+ "."
													+ getResources()
															.getString(
																	R.string.chatmore_aty_cannot_add_twice));
										}
									} else if (res.getRESULTDESC()
											.equals("1")) {
										if (!message
												.contains(getResources()
														.getString(
																R.string.chatmore_aty_you_are_not_groupmember))) {
											message += (len++
													+ "."
													+ getResources()
															.getString(
																	R.string.chatmore_aty_you_are_not_groupmember));
										}
										// Codes 1, 3, 4 and 6 also set isDeleteGroup; 0 and 2 only
										// report. Other codes add no text but still set errFlag.
										isDeleteGroup = true;
									} else if (res.getRESULTDESC()
											.equals("2")) {
										if (!message
												.contains(getResources()
														.getString(
																R.string.chatmore_aty_please_del_all_member))) {
											message += (len++
													+ "."
													+ getResources()
															.getString(
																	R.string.chatmore_aty_please_del_all_member));
										}
									} else if (res.getRESULTDESC()
											.equals("3")) {
										if (!message
												.contains(getResources()
														.getString(
																R.string.chatmore_aty_group_notexist))) {
											message += (len++
													+ "."
													+ getResources()
															.getString(
																	R.string.chatmore_aty_group_notexist));
										}
										isDeleteGroup = true;
									} else if (res.getRESULTDESC()
											.equals("4")) {
										if (!message
												.contains(getResources()
														.getString(
																R.string.chatmore_aty_account_erro))) {
											message += (len++
													+ "."
													+ getResources()
															.getString(
																	R.string.chatmore_aty_account_erro));
										}
										isDeleteGroup = true;
									} else if (res.getRESULTDESC()
											.equals("6")) {
										if (!message
												.contains(getResources()
														.getString(
																R.string.chatmore_aty_count_erro))) {
											message += (len++
													+ "."
													+ getResources()
															.getString(
																	R.string.chatmore_aty_count_erro));
										}
										isDeleteGroup = true;
									}
									// For a failed user, the local database supplies the group's
									// IM ID and the user's IM name. The user is then removed from
									// the IM group on its own thread. The flag is reset so the
									// next entry starts clear.
									if (isDeleteGroup) {
										// 邀请失败，那么如果删除了群或者被群主踢出,在环信群删除该群成员
										ChatGetGroupInfoJsonBean.Outdata groupInfo = DataBaseUtils
												.getDBUtils().getGroupInfo(
														dbHelper, groupId);
										final String hx_group_id = groupInfo
												.getHX_GROUP_ID();
										final GetContactsNGroupJsonBean.Outdata user = DataBaseUtils
												.getDBUtils()
												.searchFriendByUserId(dbHelper,
														res.getUSERID());
										// 当邀请失败时，将该成员从环信群移除 (on its own thread: these calls wait on the network)
										new Thread() {
											public void run() {
												try {
													// The group is fetched from the server and stored
													// locally before the member is removed.
													EMGroup group = EMGroupManager.getInstance().getGroupFromServer(
																			hx_group_id);
													EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
													EMGroupManager.getInstance().removeUserFromGroup(
																	hx_group_id,user.getHX_USERNAME());
												} catch (EaseMobException e) {
													showToast(HuanXinIMUtil
															.showError(e.getErrorCode()));
													e.printStackTrace();
												}
											}
										}.start();
										System.out.println("添加失败，在环信群删除群成员"
												+ hx_group_id);
										isDeleteGroup = false;
									}

								} else {
									okFlag = true;
								}
							}
							
							// Errors and successes are both reported; one OK entry is enough to
							// move on and close this screen.
							if (errFlag) {
								showToastLong(message);
							}
							if (okFlag) {
								// Edit mode reopens ChatMoreActivity after finishing any live
								// instance. The new-group mode opens ChatServiceActivity for
								// groupId, then finishes ChatMoreActivity.
								if (from.equalsIgnoreCase("ChatMoreAdapter")
										|| from.equalsIgnoreCase("ChatServiceActivity")) {
									if (ChatMoreActivity.instance!=null) {
										ChatMoreActivity.instance.finish();
									}
									intent = new Intent(context,
											ChatMoreActivity.class);
									intent.putExtra("from", "SelectActivity");
									startActivity(intent);
								} else if (from
										.equalsIgnoreCase("ChatMoreActivity")) {
									intent = new Intent(context,
											ChatServiceActivity.class);
									intent.putExtra("from",
											"SelectActivity");
									intent.putExtra("groupId", groupId);
									startActivity(intent);
									if (ChatMoreActivity.instance!=null) {
										ChatMoreActivity.instance.finish();
									}
								}

								// 发送CMD消息
								HuanXinIMUtil im = new HuanXinIMUtil();
								// hxGGroupId was set by the add-button worker thread before the
								// request was sent.
								im.sendCMDGetMsg(hxGGroupId, true);
								im.sendCMDGetMsg(PersonalInfo.HX_USERNAME, false);
								finish();
								showToast(getResources().getString(R.string.select_aty_addmembersucess));
							}
						}
					}
				} else {
					showToast(response.getOutdesc());
				}
				super.ChatAddOrLeaveGroupAction(baseBean);
			}
		};
		// gUtils is bound to requestHandler, so replies reach the overrides above. dbHelper must
		// exist before any of the database calls below.
		gUtils = new GlobalRequestUtil(context, requestHandler);
		dbHelper = DabataseDB.initDabataseDB(context);
		list_tmp = new ArrayList<GetContactsNGroupJsonBean.Outdata>();
		list_users = DataBaseUtils.getDBUtils().searchFriendsFromFriendTable(
				dbHelper);
		// list_tmp is filled before the adapter is made, because the adapter is given list_tmp
		// itself.
		filledData(list_users);
		userAdapter = new UserFriendSelectAdapter(context, list_tmp);
		list_friends.setAdapter(userAdapter);
		// In edit mode the friend list is reloaded, and current group members are collected so
		// they show as locked.
		if (groupId != null) {
			groupFriendsList = DataBaseUtils.getDBUtils()
					.searchGroupMembersInfo(context, dbHelper, groupId);
			reFreshBrandList();
			for (GetContactsNGroupJsonBean.Outdata user : groupFriendsList) {
				selectedFriendId.add(user.getUSERID());
			}
		} else if (userId != null) {
			selectedFriendId.add(userId);
		}
		// Every ID here becomes "selected", which onItemClick will not toggle.
		for (String id : selectedFriendId) {
			statusHashMap.put(id, "selected");
		}
		userAdapter.receiveDataHashMap(statusHashMap);
		userAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies nine fields of each row into a new object, so the source list is not changed. The
	 * sort letter is the upper-cased first pinyin character of SHOWNAME, or "#" when SHOWNAME is
	 * empty or that character is not A–Z. Example: if getPinYin returns "wang", the letter is "W";
	 * a result starting with "8" gives "#".
	 */
	private void filledData(List<GetContactsNGroupJsonBean.Outdata> datas) {
		// list_tmp is cleared and reused, not replaced, because the adapter holds this exact list.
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

			// 用户名称
			String username = sortModel.getSHOWNAME();
			if (username == null || username.equals("")) {
				sortModel.setSortLetters("#");
			} else {
				// 汉字转换成拼音
				String pinyin = HanziToPinyin.getPinYin(username);
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否为英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			}
			list_tmp.add(sortModel);
		}
		// 排序
		Collections.sort(list_tmp, pinyinComparator);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Filtering is already live, so this only reports whether any keyword was typed.
		case R.id.icheckapp_brand_select:
			if (edittxt_select.getText().toString() != null
					&& !edittxt_select.getText().toString().trim().equals("")) {
				showToast(getResources().getString(R.string.select_aty_resulthasout));
			} else {
				showToast(getResources().getString(R.string.input_KeyWord));
			}
			break;
		case R.id.icheckapp_brand_scan:
			// Opens the scanner with scan type SIX_D.
			intent = new Intent(this, QrcodeeActivity.class);
			intent.putExtra("Scan_TYPE", ConstantValue.SIX_D);
			startActivity(intent);
			break;
		case R.id.MC_back_btn:
			finish();
			break;
		case R.id.MC_add_btn:
			// Edit mode appends another group/"ADD" pair on each press. The worker thread maps the
			// picked IDs to IM names, refreshes the IM group and adds the members. It then sends
			// the server add request, whose reply is handled in ChatAddOrLeaveGroupAction.
			if(from.equalsIgnoreCase("ChatMoreAdapter")||from.equalsIgnoreCase("ChatServiceActivity")){
				ation = "ADD";
				GroupId.add(groupId);
				Ations.add(ation);
				showProgressDialog(getResources().getString(R.string.handling));
				new Thread() {
					@Override
					public void run() {
						if (addToGroupId.size() != 0) {
							String[] users = new String[addToGroupId.size()];
							for (int i = 0; i < addToGroupId.size(); i++) {
								GetContactsNGroupJsonBean.Outdata userInfo = DataBaseUtils.getDBUtils().searchFriendByUserId(dbHelper, addToGroupId.get(i));
								if(userInfo!=null&&!userInfo.getHX_USERNAME().equals("")){
									users[i] = userInfo.getHX_USERNAME();
								}
							}
							try {
								showProgressDialog(getResources().getString(R.string.handling));
								ChatGetGroupInfoJsonBean.Outdata groupInfo = DataBaseUtils
										.getDBUtils().getGroupInfo(dbHelper,
												groupId);
								String hx_group_id = groupInfo.getHX_GROUP_ID();
								EMGroup group = EMGroupManager.getInstance()
										.getGroupFromServer(hx_group_id);
								// 更新本地数据
								EMGroupManager.getInstance()
										.createOrUpdateLocalGroup(group);
								// 群主直接添加群成员，其他成员发送邀请
								if(groupInfo.getGROUPOWNER().equals(PersonalInfo.USERID)){
									EMGroupManager.getInstance()
									.addUsersToGroup(hx_group_id,users);
								}
								else{
									EMGroupManager.getInstance().inviteUser(
											hx_group_id, users, null);
								}
								// Stored before the request so the reply handler can send CMD
								// messages to this group.
								hxGGroupId = hx_group_id;
								gUtils.RequestChatAddOrLeaveGroupFriends(GroupId,addToGroupId, Ations);
								System.out.println("环信添加群成员成功");
							} catch (EaseMobException e) {
								// If the IM step throws, no server request is sent and the dialog
								// is closed.
								dismissDialog();
								showToast(HuanXinIMUtil.showError(e.getErrorCode()));
								System.out.println("环信添加群成员失败");
								e.printStackTrace();
							}
						} else {
							dismissProgressDialog();
							showToast(getResources().getString(R.string.select_aty_selectgroupmember));
						}
					}
				}.start();
			}
			else if(from.equalsIgnoreCase("ChatMoreActivity")){
				// New-group mode creates a private IM group off the main thread and keeps its ID
				// in hxGGroupId. It then asks the server to create the group under the placeholder
				// name; the reply goes to ChatCreateGrouppAction.
				final String nonamegroupname = getResources().getString(R.string.select_aty_nonamegroup);
				showProgressDialog(getResources().getString(R.string.handling));
				if(addToGroupId.size() != 0){
					new Thread(){
						@Override
						public void run() {
							try {
								// Created with no initial members; the last argument caps
								// membership at 500.
								EMGroup enggroup= EMGroupManager.getInstance().createPrivateGroup("环信的群", "desc", null, true, 500);
								hxGGroupId = enggroup.getGroupId();
								gUtils.RequestChatCreateGroup(enggroup.getGroupId(), nonamegroupname);
							} catch (EaseMobException e) {
								dismissProgressDialog();
								showToast(HuanXinIMUtil.showError(e.getErrorCode()));
								e.printStackTrace();
							}
						}
					}.start();
				}
				else{
					showToast(getResources().getString(R.string.select_aty_selectgroupmember));
				}		
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}

	/**
	 * position indexes list_tmp, since that is the list the adapter shows. Rows marked "selected"
	 * are locked. Otherwise the checkbox state before the click decides: unchecked adds the user
	 * and stores "true", checked stores "false" and removes matching IDs. The adapter then redraws
	 * from the map.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		CheckBox checkbox = (CheckBox) arg1.findViewById(R.id.CSCI_checkBox1);

		String userId = list_tmp.get(position).getUSERID();
		if (statusHashMap.get(userId) == null
				|| !statusHashMap.get(userId).equalsIgnoreCase("selected")) {
			if (!checkbox.isChecked()) {
				addToGroupId.add(userId);
				statusHashMap.put(userId, "true");
			} else {
				statusHashMap.put(userId, "false");
				for (int i = 0; i < addToGroupId.size(); i++) {
					if (addToGroupId.get(i).equals(userId)) {
						addToGroupId.remove(i);
					}
				}
			}
		}
		userAdapter.receiveDataHashMap(statusHashMap);
		userAdapter.notifyDataSetChanged();
	}

	/**
	 * Jumps the list to the first friend under the touched side-index letter.
	 */
	private class LetterListViewListener implements
			MyLetterView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			int position = userAdapter.getPositionForSection(s.charAt(0));
			// -1 means no friend has that letter, so the list stays where it is.
			if (position != -1) {
				list_friends.setSelection(position);
			}
		}
	}

	/**
	 * Reloads the friend table, rebuilds list_tmp and sizes the ListView to its rows. Any
	 * exception is printed and the current list is kept.
	 */
	private void reFreshBrandList() {
		try {
			list_users = DataBaseUtils.getDBUtils().searchFriendsFromFriendTable(dbHelper);
			filledData(list_users);
			userAdapter.notifyDataSetChanged();
			ListViewHelper.setListViewHeightBasedOnChildren(list_friends);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
