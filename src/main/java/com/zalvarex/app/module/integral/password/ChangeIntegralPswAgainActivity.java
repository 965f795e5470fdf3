/*
 * Runs the second entry of a six-digit points password on an in-screen digit keypad and submits it
 * to the server only if it matches the value stored under "NEWPOINTPWD" in the IntegralInfoBean
 * map. Each key press in onClick updates two pieces of state together: the password string, which
 * holds a placeholder plus the digits, and count. rePaintDoc then shows count filled dots. On a
 * match, GlobalRequestUtil sends the reset request, and the RequestHandler built in InitData
 * handles the reply. On a mismatch the screen reopens ChangeIntegralPswActivity and closes itself.
 */
package com.zalvarex.app.module.integral.password;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.IntegralInfoBean;

public class ChangeIntegralPswAgainActivity extends AbsBaseActivity implements View.OnClickListener {

    private Button backBtn;
    private Button nextBtn;
    private Button fogetBtn;
    private TextView hintTxt;
    private TextView titleTxt;

    private Button keyBoardBtn1;
    private Button keyBoardBtn2;
    private Button keyBoardBtn3;
    private Button keyBoardBtn4;
    private Button keyBoardBtn5;
    private Button keyBoardBtn6;
    private Button keyBoardBtn7;
    private Button keyBoardBtn8;
    private Button keyBoardBtn9;
    private Button keyBoardBtn0;

    private Button backspace;

    /**
     * Six dot images that mirror how many digits are entered; rePaintDoc shows dots 1 to count and
     * hides the rest.
     */
    private ImageView blueDoc1;
    private ImageView blueDoc2;
    private ImageView blueDoc3;
    private ImageView blueDoc4;
    private ImageView blueDoc5;
    private ImageView blueDoc6;

    private Intent intent;

    private Handler requestHandler;
    private GlobalRequestUtil gUtil;

