/*
 * Displays the user's profile from the static fields of PersonalInfo and opens the screens that
 * edit it. InitData fills the views from those fields on creation, on every resume and whenever
 * the refresh broadcast arrives. It also asks RequestUtils for the profile while
 * ConstantValue.Request_PersonInfo is false. Clicks open the profile editor, the avatar preview,
 * the QR code screen or the login password change, and set up or change the integral password
 * depending on ISSETINTEGRALPWD. The broadcast receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.zalvarex.app.module.more.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.support.cropper.util.CheckIconImageDialog;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.integral.SetPswDialog;
import com.zalvarex.app.module.integral.password.ChangePswCheckCodeActivity;
import com.zalvarex.app.module.more.qrcodeapp.GeneralQRCodeActivity;

public class PersonalInformationSketch extends AbsBaseActivity implements
        View.OnClickListener {
    private TextView tv_edit, gender, district, name, number, phoneNum, email,
            personalSign;

    private TextView changeIntegralPwd;

    /**
     * Avatar preview dialog, rebuilt on every click with the current HEAD_URL.
     */
    private CheckIconImageDialog icondialog;

    private Button bt_back;

    private SetPswDialog setPswDialog;

    private Context context;

    private FrameLayout fl_changepwd;

    private FrameLayout usercode;

    private ImageView userimage;

    private FrameLayout checkiconimage;

    private FrameLayout fl_changeIntegralpwd;


    /**
     * Shared by every navigation case in onClick; each case assigns a new Intent before starting
     * it.
     */
    private Intent intent;

    private DabataseDB dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_personalinfo);
        context = this;
        RegisterBoradcastReceiver();
        InitUi();
        InitData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        InitData();
    }

    /**
     * Each view is overwritten only when its PersonalInfo field is non-null, so a null field
     * leaves whatever text the view already showed. The profile request is sent again on every
     * call while the flag stays false.
     */
    private void InitData() {
        dbHelper = DabataseDB.initDabataseDB(PersonalInformationSketch.this);
        if (!ConstantValue.Request_PersonInfo) {
            RequestUtils.RequestPersonalInfo((AbsBaseActivity) context, dbHelper);
        }
        if (PersonalInfo.NICKNAME != null) {
            name.setText(PersonalInfo.NICKNAME);
        }

        if (PersonalInfo.AICHAID != null) {
            number.setText(PersonalInfo.AICHAID);
        }

        if (PersonalInfo.MOBILE != null) {
            phoneNum.setText(PersonalInfo.MOBILE);
        }
        if (PersonalInfo.EMAIL != null) {
            email.setText(PersonalInfo.EMAIL);
        }
        if (PersonalInfo.SEX != null) {
            gender.setText(PersonalInfo.SEX);
        }
        if (PersonalInfo.ZONE != null) {
            district.setText(PersonalInfo.ZONE);
        }
        if (PersonalInfo.SIGN != null) {
            personalSign.setText(PersonalInfo.SIGN);
        }
        if (PersonalInfo.HEAD_URL != null) {
            FileSystemManager.getInstance().zalvarexImageLoader(
                    PersonalInfo.HEAD_URL, userimage);
        }
        // Only a non-null "no", ignoring case, shows the set-password label. Null, "yes" or any
        // other value shows the change-password label.
        if (PersonalInfo.ISSETINTEGRALPWD != null
                && PersonalInfo.ISSETINTEGRALPWD.equalsIgnoreCase("no")) {
            changeIntegralPwd.setText(getString(R.string.shezhijifenmima));
        } else {
            changeIntegralPwd.setText(getString(R.string.xiugaijifenmima));
        }

    }

    private void InitUi() {
        tv_edit = (TextView) findViewById(R.id.AMP_tv_edit);
        bt_back = (Button) findViewById(R.id.AMP_bt_back);
        fl_changepwd = (FrameLayout) findViewById(R.id.AMP_fl_changepassword);
        fl_changeIntegralpwd = (FrameLayout) findViewById(R.id.AMP_fl_changeIntegralpassword);
        fl_changeIntegralpwd.setOnClickListener(this);
        changeIntegralPwd = (TextView) findViewById(R.id.tv_changeIntegral_pwd);
        name = (TextView) findViewById(R.id.AMP_tv_username);
        number = (TextView) findViewById(R.id.AMP_tv_usernum);
        phoneNum = (TextView) findViewById(R.id.AMP_tv_userphonenum);
        email = (TextView) findViewById(R.id.AMP_tv_useremail);
        gender = (TextView) findViewById(R.id.AMP_tv_usergender);
        district = (TextView) findViewById(R.id.AMP_tv_userdistrict);
        personalSign = (TextView) findViewById(R.id.AMP_tv_usersign);
        userimage = (ImageView) findViewById(R.id.AMP_iv_userimage);
        usercode = (FrameLayout) findViewById(R.id.AMP_frameLayout_usercode);
        checkiconimage = (FrameLayout) findViewById(R.id.AMP_fl_checkiconimage);

        bt_back.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        fl_changepwd.setOnClickListener(this);
        usercode.setOnClickListener(this);
        checkiconimage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.AMP_tv_edit:
                intent = new Intent(this, PerfectPersonalInfo.class);
                startActivity(intent);
                break;
            case R.id.AMP_bt_back:
                finish();
                break;
            case R.id.AMP_fl_checkiconimage:
                icondialog = new CheckIconImageDialog(this,
                        R.style.CheckIconImage, PersonalInfo.HEAD_URL);
                icondialog.show();
                break;
            case R.id.AMP_frameLayout_usercode:
                // The payload is built from the number shown on screen rather than from
                // PersonalInfo, so it carries the view's current text, which is its earlier text
                // if AICHAID was null.
                String qrcodetexttotal = "http://scanvendor.example/add?no="
                        + number.getText().toString();
                intent = new Intent(this, GeneralQRCodeActivity.class);
                intent.putExtra("qrcode", qrcodetexttotal);
                startActivity(intent);
                break;
            case R.id.AMP_fl_changepassword:
                intent = new Intent(this, PersonalChangepwd.class);
                startActivity(intent);
                break;

            case R.id.AMP_fl_changeIntegralpassword:

                // Null means the flag is not known yet, so the user is told and the value is
                // requested, and no screen opens. "no" opens the set-password dialog and "yes"
                // opens the check-code screen, both ignoring case. Any other value does nothing.
                if (PersonalInfo.ISSETINTEGRALPWD == null) {
                    showToast(getResources().getString(R.string.donotgetintegral));
                    RequestUtils.RequestsetChangePswText(context);
                } else if (PersonalInfo.ISSETINTEGRALPWD
                        .equalsIgnoreCase("no")) {
                    setPswDialog = new SetPswDialog(context,
                            R.style.roundDialog, this);
                    // Tapping outside the centred dialog dismisses it.
                    setPswDialog.setCanceledOnTouchOutside(true);
                    setPswDialog.getWindow().setGravity(Gravity.CENTER);
                    setPswDialog.show();
                } else if (PersonalInfo.ISSETINTEGRALPWD
                        .equalsIgnoreCase("yes")) {
                    intent = new Intent(this, ChangePswCheckCodeActivity.class);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Reacts only to the refresh action, the same string added to the filter below. A receiver
     * registered this way runs onReceive on the main thread, so InitData may update views from
     * here.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "zalvaRex.refreshPersonInfo.broadcast")) {
                // 收到刷新个人信息广播
                Log.i("debug", "收到刷新个人信息广播");
                InitData();
            }
        }
    };

    /**
     * Registered through the activity's own Context for the activity's lifetime; onDestroy
     * unregisters it.
     */
    private void RegisterBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("zalvaRex.refreshPersonInfo.broadcast");
        context.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // Only an exception whose message says so is ignored; any other
            // IllegalArgumentException is rethrown.
            unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            if (e.getMessage().contains("Receiver not registered")) {
                // Ignore this exception.
            } else {
                throw e;
            }
        }
        super.onDestroy();
    }


}
