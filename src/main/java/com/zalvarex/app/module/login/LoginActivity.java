/*
 * Login screen that checks a numeric account and a password, sends a login request through
 * GlobalRequestUtil and handles the reply in mHandler. On an OK reply it stores the processed
 * access token and phone in shared preferences, records the user in a per-user database and in
 * static PersonalInfo fields, then logs into the chat server in hxLogin and opens SplashActivity
 * once that succeeds. When the server returns state Y or E instead, a CheckPhoneDialog asks for an
 * SMS code, which an SMS content observer can fill through smsHandler. Requesting a code starts a
 * 60-second TimeCount that locks the resend button. The dialog's done button repeats the login
 * request with the code attached.
 */
package com.zalvarex.app.module.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetPersonalInfoBean;
import com.zalvarex.app.common.bean.GetSMSVerification;
import com.zalvarex.app.common.bean.LonIn;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.util.helper.android.CUIDUtil;
import com.zalvarex.app.common.util.helper.android.location.BDLocationUtils;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.helper.java.file.FileCacheDir;
import com.zalvarex.app.common.util.helper.java.security.StringDES;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.sdk.huanxin.HuanXinIMUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.SplashActivity;
import com.zalvarex.app.receiver.SMSContentObserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录界面
 */
public class LoginActivity extends AbsBaseActivity implements View.OnClickListener {
    /**
     * The only message code smsHandler acts on; SMSContentObserver is handed smsHandler in
     * InitData and posts SMS text under this code.
     */
    private static final int MSG_OUTBOXCONTENT = 0x00000002;
    private EditText userAccounts, userPassword;
    private TextView acquirePassword, register;
    /**
     * Captured when the login button is clicked and reused later by LogInAction when saving the
     * user, by the dialog's code request and by the dialog's repeated login.
     */
    private String user, passWord;
    /**
     * Countdown for the resend button; each successful code request cancels the old one before
     * starting a new one, and onDestroy cancels it.
     */
    private TimeCount time;
    private Context context;
    private CheckPhoneDialog checkDialog;
    /**
     * Set by the CheckPhoneDialog constructor together with dialogEdit and dialogContet, so they
     * stay null until the first dialog is built and then point at the most recent dialog's views.
     */
    private Button dialogGetCode;
    Button submit;
    private EditText dialogEdit;
    private TextView dialogContet;
    private SMSContentObserver smsContentObserver;// 短信监听
    private GlobalRequestUtil gUtil;
    private String phoneMunble, userMunble;
    /**
     * Device identifier sent with every login request; InitData fills it using fallbacks.
     */
    private String simSerial;
    private Intent intent;
    private BDLocationUtils bdLocation;
    /**
     * Static pointer to the live screen; onDestroy clears it only while it still refers to this
     * instance, so a newer instance is not wiped out.
     */
    public static LoginActivity instance;
    private boolean readMunble = false;
    /**
     * Built with the no-argument Handler constructor during activity construction, so it runs on
     * the thread that created the activity; SMS text is written into the code field only if a
     * dialog has already bound dialogEdit, and is dropped otherwise.
     */
    private Handler smsHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            System.out.println("---smsHanlder----");
            switch (msg.what) {
            case MSG_OUTBOXCONTENT:
                String smsContent = (String) msg.obj;
                readMunble = true;
                if (dialogEdit != null) {
                    dialogEdit.setText(smsContent);
                }
                break;
            }
        };
    };
    /**
     * 处理网络返回的结果
     */
    private RequestHandler mHandler = new RequestHandler(this) {
        // The outer result must be "success", ignoring case; then the first outdata entry decides
        // the branch: RESULT OK finishes the login, STATE Y opens a fresh code dialog, STATE E
        // keeps or opens the dialog and shows the error text, and anything else shows a login
        // error.
        protected void LogInAction(BaseResponseBean baseBean) {
            if (baseBean.getOutresult().equalsIgnoreCase("success")) {
                LonIn response = (LonIn) baseBean;
                // An empty or null data list returns here, so super.LogInAction is skipped in this
                // case only.
                if (response.getOutdata() == null || response.getOutdata().size() == 0) {
                    showToast(getResources().getString(R.string.data_error));
                    return;
                } else if ((response.getOutdata().get(0)).getRESULT().equalsIgnoreCase("OK")) {
                    ConstantValue.resetBoolean();
                    (response.getOutdata().get(0)).setICheckUser(user);
                    SharedPreferences.Editor e = ICheckApplication.getDefaultSharedPreferencesEditor();
                    // If encryption throws, nothing is committed and the bean keeps the token as
                    // received, but the steps after the catch still run.
                    try {
                        String ACCESSTOKEN = StringDES.desEncrypt((response.getOutdata().get(0)).getACCESSTOKEN());
                        e.putString("ACCESSTOKEN", ACCESSTOKEN);
                        e.putString("UserPhone", user);
                        e.commit();
                        (response.getOutdata().get(0)).setACCESSTOKEN(ACCESSTOKEN);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // The cache and application state are refreshed from the bean after its token
                    // was replaced, so they see the processed value.
                    FileCacheDir.setRefreshLogin(LoginActivity.this, response);
                    ICheckApplication.refresh(response);
                    // The database name must be set before initDabataseDB so the helper opens this
                    // user's file; for example, user "123456" gives "123456.db".
                    ConstantValue.ICHECK_ID_DB = user + ".db";
                    PersonalInfo.MOBILE = user;
                    System.out.println("Login建数据库名: " + ConstantValue.ICHECK_ID_DB);
                    DabataseDB dbHelper = DabataseDB.initDabataseDB(true);
                    GetPersonalInfoBean.PersonInfo userBean = new GetPersonalInfoBean.PersonInfo();
                    userBean.setAICHAID(response.getOutdata().get(0).getAICHAID());
                    userBean.setUSERID(response.getOutdata().get(0).getUSERID());
                    userBean.setMOBILE(user);
                    userBean.setHEAD_URL(response.getOutdata().get(0).getUSER_ICON_URL());
                    // The helper is closed right after this single insert; nothing else in this
                    // screen uses it.
                    DataBaseUtils.getDBUtils().InsertPersonalInfo(dbHelper, userBean);
                    dbHelper.close();
                    // The chat credentials have to be set before hxLogin, which stops early when
                    // either one is null.
                    PersonalInfo.AICHAID = response.getOutdata().get(0).getAICHAID();
                    PersonalInfo.HX_USERNAME = response.getOutdata().get(0).getHX_USERNAME();
                    PersonalInfo.HX_PASSWD = response.getOutdata().get(0).getHX_PASSWD();
                    // Closes the code dialog so it does not stay on screen under the progress
                    // dialog while the chat login runs.
                    if (checkDialog != null && checkDialog.isShowing()) {
                        checkDialog.cancel();
                    }
                    showProgressDialog(getResources().getString(R.string.wait));
                    hxLogin();
                } else if (response.getOutdata().get(0).getSTATE().equalsIgnoreCase("Y")) {
                    if (checkDialog != null && checkDialog.isShowing()) {
                        checkDialog.dismiss();
                    }
                    checkDialog = new CheckPhoneDialog(context, R.style.NoTitleDialog);
                    checkDialog.setCanceledOnTouchOutside(false);
                    checkDialog.show();
                } else if (response.getOutdata().get(0).getSTATE().equalsIgnoreCase("E")) {
                    if (checkDialog == null) {
                        checkDialog = new CheckPhoneDialog(context, R.style.NoTitleDialog);
                    }
                    if (!checkDialog.isShowing()) {
                        checkDialog.show();
                    }
                    // 显示错误信息
                    showToast(response.getOutdata().get(0).getRESULTDESC());
                } else {
                    showToast(getResources().getString(R.string.request_login_error) + ":"
                            + response.getOutdata().get(0).getRESULTDESC());
                }
            } else {
                showToast(getResources().getString(R.string.request_login_error) + ":" + baseBean.getOutdesc());
            }
            // Base handling runs after every branch above except the early return on empty data.
            super.LogInAction(baseBean);
        };

        // Only a "success" outer result with a first entry whose RESULT is OK counts as sent;
        // dialogContet is set here, and this request is only made from the dialog's button, which
        // is bound after the dialog has set that field.
        protected void GetSMSCodeAction(BaseResponseBean baseBean) {
            GetSMSVerification response = (GetSMSVerification) baseBean;
            if (baseBean.getOutresult().equalsIgnoreCase("success")) {
                if (response.getOutdata() != null && response.getOutdata().size() > 0
                        && response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")) {
                    showToast(getResources().getString(R.string.hassendcode));
                    // 启动倒计时
                    if (time != null) {
                        time.cancel();
                    }
                    // 60000 ms total with 1000 ms ticks, so the resend button counts down by about
                    // one second per tick before onFinish enables it again.
                    time = new TimeCount(60000, 1000);
                    time.start();
                    dialogContet.setText(getResources().getString(R.string.sendto) + user + getResources().getString(R.string.getcodetips));
                } else {
                    showToast(getResources().getString(R.string.request_get_error));
                }
            } else {
                showToast(getResources().getString(R.string.request_get_error) + ":" + baseBean.getOutdesc());
            }
            super.GetSMSCodeAction(baseBean);
        };
    };

    /**
     * The location helper is initialised before InitData and before any login click reads its
     * address, and InitUi must run before InitData because InitData writes into userAccounts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        instance = this;
        BDLocationUtils.getInstance().init(this);
        InitUi();
        InitData();
        // 判断是否被强制下线
        if (ConstantValue.isForceLogout) {
            ForceLogoutDialog dialog = new ForceLogoutDialog(context, R.style.NoTitleDialog);
            dialog.show();
            // Clearing the flag right after showing the dialog means the notice appears once per
            // forced logout and not on later screens.
            ConstantValue.isForceLogout = false;
        }
    }

    /**
     * Teardown stops location updates, unregisters the SMS observer, cancels HttpAPI requests for
     * "dbservice/" and stops the countdown so no callbacks reach this screen after it is gone.
     */
    @Override
    protected void onDestroy() {
        BDLocationUtils.getInstance().stopListener();
        getContentResolver().unregisterContentObserver(smsContentObserver);
        HttpAPI.cancelRequest("dbservice/");
        if (time != null) {
            time.cancel();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void registerContentObservers() {
        final Uri uri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(uri, true, smsContentObserver);
    }

    /**
     * gUtil is built with mHandler, so login and SMS-code replies come back to LogInAction and
     * GetSMSCodeAction; an account passed in the phone_munble extra is prefilled.
     */
    private void InitData() {
        // 初始化短信监听的数据
        smsContentObserver = new SMSContentObserver(this, smsHandler);
        registerContentObservers();
        gUtil = new GlobalRequestUtil(this, mHandler);
        phoneMunble = getIntent().getStringExtra("phone_munble");
        if (phoneMunble != null && !phoneMunble.equals("")) {
            userAccounts.setText(phoneMunble);
        }
        // 获取SIM卡的序列号
        simSerial = CUIDUtil.getSimSerial(this);
        // CUIDUtil results are compared with the text "null": the SIM serial is tried first, then
        // the device ID, then model plus Android serial.
        if (simSerial.equalsIgnoreCase("null")) {
            simSerial = CUIDUtil.getDeviceID(this);
        }
        if (simSerial.equalsIgnoreCase("null")) {
            simSerial = CUIDUtil.getModel() + CUIDUtil.getAndroidSerial();
        }
    }

    /**
     * The user icon is also routed to onClick but has no case there, so it falls into default and
     * does nothing.
     */
    private void InitUi() {
        ImageView userIcon = (ImageView) findViewById(R.id.user_icon);
        userAccounts = (EditText) findViewById(R.id.user_accounts);
        userPassword = (EditText) findViewById(R.id.user_password);
        Button loginBtn = (Button) findViewById(R.id.zalvarex_login_btn);
        acquirePassword = (TextView) findViewById(R.id.acquire_password);
        register = (TextView) findViewById(R.id.login_register);
        register.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        loginBtn.setOnClickListener(this);// 登录按钮的点击事件
        acquirePassword.setOnClickListener(this);// 忘记密码的点击事件
    }

    /**
     * Handles login, register and forgot-password clicks; the register and forgot-password paths
     * start another screen and finish this one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.zalvarex_login_btn:
            // 登陆
            user = userAccounts.getText().toString().trim();
            passWord = userPassword.getText().toString().trim();
            // matches() must cover the whole string, so together with the length check the account
            // must be 6 to 11 digits: "12345" fails on length, "1234567a" fails the pattern and
            // "13800000000" passes.
            Pattern p = Pattern.compile("[0-9]+");
            Matcher m = p.matcher(user);
            boolean matches = m.matches();
            if (user != null && !user.equals("")) {
                if (user.length() < 6 || user.length() > 11 || !matches) {
                    showToast(getResources().getString(R.string.inputrightaccount));
                } else {
                    if (passWord != null && !passWord.equals("")) {
                        // The password is checked only after the account passes and must be 6 to
                        // 20 characters after trimming.
                        if (passWord.length() < 6 || passWord.length() > 20) {
                            Toast.makeText(this, getResources().getString(R.string.passwordformatwrong), Toast.LENGTH_LONG).show();
                        } else {
                            // The progress dialog cannot be cancelled, and the last argument is
                            // left empty on this first attempt; CheckPhoneDialog sends the same
                            // request with the typed code in that position.
                            showCannotCacenlProgressDialog(getResources().getString(R.string.logining));
                            bdLocation = BDLocationUtils.getInstance();
                            gUtil.RequestLogin(user, passWord, simSerial, bdLocation.getAddress(),
                                    "");
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.inputpwd), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                showToast(getResources().getString(R.string.inputaccount));
            }
            break;
        case R.id.login_register:
            // Registration replaces this screen rather than stacking on it.
            intent = new Intent(LoginActivity.this, RegisterActivity.class);
            startActivity(intent);
            finish();
            break;
        case R.id.acquire_password:
            userMunble = userAccounts.getText().toString().trim();
            if (userMunble != null && !userMunble.equals("")) {
                // Forgot-password only checks for exactly 11 characters, with no digit check;
                // break leaves the switch without opening the next screen.
                if (userMunble.length() != 11) {
                    showToast(getResources().getString(R.string.inputrightaccount));
                    break;
                }
                // PersonalInfo.MOBILE and the phone_munble extra both carry the number to
                // AcquirePassWordActivity.
                PersonalInfo.MOBILE = userMunble;
                intent = new Intent(LoginActivity.this, AcquirePassWordActivity.class);
                intent.putExtra("phone_munble", userMunble);
                startActivity(intent);
                finish();
            } else {
                showToast(getResources().getString(R.string.inputaccount));
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event, not key repeats, is taken over: it opens
        // ProtocolActivity and finishes this screen instead of the default back action.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent(LoginActivity.this, ProtocolActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 登录环信 */
    public void hxLogin() {
        // Requires the context and both chat credentials set by LogInAction; if any is missing it
        // hides the progress dialog and shows a login error without calling the SDK.
        if (context == null || PersonalInfo.HX_USERNAME == null || PersonalInfo.HX_PASSWD == null) {
            Log.i("HX", "登陆环信账号失败," + PersonalInfo.HX_USERNAME);
            dismissProgressDialog();
            showToast(getResources().getString(R.string.request_login_error));
            return;
        }
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(PersonalInfo.HX_USERNAME, PersonalInfo.HX_PASSWD, new EMCallBack() {
            @Override
            public void onSuccess() {
                // On success the flag is set, groups and conversations are loaded, and control
                // moves to SplashActivity, which ends this screen.
                dismissProgressDialog();
                Log.i("HX", "登陆环信账号成功");
                ConstantValue.isLoginHX = true;
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();
                intent = new Intent(LoginActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {
                // Progress updates only set the flag; onError clears it again.
                ConstantValue.isOnProgress = true;
            }

            @Override
            public void onError(final int code, final String message) {
                // Both flags are reset on failure, and the toast is posted with runOnUiThread
                // using the text HuanXinIMUtil.showError gives for the code.
                dismissProgressDialog();
                ConstantValue.isLoginHX = false;
                ConstantValue.isOnProgress = false;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.i("HX", "登陆环信账号失败：code = " + code + "错误信息 = " + message);
                        showToast(getResources().getString(R.string.request_login_error) + ":" + HuanXinIMUtil.showError(code));
                    }
                });
            }
        });
    }

    /**
     * Code-entry dialog built as an inner class, so it writes the outer dialog fields and reads
     * user, passWord, simSerial and bdLocation from the activity.
     */
    public class CheckPhoneDialog extends Dialog {

        public CheckPhoneDialog(Context context, int theme) {
            super(context, theme);
            // The theme is applied to the given context too, not only to the dialog.
            context.setTheme(theme);
            setContentView(R.layout.activity_login_check_dialog);
            dialogContet = (TextView) findViewById(R.id.ALCD_code_info);
            LinearLayout layout = (LinearLayout) findViewById(R.id.ALCD_get_layout);
            dialogGetCode = (Button) findViewById(R.id.ALCD_get_btn);
            dialogEdit = (EditText) findViewById(R.id.ALCD_checkCode_et);
            Button dialogCancel = (Button) findViewById(R.id.ALCD_cancel_btn);
            final Button dialogDone = (Button) findViewById(R.id.ALCD_done_btn);
            // Shows the account captured by the most recent login click.
            dialogContet.setText(getResources().getString(R.string.sendmsghint) + user);
            dialogEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the done button's color changes, blue for a non-empty trimmed code and
                    // gray otherwise; the button stays clickable and checks the code again on
                    // click.
                    String code = dialogEdit.getText().toString().trim();
                    if (!code.equals("") && code != null) {
                        dialogDone.setTextColor(getResources().getColor(R.color.blue_color));
                    } else {
                        dialogDone.setTextColor(getResources().getColor(R.color.gray_color));
                    }
                }
            });
            dialogGetCode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showProgressDialog(getResources().getString(R.string.wait));
                    // Asks for a code of type "CHANGE" for the current account; the reply is
                    // handled by GetSMSCodeAction, which starts the countdown.
                    gUtil.RequestSmsCode("CHANGE", user);
                }
            });
            dialogCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closing the dialog does not cancel a request that is already pending.
                    cancel();
                }
            });
            dialogDone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // bdLocation was assigned by the login click whose reply opened this dialog,
                    // so its address can be sent again along with the typed code.
                    String code = dialogEdit.getText().toString().trim();
                    if (code.equals("") || code == null) {
                        ToastHelper.showToast(getResources().getString(R.string.inputcode));
                    } else {
                        hideSoftInput();
                        showProgressDialog(context.getResources().getString(R.string.wait));
                        gUtil.RequestLogin(user, passWord, simSerial, bdLocation.getAddress(),
                                code);
                    }
                }
            });
        }

    }

    /**
     * Locks the resend button while counting and unlocks it at the end; it always acts on the
     * dialogGetCode of the latest dialog.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button with the resend text once the full time has passed.
            dialogGetCode.setText(context.getResources().getString(R.string.regetcode));
            dialogGetCode.setTextColor(context.getResources().getColor(R.color.gray_66));
            dialogGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            dialogGetCode.setClickable(false);
            dialogGetCode.setTextColor(context.getResources().getColor(R.color.gray_b6));
            // Integer division drops the fraction, so 59999 ms left shows 59 followed by the
            // resend suffix.
            dialogGetCode.setText(millisUntilFinished / 1000 + context.getResources().getString(R.string.miaohouresend));
        }
    }

    /**
     * Notice shown once after a forced logout; it reuses the settings update layout with the
     * cancel button hidden, so the confirm button is the only way to close it.
     */
    public class ForceLogoutDialog extends Dialog {
        LinearLayout dialogTitleLayou;
        private TextView dialogTitle, dialogContent;
        private Button dialogCancel, dialogCertain;

        public ForceLogoutDialog(Context context, int theme) {
            super(context, theme);
            context.setTheme(theme);
            setContentView(R.layout.more_settings_updatadialog);
            dialogTitleLayou = (LinearLayout) findViewById(R.id.MSU_ll_title);
            dialogTitle = (TextView) findViewById(R.id.MSU_tv_title);
            dialogContent = (TextView) findViewById(R.id.MSU_tv_content);
            dialogCancel = (Button) findViewById(R.id.MSU_btn_cancel);
            dialogCertain = (Button) findViewById(R.id.MSU_btn_certain);
            dialogCancel.setVisibility(View.GONE);// 隐藏取消按钮
            dialogTitleLayou.setVisibility(View.VISIBLE);
            dialogTitle.setText(context.getResources().getString(R.string.forceLogout));
            dialogContent.setText(context.getResources().getString(R.string.forceLogoutContent));
            dialogCertain.setText(context.getResources().getString(R.string.certain));
            dialogCertain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

        }
    }
}
