/*
 * Lets the user file a complaint about a product: they pick a province and city, enter a place,
 * name, phone and reason, and attach up to five photos that upload in the background before
 * submission. Each of the five photo slots has its own view set, upload helper, message handler
 * and entry in the parallel state arrays, all indexed 0 to 4. selectedIndex records which slot a
 * camera or gallery request is for, and onActivityResult reads it to start that slot's upload.
 * onClick checks the form and the upload states, joins the uploaded file names into one photo
 * field, and sends the request; ComplaintBeseListener handles the reply and shows a confirmation
 * dialog that closes the screen.
 */
package com.zalvarex.app.module.commodity.scan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.zalvarex.app.CityList;
import com.zalvarex.app.R;
import com.zalvarex.app.SpinnListDialogAdapter;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.ComplaintDetailsBean;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.support.cropper.util.CheckIconImageDialog;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.helper.java.file.FileUtil;
import com.zalvarex.app.common.util.helper.java.file.HashUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.BitmapUtils;
import com.zalvarex.app.data.utils.FileUpLoadUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.chatManager.util.Const;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles clicks, list-item picks and long presses itself, so onClick and onLongClick find which
 * slot was touched by comparing the view id with the slot id arrays.
 */
public class IntegralReturnComplaint extends AbsBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnLongClickListener {
    private LinearLayout ll_dialog, blankll;
    private Button Btn1, Btn2;
    private TextView tittleText;
    private Dialog creatRequestDialog;
    private Button dialogYes;
    private Button leftbtn_back;
    private Button btn_submit;
    private TextView province_text, choosecity_text;
    private PopupWindow poupuWindow;
    /**
     * Form values are copied here from the inputs only when submit passes its first checks; name,
     * phone, reason and the joined photo list start empty.
     */
    private String province, choosecity, zone, discoverPoint, name = "", phone = "",
            reason = "", prodListID = "", pphoto = "";
    /**
     * whichone is 1 while the province list is open and 2 while the city list is open;
     * showListDialogPop and onItemClick both read it to choose the anchor view and the list.
     */
    private int width, whichone;
    private CityList city;
    private ScrollView scrollView;
    private EditText discoverPlace_et, name_et, phone_et, reason_et;
    private ArrayList<String> city_list;
    private View popView;
    private TextView complaintHistory_textView;
    private String complains = "";


