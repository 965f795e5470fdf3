/*
 * Activity screen where the user edits their profile (nickname, email, gender, birthday, province
 * and city, signature and portrait) and sends it to the server. InitData fills the form from the
 * static PersonalInfo fields. The year, month, day, province and city rows open a PopupWindow
 * list; the shared field whichone tells showListDialogPop and onItemClick which row is being
 * edited. A new portrait goes camera or gallery, then crop, then a saved PNG, then a
 * FileUpLoadUtil upload that reports progress through mHandler. Saving sends
 * RequestEditPersonalInfo, and requesHandler writes the accepted values back into PersonalInfo,
 * closes the screen and broadcasts a refresh.
 */
package com.zalvarex.app.module.more.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.app.CalendarList;
import com.zalvarex.app.CityList;
import com.zalvarex.app.R;
import com.zalvarex.app.SpinnListDialogAdapter;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.common.util.helper.java.file.HashUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.Broadcasts;
import com.zalvarex.app.data.utils.FileUpLoadUtil;
import com.zalvarex.app.data.utils.RegexUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.chatManager.util.Const;
import com.zalvarex.app.module.chatManager.util.TimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 完善个人资料界面
 * 
 */
public class PerfectPersonalInfo extends AbsBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button back, certain;
    private EditText nicknameEdit, email, sign;
    private RelativeLayout province, choosecity;
    private RelativeLayout year, month, day;
    private RadioButton boy, girl;
    private TextView province_text, choosecity_text;
    private TextView daytext, monthtext, yeartext;
    /**
     * Cities of the chosen province; onItemClick reads the tapped city from this list, so it must
     * be the list the popup was given.
     */
    private ArrayList<String> city_list;
    /**
     * Days of the chosen year and month, rebuilt each time the day row is tapped and read back by
     * onItemClick.
     */
    private ArrayList<String> day_list;
    /**
     * Which picker is open: 1 province, 2 city, 3 year, 4 month, 5 day. It is set in onClick
     * before showListDialogPop and read again in onItemClick, so a picker must set it before it
     * opens.
     */
    private int whichone;
    private String district;
    private LinearLayout layout_all;
    private PopupWindow poupuWindow;
    private View popView;
    /**
     * Popup list width, copied from the width of the text view the popup drops below.
     */
    private int width;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 1 camera, 2
     * gallery pick, 3 crop result.
     */
    public static final int    PHOTOHRAPH = 1;// 拍照
    public static final int    PHOTOZOOM = 2; // 缩放
    public static final int    PHOTORESOULT = 3;// 结果
    /**
     * Compared with resultCode in onActivityResult; a result code of 0 (cancel) skips all
     * handling.
     */
    public static final int    NONE = 0;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private TextView            iconname;
    private ImageView           iconimage;
    private RelativeLayout      usericon;
    /**
     * Birthday in seconds sent to the server; it is only recomputed when year, month and day are
     * all chosen, otherwise it keeps its earlier value (0 on a fresh screen).
     */
    private long                Birthday;
    /**
     * protraitUrl is the local path of the newest cropped portrait; headurl is the file name sent
     * to the server, taken either from that file's MD5 or from the current HEAD_URL.
     */
    private String              protraitUrl, headurl;
    private Context             mContext;
    private Dialog              creatRequestDialog;
    /**
     * Popup list height in pixels, picked in InitUi from the screen height.
     */
    private int                 parasHight = 160;
    private RelativeLayout      uploading, uploaderr;
    private TextView            uploadtv;
    /**
     * Runs on the main thread with upload events from FileUpLoadUtil: what 0 is progress with arg1
     * as the percent, 1 is finished and -1 is failed.
     */
    private Handler             mHandler = new Handler() {
                                              public void handleMessage(Message msg) {
                                                  switch (msg.what) {
                                                      case 0:
                                                          // 进度
                                                          // 在进度条中更新位置
                                                          Log.i("upload", msg.arg1 + "%");
                                                          // While progress arrives, the loading overlay shows
                                                          // the percent and the retry overlay stays hidden;
                                                          // onClick's save branch checks these two views to
                                                          // block saving during an upload.
                                                          uploading.setVisibility(View.VISIBLE);
                                                          uploaderr.setVisibility(View.GONE);
                                                          uploadtv.setText(msg.arg1 + "%");
                                                          break;
                                                      case 1:
                                                          // 完成主要是关闭下载对话框
                                                          Log.i("upload", msg.arg1 + "%");
                                                          // Hiding both overlays on completion is what lets
                                                          // the save button submit again.
                                                          uploading.setVisibility(View.GONE);
                                                          uploaderr.setVisibility(View.GONE);
                                                          showToast("图片上传成功，请点击“保存”按钮保存设置。");
                                                          break;
                                                      case -1:
                                                          // 失败
                                                          Log.i("upload", msg.arg1 + "失败！！");
                                                          uploading.setVisibility(View.GONE);
                                                          // Showing the error overlay makes it tappable for a
                                                          // retry (MPS_rl_err in onClick) and also blocks
                                                          // saving until the retry succeeds.
                                                          uploaderr.setVisibility(View.VISIBLE);
                                                          showToast("图片上传失败!");
                                                  }
                                                  // Runs for every message, including progress ticks.
                                                  dismissProgressDialog();
                                                  super.handleMessage(msg);
                                              };
                                          };
    /**
     * Created in onActivityResult after a crop, and reused by the retry tap in onClick.
     */
    private FileUpLoadUtil      uploadUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_perfectinfo);
        // mContext is kept so the anonymous request handler can send the request and the broadcast
        // with this activity.
        mContext = this;
        InitUi();
        InitData();
    }

    /**
     * Fills the form from the static PersonalInfo values; any field that is null or empty leaves
     * the layout's default text or placeholder as it is.
     */
    private void InitData() {

        if (PersonalInfo.NICKNAME != null && !"".equals(PersonalInfo.NICKNAME.toString())) {
            // 昵称
            nicknameEdit.setText(PersonalInfo.NICKNAME);
        }
        // 邮箱
        if (PersonalInfo.EMAIL != null && !"".equals(PersonalInfo.EMAIL.toString())) {
            email.setText(PersonalInfo.EMAIL);
        }
        // 性别
        if (PersonalInfo.SEX != null) {
            // Any stored sex other than "男" checks the girl button; a null sex checks neither.
            if (PersonalInfo.SEX.equals("男")) {
                boy.setChecked(true);
            } else {
                girl.setChecked(true);
            }
        }
        // 生日
        if (PersonalInfo.BIRTHDAY != null && !"".equals(PersonalInfo.BIRTHDAY.toString())) {
            // BIRTHDAY holds milliseconds as text. It is formatted as yyyy年MM月dd日 and cut into the
            // three picker labels. For example, "1990年05月12日" (11 chars) gives year substring(0,5)
            // "1990年", month substring(5,8) "05月" and day the last 3 chars "12日". These suffixes
            // are what the pickers and the save code later strip and parse.
            String birthday = TimeUtil.longToString(Long.parseLong(PersonalInfo.BIRTHDAY), "yyyy年MM月dd日");
            System.out.println(PersonalInfo.BIRTHDAY + "birthday" + birthday);
            String year = birthday.substring(0, 5);
            String month = birthday.substring(5, birthday.length() - 3);
            String day = birthday.substring(birthday.length() - 3);
            yeartext.setText(year);
            monthtext.setText(month);
            daytext.setText(day);
        }
        // 地区
        if (PersonalInfo.ZONE != null && !"".equals(PersonalInfo.ZONE.toString())) {
            // ZONE is stored as province + " " + city (see the save branch of onClick).
            // Three-character provinces are cut at 3 with the city after index 4; all others are
            // cut at 2 with the city after index 3. A one-character zone shows the placeholders 省
            // and 市. The exact value "省市" leaves both labels empty.
            String zone = PersonalInfo.ZONE;
            String theprovince = "";
            String thecity = "";
            if (zone.contains("内蒙古") || zone.contains("黑龙江")) {
                theprovince = zone.substring(0, 3);
                thecity = zone.substring(4);
            } else {
                if (!zone.equals("省市")) {
                    if (zone.length() > 1) {
                        theprovince = zone.substring(0, 2);
                    } else {
                        theprovince = "省";
                    }
                    if (zone.length() > 2) {
                        thecity = zone.substring(3);
                    } else {
                        thecity = "市";
                    }
                }
            }
            // A zone of exactly three characters outside the two named provinces gives an empty
            // city string here.
            province_text.setText(theprovince);
            choosecity_text.setText(thecity);
        }
        // 签名档
        if (PersonalInfo.SIGN != null && !"".equals(PersonalInfo.SIGN.toString())) {
            sign.setText(PersonalInfo.SIGN);
        }
        // 头像
        if (PersonalInfo.HEAD_URL != null) {
            // The portrait loads only when a head URL exists; otherwise the layout's default image
            // stays.
            FileSystemManager.getInstance().zalvarexImageLoader(PersonalInfo.HEAD_URL, iconimage);
        }
    }

    private void InitUi() {
        // Sets the popup list height by screen-height buckets: under 800 uses 160, under 1280 uses
        // 300 and larger uses 450. For example, a height of 1000 gets 300.
        if (ConstantValue.windowHight < 800) {
            parasHight = 160;
        } else if (ConstantValue.windowHight < 1280) {
            parasHight = 300;
        } else {
            parasHight = 450;
        }
        back = (Button) findViewById(R.id.MPS_bt_back);
        certain = (Button) findViewById(R.id.MPS_btn_ok);
        nicknameEdit = (EditText) findViewById(R.id.MPS_editTxt_nicename);
        boy = (RadioButton) findViewById(R.id.MPS_radioboy);
        girl = (RadioButton) findViewById(R.id.MPS_radiogirl);
        sign = (EditText) findViewById(R.id.MPS_editTxt_signature);
        iconname = (TextView) findViewById(R.id.MPS_tv_usericonname);
        province = (RelativeLayout) findViewById(R.id.MPS_rl_province);
        choosecity = (RelativeLayout) findViewById(R.id.MPS_rl_city);
        province_text = (TextView) findViewById(R.id.MPS_tv_province_text);
        choosecity_text = (TextView) findViewById(R.id.MPS_tv_choosecity_text);
        year = (RelativeLayout) findViewById(R.id.MPS_rl_year);
        month = (RelativeLayout) findViewById(R.id.MPS_rl_month);
        day = (RelativeLayout) findViewById(R.id.MPS_rl_day);
        yeartext = (TextView) findViewById(R.id.MPS_tv_yeartext);
        monthtext = (TextView) findViewById(R.id.MPS_tv_monthtext);
        daytext = (TextView) findViewById(R.id.MPS_tv_daytext);
        email = (EditText) findViewById(R.id.MPS_editTxt_email);
        sign = (EditText) findViewById(R.id.MPS_editTxt_signature);
        usericon = (RelativeLayout) findViewById(R.id.MPS_rl_usericon);
        iconimage = (ImageView) findViewById(R.id.MPS_iv_userportrait);
        layout_all = (LinearLayout) findViewById(R.id.MPS_rl_chooseall);
        uploading = (RelativeLayout) findViewById(R.id.MPS_rl_loading);
        uploaderr = (RelativeLayout) findViewById(R.id.MPS_rl_err);
        uploadtv = (TextView) findViewById(R.id.MPS_tv_loading);
        // One listener (this) handles every clickable row and button, and onClick tells them apart
        // by view id.
        back.setOnClickListener(this);
        certain.setOnClickListener(this);
        province.setOnClickListener(this);
        choosecity.setOnClickListener(this);
        year.setOnClickListener(this);
        month.setOnClickListener(this);
        day.setOnClickListener(this);
        usericon.setOnClickListener(this);
        uploaderr.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Label texts are read before the switch. The placeholders 年, 月 and 日 mean "not chosen",
        // and the picker and save branches test for them.
        String yearString = yeartext.getText().toString();
        String monthString = monthtext.getText().toString();
        String dayString = daytext.getText().toString();

        switch (view.getId()) {
            case R.id.MPS_bt_back:
                finish();
                break;
            case R.id.MPS_rl_usericon:
                // 修改用户头像
                showAvatarDialog();
                break;
            case R.id.MPS_rl_err:
                // 上传失败后点击重试
                if (protraitUrl != null && !"".equals(protraitUrl)) {
                    // Retries with the path of the last cropped portrait. applyFileUpload returns
                    // -1 when the login has expired and 0 when memory is low; any other value
                    // means the upload started and progress goes to mHandler.
                    int result = uploadUtil.applyFileUpload(this, protraitUrl);
                    if (result == -1) {
                        showToast("身份过期");
                    } else if (result == 0) {
                        showToast("内存不足，上传失败");
                    }
                }
                // The loading overlay shows even if no portrait path exists, so that case leaves
                // the screen in the "uploading" state that blocks saving.
                uploading.setVisibility(View.VISIBLE);
                uploaderr.setVisibility(View.GONE);
                break;
            case R.id.MPS_rl_year:
                // Choosing a new year clears the day, since the valid days depend on the year.
                whichone = 3;
                daytext.setText("日");

                showListDialogPop(CalendarList.YearList);

                break;
            case R.id.MPS_rl_month:
                whichone = 4;
                // Month needs a year first, and choosing a month clears the day for the same
                // reason as the year row.
                if (yearString.equals("年")) {
                    showToast("请先选择年份");
                } else {
                    daytext.setText("日");

                    showListDialogPop(CalendarList.MonthList);
                }
                break;
            case R.id.MPS_rl_day:
                whichone = 5;
                if (monthtext.getText().toString().equals("月")) {
                    showToast("请先选择月份");
                } else {
                    day_list = new ArrayList<String>();
                    if (day_list.size() != 0) {
                        day_list.clear();
                    }
                    // Builds the day list from the labels: the year's first 4 chars and the month
                    // minus its trailing 月. For example, "1990年" and "05月" give select_day(1990,
                    // 5).
                    day_list.addAll(CalendarList.select_day(Integer.valueOf(yearString.substring(0, 4)), Integer.valueOf(monthString.substring(0, monthString.length() - 1))));

                    showListDialogPop(day_list);
                }
                break;
            case R.id.MPS_rl_province:
                whichone = 1;

                showListDialogPop(CityList.Province_List);

                break;
            case R.id.MPS_rl_city:
                whichone = 2;
                // City needs a province first; the list holds the cities of the province label's
                // text.
                if (province_text.getText().toString().equals("省")) {
                    showToast("请先选择省份!");
                } else {
                    city_list = new ArrayList<String>();
                    if (city_list.size() != 0) {
                        city_list.clear();
                    }
                    city_list.addAll(CityList.Select_city(province_text.getText().toString()));

                    showListDialogPop(city_list);
                }
                break;
            case R.id.MPS_btn_ok:
                // 发送给后台修改用户的请求
                String mynick = nicknameEdit.getText().toString().trim();
                // trim() never returns null, so only the empty-nickname check matters here.
                if (mynick == null || mynick.length() == 0) {
                    showToast(getString(R.string.nickCanntNull));
                } else {
                    String birthTemp = yearString + monthString + dayString;
                    // The birthday is only parsed when all three parts are chosen. For example,
                    // "1990年"+"05月"+"12日" is parsed with yyyy年MM月dd日, and the result is divided by
                    // 1000 to give seconds; requesHandler multiplies it back to milliseconds for
                    // PersonalInfo.
                    if (!yearString.equals("年") && (!monthString.equals("月")) && (!dayString.equals("日"))) {
                        Birthday = TimeUtil.stringToLong(birthTemp, "yyyy年MM月dd日");
                        System.out.println(birthTemp + "" + "Birthday" + Birthday);
                        Birthday = Birthday / 1000;
                    }
                    // An unchosen province sends an empty district. Otherwise it sends "province
                    // city" with one space, the same format InitData splits on.
                    if (province_text.getText().toString().equals("省")) {
                        district = "";
                    } else {
                        district = province_text.getText().toString() + " " + choosecity_text.getText().toString();
                    }
                    // 修改用户资料
                    if (protraitUrl != null) {
                        // A new portrait is named by the hex MD5 of its file content plus its
                        // extension. For example, a file ".../1700.png" gives "<hex>.png", and a
                        // path without a dot gets ".png". If hashing returns null, it falls back
                        // to the current server name.
                        byte[] md5Hash = HashUtils.getMd5Hash(new File(protraitUrl));
                        if (md5Hash != null) {
                            if (protraitUrl.lastIndexOf(".") > 0) {
                                headurl = HashUtils.toHexString(md5Hash) + protraitUrl.substring(protraitUrl.lastIndexOf("."));
                            } else {
                                headurl = HashUtils.toHexString(md5Hash) + ".png";
                            }
                        } else {
                            // Without a usable new portrait, the existing head URL is reduced to
                            // its file name by headFileName.
                            headurl = headFileName(PersonalInfo.HEAD_URL);
                        }
                    } else {
                        headurl = headFileName(PersonalInfo.HEAD_URL);
                    }

                    // Email is optional: an empty string or one that RegexUtil.isEmail accepts can
                    // go through, and anything else shows the email error.
                    if (email.getText().toString().trim().equals("") || RegexUtil.isEmail(email.getText().toString().trim())) {

                        // Saving waits until the portrait upload has finished without error,
                        // because headurl names a file the server must already have.
                        if (uploading.getVisibility() == View.VISIBLE) {
                            showToast(getResources().getString(R.string.publishcomment_aty_picisuploading));
                        } else if (uploaderr.getVisibility() == View.VISIBLE) {
                            showToast(getResources().getString(R.string.publishcomment_aty_picisuperr));
                        } else {
                            // The progress dialog stays open until the response; requesHandler
                            // then handles the result.
                            showProgressDialog("正在提交...");
                            GlobalRequestUtil gUtil = new GlobalRequestUtil(this, requesHandler);
                            gUtil.RequestEditPersonalInfo(mContext, headurl, mynick, email.getText().toString().trim(), chooseGender(), district, Birthday,
                                    sign.getText().toString().trim());

                            // 存储头像路径
                            SharedPreferences settings = getSharedPreferences("Protrait", Context.MODE_PRIVATE);
                            // 存入数据
                            SharedPreferences.Editor editor = settings.edit();
                            // The newest local portrait path is stored as soon as the request is
                            // sent, before the server has answered.
                            if (protraitUrl != null && !"".equals(protraitUrl)) {
                                editor.putString("protaritNewest", protraitUrl);
                            }
                            // commit() writes synchronously on the main thread.
                            editor.commit();
                        }

                    } else {
                        showToast(getString(R.string.emailboxError));
                        break;
                    }
                }

                break;
        }
    }

    /**
     * Gender is sent as "男" when the boy button is checked and as "女" otherwise, even if neither
     * is checked.
     */
    private String chooseGender() {
        return boy.isChecked() ? "男" : "女";
    }

    /**
     * Returns the part of a head URL after the last "pic/". For example, "a/pic/b.png" gives
     * "b.png". A URL without "pic/" comes back unchanged, and null gives "".
     */
    private String headFileName(String url) {
        if (url == null) {
            return "";
        }
        int index = url.lastIndexOf("pic/");
        return index >= 0 ? url.substring(index + 4) : url;
    }

    /**
     * 显示单选列表菜单
     */
    public void showListDialogPop(ArrayList<String> datas) {
        // Opens a single-choice dropdown under the label that whichone points to. The list's width
        // matches that label and its height is parasHight. If the label already holds a value,
        // that item is scrolled into view; an unset year scrolls to the middle of the year list.
        View popupView = LayoutInflater.from(this).inflate(R.layout.city_item, null);
        popView = popupView.findViewById(R.id.pop_view);
        // 获取控件
        ListView listView = (ListView) popupView.findViewById(R.id.content_listview);
        if (whichone == 1) {
            width = province_text.getWidth();
        } else if (whichone == 2) {
            width = choosecity_text.getWidth();
        } else if (whichone == 3) {
            width = yeartext.getWidth();
        } else if (whichone == 4) {
            width = monthtext.getWidth();
        } else if (whichone == 5) {
            width = daytext.getWidth();
        }
        LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, parasHight);
        sp_params.width = width;
        listView.setLayoutParams(sp_params);
        SpinnListDialogAdapter adapter = new SpinnListDialogAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The popup is focusable, and the transparent background together with setOutsideTouchable
        // lets a tap outside close it.
        poupuWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        poupuWindow.setBackgroundDrawable(dw);
        poupuWindow.setOutsideTouchable(true);
        if (whichone == 1) {
            poupuWindow.showAsDropDown(province_text, 0, 15);// 位置
            // indexOf gives -1 if the label text is not in the list, and that index is then passed
            // to setSelection.
            if (!province_text.getText().toString().equals("省"))
                listView.setSelection(datas.indexOf(province_text.getText().toString()));
        } else if (whichone == 2) {
            poupuWindow.showAsDropDown(choosecity_text, 0, 15);// 位置
            if (!choosecity_text.getText().toString().equals("市"))
                listView.setSelection(datas.indexOf(choosecity_text.getText().toString()));
        } else if (whichone == 3) {
            poupuWindow.showAsDropDown(yeartext, 0, 15);// 位置
            if (!yeartext.getText().toString().equals("年"))
                listView.setSelection(datas.indexOf(yeartext.getText().toString()));
            else
                listView.setSelection(datas.size() / 2);
        } else if (whichone == 4) {
            poupuWindow.showAsDropDown(monthtext, 0, 15);// 位置
            if (!monthtext.getText().toString().equals("月"))
                listView.setSelection(datas.indexOf(monthtext.getText().toString()));
        } else if (whichone == 5) {
            poupuWindow.showAsDropDown(daytext, 0, 15);// 位置
            if (!daytext.getText().toString().equals("日"))
                listView.setSelection(datas.indexOf(daytext.getText().toString()));
        }
        // Tapping the popup's own pop_view area also closes it.
        popView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (poupuWindow != null && poupuWindow.isShowing()) {
                    poupuWindow.dismiss();
                }
            }
        });
    }

    /**
     * Writes the tapped item into the label chosen by whichone. position indexes the same list the
     * popup was built from: the static lists for province, year and month, and city_list or
     * day_list for city and day. A new province resets the city to the 市 placeholder. The popup is
     * then closed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (whichone == 1) {
            String value = CityList.Province_List.get(position);
            province_text.setText(value);
            choosecity_text.setText("市");
        } else if (whichone == 2) {
            String value = city_list.get(position);
            choosecity_text.setText(value);
        } else if (whichone == 3) {
            String value = CalendarList.YearList.get(position);
            yeartext.setText(value);
        } else if (whichone == 4) {
            String value = CalendarList.MonthList.get(position);
            monthtext.setText(value);
        } else if (whichone == 5) {
            String value = day_list.get(position);
            daytext.setText(value);
        }
        if (poupuWindow != null && poupuWindow.isShowing()) {
            poupuWindow.dismiss();
        }
    }

    // ============================================拍照或从本地选择头像+上传头像================================================================

    private RequestHandler requesHandler = new RequestHandler(this) {

        // Handles the edit-profile response. Values are accepted only when outresult is "success",
        // the inserted list is non-empty and its first RESULT is "OK". The form values then go
        // into PersonalInfo, with HEAD_URL taken from the server reply and BIRTHDAY turned back to
        // milliseconds as text. The screen closes and a refresh broadcast goes to other listeners.
        // Any other outcome shows a failure toast. The superclass handler runs in every case.
        @Override
        protected void EditPersonInfoAction(BaseResponseBean baseBean) {
            if (baseBean.getOutresult().equalsIgnoreCase("success")) {
                InsertedResultBean response = (InsertedResultBean) baseBean;
                if (response.getOutdata() == null || response.getOutdata().getInserted() == null || response.getOutdata().getInserted().size() == 0) {
                    showToast(getString(R.string.data_error));
                } else {
                    if (response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("OK")) {
                        showToast(getResources().getString(R.string.setting_ok));
                        PersonalInfo.EMAIL = email.getText().toString().trim();
                        PersonalInfo.NICKNAME = nicknameEdit.getText().toString().trim();
                        PersonalInfo.HEAD_URL = response.getOutdata().getInserted().get(0).getHEAD_URL();
                        PersonalInfo.SEX = chooseGender();
                        PersonalInfo.SIGN = sign.getText().toString().trim();
                        PersonalInfo.ZONE = district;
                        PersonalInfo.BIRTHDAY = Birthday * 1000 + "";
                        finish();
                        new Broadcasts(mContext).sendBroadCaster("zalvaRex.refreshPersonInfo.broadcast");
                    } else {
                        showToast(getResources().getString(R.string.setting_fail));
                    }
                }
            } else {
                showToast(getResources().getString(R.string.setting_fail));
            }
            super.EditPersonInfoAction(baseBean);
        }

    };

    /**
     * 显示修改头像的对话框
     */
    @SuppressWarnings("deprecation")
    private void showAvatarDialog() {
        // Reuses the generic dialog layout with its title row hidden. The first button starts the
        // camera and the second opens the gallery, and both results come back to onActivityResult.
        creatRequestDialog = creatRequestDialog(this, R.layout.trademark_top_dialog);
        LinearLayout ll_dialog = (LinearLayout) creatRequestDialog.findViewById(R.id.TTD_dialogtittle_linearLayout);
        Button btn1 = (Button) creatRequestDialog.findViewById(R.id.TTD_top_btn);
        Button btn2 = (Button) creatRequestDialog.findViewById(R.id.TTD_cancel_btn);

        if (ll_dialog.getVisibility() == LinearLayout.VISIBLE) {
            ll_dialog.setVisibility(LinearLayout.GONE);
        }
        btn1.setText(getString(R.string.chatservice_aty_takephoto));
        btn2.setText(getString(R.string.chatservice_aty_selectfromphone));

        creatRequestDialog.show();

        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its full photo to PICTURE_PATH/temp.png. onActivityResult
                // reads that same file, because the returned Intent may then carry no data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Const.PICTURE_PATH, "temp.png")));
                startActivityForResult(intent, PHOTOHRAPH);
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_PICK, null);
                // The gallery pick returns a content Uri in data, and onActivityResult passes it
                // to the crop step.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, PHOTOZOOM);

            }
        });
        // Any key event closes the dialog. Returning false still lets the dialog handle the key as
        // usual.
        creatRequestDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                creatRequestDialog.dismiss();
                return false;
            }
        });

    }

    /**
     * 显示dialog
     */
    public Dialog creatRequestDialog(Context context, int layout) {
        // Builds a Dialog with the app's dialog style, 90% of the display width (for example 972
        // px on a 1080 px wide screen), that back or an outside tap closes.
        Dialog dialog = new Dialog(context, R.style.dialog);// 创建自定义样式dialog
        dialog.setContentView(layout);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (WindowManagerHelper.getDisplayWidth(context) * 0.9); // 宽度
        dialog.getWindow().setAttributes(lp);

        dialog.setCancelable(true);// 可以用“返回键”取消
        dialog.setCanceledOnTouchOutside(true);// 设置可以点击外面取消dialog
        return dialog;
    }

    /*
     * 
     * 处理拍照、相册选择和剪切图片的结果
     */
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果码不等于取消时候
        if (resultCode != NONE) {
            // Every non-cancelled result makes a new timestamped file name, so protraitUrl changes
            // at each step. Only the one made for the crop result is written and uploaded.
            String picName = Calendar.getInstance().getTimeInMillis() + ".png";
            protraitUrl = Const.PICTURE_PATH + File.separator + picName;

            // The camera branch runs before the null-data check because the camera result may come
            // with a null Intent.
            if (requestCode == PHOTOHRAPH) {
                if (creatRequestDialog != null) {
                    creatRequestDialog.dismiss();
                }
                File picture = new File(Const.PICTURE_PATH + File.separator + "temp.png");
                startPhotoZoom(Uri.fromFile(picture));
            }

            if (data == null)
                return;

            // 读取相册缩放图片
            if (requestCode == PHOTOZOOM) {
                // The picked image goes to the crop step, which returns with PHOTORESOULT.
                startPhotoZoom(data.getData());
            }
            // 处理结果
            if (requestCode == PHOTORESOULT) {
                if (creatRequestDialog != null) {
                    creatRequestDialog.dismiss();
                }
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The crop step returns the bitmap itself under "data", because startPhotoZoom
                    // asks for return-data.
                    Bitmap photo = extras.getParcelable("data");
                    // 确保图片目录存在
                    File file = new File(Const.PICTURE_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    File imageFile = new File(protraitUrl);
                    FileOutputStream output;
                    try {
                        output = new FileOutputStream(imageFile);
                        photo.compress(Bitmap.CompressFormat.PNG, 100, output);
                        output.flush();
                        output.close();
                    } catch (FileNotFoundException e) {
                        // A failed write is only logged, and the upload below still starts with
                        // that path.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The preview and the loading overlay are set before the upload starts, so
                    // saving is blocked until mHandler reports the outcome.
                    iconimage.setImageBitmap(photo);
                    uploading.setVisibility(View.VISIBLE);
                    uploaderr.setVisibility(View.GONE);
                    // 上传图片
                    if (protraitUrl != null && !"".equals(protraitUrl)) {
                        // A new uploader is bound to mHandler for each crop. The retry tap reuses
                        // this same instance.
                        uploadUtil = new FileUpLoadUtil(mHandler);

                        int result = uploadUtil.applyFileUpload(this, protraitUrl);

                        if (result == -1) {
                            showToast("身份过期");
                        } else if (result == 0) {
                            showToast("内存不足，上传失败");
                        }
                    }
                }
            }
        }
    }

    /**
     * 裁剪图片方法实现
     * 
     * @param uri
     */

    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a square crop (aspect 1:1) scaled to 150×150 and returned as a
        // bitmap in the result extras, with request code PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    // ============================================拍照或从本地选择头像+上传头像==============================================================
}
