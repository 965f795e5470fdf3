/*
 * Collects a complaint with name, phone, reason, store and up to ten photos, and submits it for
 * the product whose id arrives in the launching intent. The photos sit in two groups of five:
 * slots 0–4 build the PPHOTO list and slots 5–9 build the PHOTO list. Tapping an empty slot opens
 * a camera/gallery picker, and the result comes back through onActivityResult. That step may
 * recompress the image, names the file by its MD5, and starts an upload on the slot's own
 * FileUpLoadUtil, whose UploadHandler then moves the slot's status to uploaded or failed. Submit
 * checks the fields and requires each group to have at least one uploaded file and none uploading
 * or failed, then sends the request. An OK response opens a confirmation dialog that finishes the
 * activity. All per-slot state lives in parallel arrays indexed by slot, and onSaveInstanceState
 * keeps them across recreation.
 */
package com.zalvarex.app.module.trademark;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.zalvarex.app.R;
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
import java.util.Date;

public class RegisterIntegralComplaint extends AbsBaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private EditText reason_et, name_et, phone_et, store_et;
    private LinearLayout ll_dialog, blankll;
    private TextView tvLoad;
    /**
     * Ten parallel per-slot arrays: index i in addImage, failImgv, progressBarLoad, delBtn and the
     * state arrays always means the same photo slot. The matching *Id arrays must keep the same
     * order for the view lookups and click matching to line up.
     */
    private ImageView[] addImage = new ImageView[10];
    private int[] addImageId = {R.id.add_image1, R.id.add_image2, R.id.add_image3, R.id.add_image4, R.id.add_image5,
            R.id.add_image6, R.id.add_image7, R.id.add_image8, R.id.add_image9, R.id.add_image10};
    private ImageView[] failImgv = new ImageView[10];
    private int[] failImgvId = {R.id.CRC_fail_imgv1, R.id.CRC_fail_imgv2, R.id.CRC_fail_imgv3, R.id.CRC_fail_imgv4,
            R.id.CRC_fail_imgv5, R.id.CRC_fail_imgv6, R.id.CRC_fail_imgv7, R.id.CRC_fail_imgv8, R.id.CRC_fail_imgv9,
            R.id.CRC_fail_imgv10};
    private ProgressBar[] progressBarLoad = new ProgressBar[10];
    private int[] progressBarLoadId = {R.id.CRC_load_progress1, R.id.CRC_load_progress2, R.id.CRC_load_progress3,
            R.id.CRC_load_progress4, R.id.CRC_load_progress5, R.id.CRC_load_progress6, R.id.CRC_load_progress7,
            R.id.CRC_load_progress8, R.id.CRC_load_progress9, R.id.CRC_load_progress10};
    private Button[] delBtn = new Button[10];
    private int[] delBtnId = {R.id.CRC_hint_delete1, R.id.CRC_hint_delete2, R.id.CRC_hint_delete3,
            R.id.CRC_hint_delete4, R.id.CRC_hint_delete5, R.id.CRC_hint_delete6, R.id.CRC_hint_delete7,
            R.id.CRC_hint_delete8, R.id.CRC_hint_delete9, R.id.CRC_hint_delete10};
    /**
     * Btn1 and Btn2 are the two action buttons of the picker dialog; dialogYes is the confirm
     * button of the success dialog.
     */
    private Button dialogYes, Btn1, Btn2, btn_submit, leftbtn_back;
    /**
     * Reused by both the picker dialog and the success dialog; the dismiss calls act on whichever
     * dialog was stored last.
     */
    private Dialog creatRequestDialog;
    private String productId,store;
    /**
     * pphoto and photo are rebuilt on each submit as comma-joined file names, each entry preceded
     * by a comma, e.g. ",a1.jpg,b2.png".
     */
    private String name = "", phone = "", reason = "", pphoto = "", photo = "";
    /**
     * Last progress text per slot, such as "45%", written by UploadHandler and saved with instance
     * state.
     */
    private String[] uploadPresent = new String[10];
    /**
     * Server-side name per slot: hex MD5 of the uploaded file plus its extension. Only names of
     * slots with status 1 are sent.
     */
    private String[] fileNames = new String[10];
    /**
     * Local file path of each slot's image, reused for retrying the upload and for the preview
     * dialog.
     */
    private String[] pictureUrl = new String[10];
    /**
     * Slot that the pending camera or gallery result will fill; -1 until a slot is tapped. It is
     * saved so the result still lands in the right slot if the activity is recreated while the
     * other app is open.
     */
    private int selectedIndex = -1;
    /**
     * Set from the tapped slot (true for slots 0–4) and logged.
     */
    private boolean ticketIMG_flag = false;
    // Per slot: 2 = empty, 0 = uploading, 1 = uploaded, -1 = upload failed
    private int[] uploadStatus = new int[10];
    /**
     * Path the camera is told to write to. It is set before launching the camera and read back in
     * onActivityResult, because the result intent gives no path.
     */
    private String localCameraPath = "";
    private FileUpLoadUtil[] upload;
    private ScrollView scrollView;
    /**
     * One handler per slot, so the slot an upload message belongs to is known from which handler
     * receives it.
     */
    private Handler[] mHandler;

    protected static final int REQUESTCODE_TAKE_PICTURE = 0;
    protected static final int REQUESTCODE_TAKE_LOCAL_IMAGE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // InitUI must run before the restore block below, because the restore touches the slot
        // views. initFileUpLoadUtils sets every status to 2 first, so a restored array then
        // replaces those defaults.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_register_complaint);
        InitUI();
        initFileUpLoadUtils();
        IniData();
        if (savedInstanceState != null) {
            name_et.setText(savedInstanceState.getString("name"));
            phone_et.setText(savedInstanceState.getString("phone"));
            reason_et.setText(savedInstanceState.getString("reason"));
            savedInstanceState.getString("name");
            savedInstanceState.getString("phone");
            savedInstanceState.getString("reason");
            localCameraPath = savedInstanceState.getString("localCameraPath");
            // getIntArray returns null when the key is absent, which is why the refresh loop below
            // is guarded.
            uploadStatus = savedInstanceState.getIntArray("uploadStatus");
            selectedIndex = savedInstanceState.getInt("selectedIndex");
            uploadPresent = savedInstanceState.getStringArray("uploadPresent");
            fileNames = savedInstanceState.getStringArray("fileNames");
            pictureUrl = savedInstanceState.getStringArray("pictureUrl");
            if (uploadStatus != null) {
                for (int i = 0; i < 10; i++) {
                    // Both uploading (0) and failed (-1) slots show the failure icon, so the user
                    // can tap it to start the upload again from pictureUrl.
                    if (uploadStatus[i] == 0 || uploadStatus[i] == -1) {
                        failImgv[i].setVisibility(View.VISIBLE);
                    } else if (uploadStatus[i] == 1) {
                        // Uploaded slots get their preview reloaded from the saved local path.
                        FileSystemManager.getInstance().zalvarexImageLoader(pictureUrl[i], addImage[i]);
                    }
                }
            }
        }
    }

    /**
     * Binds each slot i to an UploadHandler(i) and a FileUpLoadUtil that reports to that handler,
     * then marks all ten slots empty (2).
     */
    private void initFileUpLoadUtils() {
        upload = new FileUpLoadUtil[10];
        mHandler = new UploadHandler[10];
        for (int i = 0; i < 10; i++) {
            mHandler[i] = new UploadHandler(i);
            upload[i] = new FileUpLoadUtil(mHandler[i]);
        }
        for (int i = 0; i < 10; i++) {
            uploadStatus[i] = 2;
        }
    }

    /**
     * The launching intent must carry a "productId" extra. It is cast to String and later sent as
     * PRODLISTID.
     */
    private void IniData() {
        productId=(String)getIntent().getExtras().get("productId");
    }

    private void InitUI() {
        blankll = (LinearLayout) findViewById(R.id.CRC_blank_ll);
        leftbtn_back = (Button) findViewById(R.id.CRC_backIntegral_btn);
        btn_submit = (Button) findViewById(R.id.submit_btn);
        name_et = (EditText) findViewById(R.id.name);
        phone_et = (EditText) findViewById(R.id.phone);
        reason_et = (EditText) findViewById(R.id.reason);
        store_et = (EditText) findViewById(R.id.store);
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        // Hides the keyboard when the form is touched. Returning false leaves the touch to the
        // ScrollView so it still scrolls.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });


        blankll.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        leftbtn_back.setOnClickListener(this);
        iniTicketIMG();
    }

    /**
     * Looks up the four views of each slot through the ID arrays, then registers click/long-click
     * handling and hides every overlay, giving the empty starting state.
     */
    private void iniTicketIMG() {
        for (int i = 0; i < 10; i++) {
            addImage[i] = (ImageView) findViewById(addImageId[i]);
            failImgv[i] = (ImageView) findViewById(failImgvId[i]);
            progressBarLoad[i] = (ProgressBar) findViewById(progressBarLoadId[i]);
            delBtn[i] = (Button) findViewById(delBtnId[i]);
        }
        for (int i = 0; i < 10; i++) {
            addImage[i].setOnClickListener(this);
            addImage[i].setOnLongClickListener(this);
            failImgv[i].setVisibility(View.INVISIBLE);
            failImgv[i].setOnClickListener(this);
            progressBarLoad[i].setVisibility(View.INVISIBLE);
            delBtn[i].setVisibility(View.INVISIBLE);
            delBtn[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Resolves slot views first. Their IDs never match the fixed buttons in the switch below,
        // so a click is handled by at most one branch overall.
        for (int i = 0; i < 10; i++) {
            if (view.getId() == addImageId[i]) {
                // An empty slot opens the picker and records which slot the result belongs to. Any
                // other status opens a preview of the slot's local image.
                if (uploadStatus[i] == 2) {
                    if (i < 5) {
                        ticketIMG_flag = true;
                    } else {
                        ticketIMG_flag = false;
                    }
                    Log.i("xxx", "--ticketIMG_flag-----------" + ticketIMG_flag);
                    selectedIndex = i;
                    showDialog();
                } else {
                    CheckIconImageDialog icondialog = new CheckIconImageDialog(this, R.style.CheckIconImage,
                            pictureUrl[i]);
                    icondialog.show();
                }
                break;
            } else if (view.getId() == delBtnId[i]) {
                // Resets the slot to empty. fileNames[i] is left in place, but submit only
                // collects names of slots with status 1, so the old name is never sent.
                pictureUrl[i] = "";
                uploadStatus[i] = 2;
                // Slots 0 and 5, the first of each group, use the add_image drawable; the rest use
                // btn_add.
                if (i == 0 || i == 5) {
                    addImage[i].setImageResource(R.drawable.add_image);
                } else {
                    addImage[i].setImageResource(R.drawable.btn_add);
                }
                delBtn[i].setVisibility(View.INVISIBLE);
                failImgv[i].setVisibility(View.GONE);
                progressBarLoad[i].setVisibility(View.GONE);
                break;
            } else if (view.getId() == failImgvId[i]) {
                // Retries with the slot's own uploader and stored path, then shows progress until
                // UploadHandler reports.
                upload[i].applyFileUpload(RegisterIntegralComplaint.this, pictureUrl[i]);
                progressBarLoad[i].setVisibility(View.VISIBLE);
                failImgv[i].setVisibility(View.INVISIBLE);
                delBtn[i].setVisibility(View.INVISIBLE);
                uploadStatus[i] = 0;
                break;
            }
        }
        switch (view.getId()) {
            case R.id.CRC_backIntegral_btn:
                finish();
                break;
            case R.id.submit_btn:
                name = name_et.getText().toString().trim();
                phone = phone_et.getText().toString().trim();
                reason = reason_et.getText().toString().trim();
                store = store_et.getText().toString().trim();
                // The name must have at least 2 characters and the phone at least 11; only lengths
                // are checked. The reason must be non-empty after trimming.
                if (name_et.getText().toString().equals("") || name_et.getText().toString().length() < 2) {
                    showToast(getResources().getString(R.string.integralreturn_needinputname));
                } else if (phone_et.getText().toString().length() < 11) {
                    showToast(getResources().getString(R.string.integralreturn_needphone));
                } else if (TextUtils.isEmpty(reason)) {
                    showToast(getResources().getString(R.string.integralreturn_needinputmessage));
                } else {
                    pphoto = "";
                    boolean pphoto_flag = true;
                    boolean photo_flag = true;
                    // Records the last non-finished state seen across both groups. For example,
                    // slot 2 uploading and slot 7 failed leaves -1, which shows the upload-error
                    // toast rather than the still-uploading one.
                    int upload_status = 2;
                    for (int i = 0; i < 5; i++) {
                        // Appends the name only for uploaded slots. Any uploading or failed slot
                        // clears its group's flag, so a submit with pending uploads is refused.
                        if (fileNames[i] != null) {
                            if (uploadStatus[i] == 1) {
                                pphoto = pphoto + "," + fileNames[i];
                            }
                        }
                        if (uploadStatus[i] == 0) {
                            pphoto_flag = false;
                            upload_status = 0;
                        } else if (uploadStatus[i] == -1) {
                            pphoto_flag = false;
                            upload_status = -1;
                        }
                    }
                    photo = "";
                    for (int i = 5; i < 10; i++) {
                        if (fileNames[i] != null) {
                            if (uploadStatus[i] == 1) {
                                photo = photo + "," + fileNames[i];
                            }
                        }
                        if (uploadStatus[i] == 0) {
                            photo_flag = false;
                            upload_status = 0;
                        } else if (uploadStatus[i] == -1) {
                            photo_flag = false;
                            upload_status = -1;
                        }
                    }
                    if (pphoto_flag && photo_flag) {
                        // Each group needs at least one uploaded file: an empty receipt group is
                        // reported first, then an empty goods group.
                        if(pphoto.equals("")){
                            showToast(getResources().getString(R.string.needShoppingReceipt));
                        }else if(photo.equals("")){
                            showToast(getResources().getString(R.string.needGoodsPic));
                        }else{
                            ComplaintDetailsBean.Complaint details = new ComplaintDetailsBean.Complaint();
                            details.setNAME(name);
                            details.setMOBILE(phone);
                            details.setREASON(reason);
                            details.setPPHOTO(pphoto);
                            details.setPHOTO(photo);
                            details.setPRODLISTID(productId);
                            details.setSHOP_NAME(store);
                            Log.i("upload", pphoto + " " + photo);
                            // Sends the complaint; ComplaintBeseListener handles the response on
                            // success.
                            RequestUtils.IntegralComplaint(RegisterIntegralComplaint.this, details, new ComplaintBeseListener());
                        }
                    } else {
                        if (upload_status == 0) {
                            showToast(getString(R.string.publishcomment_aty_picisuploading));
                        } else {
                            showToast(getString(R.string.publishcomment_aty_picisuperr));
                        }
                    }
                }
                break;
            case R.id.CRC_blank_ll:
                // Tapping the blank area hides every delete button that a long press had shown.
                for (int i = 0; i < 10; i++) {
                    delBtn[i].setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Toggles the delete button only for uploaded (1) or failed (-1) slots; empty and
        // uploading slots ignore the long press. Returning true consumes the event, so no click
        // follows it.
        for (int i = 0; i < 10; i++) {
            if (v.getId() == addImageId[i]) {
                if (uploadStatus[i] != 2 && uploadStatus[i] != 0) {
                    if (delBtn[i].getVisibility() == View.INVISIBLE) {
                        delBtn[i].setVisibility(View.VISIBLE);
                    } else {
                        delBtn[i].setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * Shows the success dialog. It is built not cancelable, so its confirm button is the way out,
     * and pressing it dismisses the dialog and closes the activity.
     */
    private void Initdialog() {
        creatRequestDialog = creatRequestDialog(this,
                R.layout.activity_dialog_comment_input);
        tvLoad = (TextView) creatRequestDialog.findViewById(R.id.tvLoad2);
        dialogYes = (Button) creatRequestDialog.findViewById(R.id.dialog_confirm);
        tvLoad.setText(getResources().getString(R.string.youShensuHasAccepted));
        dialogYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                creatRequestDialog.dismiss();
                finish();
            }
        });
        creatRequestDialog.show();
    }

    /**
     * Empty cancel callback: cancelling the picker just closes it and leaves the slot empty.
     */
    class CancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    public void showDialog() {
        // Camera action: dismisses the picker, makes sure the picture directory exists, and asks
        // the camera to write a new JPEG there.
        View.OnClickListener imageCaptureListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatRequestDialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String filePath = Const.PICTURE_PATH;
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Date date = new Date(System.currentTimeMillis());
                // The quoted literal gives names of the form IMG_yyyyMMdd_HHmmss.jpg. Two shots in
                // the same second would get the same path.
                SimpleDateFormat formatter = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
                File fileImage = new File(dir, formatter.format(date) + ".jpg");
                // Stored before launching because onActivityResult has only this field to find the
                // photo.
                localCameraPath = fileImage.getPath();
                Uri imageUri = Uri.fromFile(fileImage);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                Log.i("xxx", "--- 调用拍照摄像头----Camera----" + localCameraPath);
                startActivityForResult(intent, REQUESTCODE_TAKE_PICTURE);
            }
        };

        // Gallery action: uses ACTION_GET_CONTENT for images below KitKat and ACTION_PICK on
        // external images from KitKat on. Both results return under REQUESTCODE_TAKE_LOCAL_IMAGE.
        View.OnClickListener pictureListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatRequestDialog.dismiss();
                Intent intent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    Log.i("xxx", MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "--------------------------Image");
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, REQUESTCODE_TAKE_LOCAL_IMAGE);
            }
        };
        Initdialog(getResources().getString(R.string.chatservice_aty_takephoto),
                getResources().getString(R.string.chatservice_aty_selectfromphone), imageCaptureListener,
                pictureListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        String fileName = null;
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case REQUESTCODE_TAKE_PICTURE:
                    Log.i("xxx", "-------Camera----" + localCameraPath);
                    if (localCameraPath.equals("")) {
                        showToastLong(getResources().getString(R.string.publishcomment_aty_picsavefail));
                    } else {
                        int filesize = FileUtil.getFileSize(localCameraPath);

                        // Size limit is 16*10*1024*1024 = 167,772,160 bytes (160 MiB); larger
                        // files are rejected before any upload starts.
                        if (filesize > 16 * 10 * 1024 * 1024) {
                            showToastLong(getResources().getString(R.string.fileTooLarge));
                            return;
                        }

                        boolean iscompressForamt = (localCameraPath.endsWith(".jpg")
                                || localCameraPath.endsWith(".JPG") || localCameraPath.endsWith(".png")
                                || localCameraPath.endsWith(".PNG"));

                        // A JPG/PNG above 512*1024 = 524,288 bytes goes through
                        // BitmapUtils.saveBitmap with 8 and PNG. The returned path replaces
                        // localCameraPath, so the upload, the hash and the preview all use that
                        // file.
                        if (iscompressForamt && filesize > 512 * 1024) {
                            localCameraPath = BitmapUtils.saveBitmap(localCameraPath, 8, Bitmap.CompressFormat.PNG);
                        }
                        upload[selectedIndex].applyFileUpload(this, localCameraPath);
                        File file = new File(localCameraPath);
                        byte[] md5 = HashUtils.getMd5Hash(file);
                        // Hex MD5 plus everything from the last dot, e.g. "/pics/IMG_x.jpg" gives
                        // "<hex>.jpg". This is the name later sent in pphoto/photo.
                        fileName = HashUtils.toHexString(md5) + localCameraPath.substring(localCameraPath.lastIndexOf("."));
                        fileNames[selectedIndex] = fileName;
                        pictureUrl[selectedIndex] = localCameraPath;
                        progressBarLoad[selectedIndex].setVisibility(View.VISIBLE);
                        failImgv[selectedIndex].setVisibility(View.INVISIBLE);
                        FileSystemManager.getInstance().zalvarexImageLoader(localCameraPath, addImage[selectedIndex]);
                        // Marks the slot uploading; UploadHandler later moves it to 1 or -1.
                        uploadStatus[selectedIndex] = 0;
                    }
                    break;
                case REQUESTCODE_TAKE_LOCAL_IMAGE:
                    if (imageReturnIntent != null) {
                        Uri uri = imageReturnIntent.getData();
                        Log.i("xxx", uri + "--------------------------Imagecase");
                        if (uri == null) {
                            showToast(getResources().getString(R.string.crop_aty_picerro));

                        } else {

                            // getPicturePath shows its own toast and returns null when it cannot
                            // resolve the path; the extra check also rejects the text "null".
                            String imgpath = getPicturePath(uri);
                            if (imgpath == null || imgpath.equalsIgnoreCase("null")) {
                                showToast(getResources().getString(R.string.cannot_find_pic));
                                // Leaves the switch with the slot untouched, so the user can pick
                                // again.
                                break;
                            }
                            Log.i("xxx", imgpath + "--------------------------Imagecase");

                            int filesize = FileUtil.getFileSize(imgpath);

                            if (filesize > 16 * 10 * 1024 * 1024) {
                                showToastLong(getResources().getString(R.string.fileTooLarge));
                                return;
                            }

                            boolean iscompressForamt = (imgpath.endsWith(".jpg") || imgpath.endsWith(".JPG")
                                    || imgpath.endsWith(".png") || imgpath.endsWith(".PNG"));

                            // Same 524,288-byte threshold as the camera path. GIFs pass
                            // getPicturePath but not this check, so they are uploaded as picked.
                            if (iscompressForamt && filesize > 512 * 1024) {
                                imgpath = BitmapUtils.saveBitmap(imgpath, 8, Bitmap.CompressFormat.PNG);
                            }

                            upload[selectedIndex].applyFileUpload(this, imgpath);
                            File file = new File(imgpath);
                            byte[] md5 = HashUtils.getMd5Hash(file);
                            fileName = HashUtils.toHexString(md5) + imgpath.substring(imgpath.lastIndexOf("."));
                            fileNames[selectedIndex] = fileName;
                            pictureUrl[selectedIndex] = imgpath;
                            progressBarLoad[selectedIndex].setVisibility(View.VISIBLE);
                            failImgv[selectedIndex].setVisibility(View.INVISIBLE);
                            FileSystemManager.getInstance().zalvarexImageLoader(imgpath, addImage[selectedIndex]);
                            uploadStatus[selectedIndex] = 0;
                        }
                    }

                    break;

            }
    }

    private String getPicturePath(Uri uri) {
        String img_path;
        if (uri.toString().startsWith("file://")) {

            img_path = uri.toString().replace("file://", "");
        } else {
            ContentResolver cr = getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (null == cursor) {
                showToast(getResources().getString(R.string.crop_aty_picerro));
                return null;
            }
            cursor.moveToFirst();
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // getColumnIndex gives -1 when the provider has no DATA column, which yields null
            // here.
            img_path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
            cursor.close();
            if (img_path == null) {
                showToast(getResources().getString(R.string.crop_aty_picerro));
                return null;
            }

        }
        if (!(img_path.endsWith("jpg") || img_path.endsWith("png") || img_path.endsWith("gif")
                || img_path.endsWith("GIF") || img_path.endsWith("PNG") || img_path.endsWith("JPG"))) {
            showToast(getResources().getString(R.string.qrcodee_aty_picfamaterro));
            return null;
        }

        return img_path;
    }

    /**
     * Builds the two-button picker: hides the title area, labels Btn1 with n and Btn2 with name,
     * and wires them to a and b. setCanceledOnTouchOutside(true) also makes the dialog cancelable,
     * so an outside touch or back cancels it.
     */
    private void Initdialog(String n, String name, View.OnClickListener a, View.OnClickListener b) {
        creatRequestDialog = creatRequestDialog(this, R.layout.trademark_top_dialog);
        ll_dialog = (LinearLayout) creatRequestDialog.findViewById(R.id.TTD_dialogtittle_linearLayout);
        Btn1 = (Button) creatRequestDialog.findViewById(R.id.TTD_top_btn);
        Btn2 = (Button) creatRequestDialog.findViewById(R.id.TTD_cancel_btn);
        if (ll_dialog.getVisibility() == View.VISIBLE) {
            ll_dialog.setVisibility(View.GONE);
        }
        Btn1.setText(n);
        Btn2.setText(name);
        creatRequestDialog.show();
        creatRequestDialog.setCanceledOnTouchOutside(true);
        creatRequestDialog.setOnCancelListener(new CancelListener());
        Btn1.setOnClickListener(a);
        Btn2.setOnClickListener(b);
        creatRequestDialog.setOnKeyListener(new DialogOnKeyListener());
    }

    /**
     * The first Back press dismisses the stored dialog. Returning false lets the dialog's own key
     * handling still run.
     */
    class DialogOnKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                creatRequestDialog.dismiss();
            }
            return false;
        }
    }

    /**
     * Creates a dialog with the given layout at 90% of the display width (e.g. 1080 px wide gives
     * 972 px), not cancelable unless a caller changes that.
     */
    public Dialog creatRequestDialog(Context context, int dialog_id) {
        Dialog testDialog = new Dialog(context, R.style.dialog);
        testDialog.setContentView(dialog_id);
        WindowManager.LayoutParams params = testDialog.getWindow().getAttributes();
        params.width = (int) (WindowManagerHelper.getDisplayWidth(RegisterIntegralComplaint.this) * 0.9);
        testDialog.getWindow().setAttributes(params);
        testDialog.setCancelable(false);
        return testDialog;
    }

    /**
     * Keys here must match those read back in onCreate; the three arrays of status, names and
     * paths let each slot's state be restored.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
     * A null response shows the visit-exception toast. SUCCESS with a non-empty outdata list whose
     * first RESULT is "OK" shows the success dialog. SUCCESS with any other first RESULT shows the
     * failure toast, an empty list shows data_error, and any other outresult shows the server's
     * description.
     */
    private class ComplaintBeseListener implements Response.Listener<OutdataResultBean> {

        @Override
        public void onResponse(OutdataResultBean response) {
            dismissProgressDialog();
            if (response == null) {
                ToastHelper.showToast(getResources().getString(R.string.visitException));
            } else if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
                if (response.getOutdata() == null || response.getOutdata().size() == 0) {
                    showToast(getString(R.string.data_error));
                } else {
                    if (response.getOutdata().get(0).getRESULT().equalsIgnoreCase("OK")) {
                        Initdialog();
                    } else {
                        showToast(getResources().getString(R.string.shensufail));
                    }
                }
            } else {
                showToast(response.getOutdesc());
            }
        }
    }

    /**
     * Receives upload reports for one slot. msg.what is -1 for failure, 0 for progress and 1 for
     * done, with msg.arg1 holding the percentage. It is created in onCreate and so bound to the
     * main thread's Looper, which lets it change views directly.
     */
    private class UploadHandler extends Handler {
        private int index;

        public UploadHandler(int index) {
            this.index = index;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    Log.i("upload", msg.arg1 + "失败！！");
                    uploadStatus[index] = -1;
                    // Even a failure keeps the last percentage text, and the failure icon lets the
                    // user retry by tapping it.
                    uploadPresent[index] = msg.arg1 + "%";
                    progressBarLoad[index].setVisibility(View.INVISIBLE);
                    failImgv[index].setVisibility(View.VISIBLE);
                    break;
                // Progress leaves uploadStatus alone, because it was already set to 0 when the
                // upload began.
                case 0:
                    Log.i("upload", msg.arg1 + "%");
                    uploadPresent[index] = msg.arg1 + "%";
                    progressBarLoad[index].setVisibility(View.VISIBLE);
                    failImgv[index].setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    Log.i("upload", msg.arg1 + "%");
                    // A finished upload becomes eligible for submit, and the long press can now
                    // show its delete button.
                    uploadStatus[index] = 1;
                    uploadPresent[index] = msg.arg1 + "%";
                    progressBarLoad[index].setVisibility(View.INVISIBLE);
                    failImgv[index].setVisibility(View.INVISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }

    }
}
