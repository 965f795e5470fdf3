/*
 * Screen for exchanging integral points for phone credit: it loads the user's point balance and
 * the list of credit amounts with their point costs. The user enters a target number by typing or
 * from contacts, and picks an amount from a dialog. InitData sends two requests through
 * GlobalRequestUtil, and the RequestHandler overrides receive the results and fill the balance
 * views and the rate fields. The chosen amount and point cost live in exPhoneMoney and exIntegral;
 * the rate callback and the dialog's item click write them, and the confirm button reads them. On
 * confirm the choices go into IntegralInfoBean's map and InsertIntegralPswActivity starts;
 * ExPhoneMoneySuccessActivity later finishes this screen through the static intance field.
 */
package com.zalvarex.app.module.integral.useintegral;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.ExRateJsonBean;
import com.zalvarex.app.common.bean.IntegralSearchJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.utils.RegexUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.IntegralInfoBean;
import com.zalvarex.app.module.integral.Numeric;

import java.util.ArrayList;
import java.util.List;

/**
 * description:积分兑换话费
 */
public class ExPhoneMoneyActivity extends AbsBaseActivity implements View.OnClickListener {

    
    /**
     * Shows the formatted BALANCE_USE value; confirm parses this text as a number and compares it
     * with the point cost.
     */
    private TextView banlance;  //可用积分，balance num
    /**
     * Gets the same text as banlance in the balance callback; confirm also requires it to be
     * loaded.
     */
    private TextView phoneMoney;  //手机话费填写项
    private EditText phoneNumEdit;
    
    private RelativeLayout chooseChargeMoney; //选择充值话费
    
    private TextView exPhoneMoneyText;  //兑换的话费
    
    
    /**
     * Set in onCreate so that ExPhoneMoneySuccessActivity can finish this screen after an
     * exchange.
     */
    public static ExPhoneMoneyActivity intance;
    Context context;
    private ImageView contactsIv;
    
    private Button critainBtn;  //兑换按钮
    
    private Button rightBtn;  //右边按钮
    
    private TextView phoneName; //显示姓名或提示信息
    
    private TextView exHint;
    
    private Intent  intent;
    
    /**
     * Rebuilt on each successful rate response; it is created on click only if no response has
     * built it yet.
     */
    ChooseChargeMoneyDialog dialog;
    
    /**
     * One list object for the whole screen: rate responses clear and refill it, and both the
     * dialog and its adapter hold this reference.
     */
    private List<ExRateJsonBean.ExRate> exRateList;
    
    /**
     * Empty until the first rate response or dialog pick; confirm only proceeds when
     * RegexUtil.isTrueNumber accepts both this and exIntegral.
     */
    private String exPhoneMoney = "";  //兑换的话费额
    private String exIntegral = ""; //每兑换一个话费需要积分
    private final int REQUEST_CONTACT = 1;
    
    private GlobalRequestUtil gUtil;
    private Handler requestHandler;
    
