/*
 * Screen for giving integral to another user. InitData sends the integral-info request and reads
 * userId and userName from the intent extras. InitUi then shows that name in the read-only
 * recipient field. The request handler fills both balance labels, and the public setters and the
 * static instance let other code change the recipient. The confirm button checks the amount's
 * format, the 0.01 to 1000 range, the recipient and the balance. It then stores the amount and
 * userId in the shared integral map and opens GiftedCreditsCheck.
 */
package com.zalvarex.app.module.integral.gifted;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.IntegralSearchJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.RegexUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.IntegralInfoBean;

public class GiftedCredits extends AbsBaseActivity implements View.OnClickListener {

	private Button back;
	private Button certain;
	private RelativeLayout chooseContacts;
	private TextView integralBalance;
	private TextView integralGift;
	public TextView codeTwo;
	private EditText code;
	private String Mycode;
	private String MycodeTwo;
	private Handler requestHandler;
	private GlobalRequestUtil gUtil;
	private Intent intent;
	public static GiftedCredits instance;
	private String userId = "";
	private String userName = "";
	private ImageView userIcon;

	/**
	 * These setters change only the fields; the displayed name is in the public codeTwo, which
	 * callers set themselves.
	 */
	public void setUserId(String user) {
		userId = user;
	}

	public void setUserName(String user) {
		userName = user;
	}

	public void setUserIcon(String photo) {
		// The photo is loaded only when it is given and the icon view has already been bound by
		// InitUi.
		if (userIcon != null && photo != null) {
			FileSystemManager.getInstance().zalvarexImageLoader(photo, userIcon);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credits_gifted_choose);

		// InitData must run before InitUi so that the userName read from the extras is ready when
		// InitUi copies it into codeTwo.
		InitData();
		InitUi();
		instance = this;

	}

	private void InitData() {
		requestHandler = new RequestHandler(GiftedCredits.this) {
			protected void GetIntegralInfoAction(BaseResponseBean baseBean) {
				IntegralSearchJsonBean response = (IntegralSearchJsonBean) baseBean;
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					// 获取数据失败方法一
					if (response.getOutdata() == null
							|| response.getOutdata().size() == 0) {
						ToastHelper.showToast(ICheckApplication.getContext()
								.getResources()
								.getString(R.string.servernodata));
						return;
					}
					System.out.println(response.getOutdata().size());
					// 获取数据失败方法二
					if (response.getOutdata().size() == 0
							|| response.getOutdata().get(0).getBALANCE() == null
							|| response.getOutdata().get(0).getBALANCE()
									.equals("")) {
						GiftedCredits.this.showToast(getString(R.string.data_error));
						return;
					}
					// The empty check uses BALANCE, but the value shown comes from BALANCE_USE.
					String leaveIntgral = com.zalvarex.app.module.integral.Numeric
							.balanceToString2Decimal(response.getOutdata()
									.get(0).getBALANCE_USE());
					if (leaveIntgral != null && !leaveIntgral.equals("")) {
						integralBalance.setText(leaveIntgral);
						integralGift.setText(leaveIntgral);
					}
				} else {
					GiftedCredits.this.showToast(response.getOutresult());
				}

				super.GetIntegralInfoAction(baseBean);
			}
		};
		gUtil = new GlobalRequestUtil(this, requestHandler);
		gUtil.RequestIntegralInfo(this);
		// If there are no extras, the exception is caught and userId and userName keep their
		// earlier values.
		try {
			userId = (String) getIntent().getExtras().get("userId");
			userName = (String) getIntent().getExtras().get("userName");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void InitUi() {
		certain = (Button) findViewById(R.id.ACG_ex_phone_certain);
		certain.setOnClickListener(this);
		integralBalance = (TextView) findViewById(R.id.ACG_creditsexist);
		integralGift = (TextView) findViewById(R.id.ACG_creditscanbechanged);
		chooseContacts = (RelativeLayout) findViewById(R.id.ACGC_ex_contacts_rl);
		back = (Button) findViewById(R.id.ACG_backIntegral_btn);
		code = (EditText) findViewById(R.id.ACGC_ex_phonemoney_edit);

		codeTwo = (TextView) findViewById(R.id.ACGC_ex_phoneNum_tv);
		userIcon = (ImageView) findViewById(R.id.ACGC_headIcon_iv);

		chooseContacts.setOnClickListener(this);
		back.setOnClickListener(this);

		// Disabled so the recipient cannot be typed in; it comes from the extras or from the
		// setters.
		codeTwo.setEnabled(false);
		if (!userName.equals("")) {
			codeTwo.setText(userName);
		}
		RegexUtil.setPricePoint(code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ACG_backIntegral_btn:
			finish();
			break;
		case R.id.ACGC_ex_contacts_rl:
			Intent intent = new Intent(GiftedCredits.this,
					SelectFromContacts.class);
			startActivity(intent);
			break;
		case R.id.ACG_ex_phone_certain:
			Mycode = code.getText().toString();
			if (integralBalance.getText() == null
					|| integralBalance.getText().equals("...")
					|| integralBalance.getText().equals("")
					|| integralGift.getText() == null
					|| integralGift.getText().equals("...")
					|| integralGift.getText().equals("")) {

				showToast(getResources().getString(R.string.donotgetintegral));
				return;
			}
			/* 输入的格式限制 */
			new RegexUtil();
			if (!RegexUtil.isRightIntegal(Mycode)) {

				showToast(getResources()
						.getString(R.string.integralFormaterror));
				System.out.println(Mycode);
				break;
			}

			Double number = Double.parseDouble(Mycode);
			// Accepted range is 0.01 to 1000 inclusive: 0.005 and 1000.01 are rejected, and 1000
			// passes.
			if (number < 0.01) {
				showToast(getResources().getString(R.string.numberneeddayu2));
				break;
			}
			if (number > 1000.00) {
				showToast(getResources().getString(R.string.numberneedxiaoyu3));
				break;
			}
			MycodeTwo = codeTwo.getText().toString();
			if (Mycode == null || Mycode.equals("")) {
				showToast(getResources().getString(
						R.string.giftintegralcannotbenull));
				break;
			}
			if (MycodeTwo == null || MycodeTwo.equals("")) {

				showToast(getResources().getString(R.string.needaccount));
				break;
			}
			// The balance is parsed from the label text that the handler set, because this class
			// keeps no separate balance field.
			Double integratbalance = Double.parseDouble(integralBalance
					.getText().toString());
			if ( number > integratbalance) {
				showToast(getResources().getString(R.string.integralnotenght));
				break;
			}

			IntegralInfoBean.getIntegralJsonMap().put("GIFTINTEGRAL", Mycode);
			// GIFTPHONE gets userId, not the name shown in codeTwo.
			IntegralInfoBean.getIntegralJsonMap().put("GIFTPHONE", userId);

			this.intent = new Intent(GiftedCredits.this, GiftedCreditsCheck.class);
			startActivity(this.intent);
			

			break;
		default:
			break;
		}
	}
}
