/*
 * Sends an SMS verification code to the profile's mobile number and checks the code the user
 * enters. A match opens ChangePswCheckIdActivity. InitData masks the number for display, registers
 * an SMSContentObserver on the SMS provider whose messages fill the code field through smsHandler,
 * and ties GlobalRequestUtil to mHandler. mHandler's callbacks react to the send and check
 * replies. A successful send starts a 60-second TimeCount that locks the resend button. onDestroy
 * unregisters the observer and cancels the timer.
 */
package com.zalvarex.app.module.integral.password;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetSMSVerification;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.receiver.SMSContentObserver;

public class ChangePswCheckCodeActivity extends AbsBaseActivity implements View.OnClickListener {

    private Button backBtn;
    private Button nextBtn;
    private Button getIdentiCodeBtn;
    private EditText identiCodeEdit;
    private TextView infoText;
    private String phoneNum;

    /**
     * Created anew on each successful send; onDestroy cancels the current one.
     */
    private TimeCount time;
    private GlobalRequestUtil gUtil;
    /**
     * Message "what" value that smsHandler acts on. Messages with any other value are ignored.
     */
    private static final int MSG_OUTBOXCONTENT = 2;
    private SMSContentObserver smsContentObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("已经跳转Activity");
        setContentView(R.layout.activity_change_integral_psw_checkcode);

        // InitData writes to infoText, so InitUi must find the views first.
        InitUi();