    /**
     * Index of the last row picked in the dialog. It is reused when a new rate list arrives so the
     * same amount stays chosen, and falls back to row 0 when the new list is shorter.
     */
    private int listPosition = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_exphonemoney);
        intance = this;
        context = this;
        // InitUi must run first: the callbacks and the text watcher set up in InitData write to
        // the views that InitUi looks up.
        InitUi();
        InitData();
        
    }

    private void InitData() {
        
        
        exRateList = new ArrayList<ExRateJsonBean.ExRate>();
        
        // Overrides the two callbacks that receive the balance and rate responses; each one calls
        // the superclass version at its end, except on the early-return error paths.
        requestHandler = new RequestHandler(this){
            
            @Override
            protected void GetIntegralInfoAction(BaseResponseBean baseBean) {
                IntegralSearchJsonBean response = (IntegralSearchJsonBean) baseBean;
                if (response.getOutresult().equalsIgnoreCase("success")) {
                    System.out.println(response.getOutdata() == null ? 0 : response.getOutdata().size());
                    if (response.getOutdata() != null && response.getOutdata().size() != 0 ) {
                        
                        // The first row must carry a non-empty BALANCE, but the value shown is
                        // BALANCE_USE after Numeric.balanceToString2Decimal; a null or empty
                        // formatted result leaves both views unchanged.
                        if(response.getOutdata().get(0).getBALANCE() == null 
                                        || response.getOutdata().get(0).getBALANCE().equals("")){
                            showToast(getString(R.string.data_error));
                            return;
                        }
                        String leaveIntgral = Numeric.balanceToString2Decimal(response.getOutdata().get(0).getBALANCE_USE());
                        
                        if(leaveIntgral != null && !leaveIntgral.equals("")){
                            banlance.setText(leaveIntgral);  
                            phoneMoney.setText(leaveIntgral);//可兑换的话费额
                        }
                        
                    } else {
                        showToast(getString(R.string.data_error));
                        return;
                    }

                } else {
                    showToast(response.getOutresult());
                }
                super.GetIntegralInfoAction(baseBean);
            }
            
            @Override
            protected void ExPhoneRateAction(com.zalvarex.app.common.http.BaseResponseBean baseBean) {
                ExRateJsonBean response = (ExRateJsonBean) baseBean;
                if (response.getOutresult().equalsIgnoreCase("success")) {
                    System.out.println(response.getOutdata() == null ? 0 : response.getOutdata().size());
                    if (response.getOutdata() != null && response.getOutdata().size() != 0 ) {
                        // Refilled in place rather than replaced, because the dialog and its
                        // adapter keep a reference to this list object.
                        exRateList.clear();
                        exRateList.addAll(response.getOutdata());
                        // Replaces any earlier dialog each time a response with rows arrives.
                        dialog = new ChooseChargeMoneyDialog(context, R.style.NoTitleDialog, exRateList);
                        
                        ExRateJsonBean.ExRate data;
                        // Keeps the earlier pick if it still exists: with listPosition 2 and a new
                        // list of three rows, row 2 is used; with two rows, row 0 is used.
                        if(response.getOutdata().size()  > listPosition  ){
                            data = response.getOutdata().get(listPosition);
                        }else{
                            data = response.getOutdata().get(0);
                        }
                        exPhoneMoney = data.getEXCH();
                        exIntegral = data.getPOINTS();
                        
                        exPhoneMoneyText.setText(exPhoneMoney+ ""+
                                        getResources().getString(
                                                        R.string.text48));
                        
                        // The hint shows the chosen rate's point cost in full-width parentheses,
                        // e.g. （需要500积分）.
                        exHint.setText("（需要" + data.getPOINTS() + "积分）");
                    } else {
                        showToast(getString(R.string.data_error));
                        return;
                    }

                } else {
                    showToast(response.getOutresult());
                }
                super.ExPhoneRateAction(baseBean);
            };
            
        };
        
        // gUtil must exist before the text watcher is attached, since the watcher calls it.
        gUtil = new GlobalRequestUtil(this , requestHandler);
        // Both requests run at start; the rate request uses the account's own number, which
        // matches the initial text of phoneNumEdit.
        gUtil.RequestIntegralInfo(this);  //获取积分信息
        gUtil.RequestExPhoneRate("FEE", PersonalInfo.MOBILE);
        
        
        // Attached after InitUi has set the initial number, so that setText does not fire a rate
        // request; later setText calls, such as the one from the contact picker, do fire it.
        phoneNumEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phonenum = phoneNumEdit.getText().toString().trim();
                // Only a trimmed value of exactly 11 characters triggers a lookup; each edit that
                // leaves the value at 11 characters sends another request with the loading dialog
                // shown.
                if(phonenum.length() == 11){
                    
                    // Labels the number as the user's own when it equals PersonalInfo.MOBILE, and
                    // otherwise clears the label.
                    if(phonenum.equals(PersonalInfo.MOBILE)){
                        phoneName.setText(getResources().getString(R.string.myPhoneNum));
                    }else{
                        phoneName.setText("");
                    }
                    
                    showProgressDialog(getResources().getString(R.string.loading));  //获取手机的充值额度
                    gUtil.RequestExPhoneRate("FEE", phonenum);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
    }

    /**
     * Looks up the views, wires the four click targets to onClick, and preloads the user's own
     * number with the cursor placed at its end.
     */
    @SuppressWarnings("static-access")
    private void InitUi() {
        banlance = (TextView) findViewById(R.id.ACE_integral_balance);
        phoneMoney = (TextView) findViewById(R.id.ACE_phone_money);
        
        critainBtn = (Button) findViewById(R.id.ACE_phone_certain);
        rightBtn = (Button) findViewById(R.id.ACE_backIntegral_btn);
        chooseChargeMoney = (RelativeLayout) findViewById(R.id.ACE_chooseChargeMoney_rl);
        
        exPhoneMoneyText = (TextView) findViewById(R.id.ACE_ex_phonemoney_tv);
        phoneNumEdit = (EditText) findViewById(R.id.ex_phoneNum_edit);
        phoneName = (TextView) findViewById(R.id.ex_phoneRemark_tv);
        contactsIv = (ImageView) findViewById(R.id.ex_contacts_iv);
        exHint = (TextView) findViewById(R.id.ACE_ex_hint_tv);
        
        chooseChargeMoney.setOnClickListener(this);
        contactsIv.setOnClickListener(this);
        critainBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        
        // The rate text and hint stay blank until the first rate response or dialog pick fills
        // them.
        exPhoneMoneyText.setText("");
        exHint.setText("");
        
        //初始时的手机号码域
        phoneNumEdit.setText(PersonalInfo.MOBILE);
        phoneNumEdit.setSelection(phoneNumEdit.getText().toString().length());
        phoneName.setText(getResources().getString(R.string.myPhoneNum));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ACE_backIntegral_btn:
                finish();
                break;
            // Opens the system contact picker; the result arrives in onActivityResult under
            // REQUEST_CONTACT.
            case R.id.ex_contacts_iv: {
                Intent intent = new Intent();
                // 设置intent动作为挑选  
                intent.setAction(Intent.ACTION_PICK);
                // 设置intent的类型  
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                // 跳转到挑选联系人页面  
                startActivityForResult(intent, REQUEST_CONTACT);
                
                break;
            }
            case R.id.ACE_chooseChargeMoney_rl:
                if(exRateList == null ){
                    //重new获取
                    showProgressDialog(getResources().getString(R.string.loading));  //获取手机的充值额度
                    gUtil.RequestExPhoneRate("FEE", PersonalInfo.MOBILE);
                    return;
                }
                
                // If no rate response has arrived yet, this builds the dialog from the current
                // list, which is then still empty.
                if(dialog == null){
                    dialog = new ChooseChargeMoneyDialog(this, R.style.NoTitleDialog , exRateList);
                }
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.ACE_phone_certain: {
               
                String num = phoneNumEdit.getText().toString().trim();
                
                // Stops while either balance view is blank or shows "...", because the balance
                // must be loaded before it can be compared with the cost.
                if(banlance.getText() == null
                                || banlance.getText().equals("...")
                                || banlance.getText().equals("")
                                || phoneMoney.getText() == null
                                || phoneMoney.getText().equals("...")
                                || phoneMoney.getText().equals("") ){
                    showToast(getResources().getString(R.string.donotgetintegral));
                    return;
                }
                //判断手机号码
                if(!RegexUtil.isMobileNO(num) ){
                    showToast(getResources().getString(R.string.integralreturn_needphone));
                    return;
                }
                // Both values must be numeric before they are parsed. An amount of 0 is rejected,
                // and the cost must not exceed the shown balance: a cost of 500 against a balance
                // of 320.00 stops with the not-enough message, while a cost of 300 passes.
                if( RegexUtil.isTrueNumber(exPhoneMoney) && RegexUtil.isTrueNumber(exIntegral)){
                    if( Double.parseDouble(exPhoneMoney) == 0 ){
                        
                        showToast(getResources().getString(R.string.moneyCannotNull));
                        return;
                    }
                    
                    if(Double.parseDouble(exIntegral) > Double.parseDouble(banlance.getText().toString())){
                        showToast(getResources().getString(R.string.integralnotenght));
                        return;
                    }
                    
                    
                    // Hands the number, amount and points to the next step through the map from
                    // IntegralInfoBean.getIntegralJsonMap(), under the keys EXPHONENUM,
                    // EXPHONEMONEY and EXINTEGRAL, rather than through Intent extras.
                    IntegralInfoBean.getIntegralJsonMap().put("EXPHONENUM", phoneNumEdit.getText().toString().trim());
                    IntegralInfoBean.getIntegralJsonMap().put("EXPHONEMONEY", exPhoneMoney);
                    IntegralInfoBean.getIntegralJsonMap().put("EXINTEGRAL", exIntegral);
                    
                    Intent intent = new Intent(this, InsertIntegralPswActivity.class);
                    startActivity(intent);
                }else{
                    System.out.println(exPhoneMoney +" regexUtil " + exIntegral);
                    showToast(getResources().getString(R.string.data_error));
                }
                
                
                break;
            }
            default:
                break;
        }

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                    Intent data) {
        // Handles only a successful contact pick; any exception while reading the contact is
        // caught and printed, so a failed lookup does not end the screen.
        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                // Reads the picked contact's display_name and _id through managedQuery, which ties
                // this cursor to the activity; the phone cursor below is closed in its own finally
                // block.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String username = cursor.getString(cursor
                                .getColumnIndex("display_name"));
                String contactId = cursor.getString(cursor
                                .getColumnIndex("_id"));

                // Fetches every phone number stored under that contact id.
                Cursor phone = reContentResolverol.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                + " = ?", new String[] { contactId }, null);

                try {
                // Each number overwrites the edit text and the name label, so when a contact has
                // several numbers the last one stays; each setText also fires the text watcher and
                // may request rates.
                while (phone.moveToNext()) {
                    String usernumber = phone
                                    .getString(phone
                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Drops a leading +86 and all spaces, e.g. "+86 138 0013 8000" becomes
                    // "13800138000", which has 11 characters and so triggers the rate lookup.
                    if(usernumber.startsWith("+86")){
                        usernumber = usernumber.substring(3);
                    }
                    usernumber = usernumber.replaceAll(" ", "");
                    phoneNumEdit.setText(usernumber);
                    phoneNumEdit.setSelection(phoneNumEdit.getText().toString().length());
                    phoneName.setText(username);
                    System.out.println(usernumber + " (" + username + ")"
                                    + usernumber.length());
                }
                } finally {
                    if (phone != null) {
                        phone.close();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    //选择充值的额度
    public class ChooseChargeMoneyDialog extends Dialog {
        
        /**
         * An inner, non-static class, so its click handler can write the activity's listPosition,
         * exPhoneMoney and exIntegral and update its views directly; the constructor also applies
         * the theme to the context it is passed.
         */
        public ChooseChargeMoneyDialog(Context context, int theme , final List<ExRateJsonBean.ExRate>data){
            super(context, theme);
            context.setTheme(theme);
            setContentView(R.layout.activity_credits_choosechargemoney_dialog);
            ListView listview = (ListView) findViewById(R.id.ACCD_list);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
                    // Stores the picked index for later rate refreshes, copies that row's amount
                    // and point cost into the fields that confirm reads, updates the text and
                    // hint, then closes the dialog.
                    listPosition = position;
                    exPhoneMoney = data.get(position).getEXCH();
                    exIntegral = data.get(position).getPOINTS();
                    exPhoneMoneyText.setText(exPhoneMoney + ""+
                                    getResources().getString(
                                                    R.string.text48));
                    exHint.setText("（需要" + data.get(position).getPOINTS() + "积分）");
                    cancel();
                }
            });
            
            
            
            // The adapter shares this data list, so the rows show whatever the list holds when
            // they are drawn.
            ExPhoneRadeListBaseAdapter adapter = new ExPhoneRadeListBaseAdapter(context, data);
            listview.setAdapter(adapter);
            
        }
    }
}
