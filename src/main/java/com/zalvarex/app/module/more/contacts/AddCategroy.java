/*
 * Serves three text-entry modes chosen by the "from" extra: renaming the current chat group,
 * changing the user's own nickname in that group, and adding a contact category. onCreate reads
 * "from" and "name" before calling initUi and iniData; both of those, and onClick, branch on
 * "from". The two group modes load the stored group row for ICheckApplication.currentChatIDMore,
 * edit it and send it through RequestUtils.RequestChatSetGroupInfo, whose reply is handled by the
 * inner Volley listener. The category mode sends GlobalRequestUtil.RequestAddCategroy, which is
 * answered in requesHandler. Both reply paths close this screen on success.
 */
package com.zalvarex.app.module.more.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.sdk.huanxin.HuanXinIMUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.chat.ChatMoreActivity;

public class AddCategroy extends AbsBaseActivity implements View.OnClickListener{
	private Button btn_back,btn_save;
	private Context context;
	private TextView tv_title;
	private EditText et_input;
	/**
	 * Loaded from the database only in the two group modes; it is edited and sent on save, then
	 * written back after the server accepts it, and it stays null in GroupManager mode.
	 */
	private ChatGetGroupInfoJsonBean.Outdata groupData;

	/**
	 * newName is kept as a field because the category reply handler reads it for its toast.
	 */
	private String from ,thename,newName;
	private DabataseDB dbHelper;
	private Intent intent ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_group);
		context=	this;
		dbHelper=DabataseDB.initDabataseDB(this);
		from=(String) getIntent().getExtras().get("from");
		thename=(String) getIntent().getExtras().get("name");
		initUi();
		iniData();
	}

	private void iniData()  {
		// Only the group modes need the stored row; GroupManager mode loads nothing here.
		if(from.equalsIgnoreCase("changeGroupName")||from.equalsIgnoreCase("changeMyGroupNick")){
			dbHelper=DabataseDB.initDabataseDB(this);
			groupData =	DataBaseUtils.getDBUtils().getGroupInfo(dbHelper, ICheckApplication.currentChatIDMore);	
		}else if(from.equalsIgnoreCase("GroupManager")){

		}
	}


	private void initUi() {
		btn_back=(Button) findViewById(R.id.AAG_back_btn);
		tv_title=(TextView) findViewById(R.id.AAG_title_txt);
		et_input=(EditText) findViewById(R.id.AAG_input_editText);
		btn_save=(Button) findViewById(R.id.AAG_group_btn);
		btn_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		
		// Title, hint and starting text depend on the mode; GroupManager mode keeps the layout's
		// defaults.
		if(from.equalsIgnoreCase("changeGroupName")){
			tv_title.setText(getResources().getString(R.string.changeGroupName));
			et_input.setHint(getResources().getString(R.string.inputGroupName));
			if(thename!=null && !thename.trim().equals("")){
				et_input.setText(thename);
				et_input.setSelection(et_input.getText().toString().length());
			}
		}else if(from.equalsIgnoreCase("changeMyGroupNick")){
			tv_title.setText(getResources().getString(R.string.changeMyNicknameInGroup));
			et_input.setHint(getResources().getString(R.string.inputNickname));
			// In nickname mode a missing or blank "name" extra falls back to the user's own
			// nickname as the starting text.
			if(thename!=null && !thename.trim().equals("")){
				et_input.setText(thename);
				et_input.setSelection(et_input.getText().toString().length());
			}else{
				et_input.setText(PersonalInfo.NICKNAME);
				et_input.setSelection(et_input.getText().toString().length());
			}
		}
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.AAG_back_btn:
			finish();
			break;
		case R.id.AAG_group_btn:

			// The input is trimmed, so text made only of spaces counts as empty in both branches.
			newName = et_input.getText().toString().trim();	
			if(from.equalsIgnoreCase("changeGroupName")||from.equalsIgnoreCase("changeMyGroupNick")){	
				if(newName!=null && !newName.equals("")){
					// A rename changes both the row's group name and the app-wide current group
					// name; nickname mode changes only the row's NICKNAME.
					if(from.equalsIgnoreCase("changeGroupName")){
						groupData.setGROUPNAME(newName);
						ICheckApplication.currentChatGroupName=newName;
					}else if(from.equalsIgnoreCase("changeMyGroupNick")){
						groupData.setNICKNAME(newName);
					}
					// In both group modes HEAD is set to the literal "unchange" before the row is
					// sent.
					groupData.setHEAD("unchange");
					showProgressDialog(getResources().getString(R.string.wait));
					RequestUtils.RequestChatSetGroupInfo(this,
							groupData, new RequestChatSetGroupInfoBaseListener());
				}else{
					showToast(getResources().
							getString(R.string.inputCannotNull));
				}
			}else if(from.equalsIgnoreCase("GroupManager")){	
				if(newName!=null && !newName.equals("")){
					showProgressDialog(getResources().getString(R.string.wait));
					GlobalRequestUtil gUtil=new GlobalRequestUtil(context,requesHandler);
					gUtil.RequestAddCategroy(this, newName);
					}else{
						showToast(getResources().getString(R.string.inputCategoryName));
					}
				
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Volley listener for the group update; it runs only for the two group modes.
	 */
	private class RequestChatSetGroupInfoBaseListener  implements Response.Listener<InsertedResultBean>{
		public void onResponse(InsertedResultBean baseBean) 
		{
			// The dialog is dismissed first, so every branch below, including a null response,
			// clears it.
			dismissProgressDialog();
			if (baseBean == null) {
				ToastHelper.showToast(getResources().getString(R.string.visitException));
			} else {
				if (baseBean.getOutresult().equalsIgnoreCase("SUCCESS")) {
			
					InsertedResultBean insertBean = baseBean;
					// Guards the get(0) below: empty or missing inserted data shows a data error
					// instead.
					if(insertBean.getOutdata()!=null&&insertBean.getOutdata().getInserted()!=null&&insertBean.getOutdata().getInserted().size()!=0){
						if (insertBean.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("OK")) {
							// The stored row is read again by group id to get the IM group id used
							// for the command messages.
							ChatGetGroupInfoJsonBean.Outdata groupBean =DataBaseUtils.getDBUtils().getGroupInfo(dbHelper, groupData.getGROUPID());
							String HX_GROUP_ID=groupBean.getHX_GROUP_ID();
							HuanXinIMUtil huanXinIMUtil =new HuanXinIMUtil();
							// true with the group id addresses every member, and false with the
							// user's own IM name addresses the sender.
							huanXinIMUtil.sendCMDGetMsg(HX_GROUP_ID, true);//发送群组里所有人改变群组名称
							huanXinIMUtil.sendCMDGetMsg(PersonalInfo.HX_USERNAME, false);//发送改变群组名称的人
							showToast(getResources().
									getString(R.string.request_action_success));
							// The edited row is written to the local group table only after the
							// server returns OK.
							DataBaseUtils.getDBUtils().insertData2GroupTable(dbHelper, groupData);
							intent =new Intent(context,ChatMoreActivity.class) ; 
							 intent.putExtra("from", "AddCategroy");
							 // For a rename, this is the new name, because it was stored app-wide
							 // before the request was sent.
							 intent.putExtra("groupName", ICheckApplication.currentChatGroupName);
							startActivity(intent);
							finish();

						} else {
							showToast(getResources().
									getString(R.string.request_action_error));
						}
					}else{
						showToast(getString(R.string.data_error));
					}
				}else{
					showToast(baseBean.getOutdesc());
				}
				}
		}
	}
	
	/**
	 * GlobalRequestUtil delivers the add-category reply to AddCategroyAction on this handler.
	 */
	private RequestHandler requesHandler = new RequestHandler(this) {
		protected void AddCategroyAction(BaseResponseBean  baseDataBean) {
			if (baseDataBean.getOutresult()
					.equalsIgnoreCase("success")) {
				InsertedResultBean insertBean = (InsertedResultBean) baseDataBean;	
				if(insertBean.getOutdata()!=null&&insertBean.getOutdata().getInserted()!=null&&insertBean.getOutdata().getInserted().size()!=0){
					if(insertBean.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("OK")){
						showToast("添加分组\""+newName+"\"成功");
						// The category list screen is reached through its static instance,
						// finished only when non-null, and then this screen closes too.
						if(CategroyManager.instance!=null){
							CategroyManager.instance.finish();
						}
						AddCategroy.this.finish();
					}else{
						showToast(getResources().getString(R.string.addCategoryFail));
					}	
				}else{
					// With empty data the method returns here, before the base handler is called.
					showToast(getString(R.string.data_error));
					return;
				}
						
			} else {
				showToast(baseDataBean.getOutdesc());
			}
			// Reached after the OK, not-OK and failure outcomes, but not after the empty-data
			// return.
			super.AddCategroyAction(baseDataBean);
	}
	};


}
