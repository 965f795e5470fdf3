/*
 * Shows the result of a completed return: the verification code, the remaining balance and the
 * points deducted. All three come from the first "inserted" record of the InsertedResultBean
 * passed in the "response" extra. On creation it also finishes IntegralReturnActivity through that
 * class's static instance. Any exception from that call, for example when the instance is null, is
 * only logged.
 */
package com.zalvarex.app.module.integral.returns;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.framework.AbsBaseActivity;

/**
 * 退货成功，返回
 * 
 * 
 */
public class ReturnSuccess extends AbsBaseActivity implements View.OnClickListener {
	private Button back;
	private InsertedResultBean response;
	private Handler requestHandler;
	private GlobalRequestUtil gUtil;
	private TextView checkCode, balancePoint, returnPoint;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_returns_success);
		context = this;
		// InitUi runs first because InitData writes into the text views it looks up.
		InitUi();
		InitData();

		try {
			// Closes the earlier return screen so that Back from here skips it.
			IntegralReturnActivity.instance.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void InitData() {
		response = (InsertedResultBean) getIntent().getExtras().get("response");
		// Each value comes from index 0 of the inserted list, so all three describe the same
		// record.
		checkCode.setText(response.getOutdata().getInserted().get(0)
				.getVALIDATIONCODE());
		balancePoint
				.setText(response.getOutdata().getInserted().get(0).getBALANCE());
		returnPoint.setText(response.getOutdata().getInserted().get(0).getPOINTS());

	}

	private void InitUi() {
		// 核销码
		checkCode = (TextView) findViewById(R.id.ARS_textView7);
		// 剩余积分
		balancePoint = (TextView) findViewById(R.id.ARS_textView6);
		// 扣除积分
		returnPoint = (TextView) findViewById(R.id.ARS_textView3);

		back = (Button) findViewById(R.id.ARS_back_btn);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ARS_back_btn:
			finish();
			break;
		default:
			break;
		}

	}

}
