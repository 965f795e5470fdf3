/*
 * Lets the user enter a complaint reason for a brand and submit it. onCreate sets up the views
 * first, then builds the response handler and request helper and reads the brand from the
 * launching intent. Pressing the confirm button sends the brand's ID and the reason text through
 * the request helper. The handler's trademarkComplainAction callback shows the outcome as a toast
 * and closes the screen on success. A static field exposes the live instance between onCreate and
 * onDestroy.
 */
package com.zalvarex.app.module.trademark;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;

public class TrademarkComplainReason extends AbsBaseActivity implements View.OnClickListener {

	private EditText reason_et; // 投诉原因
	private EditText address_et;
	private Button next_btn;
	private TextView textView;
	private TextView textViewTips;
	/**
	 * Set in onCreate; onDestroy clears it only if it still points to this activity, so a newer
	 * instance's reference is kept.
	 */
	static public TrademarkComplainReason instance;
	private GlobalRequestUtil gUtil;
	private BrandListInfoJsonBean.BrandListInfo brandBean;
	LinearLayout dialogTitleLayou;
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credits_return_cause);
		instance= TrademarkComplainReason.this;
		iniUI();
		initData();

	}
	private void initData() {
		mHandler = new RequestHandler(this){
			@SuppressWarnings("unchecked")
			@Override
			protected void trademarkComplainAction(BaseResponseBean baseBean) {
				OutdataResultBean response = (OutdataResultBean) baseBean;
				if (baseBean.getOutresult().equalsIgnoreCase("success")) {
					if(response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")){//操作成功
						TrademarkComplainReason.this.showProgressDialog(TrademarkComplainReason.this.getResources().getString(R.string.tousuchenggong));
						TrademarkComplainReason.this.showToast(ICheckApplication.getContext().getResources().getString(R.string.tousuchenggong));
						TrademarkComplainReason.this.finish();
					}else{//操作失败
						TrademarkComplainReason.this.showToast(TrademarkComplainReason.this.getResources().getString(R.string.tousushibai));
					}
				} else { 
					TrademarkComplainReason.this.showToast(TrademarkComplainReason.this.getResources().getString(R.string.tousushibai) + "：" + baseBean.getOutdesc());
				}
				super.trademarkComplainAction(baseBean);
			}
		};
		gUtil  = new GlobalRequestUtil(TrademarkComplainReason.this,mHandler);
		// The launching intent must carry a BrandListInfo under "BrandInfo"; its BRANDID is sent
		// with every complaint.
		brandBean = (BrandListInfoJsonBean.BrandListInfo) getIntent().getExtras().get("BrandInfo");
	}
	private void iniUI() {
		InitTitle();
		textView=(TextView)findViewById(R.id.ACRC_cause_text);
		textView.setText(getResources().getString(R.string.tousuyuanyin));
		textViewTips = (TextView)findViewById(R.id.ACRC_cause_textTips);
		// The tips label and the address field are hidden, leaving only the reason field for
		// input.
		textViewTips.setVisibility(View.GONE);
		reason_et = (EditText) findViewById(R.id.ACRC_cause_editTxt);
		address_et = (EditText) findViewById(R.id.ACRC_shop_editTxt);
		address_et.setVisibility(View.GONE);
		next_btn = (Button) findViewById(R.id.ACRC_next_btn);
		next_btn.setOnClickListener(this);
		next_btn.setText(getResources().getString(R.string.certain));

	}
	private void InitTitle(){ 
		InitTile(this);
		
		setTitleText(getResources().getString(R.string.tousu));
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				TrademarkComplainReason.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ACRC_next_btn: 
			String res = reason_et.getText().toString();
			// An empty reason sends nothing and shows the prompt text as a toast; whitespace-only
			// text is not empty here, so it is sent.
			if(TextUtils.isEmpty(res)){
				showToast(getResources().getString(R.string.tousuyuanyin)); 
			}
			else {
				// The progress dialog stays up until the handler responds.
				showProgressDialog(getResources().getString(R.string.priceimport_aty_uploading));
				gUtil.RequestTrademarkComplain(brandBean.getBRANDID(), res);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
