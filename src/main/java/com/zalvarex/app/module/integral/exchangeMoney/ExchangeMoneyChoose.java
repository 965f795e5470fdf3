/*
 * Screen for exchanging integral for cash to a chosen bank card. On create it binds the views,
 * then sends an integral-info request whose handler writes the usable balance into both balance
 * labels and into the balance field. The confirm button checks that the balance has loaded, then
 * checks the entered amount's format, the minimum of 50, the balance and whether a card has been
 * set. setBankCardInfo is how a card gets set, and other screens can reach this screen through the
 * static instance. When every check passes, the amount goes into the shared integral map and
 * ExchangeCashCheck opens with the card as an extra.
 */
package com.zalvarex.app.module.integral.exchangeMoney;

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
import com.zalvarex.app.common.bean.GetListOfBankCardJsonBean;
import com.zalvarex.app.common.bean.IntegralSearchJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.utils.RegexUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.IntegralInfoBean;
import com.zalvarex.app.module.integral.bankcard.BankNameList;
import com.zalvarex.app.module.integral.bankcard.ChooseBankCard;

public class ExchangeMoneyChoose extends AbsBaseActivity implements
		View.OnClickListener {
	private Button certain;
	private Button back;
	private EditText code;
	private String Mycode;
	private TextView leaveIntgral;
	private TextView exMoney;
	private Intent intent;
	private String balance;
	private RelativeLayout exChooseBank;
	private ImageView exBankIcon;
	private TextView exBankName;
	private TextView exChooseBankHint;
	private GetListOfBankCardJsonBean.BankCardInfo bankCardInfo;

	private Handler requestHandler;
	private GlobalRequestUtil gUtil;
	/**
	 * Holds the live screen so other classes can call setBankCardInfo or finish on it; it is null
	 * after that screen is destroyed.
	 */
	public static ExchangeMoneyChoose instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credits_exchange_choose);
		InitUi();
		InitData();
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// Clears the field only if it still points here, so destroying an older screen does not
		// drop a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void InitData() {
		// 初始化请求
		requestHandler = new RequestHandler(ExchangeMoneyChoose.this) {
			// The empty check uses BALANCE, but the value shown comes from BALANCE_USE of the same
			// first record.
			protected void GetIntegralInfoAction(BaseResponseBean baseBean) {
				IntegralSearchJsonBean response = (IntegralSearchJsonBean) baseBean;
				if (response.getOutresult().equalsIgnoreCase("success")) {

					// 获取数据失败方法一
					if (response.getOutdata() == null || response.getOutdata().size() == 0) {
						ToastHelper.showToast(ICheckApplication.getContext().getResources()
								.getString(R.string.servernodata));
						return;
					}
					// 获取数据失败方法二
					if (response.getOutdata().size() == 0
							|| response.getOutdata().get(0).getBALANCE() == null
							|| response.getOutdata().get(0).getBALANCE()
									.equals("")) {
						ExchangeMoneyChoose.this.showToast(getString(R.string.data_error));
						return;
					}
				
					// Kept in a field because onClick later parses it to compare against the
					// entered amount.
					balance = com.zalvarex.app.module.integral.Numeric.balanceToString2Decimal(response.getOutdata().get(0).getBALANCE_USE());
					if(balance!=null && !balance.equals("")){
						leaveIntgral.setText(balance);
						exMoney.setText(balance);
					}
				} else {
					ExchangeMoneyChoose.this.showToast(response.getOutresult());
				}

				// The base handler runs after the success and failure branches, but not after the
				// two early returns above.
				super.GetIntegralInfoAction(baseBean);
			}

		};
		gUtil = new GlobalRequestUtil(this, requestHandler);
		gUtil.RequestIntegralInfo(this);
	}
	private void InitUi() {

		certain = (Button) findViewById(R.id.ACEC_ex_phone_certain);
		back = (Button) findViewById(R.id.ACEC_back_Integral_btn);
		leaveIntgral = (TextView) findViewById(R.id.ACEC_creditsexist);
		exMoney = (TextView) findViewById(R.id.ACEC_creditscanbechanged);
		code = (EditText) findViewById(R.id.ACEC_ex_phonemoney_edit);

		exChooseBank = (RelativeLayout) findViewById(R.id.ACEC_ex_bank_rl);
		exBankIcon = (ImageView) findViewById(R.id.ACEC_ex_bank_iv);
		exBankName = (TextView) findViewById(R.id.ACEC_ex_bank_tv);
		exChooseBankHint = (TextView) findViewById(R.id.ACEC_ex_bank_hint_tv);

		back.setOnClickListener(this);
		certain.setOnClickListener(this);
		exChooseBank.setOnClickListener(this);

		RegexUtil.setPricePoint(code);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ACEC_back_Integral_btn:
			finish();
			break;
		case R.id.ACEC_ex_bank_rl:

			intent = new Intent(ExchangeMoneyChoose.this, ChooseBankCard.class);
			startActivity(intent);
			break;
		case R.id.ACEC_ex_phone_certain:
			// Blocks confirmation until the handler has filled both labels; empty text and "..."
			// both count as not loaded.
			if (leaveIntgral.getText() == null
					|| leaveIntgral.getText().equals("...")
					|| leaveIntgral.getText().equals("")
					|| exMoney.getText() == null
					|| exMoney.getText().equals("...")
					|| exMoney.getText().equals("")) {
				showToast(getResources().getString(
						R.string.donotgetintegral));
				return;
			}
			Mycode = code.getText().toString();
			// Only non-empty input enters this branch, and every path inside it ends with a break.
			if (Mycode != null && !Mycode.equals("")) {
				new RegexUtil();
				System.out.println(Mycode);
				// A failed format check stops here, before parseDouble can see the text.
				if (!RegexUtil.isRightIntegal(Mycode)) {
					showToast(getResources().getString(
							R.string.integralFormaterror));
					System.out.println(Mycode);
					break;
				}
				Double number = Double.parseDouble(Mycode);
				// The minimum is 50: "49.99" is rejected and "50" passes.
				if (number < 50) {
					showToast(getResources().getString(R.string.numberneeddayu1));
					break;
				}
				
				// Safe to parse only because the label check above shows the handler has already
				// set balance.
				Double leftmoney = Double.parseDouble(balance);
				
				// Equal amounts pass, so a balance of 120 allows an entry of exactly 120.
				if (leftmoney < number) {

					showToast(getResources().getString(R.string.integralnotenght));
					break;
				}
				// The card is only set by setBankCardInfo; until it is called, confirmation stops
				// here.
				if (this.bankCardInfo == null) {
					showToast(getResources().getString(R.string.bankCardNotNull));
					break;
				}
				// The amount is passed on through the shared map under EXCASHPOINT, while the card
				// goes as the DATA extra.
				IntegralInfoBean.getIntegralJsonMap().put("EXCASHPOINT", Mycode);
				intent = new Intent(ExchangeMoneyChoose.this,
						ExchangeCashCheck.class);

			
				intent.putExtra("DATA", this.bankCardInfo);
				startActivity(intent);
				break;
			}

			// Reached only when the input is empty.
			showToast(getResources().getString(R.string.inputnumber));
			break;
		default:
			break;
		}
	}

	/**
	 * Ignores null; otherwise it stores the card and shows its bank, type and last four digits in
	 * the bank row.
	 */
	public void setBankCardInfo(GetListOfBankCardJsonBean.BankCardInfo bankCardInfo) {
		if (bankCardInfo != null) {
			
			this.bankCardInfo = bankCardInfo;
			
			int bankid = 0;
			try {
				// BANK is used as an index into BankNameList; if it cannot be parsed, the index
				// stays at 0.
				bankid = Integer.parseInt(this.bankCardInfo.getBANK());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The same bankid indexes both bankName and bankLogo, so a card's name and logo come
			// from the same position.
			String bankCompany = BankNameList.bankName[bankid];
			String bankType = "";
			// CARDTYPE "0" and "1" map to two string resources, and any other value shows no type.
			if (this.bankCardInfo.getCARDTYPE().equals("0")) {
				bankType = getResources().getString(R.string.chuxuka);
			} else if (this.bankCardInfo.getCARDTYPE().equals("1")) {
				bankType = getResources().getString(R.string.xinyongka);
			} else {
				bankType = "";
			}
			String cardNum = this.bankCardInfo.getCARDNUM();
			if (exBankName != null) {

				// For example, card number "6222001234" gives the bank name, a newline, the type
				// and "(1234)". The substring needs CARDNUM to have at least four characters.
				exBankName.setText(bankCompany
						+ "\n"
						+ bankType
						+ "("
						+ cardNum.substring(cardNum.length() - 4)
						+ ")");
			}
			if (exBankIcon != null) {
				try {
					exBankIcon.setImageResource(BankNameList.bankLogo[bankid]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