    //上传照片
    private ImageView[] addImage = new ImageView[5];
    private int[] addImageId = {R.id.add_image1, R.id.add_image2,
            R.id.add_image3, R.id.add_image4, R.id.add_image5};
    /**
     * Failure icon per slot; tapping it restarts that slot's upload from the path kept in
     * pictureUrl.
     */
    private ImageView[] failImgv = new ImageView[5];
    private int[] failImgvId = {R.id.AIRC_fail_imgv1, R.id.AIRC_fail_imgv2,
            R.id.AIRC_fail_imgv3, R.id.AIRC_fail_imgv4, R.id.AIRC_fail_imgv5};
    private ProgressBar[] progressBarLoad = new ProgressBar[5];
    private int[] progressBarLoadId = {R.id.AIRC_load_progress1,
            R.id.AIRC_load_progress2, R.id.AIRC_load_progress3,
            R.id.AIRC_load_progress4, R.id.AIRC_load_progress5};
    private Button[] delBtn = new Button[10];
    private int[] delBtnId = {R.id.AIRC_hint_delete1, R.id.AIRC_hint_delete2,
            R.id.AIRC_hint_delete3, R.id.AIRC_hint_delete4,
            R.id.AIRC_hint_delete5};
    //当前选中的ImageView,-1为未选中
    private int selectedIndex = -1;
    //ImageView上传状态 -1:失败 0:上传中 1:上传成功 2:未上传
    private int[] uploadStatus = new int[5];
    /**
     * One upload helper per slot, each built around the handler of the same index so progress
     * messages reach the right slot.
     */
    private FileUpLoadUtil[] upload = new FileUpLoadUtil[5];
    /**
     * Typed as Handler but filled with UploadHandler instances in initFileUpLoadUtils, which ties
     * each to its slot index.
     */
    private Handler[] mHandler = new UploadHandler[5];
    /**
     * Last progress text per slot, such as "45%", set from the handler's arg1; it is only saved
     * and restored, not shown.
     */
    private String[] uploadPresent = new String[5];
    /**
     * Server-side name per slot: hex MD5 of the local file plus its extension. Only names of slots
     * in state 1 are sent on submit.
     */
    private String[] fileNames = new String[5];
    /**
     * Local path of each slot's picture, used to preview it, to retry a failed upload, and to
     * reload the thumbnail after recreation.
     */
    private String[] pictureUrl = new String[5];
    private static final int REQUESTCODE_TAKE_LOCAL_IMAGE = 0;// 图库取图片
    private static final int REQUESTCODE_TAKE_PICTURE = 1;// 拍照
    private String image_onclick = "";
    /**
     * 拍照选取图片路径
     */
    private String localCameraPath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before initFileUpLoadUtils and getData, since getData writes into
        // the history text view and the restore block below touches the slot icons.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_return_complaint);
        InitUI();
        initFileUpLoadUtils();
        getData();
        // Restoring after recreation overwrites the all-2 status array set by initFileUpLoadUtils,
        // so restored slots keep the state they had when saved.
        if (savedInstanceState != null) {
            image_onclick = savedInstanceState.getString("image_onclick");
            localCameraPath = savedInstanceState.getString("localCameraPath");
            province_text.setText(savedInstanceState.getString("province"));
            choosecity_text.setText(savedInstanceState.getString("choosecity"));
            discoverPlace_et.setText(savedInstanceState
                    .getString("discoverPlace"));
            name_et.setText(savedInstanceState.getString("name"));
            phone_et.setText(savedInstanceState.getString("phone"));
            reason_et.setText(savedInstanceState.getString("reason"));
            selectedIndex = savedInstanceState.getInt("selectedIndex");
            uploadPresent = savedInstanceState
                    .getStringArray("uploadPresent");
            uploadStatus = savedInstanceState.getIntArray("uploadStatus");
            pictureUrl = savedInstanceState.getStringArray("pictureUrl");

            fileNames = savedInstanceState.getStringArray("fileNames");
            // Slots saved while uploading (0) or failed (-1) show the retry icon, and finished
            // slots (1) reload their thumbnail from the local path; idle slots (2) keep the blank
            // add image.
            if (uploadStatus != null) {
                for (int i = 0; i < 5; i++) {
                    if (uploadStatus[i] == 0 || uploadStatus[i] == -1) {
                        failImgv[i].setVisibility(View.VISIBLE);
                    } else if (uploadStatus[i] == 1) {
                        FileSystemManager.getInstance().zalvarexImageLoader(pictureUrl[i],
                                addImage[i]);
                    }
                }
            }
        }

    }

    /**
     * Builds the per-slot handler and upload helper pairs and marks every slot as not uploaded
     * (2), which makes a first tap open the camera or gallery choice.
     */
    private void initFileUpLoadUtils() {
        for (int i = 0; i < 5; i++) {
            mHandler[i] = new UploadHandler(i);
            upload[i] = new FileUpLoadUtil(mHandler[i]);
        }
        for (int i = 0; i < 5; i++) {
            uploadStatus[i] = 2;
        }
    }

    /**
     * Reads the product id and previous complaint text from the launching intent; a missing extra
     * throws inside its own try block and leaves that field as its empty default, so one absent
     * extra does not stop the other.
     */
    private void getData() {

        try {
            prodListID = getIntent().getExtras().get("prodListID").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            complains = getIntent().getExtras().get("complains").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no previous complaints the history view is hidden entirely instead of showing an
        // empty block.
        if(TextUtils.isEmpty(complains)){
            complaintHistory_textView.setVisibility(View.GONE);
        }else {
            complaintHistory_textView.setText(complains);
        }
    }

    /**
     * Looks up every view and wires click handling; each slot starts with its retry icon, progress
     * bar and delete button invisible.
     */
    private void InitUI() {
        leftbtn_back = (Button) findViewById(R.id.AIRC_backIntegral_btn);
        btn_submit = (Button) findViewById(R.id.submit_btn);
        province_text = (TextView) findViewById(R.id.AIRC_tv_provincetext);
        choosecity_text = (TextView) findViewById(R.id.AIRC_tv_citytext);
        discoverPlace_et = (EditText) findViewById(R.id.discover_place);
        name_et = (EditText) findViewById(R.id.name);
        phone_et = (EditText) findViewById(R.id.phone);
        reason_et = (EditText) findViewById(R.id.reason);
        complaintHistory_textView = (TextView) findViewById(R.id.AIRC_complaintHistory_textView1);

        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        blankll = (LinearLayout) findViewById(R.id.AIRC_blank_ll);

        // The four id arrays are read in step, so index i in each array must describe the same
        // slot.
        for (int i = 0; i < 5; i++) {
            addImage[i] = (ImageView) findViewById(addImageId[i]);
            failImgv[i] = (ImageView) findViewById(failImgvId[i]);
            progressBarLoad[i] = (ProgressBar) findViewById(progressBarLoadId[i]);
            delBtn[i] = (Button) findViewById(delBtnId[i]);
        }

        for (int i = 0; i < 5; i++) {
            addImage[i].setOnClickListener(this);
            addImage[i].setOnLongClickListener(this);

            failImgv[i].setVisibility(View.INVISIBLE);
            failImgv[i].setOnClickListener(this);

            progressBarLoad[i].setVisibility(View.INVISIBLE);

            delBtn[i].setVisibility(View.INVISIBLE);
            delBtn[i].setOnClickListener(this);
        }


        blankll.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        leftbtn_back.setOnClickListener(this);
        findViewById(R.id.AIRC_rl_province).setOnClickListener(this);
        findViewById(R.id.AIRC_rl_city).setOnClickListener(this);
        // Touching the scroll area hides the keyboard; returning false lets the scroll view still
        // handle the touch and scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }

        });

    }

    @Override
    public void onClick(View view) {
        //上传图片操作
        for (int i = 0; i < 5; i++) {
            // A slot with nothing uploaded (2) records itself in selectedIndex and opens the
            // picture source dialog; any other state opens a preview of the local picture. The
            // break leaves the slot loop, and the switch below then matches none of the slot ids.
            if (view.getId() == addImageId[i]) {
                if (uploadStatus[i] == 2) {//未上传时
                    selectedIndex = i;
                    showDialog();
                } else {//上传中、完成、失败时
                    CheckIconImageDialog icondialog = new CheckIconImageDialog(
                            IntegralReturnComplaint.this,
                            R.style.CheckIconImage, pictureUrl[i]);
                    icondialog.show();
                }
                break;
            } else if (view.getId() == delBtnId[i]) {
                pictureUrl[i] = "";
                uploadStatus[i] = 2;
                if (i == 0) {
                    addImage[i].setImageResource(R.drawable.add_image);
                } else {
                    addImage[i].setImageResource(R.drawable.btn_add);
                }
                delBtn[i].setVisibility(View.INVISIBLE);
                failImgv[i].setVisibility(View.GONE);
                progressBarLoad[i].setVisibility(View.GONE);
                break;
            } else if (view.getId() == failImgvId[i]) {
                upload[i].applyFileUpload(IntegralReturnComplaint.this, pictureUrl[i]);
                progressBarLoad[i].setVisibility(View.VISIBLE);
                failImgv[i].setVisibility(View.INVISIBLE);
                uploadStatus[i] = 0;
                break;
            }
        }

        // The slot loop above and this switch both run for each click; only ids not belonging to a
        // slot are matched here.
        switch (view.getId()) {
            case R.id.AIRC_backIntegral_btn:
                finish();
                break;
            // Tapping the blank area hides every delete button shown by a long press.
            case R.id.AIRC_blank_ll:
                for (int i = 0; i < 5; i++) {
                    delBtn[i].setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.AIRC_rl_province:
                whichone = 1;
                showListDialogPop(CityList.Province_List);
                break;
            // The city list depends on the chosen province, so while the province still shows its
            // placeholder text a hint toast appears and no list opens.
            case R.id.AIRC_rl_city:
                whichone = 2;
                if (province_text
                        .getText()
                        .toString()
                        .equals(getResources().getString(
                                R.string.priceimport_aty_shen))) {
                    showToast(getResources().getString(
                            R.string.priceimport_aty_selectshen));
                    return;
                }
                city_list = new ArrayList<>();
                if (city_list.size() == 0) {
                } else city_list.clear();
                city_list.addAll(CityList.Select_city(province_text.getText()
                        .toString()));
                showListDialogPop(city_list);
                break;
            // Submission checks run in order and each failure shows one toast and returns:
            // province chosen, city chosen, then name, phone, reason, any empty field, upload
            // states, and at least one photo.
            case R.id.submit_btn:
                if (province_text.getText() == null
                        || province_text
                        .getText()
                        .toString()
                        .equals(getResources().getString(
                                R.string.priceimport_aty_shen))) {
                    showToast(getResources().getString(
                            R.string.priceimport_aty_importarea));
                    return;
                } else if (choosecity_text.getText() == null
                        || choosecity_text
                        .getText()
                        .toString()
                        .equals(getResources().getString(
                                R.string.city))) {
                    showToast(getResources().getString(
                            R.string.priceimport_aty_importarea));
                    return;
                } else {
                    zone = getResources().getString(R.string.china)
                            + " "
                            + province_text.getText().toString()
                            + " "
                            + choosecity_text.getText().toString();
                    province = province_text.getText().toString().trim();
                    choosecity = choosecity_text.getText().toString().trim();
                    discoverPoint = discoverPlace_et.getText().toString().trim();
                    name = name_et.getText().toString().trim();
                    phone = phone_et.getText().toString().trim();
                    reason = reason_et.getText().toString().trim();
                    // These length checks use the untrimmed text: a name needs at least 2
                    // characters and a phone at least 11, so a 10-digit number is refused and an
                    // 11-digit one passes.
                    if (name_et.getText().toString().equals("") ||
                            name_et.getText().toString().length() < 2) {
                        showToast(getResources().getString(
                                R.string.integralreturn_needinputname));
                        return;
                    } else if (phone_et.getText().toString().length() < 11) {
                        showToast(getResources().getString(
                                R.string.integralreturn_needphone));
                        return;
                    } else if (TextUtils.isEmpty(reason)) {
                        showToast(getResources().getString(
                                R.string.integralreturn_needinputmessage));
                        return;
                    } else if (TextUtils.isEmpty(name)
                            || TextUtils.isEmpty(phone)
                            || TextUtils.isEmpty(reason)
                            || TextUtils.isEmpty(province)
                            || TextUtils.isEmpty(choosecity)
                            || TextUtils.isEmpty(discoverPoint)) {
                        showToast(getResources().getString(
                                R.string.integralreturn_needinputmessage));
                        return;
                    } else {
                        // Scans all five slots: names of finished slots (1) are added each with a
                        // leading comma, and any slot still uploading (0) or failed (-1) blocks
                        // submission. If both kinds occur, the later slot decides which message is
                        // shown.
                        boolean uploadSuccess = true;
                        int unsuccessStatus = 2;
                        pphoto = "";
                        for (int i = 0; i < 5; i++) {
                            if (fileNames[i] != null && uploadStatus[i] == 1) {
                                pphoto += "," + fileNames[i];
                            }
                            if (uploadStatus[i] == 0) {
                                uploadSuccess = false;
                                unsuccessStatus = 0;
                            } else if (uploadStatus[i] == -1) {
                                uploadSuccess = false;
                                unsuccessStatus = -1;
                            }
                        }
                        // A slot still uploading gets the "picture is uploading" message;
                        // otherwise a failed slot gets the "upload error" message.
                        if (!uploadSuccess) {
                            if (unsuccessStatus == 0) {
                                showToast(getString(R.string.publishcomment_aty_picisuploading));
                            } else {
                                showToast(getString(R.string.publishcomment_aty_picisuperr));
                            }
                            return;
                        }
                        // Slots that were never used (2) add nothing, so a complaint with no
                        // finished photo is refused here.
                        if (pphoto.equals("")) {
                            showToast(getResources().getString(R.string.needGoodsPic));
                            return;
                        } else {
                            ComplaintDetailsBean.Complaint details = new ComplaintDetailsBean.Complaint();
                            Log.i("xxx", "-------pphoto--------" + pphoto);
                            details.setZONE(zone);//省市区
                            details.setNAME(name);//姓名
                            details.setMOBILE(phone);//手机号
                            details.setREASON(reason);//原因
                            // The leading comma is dropped: finished slots 0 and 2 named a.jpg and
                            // c.png give ",a.jpg,c.png", which is sent as "a.jpg,c.png".
                            details.setPHOTO(pphoto.substring(1, pphoto.length()));//图片
                            details.setPRODLISTID(prodListID);//商品值
                            details.setSHOP_NAME(discoverPoint);
                            // 请求网络
                            RequestUtils.IntegralReturnComplaint(
                                    IntegralReturnComplaint.this, details,
                                    new ComplaintBeseListener());

                        }
                    }
                }
                break;
        }
    }

    /**
     * Long press toggles the slot's delete button; it always returns true so a long press never
     * also fires the click that opens the dialog or preview.
     */
    @Override
    public boolean onLongClick(View v) {
        for (int i = 0; i < 5; i++) {
            if (v.getId() == addImageId[i]) {
                // Empty (2) and uploading (0) slots cannot be deleted, so their delete button is
                // never toggled on.
                if (uploadStatus[i] == 2 || uploadStatus[i] == 0) {// 未上传
                    // 上传中
                    break;
                }
                if (delBtn[i].getVisibility() == View.INVISIBLE) {
                    delBtn[i].setVisibility(View.VISIBLE);
                } else {
                    delBtn[i].setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
        return true;
    }

    // 弹出选择摄像图片对话框
    public void showDialog() {
        // Camera option: makes sure the picture folder exists, names the file IMG_ plus date and
        // time digits with a .jpg extension, and asks the camera to write to that file. The path
        // is kept in localCameraPath, which is also saved in the instance state so
        // onActivityResult can find the file if the activity was recreated.
        View.OnClickListener ImageCapture_LocalPhotoListener = new View.OnClickListener() {
            public void onClick(View arg0) {
                creatRequestDialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File dir = new File(Const.PICTURE_PATH);
                if (!dir.exists()) {

                    dir.mkdirs();
                }
                // 原图
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "'IMG'_yyyyMMdd_HHmmss");
                File file = new File(dir, dateFormat.format(date) + ".jpg");
                localCameraPath = file.getPath();
                Log.i("xxx", "-------Camera1----" + localCameraPath);
                Uri imageUri = Uri.fromFile(file);
                // 指定照片保存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQUESTCODE_TAKE_PICTURE);
            }
        };
        // 图库取图片
        View.OnClickListener Picture_LocalPhotoListener = new View.OnClickListener() {
            public void onClick(View arg0) {
                creatRequestDialog.dismiss();
                Intent intent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    Log.i("xxx", MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            + "--------------------------Image");
                }
                startActivityForResult(intent, REQUESTCODE_TAKE_LOCAL_IMAGE);
            }
        };

        // The first button takes a photo and the second picks one from the phone; both listeners
        // dismiss the dialog before launching.
        Initdialog("拍摄照片", "从手机中选择", ImageCapture_LocalPhotoListener,
                Picture_LocalPhotoListener);
    }

    /**
     * Both branches work on the slot stored in selectedIndex when the slot was tapped, so that
     * index must be set before the camera or gallery is opened. Cancelled results (not RESULT_OK)
     * change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_TAKE_LOCAL_IMAGE:
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        Log.i("xxx", selectedImage
                                + "--------------------------Imagecase");
                        if (selectedImage == null) {
                            showToast(getResources().getString(
                                    R.string.crop_aty_picerro));
                        } else {
                            // getPicturePath returns null, after showing its own toast, when the
                            // picture cannot be resolved or is not a jpg, png or gif file.
                            String localSelectPath = getPicturePath(selectedImage);
                            if (localSelectPath == null
                                    || localSelectPath.equalsIgnoreCase("null")) {
                                showToast(getResources().getString(
                                        R.string.cannot_find_pic));
                                return;
                            } else {
                                Log.i("xxx", localSelectPath
                                        + "--------------------------Imagecase");
                                // Files over 160 MB (167772160 bytes) are refused. jpg and png
                                // files over 512 KB (524288 bytes) are re-saved through
                                // BitmapUtils.saveBitmap, and the returned path replaces the
                                // original for everything after.
                                int size = FileUtil.getFileSize(localSelectPath);
                                if (size > 160 * 1024 * 1024) {
                                    showToastLong(getResources().getString(
                                            R.string.fileTooLarge));
                                    break;
                                } else if (localSelectPath.endsWith(".jpg")
                                        || localSelectPath.endsWith(".JPG")
                                        || localSelectPath.endsWith(".png")
                                        || localSelectPath.endsWith(".PNG")) {
                                    if (size > 512 * 1024) {
                                        localSelectPath = BitmapUtils
                                                .saveBitmap(localSelectPath,
                                                        8,
                                                        Bitmap.CompressFormat.PNG);
                                    }
                                }
                                // The upload starts on the final path before its MD5 is read, so
                                // the server name always describes the file actually uploaded.
                                upload[selectedIndex].applyFileUpload(
                                        IntegralReturnComplaint.this, localSelectPath);
                                byte[] fileMd5Code = HashUtils
                                        .getMd5Hash(new File(localSelectPath));
                                // The name is the hex digest plus everything from the last dot,
                                // for example a digest with hex d41d... and path /x/a.png give
                                // d41d....png.
                                String tempFileName = HashUtils
                                        .toHexString(fileMd5Code)
                                        + localSelectPath.substring(localSelectPath
                                        .lastIndexOf("."));
                                fileNames[selectedIndex] = tempFileName;
                                pictureUrl[selectedIndex] = localSelectPath;
                                Log.i("xxx", "-----fileNames------"
                                        + fileNames.toString());
                                progressBarLoad[selectedIndex]
                                        .setVisibility(View.VISIBLE);
                                failImgv[selectedIndex]
                                        .setVisibility(View.INVISIBLE);

                                FileSystemManager.getInstance().zalvarexImageLoader(localSelectPath,
                                        addImage[selectedIndex]);
                                // Marking the slot as uploading (0) makes taps open the preview
                                // and blocks submission until the handler reports success or
                                // failure.
                                uploadStatus[selectedIndex] = 0;
                                break;
                            }
                        }
                    }
                    break;
                case REQUESTCODE_TAKE_PICTURE:
                    Log.i("xxx", "-------Camera----" + localCameraPath);
                    // An empty camera path means no target file was set, so a "save failed" toast
                    // is shown.
                    if (localCameraPath.equals("")) {
                        showToastLong(getResources().getString(
                                R.string.publishcomment_aty_picsavefail));
                    } else {
                        // Same size check, compression, upload and naming as the gallery branch,
                        // applied to the file the camera wrote.
                        int size = FileUtil.getFileSize(localCameraPath);
                        if (size > 160 * 1024 * 1024) {
                            showToastLong(getResources().getString(
                                    R.string.fileTooLarge));
                            break;
                        } else if (localCameraPath.endsWith(".jpg")
                                || localCameraPath.endsWith(".JPG")
                                || localCameraPath.endsWith(".png")
                                || localCameraPath.endsWith(".PNG")) {
                            if (size > 512 * 1024) {
                                localCameraPath = BitmapUtils.saveBitmap(
                                        localCameraPath, 8, Bitmap.CompressFormat.PNG);
                            }
                        }
                        upload[selectedIndex].applyFileUpload(IntegralReturnComplaint.this,
                                localCameraPath);
                        byte[] fileMd5Code = HashUtils.getMd5Hash(new File(
                                localCameraPath));
                        String tempFileName = HashUtils
                                .toHexString(fileMd5Code)
                                + localCameraPath.substring(localCameraPath
                                .lastIndexOf("."));
                        fileNames[selectedIndex] = tempFileName;
                        pictureUrl[selectedIndex] = localCameraPath;
                        Log.i("xxx",
                                "-----fileNames------"
                                        + fileNames.toString());
                        progressBarLoad[selectedIndex]
                                .setVisibility(View.VISIBLE);
                        failImgv[selectedIndex].setVisibility(View.INVISIBLE);

                        FileSystemManager.getInstance().zalvarexImageLoader(localCameraPath,
                                addImage[selectedIndex]);
                        uploadStatus[selectedIndex] = 0;
                        break;
                    }
                default:
                    break;
            }
        }

    }

    private String getPicturePath(Uri selectedImage) {
        Cursor cursor;
        String strImagePath;
        if (selectedImage.toString().startsWith("file://")) {
            strImagePath = selectedImage.toString().replace("file://", "");
        } else {
            cursor = getContentResolver().query(selectedImage, null, null,
                    null, null);
            if (cursor == null) {
                showToast(getResources().getString(R.string.crop_aty_picerro));
                return null;
            }
            try {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                strImagePath = cursor.moveToFirst() && column >= 0
                        ? cursor.getString(column) : null;
            } finally {
                cursor.close();
            }
            if (strImagePath == null) {
                return null;
            }
        }

        // Only jpg, png and gif endings (lower or upper case) are accepted; anything else shows a
        // format error toast and returns null. gif passes here but is not compressed by the
        // caller.
        if (strImagePath.endsWith("jpg") || strImagePath.endsWith("png")
                || strImagePath.endsWith("gif") || strImagePath.endsWith("GIF")
                || strImagePath.endsWith("PNG") || strImagePath.endsWith("JPG")) {
            return strImagePath;
        } else {
            showToast(getResources().getString(R.string.qrcodee_aty_picfamaterro));
            return null;
        }
    }


    // 弹出两个选项的对话框
    private void Initdialog(String Btn1str, String Btn2str,
                            final View.OnClickListener listener1, View.OnClickListener listener2) {
        // Builds the two-button choice dialog and keeps it in creatRequestDialog, the same field
        // the success dialog later reuses; the button listeners dismiss whichever dialog it holds
        // at that time.
        creatRequestDialog = creatRequestDialog(this,
                R.layout.trademark_top_dialog);
        ll_dialog = (LinearLayout) creatRequestDialog
                .findViewById(R.id.TTD_dialogtittle_linearLayout);
        tittleText = (TextView) creatRequestDialog
                .findViewById(R.id.TTD_tittle_txt);
        Btn1 = (Button) creatRequestDialog.findViewById(R.id.TTD_top_btn);
        Btn2 = (Button) creatRequestDialog.findViewById(R.id.TTD_cancel_btn);
        // The title row is hidden, so only the two option buttons are shown.
        if (ll_dialog.getVisibility() == View.VISIBLE) {
            ll_dialog.setVisibility(View.GONE);
        }
        Btn1.setText(Btn1str);
        Btn2.setText(Btn2str);
        creatRequestDialog.show();
        // Touching outside cancels the dialog; the cancel listener does nothing, so cancelling
        // only closes it and the slot stays empty.
        creatRequestDialog.setCanceledOnTouchOutside(true);
        creatRequestDialog.setOnCancelListener(new CancelListener());
        Btn1.setOnClickListener(listener1);
        Btn2.setOnClickListener(listener2);
        creatRequestDialog.setOnKeyListener(new DialogOnKeyListener());
    }

    // 弹出列表提示款
    public void showListDialogPop(ArrayList<String> city_list) {
        // Builds a dropdown under the province or city text, as wide as that text view and with a
        // list height of 450 pixels, filled from the given list.
        View popupView = LayoutInflater.from(this).inflate(
                R.layout.city_item, null);
        popView = popupView.findViewById(R.id.pop_view);
        ListView listV = (ListView) popupView
                .findViewById(R.id.content_listview);
        if (whichone == 1) {
            width = province_text.getWidth();
        } else if (whichone == 2) {
            width = choosecity_text.getWidth();
        }
        LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 450);
        sp_params.width = width;
        listV.setLayoutParams(sp_params);
        SpinnListDialogAdapter adapter = new SpinnListDialogAdapter(
                IntegralReturnComplaint.this, city_list);
        listV.setAdapter(adapter);
        listV.setOnItemClickListener(this);
        poupuWindow = new PopupWindow(popupView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // The transparent background together with outside-touchable lets a touch outside the
        // popup close it.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        poupuWindow.setBackgroundDrawable(dw);
        poupuWindow.setOutsideTouchable(true);

        // After showing, the list scrolls to the entry matching the current text, found with
        // indexOf in the same list that fills the adapter.
        if (whichone == 1) {
            poupuWindow.showAsDropDown(province_text, 0, 15);
            if (province_text
                    .equals(getResources().getString(
                            R.string.priceimport_aty_shen))) {
            } else {
                listV.setSelection((CityList.Province_List.indexOf(province_text
                        .getText().toString())));
            }
        } else if (whichone == 2) {
            poupuWindow.showAsDropDown(choosecity_text, 0, 15);
            if (province_text
                    .equals(getResources().getString(R.string.city))) {
            } else {
                listV.setSelection((city_list.indexOf(choosecity_text
                        .getText().toString())));
            }
        }
        // The popup's outer view closes the popup when tapped, as an extra way out.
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
     * The clicked position indexes the same list that was given to the adapter: the province list
     * for whichone 1, the last built city list for whichone 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String value;
        if (whichone == 1) {
            value = CityList.Province_List.get(position);
            // A new province resets the city text to its placeholder, so a city from the old
            // province cannot be submitted.
            province_text.setText(value);
            choosecity_text
                    .setText(getResources().getString(R.string.city));
        } else if (whichone == 2) {
            value = city_list.get(position);
            choosecity_text.setText(value);
        }
        if (poupuWindow != null && poupuWindow.isShowing()) {
            poupuWindow.dismiss();
        }
    }

    // 提交成功后提示框
    private void Initdialog() {
        // Success dialog: its confirm button closes the dialog and then finishes the activity.
        creatRequestDialog = creatRequestDialog(this,
                R.layout.activity_dialog_comment_input);
        dialogYes = (Button) creatRequestDialog
                .findViewById(R.id.dialog_confirm);
        dialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                creatRequestDialog.dismiss();
                finish();
            }
        });
        creatRequestDialog.show();
    }

    // dialog监听器：取消
    class CancelListener implements DialogInterface.OnCancelListener {
        public void onCancel(DialogInterface arg0) {
        }
    }

    /**
     * Dialogs use the shared dialog style at 90% of the display width, for example 972 pixels on a
     * 1080-pixel display. The dialog is not cancelable by the back key, which DialogOnKeyListener
     * handles instead.
     */
    public Dialog creatRequestDialog(Context context, int resourceId) {
        Dialog customProgressDialog = new Dialog(context, R.style.dialog);
        customProgressDialog.setContentView(resourceId);
        WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
        lp.width = (int) (WindowManagerHelper.getDisplayWidth(this) * 0.9);
        customProgressDialog.getWindow().setAttributes(lp);
        // 用户不能通过点击返回键取消
        customProgressDialog.setCancelable(false);
        return customProgressDialog;
    }

    /**
     * Saves the trimmed inputs, the pending camera path, the selected slot and all per-slot arrays
     * under the keys onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_onclick", image_onclick);
        outState.putString("province", province_text.getText().toString()
                .trim());
        outState.putString("choosecity", choosecity_text.getText().toString()
                .trim());
        outState.putString("discoverPlace", discoverPlace_et.getText()
                .toString().trim());
        outState.putString("name", name_et.getText().toString().trim());
        outState.putString("phone", phone_et.getText().toString().trim());
        outState.putString("reason", reason_et.getText().toString().trim());

        outState.putString("localCameraPath", localCameraPath);
        outState.putInt("selectedIndex", selectedIndex);
        outState.putStringArray("pictureUrl", pictureUrl);
        outState.putStringArray("fileNames", fileNames);
        outState.putIntArray("uploadStatus", uploadStatus);
        outState.putStringArray("uploadPresent", uploadPresent);

    }

    /**
     * Runs upload progress messages for one slot; what is -1 for failure, 0 for progress and 1 for
     * success, and arg1 carries the percentage.
     */
    private class UploadHandler extends Handler {
        private int index;

        public UploadHandler(int index) {
            this.index = index;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure sets state -1 and shows the retry icon, which lets the user tap to
                // re-upload and lets a long press offer delete.
                case -1:
                    Log.i("upload", msg.arg1 + "失败！！");
                    uploadStatus[index] = -1;
                    uploadPresent[index] = msg.arg1 + "%";
                    progressBarLoad[index].setVisibility(View.INVISIBLE);
                    failImgv[index].setVisibility(View.VISIBLE);
                    break;
                // Progress keeps the state unchanged and shows the progress bar.
                case 0:
                    Log.i("upload", msg.arg1 + "%");
                    uploadPresent[index] = msg.arg1 + "%";
                    progressBarLoad[index].setVisibility(View.VISIBLE);
                    failImgv[index].setVisibility(View.INVISIBLE);
                    break;
                // Success sets state 1, hiding both the progress bar and the retry icon; only
                // slots in this state add their file name on submit.
                case 1:
                    Log.i("upload", msg.arg1 + "%");
                    uploadStatus[index] = 1;
                    uploadPresent[index] = msg.arg1 + "%";
                    progressBarLoad[index].setVisibility(View.INVISIBLE);
                    failImgv[index].setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    class DialogOnKeyListener implements
            DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // The back key, on its first press only (repeat count 0), dismisses the current
            // dialog; returning false leaves the event for other handling.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                creatRequestDialog.dismiss();
            }
            return false;
        }
    }

    /**
     * Handles the server reply to the complaint request and closes the progress dialog first,
     * whatever the outcome.
     */
    private class ComplaintBeseListener implements
            Response.Listener<OutdataResultBean> {

        @Override
        public void onResponse(OutdataResultBean response) {
            dismissProgressDialog();
            // A null reply shows a network error; a non-SUCCESS result shows the server's own
            // description.
            if (response == null) {
                ToastHelper.showToast(ICheckApplication.getContext().getResources()
                        .getString(R.string.visitException));
            } else if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
                // With SUCCESS, only the first data item's RESULT is checked: "OK" in any case
                // opens the success dialog, and anything else shows a complaint-failed message.
                if (response.getOutdata() == null
                        || response.getOutdata().size() == 0) {
                    ToastHelper.showToast(ICheckApplication.getContext()
                            .getResources().getString(R.string.servernodata));
                } else if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")) {
                    Initdialog();
                } else {
                    showToast(getResources().getString(
                            R.string.integralreturn_toushufail));
                }

            } else {
                showToast(response.getOutdesc());
            }
        }
    }
}
