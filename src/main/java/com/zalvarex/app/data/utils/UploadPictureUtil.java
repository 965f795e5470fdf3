/*
 * Offers a two-choice dialog for getting a picture, either from the camera or from the device
 * gallery, and launches the matching system activity for a result. Initdialog must run before
 * either button is pressed, because both click listeners dismiss the dialog it creates. The
 * context must be an AbsBaseActivity, since both launches cast it to start an activity for result.
 * That activity then receives request code 4 for the camera or 1 for the gallery. For the camera
 * case, getLocalPicturePath returns the file the photo was asked to be written to.
 */
package com.zalvarex.app.data.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.chatManager.util.Const;

import java.io.File;

public class UploadPictureUtil {
    private Context mContext;

    private Dialog creatRequestDialog;
    private View.OnClickListener pictureListener;
    private View.OnClickListener imageCaptureListener;
    /**
     * Set only by takePicture, before the camera starts; it stays null until then and keeps the
     * last path afterwards.
     */
    private String localPicturePath;

    private static final int REQUESTCODE_TAKE_LOCAL_IMAGE = 1;
    private static final int REQUESTCODE_TAKE_PICTURE = 4;

    public UploadPictureUtil(Context mContext) {
        this.mContext = mContext;

        // Each listener launches its action first and then dismisses the shared dialog held in
        // creatRequestDialog.
        pictureListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImageFromLocal();
                creatRequestDialog.dismiss();
            }
        };
        imageCaptureListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
                creatRequestDialog.dismiss();
            }
        };
    }


    /**
     * Builds a fresh dialog on every call and replaces the previous reference; a null title hides
     * the whole title row.
     */
    public void Initdialog(String title, String headBtnText, String footBtnText) {
        creatRequestDialog = creatRequestDialog(mContext, R.layout.trademark_top_dialog);

        LinearLayout ll_title = (LinearLayout) creatRequestDialog.findViewById(R.id.TTD_dialogtittle_linearLayout);
        TextView tittleText = (TextView) creatRequestDialog.findViewById(R.id.TTD_tittle_txt);
        Button Btn1 = (Button) creatRequestDialog.findViewById(R.id.TTD_top_btn);
        Button Btn2 = (Button) creatRequestDialog.findViewById(R.id.TTD_cancel_btn);
        if (title == null) {
            ll_title.setVisibility(View.GONE);
        } else {
            ll_title.setVisibility(View.VISIBLE);
            tittleText.setText(title);
        }
        Btn1.setText(headBtnText);
        Btn2.setText(footBtnText);
        creatRequestDialog.show();

        // The top button opens the camera, and the second button, despite its cancel id, opens the
        // gallery.
        Btn1.setOnClickListener(imageCaptureListener);
        Btn2.setOnClickListener(pictureListener);
        creatRequestDialog.setOnKeyListener(new DialogOnKeyListener());
    }

    public String getLocalPicturePath() {
        return localPicturePath;
    }

    public Dialog creatRequestDialog(Context context, int layout) {

        Dialog dialog = new Dialog(context,
                R.style.dialog);
        dialog.setContentView(layout);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is 90 percent of the display: for example, a display 1080 pixels wide gives
        // (int) 972.0 = 972.
        lp.width = (int) (WindowManagerHelper.getDisplayWidth(context) * 0.9);
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    public void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File path = new File(Const.PICTURE_PATH);
        if (!path.exists()) {
            path.mkdirs();
        }
        // The file is named by the current time in milliseconds, so each capture gets a new file
        // under Const.PICTURE_PATH; the directory is created first if it is missing.
        File file = new File(path, System.currentTimeMillis() + ".jpg");
        localPicturePath = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        ((AbsBaseActivity) mContext).startActivityForResult(intent, REQUESTCODE_TAKE_PICTURE);
    }


    public void selectImageFromLocal() {
        Intent intent;
        // Below KitKat the generic content chooser is used, filtered to images; from KitKat on,
        // the picker over external-storage images is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        ((AbsBaseActivity) mContext).startActivityForResult(intent, REQUESTCODE_TAKE_LOCAL_IMAGE);
    }

    class DialogOnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back event (repeat count 0) dismisses; returning false lets the
            // dialog's normal back handling run as well.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    creatRequestDialog.dismiss();
                }
            }
            return false;
        }
    }

}
