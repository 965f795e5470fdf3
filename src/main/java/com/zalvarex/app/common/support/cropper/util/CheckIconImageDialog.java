/*
 * Shows one image in a themed dialog and closes it when touched. The URL must be stored before
 * initUI runs, because initUI looks up the image view in the layout set just before and starts
 * loading the URL through the FileSystemManager singleton; a null URL leaves the view as the
 * layout defines it.
 */
package com.zalvarex.app.common.support.cropper.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zalvarex.app.R;
import com.zalvarex.app.data.files.FileSystemManager;

/**
 * Description:点击显示用户头像Dialog
 */
public class CheckIconImageDialog extends Dialog{
    //控件
    private ImageView iconimage;
    private String headurl;
    private Context context;

    public CheckIconImageDialog(Context context, int theme,String imageurl){
        super(context, theme);
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.more_check_iconimage, null));
        this.context = context;
        headurl = imageurl;
        initUI();
        initData();
    }

    private void initUI(){
        iconimage = (ImageView)findViewById(R.id.MCI_iv_iconheadimage);
        //更新用户图像
        if(headurl!= null) FileSystemManager.getInstance().zalvarexImageLoader(headurl,iconimage);
    }

    private void initData(){

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A touch that no view in the dialog consumes closes it, and the default Dialog handling
        // still runs afterwards.
        dismiss();
        return super.onTouchEvent(motionEvent);
    }
}
