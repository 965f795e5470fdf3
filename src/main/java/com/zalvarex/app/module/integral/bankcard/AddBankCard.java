/*
 * Collects the data for a new bank card, validates it and stages it in the shared IntegralInfoBean
 * map before opening Bandcard_check. The list of already bound cards arrives as the "bankcardlist"
 * intent extra and is used to catch a duplicate card number. Bank name and card type are chosen in
 * BankNameList and CardTypeList; the views that show them are public fields, reachable through the
 * static instane reference set in InitUi. When a duplicate is found, the inner RepeatHintDialog
 * lets the user either finish this screen or continue to the check screen anyway.
 */
package com.zalvarex.app.module.integral.bankcard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetListOfBankCardJsonBean;
import com.zalvarex.app.data.utils.RegexUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.IntegralInfoBean;

import java.util.ArrayList;

public class AddBankCard extends AbsBaseActivity implements View.OnClickListener{

	/**
	 * Holds the live screen so RepeatHintDialog and other classes can reach it; it is assigned in
	 * InitUi and never cleared here.
	 */
	public static AddBankCard instane=null;
	private TextView hint;
	private LinearLayout bankNaneLayout;
	public TextView bankName;
	private LinearLayout cardTypeLayout;
	public TextView cardType;
	private EditText cardNameEdit;
	private EditText cardNumEdit;
	private Button turnbackBtn;
	private Button cancel;
	private Button certainBtn;
	private Intent intent;
	ArrayList<GetListOfBankCardJsonBean.BankCardInfo> bankcardlist;
	private Context context;

	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_addbankcard);
		InitData();
		InitUi();
	}
    
	private void InitData() {
		// The caller must pass the bound-card list as the "bankcardlist" extra, because the
		// duplicate check later walks it.
		bankcardlist=(ArrayList<GetListOfBankCardJsonBean.BankCardInfo>) getIntent().getExtras().get("bankcardlist");	
	}

	private void InitUi() {
		hint =(TextView)findViewById(R.id.AB_hint);
		bankNaneLayout = (LinearLayout)findViewById(R.id.AB_bankname_linelayout);
        bankName = (TextView)findViewById(R.id.AB_bankname);
		cardTypeLayout = (LinearLayout)findViewById(R.id.AB_cardtype_linelayout);
		cardType = (TextView)findViewById(R.id.AB_cardtype_tv);
		cardNameEdit = (EditText)findViewById(R.id.AB_accountholder);
		cardNumEdit = (EditText)findViewById(R.id.AB_cardnumber);
		turnbackBtn = (Button)findViewById(R.id.AB_turnback);
		cancel = (Button)findViewById(R.id.AB_BTN_cancel);
		certainBtn = (Button)findViewById(R.id.AB_BTN_certain);
		
		cardTypeLayout.setOnClickListener(this);
		bankNaneLayout.setOnClickListener(this);
		turnbackBtn.setOnClickListener(this);
		cancel.setOnClickListener(this);
		certainBtn.setOnClickListener(this);
		
		instane=this;
		context=this;
		// Masks characters 4 to 8 of the mobile number, so 12345678901 becomes 123*****901; the
		// number needs at least 8 characters.
		String phone=PersonalInfo.MOBILE.substring(0,3)+"*****"+PersonalInfo.MOBILE.substring(8);
		// The hint asks the user to bind a card whose bank-registered phone is the masked number.
		hint.setText("请绑定银行预留手机号为"+phone+"的银行卡");
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.AB_turnback:
				this.onBackPressed();
				break;
			case R.id.AB_BTN_cancel:
				// Cancel clears only the card number field; the other inputs keep their values.
				cardNumEdit.setText("");
				break;
			case R.id.AB_bankname_linelayout:
				intent=new Intent(this ,BankNameList.class);
				startActivity(intent);
				break;
			case R.id.AB_cardtype_linelayout:
				intent=new Intent(this ,CardTypeList.class);
				startActivity(intent);
				break;
			case R.id.AB_BTN_certain:
				String bankNameText=bankName.getText().toString();
				String cardTypeText=cardType.getText().toString();
				String cardNumText=cardNumEdit.getText().toString();
				String cardNameText=cardNameEdit.getText().toString();
				// The checks run in order and only the first failure is shown. A 15-character
				// number is rejected, while 16 to 19 characters pass. The bank and card type must
				// differ from their hint placeholders. The holder name must be 2 to 15 characters
				// that RegexUtil.isChinese accepts.
				if (cardNumText.length()<16||cardNumText.length()>19) {
					showToast(getResources().getString(R.string.addbankcard_inputcurrentbankcard));
				}else if (bankNameText.equals("")||bankNameText.equals(getResources().getString(R.string.hint_bankName))) {
					showToast(getResources().getString(R.string.addbankcard_selectbankinfo));
				}else if (cardTypeText.equals("")||cardTypeText.equals(getResources().getString(R.string.hint_cardType))) {
					showToast(getResources().getString(R.string.addbankcard_selectCardType));
				}else if (cardNameText.equals("")||cardNameText.length()<2||cardNameText.length()>15||!RegexUtil.isChinese(cardNameText)) {
					showToast(getResources().getString(R.string.addbankcard_inputcurrentowner));
				}else{
				// The bank's index in BankNameList.bankName becomes the BANK code. Index 0 is
				// skipped, and the adapter uses that entry as its default. If no name matches,
				// BANK keeps whatever the map already held.
				for (int i = 1; i < BankNameList.bankName.length; i++) {
					if (bankNameText.equals(BankNameList.bankName[i])) {
						IntegralInfoBean.getIntegralJsonMap().put("BANK", i+"");
					}	
				}
				// Card type codes start at index 0; the adapter renders "0" and "1" as two
				// distinct labels.
				for (int i = 0; i < CardTypeList.cardTypeTxt.length; i++) {
					if (cardTypeText.equals(CardTypeList.cardTypeTxt[i])) {
						IntegralInfoBean.getIntegralJsonMap().put("CARDTYPE", i+"");
					}	
				}
				IntegralInfoBean.getIntegralJsonMap().put("BANKPHONE", PersonalInfo.MOBILE);
				IntegralInfoBean.getIntegralJsonMap().put("CARDNAME", cardNameEdit.getText().toString().trim());
				IntegralInfoBean.getIntegralJsonMap().put("CARDNUM", cardNumEdit.getText().toString().trim());
				//判断卡号是否重复
				for (int i = 0; i < bankcardlist.size(); i++) {
					if (bankcardlist.get(i).getCARDNUM().equals(cardNumText)) {
						RepeatHintDialog dialog = new RepeatHintDialog(context, R.style.NoTitleDialog, cardNumText);
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						return;
					}
				}
				intent = new Intent(this, Bandcard_check.class);
				startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
    /**
     * It is a non-static inner class so its buttons can reuse the outer activity's intent field
     * and startActivity.
     */
    public class RepeatHintDialog extends Dialog {
    	public RepeatHintDialog(final Context mContext,final int theme,final String cardNum) {   
    		super(mContext,theme);
                mContext.setTheme(theme);   
                setContentView(R.layout.more_settings_updatadialog);                
                LinearLayout dialogTitleLayou = (LinearLayout) findViewById(R.id.MSU_ll_title);
                TextView dialogTitle = (TextView) findViewById(R.id.MSU_tv_title);
                TextView dialogContent = (TextView) findViewById(R.id.MSU_tv_content);
                Button dialogCancel = (Button) findViewById(R.id.MSU_btn_cancel);
                Button dialogCertain = (Button) findViewById(R.id.MSU_btn_certain);   
                
                dialogTitleLayou.setVisibility(View.VISIBLE);
                dialogTitle.setText(mContext.getResources().getString(R.string.cardNumHaveBeenSave));
                // The message shows only the last four digits of the duplicate number, so
                // 6222000011112222 gives 2222.
                dialogContent.setText(mContext.getResources().getString(R.string.text388)+cardNum.substring(cardNum.length()-4)+"\n"+mContext.getResources().getString(R.string.cardNumHaveBeenSaveHint));
                dialogCertain.setText(mContext.getResources().getString(R.string.cardNumHaveBeenSaveCertain));
                dialogCancel.setText(mContext.getResources().getString(R.string.cardNumHaveBeenSaveCancel));
                
                dialogCancel.setOnClickListener(new View.OnClickListener() {                  
                    public void onClick(View v) {
                    	// Cancelling closes the dialog and also finishes AddBankCard through
                    	// instane.
                    	cancel();
                    	if(instane!=null){
                    		instane.finish();
                    	}               	
                    }                   
                });
                dialogCertain.setOnClickListener(new View.OnClickListener() {                  
                    public void onClick(View v) {
                    	// Confirming accepts the duplicate and continues to Bandcard_check with
                    	// the values already staged in the map.
                    	cancel();
                    	intent = new Intent(mContext, Bandcard_check.class);
         				startActivity(intent);            	
                    }                   
                });
            }          
        }
}
