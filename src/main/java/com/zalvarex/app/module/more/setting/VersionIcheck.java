/*
 * Version screen: shows the installed version name, a new-version badge, and rows for checking
 * updates, a features web page and feedback. The update row sends the installed version name to
 * the server. The handler caches the reply's fields in the "version" preferences, which this
 * screen and the settings screen read for their badges, and opens the update dialog when the
 * server's version code is higher. The static instance is set in onCreate and cleared in
 * onDestroy, so the handler can tell whether the screen still exists.
 */
package com.zalvarex.app.module.more.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetVersionInfoJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.SystemUtil;
import com.zalvarex.app.common.util.helper.android.util.VersionUpdataHelper;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;

public class VersionIcheck extends AbsBaseActivity implements View.OnClickListener {
	private Button back;
	private RelativeLayout update;
	private RelativeLayout function;
	private RelativeLayout help;
	private Context context;
	private Intent intent;
	private TextView version;
	private ImageView newVersion;
	private SharedPreferences share;
	/**
	 * Non-null only between onCreate and onDestroy; the version handler checks it before showing
	 * the update dialog.
	 */
	public static VersionIcheck instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_version);
		context = this;
		instance = this;
		InitUi();
		InitData();

	}

	private void InitData() {
		share = getSharedPreferences("version", Context.MODE_PRIVATE);
		String newestVer = share.getString("versionCode", "0");
		// This is the same check the settings screen makes: with nothing cached, the default "0"
		// never exceeds the installed code.
		if(Integer.valueOf(newestVer) > SystemUtil.getVersionCode(this)) {
			newVersion.setVisibility(View.VISIBLE);
		} 
	}

	private void InitUi() {
		update = (RelativeLayout) findViewById(R.id.MV_rl_updata);
		back = (Button) findViewById(R.id.MV_bt_back);
		version = (TextView) findViewById(R.id.MV_version_tv);
		newVersion = (ImageView) findViewById(R.id.MV_iv_newVersion);
		function = (RelativeLayout) findViewById(R.id.MV_rl_addcontactors);
		help = (RelativeLayout) findViewById(R.id.MV_rl_help);
		version.setText("v " + SystemUtil.getVersionName(this));
		update.setOnClickListener(this);
		back.setOnClickListener(this);
		function.setOnClickListener(this);
		help.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MV_bt_back:
			finish();
			break;
		case R.id.MV_rl_updata:
			// 请求服务器获取版本信息
			showProgressDialog(getResources().getString(R.string.checkingVersion));
			// Each tap builds a new request helper bound to requesHandler; the reply is handled in
			// GetVersionInfoAction below.
			GlobalRequestUtil gUtil = new GlobalRequestUtil(context, requesHandler);
			gUtil.RequestGetVersionInfo(context, SystemUtil.getVersionName(this));
			break;
		case R.id.MV_rl_addcontactors:
			intent = new Intent(this,GoodsDetailActivity.class);
			intent.putExtra("URL", "http://www.shop.example/app/features");
			startActivity(intent);//与功能界面相连
			break;
		case R.id.MV_rl_help:
			//跳转到反馈界面
			intent = new Intent(this,Feedback.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求结果监听(版本)
	 */
	private RequestHandler requesHandler = new RequestHandler(this) {
		@Override
		protected void GetVersionInfoAction(BaseResponseBean baseBean) {
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				GetVersionInfoJsonBean response = (GetVersionInfoJsonBean) baseBean;
				if (response.getOutdata()==null ||
						response.getOutdata().size() == 0) {
					showToast(getString(R.string.servernodata));
					return;
				} else {
					GetVersionInfoJsonBean.Outdata versionData = response.getOutdata().get(0);
					// All six fields of the first row are committed before the comparison, so the
					// cache is refreshed even when no newer version exists.
					SharedPreferences.Editor edit = share.edit();
					edit.putString("versionCode", versionData.getVERSION());
					edit.putString("versionName", versionData.getVERSIONNAME());
					edit.putString("introduction", versionData.getINTRODUCTOIN());
					edit.putString("downloadUrl", versionData.getDOWNLOAD_URL());
					edit.putString("function", versionData.getVER_URL());
					edit.putString("help", versionData.getVER_URL2());
					edit.commit();
					// Example: a server VERSION of "15" with an installed code of 14 shows the
					// badge and the update dialog; a value of 14 or lower only shows the
					// no-new-version toast.
					if(Integer.valueOf(versionData.getVERSION()) > SystemUtil.getVersionCode(context)) {
						if(VersionIcheck.instance!=null){
							newVersion.setVisibility(View.VISIBLE);
							VersionUpdataHelper updataHelper = new VersionUpdataHelper(context);
							updataHelper.newVersionName = versionData.getVERSION();
							updataHelper.showUpdataDialog(2);
						}
					} else {
						showToast(getResources().getString(R.string.nonewversion));
					}
				}
			} else {
				showToast(baseBean.getOutdesc());
			}
			// Reached on every path except the empty-data return above.
			super.GetVersionInfoAction(baseBean);
		}
	};

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

}
