/*
 * Shows the withdrawn-code result of a product query. InitData reads the serialized
 * SelectGoodsInfo from the intent and shows its first record's result message and validation code.
 * The title back button, the continue-scan button and the back key all reopen QrcodeeActivity with
 * the same Scan_TYPE when it is non-zero, and otherwise just close the screen. The right title
 * button id opens a share dialog built from three string resources.
 */
package com.zalvarex.app.module.commodity.scan.result.authenticity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.ShareDialog;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;

/**
* @ClassName: WithdrawCodeActivity
*  商品查询结果界面
*/
public class WithdrawCodeActivity extends AbsBaseActivity implements View.OnClickListener{
	/**
	 * 查询商品返回的实体类
	 */
	private SelectGoodsInfo selectGoodsInfo;
	/**
	 * defining the object and system background view
	 */
	private TextView relationCode;
	private Button continueScan;
	private TextView validationCode;
	/**
	 * 0 when the intent has no Scan_TYPE extra; a non-zero value means back navigation restarts
	 * the scanner with this type.
	 */
	private int scanType;
	/**
	 * The first outdata record, which supplies both displayed texts.
	 */
	private SelectGoodsInfo.SelectGoodsInfo_data searchGoods_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_recede_code);
		InitUI();
		InitData();
	}
	private void InitUI() {
		InitTitle();
		continueScan = (Button) findViewById(R.id.continue_scan);
		relationCode = (TextView) findViewById(R.id.relation_text);
		validationCode = (TextView) findViewById(R.id.validation_code);
		continueScan.setOnClickListener(this);
	}
	/**
	 * 将商品查询后的实体类进行解析赋值
	 */
	private void InitData() {
		// Precondition: the intent carries a SelectGoodsInfo with at least one outdata record, or
		// get(0) fails.
		selectGoodsInfo = (SelectGoodsInfo) getIntent().getSerializableExtra("SelectGoodsInfo");
		scanType = getIntent().getIntExtra("Scan_TYPE", 0);
		searchGoods_data = selectGoodsInfo.getOutdata().get(0);
		relationCode.setText(searchGoods_data.getRESULT_MESSAGE());
		validationCode.setText(searchGoods_data.getVALIDATIONCODE());
	}
	
	private void InitTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.withdraw_aty_code));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			// Starting a new scanner and finishing this one with no transition animation replaces
			// this screen instead of stacking another scanner on top of it.
			if(scanType!=0){
				Intent intent = new Intent(this, QrcodeeActivity.class);
				intent.putExtra("Scan_TYPE", scanType);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}else{
				finish();
			}
			break;
		// Behaves exactly like the title back button.
		case R.id.continue_scan:
			//点击扫一扫重新新建一个Activity来重新进行扫描
			if(scanType!=0){
				Intent intent = new Intent(this, QrcodeeActivity.class);
				intent.putExtra("Scan_TYPE", scanType);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}else{
				finish();
			}
			break;
		case R.id.icheckapp_supershoppingme_rightbtn:
            // The dialog receives the share text, image link and website, in that order, from
            // string resources.
            ShareDialog.Builder shareBuilder = new ShareDialog.Builder(this);  
            Dialog shareDialog = shareBuilder.create(
            		getResources().getString(R.string.share_content),getResources().getString(R.string.share_imagelink), getResources().getString(R.string.share_website));  
            shareDialog.show();  
			break;
		default:
			break;
		}
	}
	
	// 如果从scan跳转过来，点击后退返回scan界面。
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Same routing as the back button; super.onKeyDown still runs, so the default back
		// handling follows.
		if (keyCode == KeyEvent.KEYCODE_BACK && scanType != 0) {
			Intent intent = new Intent(this, QrcodeeActivity.class);
			intent.putExtra("Scan_TYPE", scanType);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
		return super.onKeyDown(keyCode, event);
	}	
}