        InitData();
    }

    private void InitData() {
        // Without profile data, phoneNum becomes "" and the masked text is never built. The send
        // and check buttons refuse to act in that case.
        if (PersonalInfo.isGetNeedData()) {
            phoneNum = PersonalInfo.MOBILE;
            // Masks characters 3 to 7 of the number. Example: "12345678901" shows as
            // "123*****901". The number needs at least eight characters.
            infoText.setText(getString(R.string.sendmsghint) + phoneNum.substring(0, 3) + "*****" + phoneNum.substring(8));
        } else {
            phoneNum = "";
            infoText.setText(getResources().getString(
                    R.string.request_personInfo_error));
        }
        // smsHandler and mHandler are field initializers, so they already exist by the time
        // onCreate reaches this line.
        smsContentObserver = new SMSContentObserver(this, smsHandler);
        registerContentObservers();
        gUtil = new GlobalRequestUtil(this, mHandler);
    }

    private void InitUi() {
        backBtn = (Button) findViewById(R.id.ACIPCC_back_btn);
        nextBtn = (Button) findViewById(R.id.ACIPCC_next_step_btn);
        getIdentiCodeBtn = (Button) findViewById(R.id.ACIPCC_repeat_btn);
        identiCodeEdit = (EditText) findViewById(R.id.ACIPCC_code_edtTxt);
        infoText = (TextView) findViewById(R.id.ACIPCC_hint_txttView);

        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        getIdentiCodeBtn.setOnClickListener(this);
        getIdentiCodeBtn.setText(getResources().getString(
                R.string.getmsmcode));
        getIdentiCodeBtn.setTextColor(getResources().getColor(
                R.color.gray_66));

    }

    private void registerContentObservers() {
        Uri smsUri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(smsUri, true,
                smsContentObserver);

    }

    // Fills the code field with the content delivered by the SMS observer
    private final android.os.Handler smsHandler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            System.out.println("---smsHandler----");
            switch (msg.what) {
                case MSG_OUTBOXCONTENT:
                    String smsContent = (String) msg.obj;
                    identiCodeEdit.setText(smsContent);
                    break;
            }
        }
    };

    /**
     * Gets replies for both requests sent through gUtil. Each override ends by calling the
     * base-class action after its own handling.
     */
    private Handler mHandler = new RequestHandler(this) {

        @Override
        protected void CheckSMSCodeAction(BaseResponseBean baseBean) {
            OutdataResultBean response = (OutdataResultBean) baseBean;
            // A code check passes only when outresult is "success" and the first outdata row's
            // RESULT is "OK" (case-insensitive). Reading index 0 needs a non-empty outdata list.
            if (baseBean.getOutresult().equalsIgnoreCase("success")) {
                if ((response.getOutdata().get(0)).getRESULT().equalsIgnoreCase(
                        "OK")) {
                    Intent intent = new Intent(ChangePswCheckCodeActivity.this,
                            ChangePswCheckIdActivity.class);
                    startActivity(intent);
                    // Finishing here removes this screen, so going back from the next step skips
                    // it.
                    finish();
                } else {
                    showToast(getResources()
                            .getString(R.string.checkcodefail));

                }
            } else {
                // A non-success reply appends the server's outdesc to the failure text.
                showToast(getResources()
                        .getString(R.string.checkcodefail)
                        + ":"
                        + baseBean.getOutdesc());
            }
            super.CheckSMSCodeAction(baseBean);
        }

        @Override
        protected void GetSMSCodeAction(BaseResponseBean baseBean) {
            GetSMSVerification response = (GetSMSVerification) baseBean;
            if (baseBean.getOutresult().equalsIgnoreCase("success")) {
                if ((response.getOutdata().get(0)).getRESULT().equalsIgnoreCase(
                        "OK")) {
                    showToast(getResources().getString(
                            R.string.hassendcode));
                    // 60000 ms total with a tick every 1000 ms, so the resend button stays locked
                    // for about a minute.
                    time = new TimeCount(60000, 1000);
                    time.start();
                    // Uses the same mask as InitData. For example, "12345678901" shows as
                    // "123*****901".
                    infoText.setText(getResources().getString(R.string.sendto)
                            + phoneNum.substring(0, 3) + "*****" + phoneNum.substring(8)
                            + getResources().getString(
                            R.string.getcodetips));
                } else {
                    showToast(getResources().getString(
                            R.string.request_get_error));
                }
            } else {
                showToast(getResources().getString(
                        R.string.request_get_error)
                        + ":" + baseBean.getOutdesc());
            }
            super.GetSMSCodeAction(baseBean);
        }
    };


    /**
     * Countdown that keeps the resend button unclickable and shows the remaining seconds while it
     * runs.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Unlocks the button and resets its label and color once the countdown ends.
            getIdentiCodeBtn.setText(getResources().getString(R.string.regetcode));
            getIdentiCodeBtn.setTextColor(getResources().getColor(R.color.gray_66));
            getIdentiCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getIdentiCodeBtn.setClickable(false);
            getIdentiCodeBtn.setTextColor(getResources().getColor(R.color.gray_b6));
            // Integer division drops the fraction. For example, 45500 ms left shows "45" followed
            // by the resend suffix text.
            getIdentiCodeBtn.setText(millisUntilFinished / 1000
                    + getResources().getString(R.string.miaohouresend));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ACIPCC_back_btn:
                finish();
                break;
            case R.id.ACIPCC_repeat_btn:
                if (!PersonalInfo.isGetNeedData()) {
                    showToast(getResources().getString(
                            R.string.request_personInfo_error));
                    break;
                }
                showProgressDialog(getResources().getString(R.string.wait));
                // The first argument is passed as an empty string. The reply arrives in
                // mHandler.GetSMSCodeAction.
                gUtil.RequestSmsCode("", phoneNum);
                break;
            case R.id.ACIPCC_next_step_btn:
                // Surrounding spaces are trimmed, so a code typed as " 1234 " is sent as "1234".
                // An all-space entry counts as empty.
                String code = identiCodeEdit.getText().toString().trim();
                if (code == null || code.equals("")) {
                    showToast(getResources().getString(
                            R.string.inputcode));
                } else {
                    if (!PersonalInfo.isGetNeedData()) {
                        showToast(getResources().getString(
                                R.string.request_personInfo_error));
                        break;
                    }
                    showProgressDialog(getResources().getString(
                            R.string.camerabrowse_aty_checking));
                    // The reply arrives in mHandler.CheckSMSCodeAction, which decides whether to
                    // move on.
                    gUtil.RequestCheckSMSCodeData(phoneNum, code);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the observer from posting into a destroyed screen. Cancelling the
        // timer stops ticks from updating the button after the activity is gone.
        getContentResolver().unregisterContentObserver(smsContentObserver);
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
