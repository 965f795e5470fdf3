/*
 * Lets the signed-in user change their login password. The confirm button runs a chain of checks
 * on the three input fields and shows a toast at the first failure. If all pass and the device is
 * connected, it sends the mobile number from PersonalInfo with the trimmed old and new passwords
 * through GlobalRequestUtil. The reply reaches requesHandler's ChangePwdLoginAction, which reports
 * success and closes the screen only when both the outer result and the first inserted row say so.
 * The checkbox switches all three fields between masked and plain text.
 */
package com.zalvarex.app.module.more.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.net.ConnectivityManagerHelper;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;

/**
 * 修改密码界面
 *
 */
public class PersonalChangepwd extends AbsBaseActivity implements
        View.OnClickListener {
    private Button back, certain;
    private EditText oldPwd, newPwd, newPwdSec;
    private CheckBox show;
    /**
     * The activity itself, passed to the request call as its Context.
     */
    private Context context;
    /**
     * Trimmed mobile number sent as the account. It keeps its previous value when
     * PersonalInfo.MOBILE is null.
     */
    private String User;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_userinfo_changepwd);
        context = this;
        InitUi();
        InitData();
    }

    /**
     * Does nothing; every input is read from the fields at click time.
     */
    private void InitData() {

    }

    private void InitUi() {
        back = (Button) findViewById(R.id.MUC_bt_back);
        certain = (Button) findViewById(R.id.MUC_btn_nextstep);
        oldPwd = (EditText) findViewById(R.id.MUC_editTet_oldPsw);
        newPwd = (EditText) findViewById(R.id.MUC_editTet_newPsw);
        newPwdSec = (EditText) findViewById(R.id.MUC_editTet_newPsw2);
        show = (CheckBox) findViewById(R.id.MUC_cb_agreement);
        back.setOnClickListener(this);
        certain.setOnClickListener(this);
        show.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.MUC_bt_back:
                finish();
                break;
            case R.id.MUC_btn_nextstep:
                // Each check has an empty if body and breaks out of the switch in its else branch,
                // so a later check, and the request, runs only when every earlier one passed. The
                // old password must be 6 to 20 characters counted without trimming; for example,
                // "abc12" has 5 and stops here.
                if (null != oldPwd.getText().toString()
                        && !oldPwd.getText().toString().equals("")
                        && oldPwd.getText().toString().length() >= 6
                        && oldPwd.getText().toString().length() <= 20) {
                } else {
                    Toast.makeText(this,
                            this.getResources().getString(R.string.inputcurrentpwd),
                            Toast.LENGTH_LONG).show();

                    break;

                }
                // Rejects an empty new password with its own message before the length rule is
                // checked.
                if (null != newPwd.getText().toString()
                        && !newPwd.getText().toString().equals("")) {
                } else {
                    Toast.makeText(this,
                            this.getResources().getString(R.string.inputnewpwd),
                            Toast.LENGTH_LONG).show();
                    break;
                }
                // Length is counted after trimming, matching the trimmed values sent below.
                if (newPwd.getText().toString().trim().length() >= 6
                        && newPwd.getText().toString().trim().length() <= 20) {
                } else {
                    Toast.makeText(this,
                            this.getResources().getString(R.string.instruction),
                            Toast.LENGTH_LONG).show();
                    break;
                }
                // Compares the untrimmed text, so "secret1" and "secret1 " fail here even though
                // both trim to the same value that would be sent.
                if (newPwd.getText().toString()
                        .equals(newPwdSec.getText().toString())) {
                } else {
                    this.showToast("两次密码输入不一致");
                    break;
                }

                // With no connection nothing is sent and no message is shown.
                if (ConnectivityManagerHelper.isConnected(this)) {

                    if (PersonalInfo.MOBILE != null) {
                        User = PersonalInfo.MOBILE.trim();
                    }
                    System.out.println("dingnidefeia+++" + User);
                    GlobalRequestUtil gUtil = new GlobalRequestUtil(this,
                            requesHandler);
                    // Both passwords are trimmed before sending. The reply is handled by
                    // ChangePwdLoginAction in requesHandler, not here.
                    gUtil.ChangePwdLogin(context, User, oldPwd.getText()
                            .toString().trim(), newPwd.getText().toString()
                            .trim());
                }

                break;
            case R.id.MUC_cb_agreement:
                // HideReturnsTransformationMethod leaves the characters visible, and
                // PasswordTransformationMethod masks them again. All three fields always switch
                // together.
                if (show.isChecked()) {
                    oldPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    newPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    newPwdSec
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {
                    oldPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    newPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    newPwdSec.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created as a field initializer, so it already exists when a confirm click builds
     * GlobalRequestUtil with it.
     */
    private RequestHandler requesHandler = new RequestHandler(this) {
        @Override
        protected void ChangePwdLoginAction(BaseResponseBean baseBean) {// 修改密码的登录
            // A reply that is not "success" shows the failure toast. A "success" reply whose first
            // inserted row is not "OK" does the same. Only "success" with an "OK" first row shows
            // success and closes the screen.
            if (baseBean.getOutresult().equalsIgnoreCase("success")) {
                // The cast relies on a successful reply to this request being an
                // InsertedResultBean.
                InsertedResultBean response = (InsertedResultBean) baseBean;
                // A missing body or an empty inserted list shows the data-error toast and returns
                // before the super call below.
                if (response.getOutdata() == null
                        || response.getOutdata().getInserted() == null
                        || response.getOutdata().getInserted().size() == 0) {
                    PersonalChangepwd.this.showToast(PersonalChangepwd.this.getString(R.string.data_error));
                    return;
                }
                InsertedResultBean.Inserted bean = response.getOutdata()
                        .getInserted().get(0);
                if (bean.getRESULT().equalsIgnoreCase("OK")) {
                    PersonalChangepwd.this.showToast(PersonalChangepwd.this.getResources().getString(R.string.changesuccess));
                    PersonalChangepwd.this.finish();
                } else {
                    PersonalChangepwd.this.showToast(PersonalChangepwd.this.getResources().getString(R.string.changefail));
                }
            } else {
                PersonalChangepwd.this.showToast(PersonalChangepwd.this.getResources().getString(R.string.changefail));
            }
            // Reached on every path except the data-error return above.
            super.ChangePwdLoginAction(baseBean);
        }
    };

}
