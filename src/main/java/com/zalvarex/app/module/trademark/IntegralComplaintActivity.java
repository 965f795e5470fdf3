/*
 * Lets the user pick one of two follow-ups for a product whose id arrives as the "productId"
 * intent extra. One choice requests the product's integral history and, if any record comes back,
 * opens IntegralReturnItems with the first record. The other choice opens
 * RegisterIntegralComplaint. The request result comes back through the RequestHandler built in
 * IniData, which is handed to GlobalRequestUtil. Both routes forward productId and close this
 * screen.
 */
package com.zalvarex.app.module.trademark;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.IntegralHistoryJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.returns.IntegralReturnItems;

public class IntegralComplaintActivity extends AbsBaseActivity implements
		View.OnClickListener {
	
	private Button leftbtn_back;
	private Button btn_submit1;
	private Button btn_submit2;
	private GlobalRequestUtil gUtil;
	private Handler requestHandler;
	private String productId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_complaint_select);
		// IniData has to run in onCreate so gUtil exists before any click reaches onClick; a tap
		// on submit_btn1 uses it directly.
		InitUI();
		IniData();
	}

	private void IniData() {
		// The launching intent must carry extras with a String under "productId". getExtras()
		// returns null when there are none, so a missing bundle throws here.
		productId = (String) getIntent().getExtras().get("productId");

		requestHandler = new RequestHandler(IntegralComplaintActivity.this){
			
			@Override
			protected void GetIntegralHisAction(BaseResponseBean baseBean) {
				IntegralHistoryJsonBean response = (IntegralHistoryJsonBean) baseBean;
				
				// The result is compared case-insensitively with "success". Any other value is
				// shown to the user as the toast text itself.
				if(response.getOutresult().equalsIgnoreCase("success")){
					// A null or empty list means there is nothing left to return. The early return
					// also skips the super call at the end.
					if(response.getOutdata()==null || response.getOutdata().size()==0){
						IntegralComplaintActivity.this.showToast(getResources().getString(R.string.theGoodsHaveBeenReturn));
						return;
					}else{
						// Only the first history record is passed on, even when the response holds
						// several.
						IntegralHistoryJsonBean.HistoryGoods outdata = response.getOutdata().get(0);
						Intent intent = new Intent(IntegralComplaintActivity.this, IntegralReturnItems.class);
						intent.putExtra("productId", productId);
						Log.i("xxx","====productId====="+productId);
						intent.putExtra("goodsData", outdata);
						startActivity(intent);
						// Finishing removes this chooser from the back stack, so Back from the
						// return screen skips it.
						finish();
					}
				}else{
					IntegralComplaintActivity.this.showToast(response.getOutresult());
				}
				
				// The super callback runs on the failure path and after the return screen is
				// launched, but not on the empty-list path above.
				super.GetIntegralHisAction(baseBean);
			}
		};
		
		gUtil= new GlobalRequestUtil(IntegralComplaintActivity.this, requestHandler);
		
	}

	private void InitUI() {
		leftbtn_back = (Button) findViewById(R.id.AICS_backIntegral_btn);
		btn_submit1 = (Button) findViewById(R.id.submit_btn1);
		btn_submit2 = (Button) findViewById(R.id.submit_btn2);
		btn_submit1.setOnClickListener(this);
		btn_submit2.setOnClickListener(this);
		leftbtn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.AICS_backIntegral_btn:
			finish();
			break;
		case R.id.submit_btn1:
			Log.i("xxx","-------------productId--------------"+productId);
			// This call only sends the request. The outcome is handled asynchronously in
			// GetIntegralHisAction.
			gUtil.RequestHistoryInfo(productId,"1","20");
			break;
		case R.id.submit_btn2:
			// Forwards the same productId to the complaint form and closes this screen.
			Intent intents = new Intent(IntegralComplaintActivity.this, RegisterIntegralComplaint.class);
			intents.putExtra("productId", productId);
			startActivity(intents);
			finish();
			break;
		}
		
	}
}
