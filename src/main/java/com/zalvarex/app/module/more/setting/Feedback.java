/*
 * Collects free-text feedback and sends it two ways at once. One is a request through
 * GlobalRequestUtil, whose reply arrives in mHandler's FeedbackAction. The other is an email built
 * and sent on a background thread. A progress dialog is shown before the request, and the handler
 * shows a success or failure toast and closes the screen only on success. The right title-bar
 * button instead opens MainActivity and then a chat screen for one fixed brand read from the local
 * database, and closes this screen.
 */
package com.zalvarex.app.module.more.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;
import com.zalvarex.app.system.EmailBean;
import com.zalvarex.app.system.EmailSender;

public class Feedback extends AbsBaseActivity implements
                                            View.OnClickListener {
    private Button btn_send;
    private EditText editTxt;
    private Context context;
    private DabataseDB dbHelper;
    private Intent intent;
    private GlobalRequestUtil gUtil;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_settings_feedback);
        InitUi();
        InitData();
    }


    private void InitData() {
        context = this;
        dbHelper = DabataseDB.initDabataseDB(this);
        // mHandler is a field initializer, so it already exists when this runs. Request replies
        // are delivered to it.
        gUtil = new GlobalRequestUtil(this ,mHandler);
    }

    private void InitUi() {
        InitTitle();
        btn_send = (Button)findViewById(R.id.MSF_send_btn);
        editTxt = (EditText)findViewById(R.id.MSF_editText);
        btn_send.setOnClickListener(this);
    }

    private void InitTitle() {
        InitTile(this);
        setTitleText(getResources().getString(R.string.yijianfankui));
        setLeftVisiable(true);
        setLeftnOnClickListener(this);
        setRightVisiable(true);
        setRightText(getResources().getString(R.string.lianxikefu));
        setRightOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.icheckapp_supershoppingme_leftbtn:
                finish();
                break;
            case R.id.icheckapp_supershoppingme_rightbtn:
                {
                    // The brand row is looked up by a fixed id. If no such row exists, the result
                    // is passed on as the extra unchanged.
                    BrandListInfoJsonBean.BrandListInfo aiCheckBean = DataBaseUtils
                            .getDBUtils()
                            .searchBrandInfoByBrandID(
                                    dbHelper,
                                    "720a1cbd-21c3-11e4-97c9-02004c4f4f50");
                    // MainActivity is started first and the chat screen second, so the chat ends
                    // up on top and back from it returns to MainActivity instead of this finished
                    // screen.
                    intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    intent = new Intent(this, TrademarkChatServiceActivity.class);
                    intent.putExtra("BrandInfo", aiCheckBean);
                    intent.putExtra("from", "Feddback");
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.MSF_send_btn:
                // Trimming makes whitespace-only input count as empty, so it gets the "fill in
                // content" toast and no request is sent.
                String msg = editTxt.getText().toString().trim();
                if(msg ==null || msg.equals("")){
                    showToast(getResources().getString(R.string.qingxiantianxiefankuineirong));
                }else{
                    showProgressDialog(getResources().getString(R.string.priceimport_aty_uploading));
                    gUtil.RequestFeedback(context, msg);
                    // The anonymous Thread captures this final copy of the message.
                    final String content = msg;
                    // Network I/O is not allowed on the main thread, so the email goes out on its
                    // own thread. Its outcome has no effect on the dialog or the toasts.
                    new Thread(){
                        public void run(){
                            sendEmail(content);
                        };
                    }.start();
                }
                break;
                
            default:
                break;
        }
    }

    private Handler mHandler = new RequestHandler(this){
        // Success requires outresult "success" and then RESULT "OK" in the first outdata row, both
        // compared case-insensitively. The first check needs outdata to hold at least one row.
        // Either failure only shows a toast, and the screen stays open.
        protected void FeedbackAction(BaseResponseBean baseBean) {
            OutdataResultBean response = (OutdataResultBean) baseBean;
            if (baseBean.getOutresult().equalsIgnoreCase("success")) {
                if(response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")){
                    showToast(getResources().getString(R.string.priceimport_aty_uploadsuccess) + "," +getResources().getString(R.string.ganxiefankui));
                    finish();
                }
                else{
                    showToast(getResources().getString(R.string.priceimport_aty_uploadfail));
                }
            }
            else{
                showToast(getResources().getString(R.string.priceimport_aty_uploadfail));
            }
            // Runs after the toast in every branch, so the base handler still sees each reply.
            super.FeedbackAction(baseBean);
        }
    };

    private void sendEmail(String content) {
        try {
            EmailSender emialSender = new EmailSender("feedback@mail.example","YOUR_EMAIL_PASSWORD");
            EmailBean emailBean = new EmailBean() ;
            emailBean.setTitle("爱查意见反馈");
            String s = "内容：" + content;
            // Each known profile field is put in front of the text, so the final order is
            // nickname, ID, email, content. For example, with only AICHAID set, the body is "ID：x"
            // then a newline then "内容：" plus the message. Null fields are left out.
            if(PersonalInfo.EMAIL != null){
                s = "邮箱：" + PersonalInfo.EMAIL +"\n" +s;
            }
            if(PersonalInfo.AICHAID != null){
                s = "ID：" + PersonalInfo.AICHAID +"\n" +s;
            }
            if(PersonalInfo.NICKNAME != null){
                s = "昵称：" + PersonalInfo.NICKNAME +"\n" +s;
            }
            emailBean.setContent(s);
            emailBean.setEmailAddress("feedback@mail.example");
            emialSender.send_mail_file(emailBean, "smtp.163.com");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