    // First character is a placeholder; the entered digits follow it
    String password = "x";
    /**
     * Digits entered so far, kept between 0 and 6. Each key press and backspace changes it in step
     * with password, so count equals password.length() - 1.
     */
    int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_integral_psw);
        // InitUi must run before anything reads the views. The handler built in InitData only
        // touches nextBtn inside its callbacks, which run after both init calls.
        InitUi();
        InitData();
    }

    private void InitData() {
        // Handler that gets the reply to RequestReSetPwd. Both overrides re-enable nextBtn,
        // because onClick disables it while a request is in flight.
        requestHandler = new RequestHandler(this) {

            @Override
            protected void ErrorAction(int sinal) {
                // Re-enabling the button on error lets the user retry. Without it the button would
                // stay disabled after a failed request.
                nextBtn.setClickable(true);
                super.ErrorAction(sinal);
            }

            @Override
            protected void RetIntegralPwdAction(BaseResponseBean baseBean) {
                InsertedResultBean response = (InsertedResultBean) baseBean;
                nextBtn.setClickable(true);
                // The reply counts as a success only when outresult is "success", the inserted
                // list is non-empty and its first row's RESULT is "ok" (case-insensitive). Only
                // that path closes the screen.
                if (response.getOutresult().equalsIgnoreCase("success")) {
                    if (response.getOutdata() == null
                            || response.getOutdata().getInserted() == null
                            || response.getOutdata().getInserted().size() == 0) {
                        showToast(getString(R.string.data_error));
                        // This early return also skips the super.RetIntegralPwdAction call at the
                        // end of the method.
                        return;
                    } else {
                        if (response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("ok")) {
                            showToast(getResources().getString(
                                    R.string.request_action_success));
                            finish();
                        } else {
                            showToast(getResources().getString(
                                    R.string.request_check_error));
                        }
                    }
                } else {
                    // A non-success outresult is shown to the user as the raw outresult text.
                    showToast(response.getOutresult());
                }
                super.RetIntegralPwdAction(baseBean);
            }
        };

        // Requests sent through gUtil deliver their replies to requestHandler, so the handler must
        // exist before this line.
        gUtil = new GlobalRequestUtil(this, requestHandler);
    }

    private void InitUi() {

        backBtn = (Button) findViewById(R.id.AIIP_password_back_btn);
        nextBtn = (Button) findViewById(R.id.AIIP_next_step_password_btn);
        fogetBtn = (Button) findViewById(R.id.AIIP_forget_psw_password_btn);
        // The forget-password button is hidden, so no click listener is attached to it.
        fogetBtn.setVisibility(View.GONE);
        hintTxt = (TextView) findViewById(R.id.AIIP_hint_password_popView);
        hintTxt.setText(getResources().getString(
                R.string.inputNewIntegralPasswordAgain));
        titleTxt = (TextView) findViewById(R.id.AIIP_title_txtView);
        titleTxt.setText(getResources().getString(
                R.string.querenjifenmima));

        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        backspace = (Button) findViewById(R.id.AIIP_keyboard_btn_password_backspace);
        backspace.setOnClickListener(this);

        keyBoardBtn1 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_1);
        keyBoardBtn2 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_2);
        keyBoardBtn3 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_3);
        keyBoardBtn4 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_4);
        keyBoardBtn5 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_5);
        keyBoardBtn6 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_6);
        keyBoardBtn7 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_7);
        keyBoardBtn8 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_8);
        keyBoardBtn9 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_9);
        keyBoardBtn0 = (Button) findViewById(R.id.AIIP_keyboard_btn_password_0);

        keyBoardBtn1.setOnClickListener(this);
        keyBoardBtn2.setOnClickListener(this);
        keyBoardBtn3.setOnClickListener(this);
        keyBoardBtn4.setOnClickListener(this);
        keyBoardBtn5.setOnClickListener(this);
        keyBoardBtn6.setOnClickListener(this);
        keyBoardBtn7.setOnClickListener(this);
        keyBoardBtn8.setOnClickListener(this);
        keyBoardBtn9.setOnClickListener(this);
        keyBoardBtn0.setOnClickListener(this);

        blueDoc1 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_1);
        blueDoc2 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_2);
        blueDoc3 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_3);
        blueDoc4 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_4);
        blueDoc5 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_5);
        blueDoc6 = (ImageView) findViewById(R.id.AIIP_psw_password_doc_6);

        // All dots start hidden, which matches count = 0 and password = "x".
        blueDoc1.setVisibility(View.INVISIBLE);
        blueDoc2.setVisibility(View.INVISIBLE);
        blueDoc3.setVisibility(View.INVISIBLE);
        blueDoc4.setVisibility(View.INVISIBLE);
        blueDoc5.setVisibility(View.INVISIBLE);
        blueDoc6.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        // Every branch falls through to rePaintDoc at the end, including back and next, so the
        // dots always reflect count.
        switch (v.getId()) {
            case R.id.AIIP_password_back_btn:
                finish();
                break;
            case R.id.AIIP_next_step_password_btn:
                // getPassword drops the placeholder. For example, "x12345" gives five digits and
                // shows the format toast.
                if (getPassword().length() != 6) {
                    showToast(getResources().getString(
                            R.string.passwordformatwrong));
                } else {
                    // The comparison reads the map value first, so it needs a non-null
                    // "NEWPOINTPWD" entry in IntegralInfoBean's map.
                    if (IntegralInfoBean.getIntegralJsonMap().get("NEWPOINTPWD").equals(getPassword())) {
                        // Without the profile data there is no mobile number to send. The break
                        // skips the request but still reaches rePaintDoc.
                        if (!PersonalInfo.isGetNeedData()) {
                            showToast(getResources().getString(
                                    R.string.request_personInfo_error));
                            break;
                        }
                        // Disabled until the handler's ErrorAction or RetIntegralPwdAction
                        // re-enables it, which blocks a second tap from sending a duplicate
                        // request.
                        nextBtn.setClickable(false);
                        // The mobile number comes from PersonalInfo. The password, ID number,
                        // answer number and answer all come from the shared IntegralInfoBean map.
                        gUtil.RequestReSetPwd(PersonalInfo.MOBILE,
                                IntegralInfoBean.getIntegralJsonMap().get("NEWPOINTPWD"),
                                IntegralInfoBean.getIntegralJsonMap().get("PWDIDNUM"),
                                IntegralInfoBean.getIntegralJsonMap().get("PWDANSNUM"),
                                IntegralInfoBean.getIntegralJsonMap().get("PWDANSWER")
                        );
                    } else {
                        // On a mismatch the first-entry screen starts again and this one finishes,
                        // so the user re-enters both passwords.
                        showToast(getResources().getString(R.string.liangcimimabuyizhi));
                        intent = new Intent(ChangeIntegralPswAgainActivity.this, ChangeIntegralPswActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case R.id.AIIP_keyboard_btn_password_1:
                // Caps count at 6. A seventh press leaves count at 6, and the length check below
                // also refuses to append.
                if (count < 6) {
                    count++;
                }
                // password starts as "x" and backspace never trims below one character, so this
                // branch only matters if password was set to null. If it ran, the digit would end
                // up in the string twice.
                if (password == null) {
                    password = "1";
                }
                // Appends only while the string is at most 7 characters long. For example, "x123"
                // becomes "x1231", but "x123456" (six digits) is left unchanged.
                if (password.length() <= 6) {
                    password = password + '1';
                }
                break;
            case R.id.AIIP_keyboard_btn_password_2:
                if (count < 6) {
                    count++;
                }
                if (password == null) {
                    password = "2";
                }
                if (password.length() <= 6) {
                    password = password + '2';
                }
                break;
            case R.id.AIIP_keyboard_btn_password_3:
                if (count < 6) {
                    count++;
                }
                if (password == null) {
                    password = "3";
                }
                if (password.length() <= 6) {
                    password = password + '3';
                }
                break;
            case R.id.AIIP_keyboard_btn_password_4:
                if (count < 6) {
                    count++;
                }
                if (password == null) {
                    password = "4";
                }
                if (password.length() <= 6) {
                    password = password + '4';
                }
                break;
            case R.id.AIIP_keyboard_btn_password_5:
                if (count < 6) {
                    count++;
                }
                if (password == null) {
                    password = "5";
                }
                if (password.length() <= 6) {
                    password = password + '5';
                }
                break;
            case R.id.AIIP_keyboard_btn_password_6:
                if (count < 6) {
                    count++;
                }
                if (password == null) {
                    password = "6";
                }
                if (password.length() <= 6) {
                    password = password + '6';
                }
                break;
            case R.id.AIIP_keyboard_btn_password_7:
                if (count < 6) {
                    count++;
                }
                if (password == null) {
                    password = "7";
                }
                if (password.length() <= 6) {
                    password = password + '7';
                }
                break;
            case R.id.AIIP_keyboard_btn_password_8:
                if (count < 6) {
                    count++;
                }
                if (password == null) {
                    password = "8";
                }
                if (password.length() <= 6) {
                    password = password + '8';
                }
                break;
            case R.id.AIIP_keyboard_btn_password_9:
                if (count < 6) {
                    count++;
                }
                if (password == null) {
                    password = "9";
                }
                if (password.length() <= 6) {
                    password = password + '9';
                }
                break;
            case R.id.AIIP_keyboard_btn_password_0:
                if (count < 6) {
                    count++;
                }
                if (password == null) {
                    password = "0";
                }
                if (password.length() <= 6) {
                    password = password + '0';
                }
                break;
            case R.id.AIIP_keyboard_btn_password_backspace:
                // Lowers count only when it is above zero, so backspace on an empty entry leaves
                // it at 0.
                if (count > 0 && count <= 6) {
                    count--;
                }
                // Trims only strings of length 2 to 7, so the placeholder "x" is never removed.
                // For example, "x12" becomes "x1" and count goes from 2 to 1.
                if (password != null && password.length() <= 7
                        && password.length() > 1) {
                    password = password.substring(0, password.length() - 1);
                }
                break;
        }
        rePaintDoc();
    }

    /**
     * Returns everything after the placeholder character. The initial "x" gives an empty string.
     */
    private String getPassword() {
        return password.substring(1, password.length());
    }

    private void rePaintDoc() {
        // Shows dots 1 to count and hides the rest. For example, count = 4 shows dots 1 to 4 and
        // hides dots 5 and 6.
        switch (count) {
            case 0:
                blueDoc1.setVisibility(View.INVISIBLE);
                blueDoc2.setVisibility(View.INVISIBLE);
                blueDoc3.setVisibility(View.INVISIBLE);
                blueDoc4.setVisibility(View.INVISIBLE);
                blueDoc5.setVisibility(View.INVISIBLE);
                blueDoc6.setVisibility(View.INVISIBLE);
                break;
            case 1:
                blueDoc1.setVisibility(View.VISIBLE);
                blueDoc2.setVisibility(View.INVISIBLE);
                blueDoc3.setVisibility(View.INVISIBLE);
                blueDoc4.setVisibility(View.INVISIBLE);
                blueDoc5.setVisibility(View.INVISIBLE);
                blueDoc6.setVisibility(View.INVISIBLE);
                break;
            case 2:
                blueDoc1.setVisibility(View.VISIBLE);
                blueDoc2.setVisibility(View.VISIBLE);
                blueDoc3.setVisibility(View.INVISIBLE);
                blueDoc4.setVisibility(View.INVISIBLE);
                blueDoc5.setVisibility(View.INVISIBLE);
                blueDoc6.setVisibility(View.INVISIBLE);
                break;
            case 3:
                blueDoc1.setVisibility(View.VISIBLE);
                blueDoc2.setVisibility(View.VISIBLE);
                blueDoc3.setVisibility(View.VISIBLE);
                blueDoc4.setVisibility(View.INVISIBLE);
                blueDoc5.setVisibility(View.INVISIBLE);
                blueDoc6.setVisibility(View.INVISIBLE);
                break;
            case 4:
                blueDoc1.setVisibility(View.VISIBLE);
                blueDoc2.setVisibility(View.VISIBLE);
                blueDoc3.setVisibility(View.VISIBLE);
                blueDoc4.setVisibility(View.VISIBLE);
                blueDoc5.setVisibility(View.INVISIBLE);
                blueDoc6.setVisibility(View.INVISIBLE);
                break;
            case 5:
                blueDoc1.setVisibility(View.VISIBLE);
                blueDoc2.setVisibility(View.VISIBLE);
                blueDoc3.setVisibility(View.VISIBLE);
                blueDoc4.setVisibility(View.VISIBLE);
                blueDoc5.setVisibility(View.VISIBLE);
                blueDoc6.setVisibility(View.INVISIBLE);
                break;
            case 6:
                blueDoc1.setVisibility(View.VISIBLE);
                blueDoc2.setVisibility(View.VISIBLE);
                blueDoc3.setVisibility(View.VISIBLE);
                blueDoc4.setVisibility(View.VISIBLE);
                blueDoc5.setVisibility(View.VISIBLE);
                blueDoc6.setVisibility(View.VISIBLE);
                break;
            // The onClick guards keep count within 0 to 6, so this branch only runs if count
            // leaves that range; it then shows all six dots.
            default:
                blueDoc1.setVisibility(View.VISIBLE);
                blueDoc2.setVisibility(View.VISIBLE);
                blueDoc3.setVisibility(View.VISIBLE);
                blueDoc4.setVisibility(View.VISIBLE);
                blueDoc5.setVisibility(View.VISIBLE);
                blueDoc6.setVisibility(View.VISIBLE);
                break;
        }
    }
}
