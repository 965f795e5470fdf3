/*
 * Privacy settings screen for three on/off flags (verification required, friend recommendation,
 * search by phone), plus a link to the blacklist. On start it shows the copy cached in the local
 * user table, then requests the server copy, which replaces status, is saved back to the table and
 * is redrawn. Tapping a row does not flip its toggle directly. It writes the opposite of the shown
 * state into status and sends the whole object, and the toggles change only when a successful
 * reply triggers refreshUI.
 */
package com.zalvarex.app.module.more.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetPrivateInfoJsonBean;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;

/**
 * 设置中的隐私设置
 */
public class SettingsPrivacy extends AbsBaseActivity implements View.OnClickListener {

	private RelativeLayout callblacklist;
	private Intent intent;
	private Button back;
	private Context context;
	private ToggleButton needcheck, recommand, searchme;
	private RelativeLayout needcheck_rl ,recommand_rl,searchme_rl;
	private GlobalRequestUtil gUtil;
	private DabataseDB dbHelper;
	/**
	 * Current privacy record. Flag values are "1" for on and "0" for off, and the same object is
	 * sent with every update.
	 */
	private GetPrivateInfoJsonBean.PrivateInfo status;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_privacy);
		context = this;
		InitUi();
		InitData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void InitData() {
		dbHelper = DabataseDB.initDabataseDB(this);
		// If the lookup gives null, refreshUI leaves the toggles at their layout defaults until
		// the server answers.
		status=DataBaseUtils.getDBUtils().searchPersonPrivateInfoFromUserTable(dbHelper);
		refreshUI();
		gUtil = new GlobalRequestUtil(context, requesHandler);
		gUtil.RequestGetPrivateInfo(context);
	}

	private void InitUi() {
		callblacklist = (RelativeLayout) findViewById(R.id.MP_rl_callblacklist);
		back = (Button) findViewById(R.id.MP_bt_back_privacy);	
		needcheck_rl = (RelativeLayout) findViewById(R.id.MP_rl_needcheck);
		recommand_rl = (RelativeLayout) findViewById(R.id.MP_rl_recommandfriends);
		searchme_rl = (RelativeLayout) findViewById(R.id.MP_rl_searchme);
		needcheck = (ToggleButton) findViewById(R.id.MP_tb_needcheck);
		recommand = (ToggleButton) findViewById(R.id.MP_tb_recommandfriends);
		searchme = (ToggleButton) findViewById(R.id.MP_tb_searchme);
		callblacklist.setOnClickListener(this);
		back.setOnClickListener(this);
		needcheck_rl.setOnClickListener(this);
		recommand_rl.setOnClickListener(this);
		searchme_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MP_bt_back_privacy:
			finish();
			break;
		case R.id.MP_rl_needcheck://修改验证请求
			// Example: VALIDATE is "1", so needcheck shows checked. Tapping the row stores "0" and
			// sends it, and only the refreshUI call after a successful reply unchecks the toggle.
			status.setVALIDATE(needcheck.isChecked()?"0":"1");
			showProgressDialog(getResources().getString(R.string.wait));
			gUtil.RequestUpdatePrivateInfo(context,status);
			break;
		case R.id.MP_rl_recommandfriends:
			status.setRECOMMEND(recommand.isChecked()?"0":"1");
			showProgressDialog(getResources().getString(R.string.wait));
			gUtil.RequestUpdatePrivateInfo(context,status);
			break;
		case R.id.MP_rl_searchme:
			status.setSEARCHBYPHONE(searchme.isChecked()?"0":"1");
			showProgressDialog(getResources().getString(R.string.wait));
			gUtil.RequestUpdatePrivateInfo(context,status);
			break;
		case R.id.MP_rl_callblacklist:
			intent = new Intent(this, BlackList.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps each non-null flag onto its toggle, where "1" checks it. A null flag is instead filled
	 * from the toggle's current state, so the next update carries a value for all three.
	 */
	private void refreshUI(){
		if(status!=null){
			if(status.getVALIDATE()!=null){
				needcheck.setChecked(status.getVALIDATE().equals("1"));
			}else{
				status.setVALIDATE(needcheck.isChecked()?"1":"0");
			}
			if(status.getRECOMMEND()!=null){
				recommand.setChecked(status.getRECOMMEND().equals("1"));
			}else{
				status.setRECOMMEND(recommand.isChecked()?"1":"0");
			}
			if(status.getSEARCHBYPHONE()!=null){
				searchme.setChecked(status.getSEARCHBYPHONE().equals("1"));
			}else{
				status.setSEARCHBYPHONE(searchme.isChecked()?"1":"0");
			}
		} 
	}
	private RequestHandler requesHandler = new RequestHandler(this) {
		@Override
		protected void GetPrivateInfoAction(BaseResponseBean baseBean) {
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				GetPrivateInfoJsonBean response = (GetPrivateInfoJsonBean) baseBean;
				// A missing or empty list counts as a data error and leaves status and the toggles
				// untouched; this early return also skips the base handler.
				if (response.getOutdata()==null||response.getOutdata().size() == 0) {
					showToast(getString(R.string.data_error));
					return;
				}				
				 // Only the first row is used. It replaces status and is written to the local
				 // table only when PersonalInfo.AICHAID is set.
				 status = response.getOutdata().get(0);
				if(PersonalInfo.AICHAID!=null){
					DataBaseUtils.getDBUtils().updateUserPrivateByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, status);
				}
				refreshUI();
			} else {
				showToast(baseBean.getOutdesc());
			}
			super.GetPrivateInfoAction(baseBean);
		}

		@Override
		protected void UpdatePrivateInfoAction(BaseResponseBean baseBean) {
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				InsertedResultBean response = (InsertedResultBean) baseBean;
				if (response.getOutdata()==null||
						response.getOutdata().getInserted()==null||
						response.getOutdata().getInserted().size() == 0) {
					showToast(getString(R.string.data_error));
					return;
				}								
				// The reply's inserted list must be non-empty to count as saved. Status already
				// holds the requested value, so refreshUI now moves the toggle and the local table
				// is updated to match.
				ToastHelper.showToast(getResources().getString(R.string.setting_ok));
				refreshUI();
				if(PersonalInfo.AICHAID!=null){
					DataBaseUtils.getDBUtils().updateUserPrivateByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, status);
				}
			} else {
				showToast(baseBean.getOutdesc());
			}
			super.UpdatePrivateInfoAction(baseBean);
		}
	};

}
