/*
 * Lets the user manage friend categories. When the launching intent's source is "FriendsGroup",
 * the list comes from the intent's extras and is shown through CategroyManagerAdapter. Tapping a
 * row opens EditCategroy with that group, and a long press opens a delete confirmation dialog.
 * Confirming sends a "DEL" request through GlobalRequestUtil. On an OK reply, requesHandler clears
 * the group fields of that group's members in the local friend table, removes the group from the
 * shared groupListInfo list and closes the screen. delGroupInfo carries the chosen group from the
 * confirm click to the reply handler.
 */
package com.zalvarex.app.module.more.contacts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetCategroyListJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:分类管理
 */
public class CategroyManager  extends AbsBaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the most recently created instance; assigned in onCreate and not reset anywhere in
	 * this class.
	 */
	public static CategroyManager instance;
	private Button btn_back, btn_add;
	private ListView lv;
	private CategroyManagerAdapter adapter;
	private Context context;
	/**用于区分进入分类界面的源头**/
	private String from = "";
	/**好友分组名称列表*/
	private ArrayList<String> groupList = new ArrayList<String>();
	/**组ID列表*/
	private ArrayList<String> groupIdList = new ArrayList<String>();
	/**用于存储分组信息*/
	private ArrayList<GetCategroyListJsonBean.GroupListInfo> groupListInfo = new ArrayList<GetCategroyListJsonBean.GroupListInfo>();
	private Intent intent;
	private TextView tv;
	/** 删除项时提示需要的dialog */
	private Dialog creatRequestDialog;
	/** 正在删除的分组 */
	private GetCategroyListJsonBean.GroupListInfo delGroupInfo;
	/**
	 * Used by requesHandler to rewrite the members of a deleted group in the local friend table.
	 */
	private DabataseDB dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_manager);
		instance=this;
		context = this;
		//初始化dbHelper
		dbHelper=DabataseDB.initDabataseDB(this);
		// A launch with no extras throws here; the exception is printed and from stays the empty
		// string, so all three lists below stay empty.
		try {
			from = (String) getIntent().getExtras().get("from");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The literal is the receiver, so a null from simply fails the check. Only this source
		// fills the lists. The first entry of GroupList is dropped, but groupListInfo, the list
		// the adapter shows, is not trimmed.
		if ("FriendsGroup".equalsIgnoreCase(from)) {
			groupList = (ArrayList<String>) getIntent().getExtras().get(
					"GroupList");
			// 去掉列表中的第一项
			groupList.remove(0);
			groupIdList = (ArrayList<String>) getIntent().getExtras().get(
					"GroupIdList");
			groupListInfo = (ArrayList<GetCategroyListJsonBean.GroupListInfo>) getIntent().getExtras()
					.get("groupListInfo");
		}
		initUi();
	}

	// 初始化布局
	private void initUi() {
		btn_back = (Button) findViewById(R.id.AGM_back_btn);
		btn_add = (Button) findViewById(R.id.AGM_add_btn);
		lv = (ListView) findViewById(R.id.AGM_listview);
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		// The adapter holds groupListInfo itself, not a copy made here, so removing from it and
		// calling notifyDataSetChanged updates the rows.
		adapter = new CategroyManagerAdapter(this, groupListInfo);
		lv.setAdapter(adapter);
		// 设置分组item的点击监听事件
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				tv = (TextView) v.findViewById(R.id.FGCI_group_tv);
				// 选中的组
				String selectedGroup = tv.getText().toString();
				intent = new Intent(CategroyManager.this, EditCategroy.class);
				// 把被选中的组，传入下个界面，
				intent.putExtra("selectedGroup", (Serializable) groupListInfo.get(position));
				startActivity(intent);
			}
		});
		/**为listView中的item项添加长按事件，弹出删除分组的对话框*/
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int position, long id) {
				Initdialog(groupListInfo.get(position));
				// Returning true consumes the long press, so the item click listener does not also
				// fire for it.
				return true;
			}
		});
	}

	/**删除分组的确认对话框*/
	private void Initdialog(final GetCategroyListJsonBean.GroupListInfo groupListInfo) {
		// A new dialog is built on each long press and stored in the field, which requesHandler
		// and DialogOnKeyListener use to dismiss it.
		creatRequestDialog = creatRequestDialog(
				this, R.layout.activity_register_already_dialog);
		TextView notify_text = (TextView) creatRequestDialog
				.findViewById(R.id.notify_text);
		TextView phone_text = (TextView) creatRequestDialog
				.findViewById(R.id.phone_text);
		Button cancel = (Button) creatRequestDialog
				.findViewById(R.id.cancel_login);
		Button confirm = (Button) creatRequestDialog
				.findViewById(R.id.confirm_login);
		notify_text.setVisibility(View.GONE);
		phone_text.setText(getResources().getString(R.string.deleteThisCategory));
		creatRequestDialog.show();
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 取消删除模式
				creatRequestDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String delgroupId=groupListInfo.getGROUPID();
				// Kept so the reply handler can remove this exact object from groupListInfo once
				// the server confirms.
				delGroupInfo=groupListInfo;
				showProgressDialog(context.getResources().getString(R.string.wait));
				GlobalRequestUtil gUtil = new GlobalRequestUtil(context,
						requesHandler);
				gUtil.RequestEditOrDeleteCategroy(context, "DEL", delgroupId, "删除组");
			}
		});

		creatRequestDialog.setOnKeyListener(new DialogOnKeyListener());
	}

	/**
	 * Receives the reply to the "DEL" request sent from the confirm button. A non-success
	 * outresult shows the server's description instead.
	 */
	private RequestHandler requesHandler = new RequestHandler(this) {
		@Override
		protected void EditOrDeleteCategroyAction(BaseResponseBean baseBean) {
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				InsertedResultBean response = (InsertedResultBean) baseBean;
				// Guards the get(0) calls below; a missing or empty inserted list ends handling
				// without reaching the base handler.
				if (response.getOutdata() == null
						|| response.getOutdata().getInserted() == null
						|| response.getOutdata().getInserted().size() == 0) {
					showToast(getString(R.string.data_error));
					return;
				}
				if (response.getOutdata().getInserted().get(0).getRESULT()
						.equalsIgnoreCase("OK")) {
					showToast(getResources().getString(R.string.del_success));
					creatRequestDialog.dismiss();
					//更新数据表，清空该组联系人的分组信息
					List<GetContactsNGroupJsonBean.Outdata> users=DataBaseUtils.getDBUtils().getGroupMemberFromFriendTable(dbHelper,
							response.getOutdata().getInserted().get(0).getGROUPID());
					// Writing an empty group id and name for each member takes them out of the
					// deleted group locally.
					for(GetContactsNGroupJsonBean.Outdata data:users){
						String userId=data.getUSERID();
						String groupId="";
						String groupName="";
						DataBaseUtils.getDBUtils().changeFriendToGroup(dbHelper, userId, groupId, groupName);
					}
					groupListInfo.remove(delGroupInfo);
					adapter.notifyDataSetChanged();
					// The screen closes after a successful delete, so the refreshed list is seen
					// only until then.
					finish();
				} else {
					showToast(getResources().getString(R.string.del_error));
				}
			} else {
				showToast(baseBean.getOutdesc());
			}
			// The base handler runs after every branch except the early return for missing data.
			super.EditOrDeleteCategroyAction(baseBean);
		};
	};

	/**
	 * 按返回键时关闭对话框
	 * */
	class DialogOnKeyListener implements DialogInterface.OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Dismisses on a back key event that is not an auto-repeat. Returning false leaves the
			// event to the dialog's default handling, and the dialog is cancelable as well.
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				creatRequestDialog.dismiss();
			}
			return false;
		}

	}

	/**
	 * 自定义dialog
	 * */
	public Dialog creatRequestDialog(Context context, int layout) {
		Dialog customProgressDialog = new Dialog(context,
				R.style.dialog);
		customProgressDialog.setContentView(layout);
		WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
		// Sets the dialog to 90% of the display width, e.g. a 1080-pixel-wide display gives (int)
		// 972.0 = 972.
		lp.width = (int) (WindowManagerHelper.getDisplayWidth(context) * 0.9);
		customProgressDialog.getWindow().setAttributes(lp);
		customProgressDialog.setCancelable(true);
		return customProgressDialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.AGM_back_btn:
			finish();
			break;

		case R.id.AGM_add_btn:
			// 跳转到添加分组界面
			intent = new Intent(CategroyManager.this, AddCategroy.class);
			// Marks the source as "GroupManager" for the add screen.
			intent.putExtra("from", "GroupManager");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
