/*
 * Lets the user rate a product as good, middle or bad, write a text comment and attach up to five
 * pictures, then posts the comment to the server. Each picture slot is an index from 0 to 4 into
 * parallel arrays of views, upload helpers, handlers, local paths, hashed file names and status
 * codes. Tapping an empty slot opens a camera or gallery chooser, and onActivityResult starts the
 * upload for the slot remembered in selectedIndex; UploadHandler then updates that slot as
 * messages arrive. Submitting requires a rating, some text and no slot still uploading or failed,
 * and sends the joined file names of uploaded slots. Rating, text and slot state are saved in
 * onSaveInstanceState and read back in onCreate.
 */
package com.zalvarex.app.module.commodity.scan.result.parity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.PostComment;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.support.cropper.util.CheckIconImageDialog;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.helper.java.file.FileUtil;
import com.zalvarex.app.common.util.helper.java.file.HashUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.BitmapUtils;
import com.zalvarex.app.data.utils.FileUpLoadUtil;
import com.zalvarex.app.data.utils.VistorUtils;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.chatManager.util.Const;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as its own click and long-click listener, so both handlers tell views apart only by their
 * ids.
 */
public class PublishCommentActivity extends AbsBaseActivity implements View.OnClickListener,View.OnLongClickListener{
	
	/**
	 * Result code handed to setResult after a successful post.
	 */
	private final  int Code = 305;
	private TextView productinfo;
	private ImageView photourl;
	private Button Btn1;
	private Button Btn2;
	private LinearLayout ll_dialog;
	private TextView tittleText;
	private LinearLayout addImageLL;
	private Button comparison , good_comment,middle_comment,bad_comment;
	public Intent intent;
	/**
	 * Label text of the chosen rating button; it is sent as the comment level and later compared
	 * with fixed labels to pick which counter to raise.
	 */
	private String comment_result;
	private TextView comment_context,good_text,middle_text,bad_text;
	String block_context;
	private AlertDialog mConfimPostDialog;
	private RequestQueue 	createAndStartPostStringRequest;
	/**
	 * Key "good", "middle" or "bad" of the chosen rating, saved so the selection marker can be
	 * shown again after recreation.
	 */
	private String comment = null;
	private Dialog creatRequestDialog;
	private StringBuffer sb;
	private boolean photo_flag = false;
	private boolean photo_result = false;
	private boolean Toaststop = true;
	private boolean upload_flag;
	private boolean resume_flag;
	private Context context;
	private String localCameraPath = "";//存放本地照片路径字符串
	private ImageView[] addImage = new ImageView[5];
	private int[] addImageId = {R.id.add_image1, R.id.add_image2, R.id.add_image3, R.id.add_image4, R.id.add_image5};
	private Button[] delBtn = new Button[5];
	private int[] delBtnId = {R.id.CPC_hint_delete1,R.id.CPC_hint_delete2, R.id.CPC_hint_delete3, R.id.CPC_hint_delete4,R.id.CPC_hint_delete5};
	private FileUpLoadUtil[] upload = new FileUpLoadUtil[5];
	private String[] fileNames = new String[5];
	private String[] pictureUrl  = new String[5];
	private ImageView[] failImgv = new ImageView[5];
	private int[] failImgvId = {R.id.CPC_fail_imgv1, R.id.CPC_fail_imgv2, R.id.CPC_fail_imgv3, R.id.CPC_fail_imgv4, R.id.CPC_fail_imgv5};
	/**
	 * Per-slot status: 2 empty, 0 uploading, 1 uploaded, -1 failed, as written by
	 * initFileUpLoadUtils, onClick, onActivityResult and UploadHandler.
	 */
	private int[] uploadStatus = new int[5];
	private String[] uploadPresent = new String[5];
	private ProgressBar[] progressBarLoad = new ProgressBar[5];
	private int[] progressBarLoadId = {R.id.CPC_load_progress1, R.id.CPC_load_progress2, R.id.CPC_load_progress3, 
									   R.id.CPC_load_progress4, R.id.CPC_load_progress5};
	/**
	 * One handler per slot, each built with its own index so upload messages update only the
	 * matching slot.
	 */
	private Handler[] mHandler = new UploadHandler[5];
	/**
	 * Slot that a pending camera or gallery result belongs to; it stays -1 until an empty slot is
	 * tapped.
	 */
	private int selectedIndex = -1;
	private static final int REQUESTCODE_TAKE_LOCAL_IMAGE  	= 0;
	private static final int REQUESTCODE_TAKE_PICTURE 		= 1;
	private boolean comment_flag = false;
	private String image_onclick = null;
	private boolean updata = false;
	public String file_md5;
	public String file_blocks;
	public String file_blocksize;
	byte []streamForByte;
	
	 private SelectGoodsInfo.SelectGoodsInfo_data selectGoodsInfo_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_publish_comment);
		 // Views must be bound before the upload helpers and the product data are set up, and the
		 // restore block below uses those views, so this order is required.
		 InitUI();
		 initFileUpLoadUtils();
		 InitData();
		 context = this;
		 // A non-null bundle means the activity is being recreated, for example after the camera
		 // or gallery app ran, so state is read from the keys written in onSaveInstanceState.
		 if(savedInstanceState !=null){
			 showToast(getResources().getString(R.string.publishcomment_aty_selectpicfail));
			 resume_flag = true;
			 image_onclick = savedInstanceState.getString("image_onclick");
			 selectedIndex = savedInstanceState.getInt("selectedIndex");
			 // These restored arrays replace the ones built above; UploadHandler reads the fields
			 // through the activity on each message, so later messages write into the restored
			 // arrays.
			 uploadPresent = savedInstanceState.getStringArray("uploadPresent");
			 uploadStatus = savedInstanceState.getIntArray("uploadStatus");
			 pictureUrl = savedInstanceState.getStringArray("pictureUrl");
			 fileNames  = savedInstanceState.getStringArray("fileNames");
			 localCameraPath = savedInstanceState.getString("localCameraPath", "");
			 if(uploadStatus !=null){
				 for(int i=0;i<5;i++){
					 // Slots restored as uploading or failed show the fail icon, and tapping it
					 // restarts the upload in onClick; uploaded slots reload their picture from
					 // the stored path.
					 if(uploadStatus[i]==0 || uploadStatus[i]==-1){
						 failImgv[i].setVisibility(View.VISIBLE);
					 }else if(uploadStatus[i]==1){
						 FileSystemManager.getInstance().zalvarexImageLoader(pictureUrl[i], addImage[i]);
					 }
				 }
			 }
			 // Shows the marker for the saved rating key; any non-null key also counts as a chosen
			 // rating for the submit check.
			 if(savedInstanceState.getString("comment") !=null && savedInstanceState.getString("comment").equalsIgnoreCase("good")){
				 good_text.setVisibility(View.VISIBLE);
			 }else if(savedInstanceState.getString("comment") !=null && savedInstanceState.getString("comment").equalsIgnoreCase("middle")){
				 middle_text.setVisibility(View.VISIBLE);
			 }else if(savedInstanceState.getString("comment") !=null && savedInstanceState.getString("comment").equalsIgnoreCase("bad")){
				 bad_text.setVisibility(View.VISIBLE);
			 }
			 if(savedInstanceState.getString("comment") !=null){
				 comment_flag = true;
			 }
			 comment_context.setText(savedInstanceState.getString("comment_context"));
		 }

	}
	
	/**
	 * Builds a handler and an upload helper for every slot, each helper bound to that slot's
	 * handler, then marks all five slots empty (2).
	 */
	private void initFileUpLoadUtils(){
		
		for (int i=0;i<5;i++) {
			mHandler[i] = new  UploadHandler(i);
			upload[i] = new FileUpLoadUtil(mHandler[i]);
		}
		for (int i=0;i<5;i++)
			uploadStatus[i] = 2;
	}
	
	/**
	 * Stops the shared HTTP request queue when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HttpAPI.stopRequestQueue();

	}

	/**
	 * Requires the "selectGoodsInfo_data" extra; its photo (with a placeholder drawable), name,
	 * product ID and counters are all read from it here and after posting.
	 */
	private void InitData() {
		sb = new StringBuffer();
		this.selectGoodsInfo_data = ((SelectGoodsInfo.SelectGoodsInfo_data)getIntent().getSerializableExtra("selectGoodsInfo_data"));
		FileSystemManager.getInstance().zalvarexImageLoader(selectGoodsInfo_data.getPHOTOURL(), photourl, R.drawable.goods_no_image);
		productinfo.setText(selectGoodsInfo_data.getPRODUCT_NAME());
		
	}
	/**
	 * Index i in each id array is the same slot, so the loop binds an image, fail icon, progress
	 * bar and delete button per slot.
	 */
	private void InitUI() {

		InitTitle();
		addImageLL = (LinearLayout) findViewById(R.id.add_image_ll);
		photourl = (ImageView) findViewById(R.id.photourl);
    	productinfo = (TextView) findViewById(R.id.productinfo);
		comparison = (Button) findViewById(R.id.submit_btn);
		good_comment = (Button) findViewById(R.id.good_comment);
		middle_comment = (Button) findViewById(R.id.middle_comment);
		bad_comment = (Button) findViewById(R.id.bad_comment);
		good_text = (TextView) findViewById(R.id.good_text);
		middle_text = (TextView) findViewById(R.id.middle_text);
		bad_text = (TextView) findViewById(R.id.bad_text);
		comment_context = (TextView) findViewById(R.id.comment_context);
		for (int i=0;i<5;i++)
		{
			addImage[i]= (ImageView) findViewById(addImageId[i]);
			failImgv[i]= (ImageView) findViewById(failImgvId[i]);
			progressBarLoad[i]= (ProgressBar) findViewById(progressBarLoadId[i]);
			delBtn[i] = (Button) findViewById(delBtnId[i]);
		}
		// Every slot starts with no fail icon, progress bar or delete button visible.
		for (int i=0;i<5;i++)
		{
			addImage[i].setOnClickListener(this);
			addImage[i].setOnLongClickListener(this);
			failImgv[i].setVisibility(View.INVISIBLE);
			failImgv[i].setOnClickListener(this);
			progressBarLoad[i].setVisibility(View.INVISIBLE);
			delBtn[i].setVisibility(View.INVISIBLE);//初始化时隐藏删除按钮
			delBtn[i].setOnClickListener(this);
		}
		addImageLL.setOnClickListener(this);
		comparison.setOnClickListener(this);
		good_comment.setOnClickListener(this);
		middle_comment.setOnClickListener(this);
		bad_comment.setOnClickListener(this);
	}
	
	/**
	 * The title bar's left button reports to this activity's onClick under its own id.
	 */
	private void InitTitle() {
		InitTile(this);
		setLeftVisiable(true);
		setTitleText(getResources().getString(R.string.publishcomment_aty_comment));
		setLeftnOnClickListener(this);
		
	}
	
	/**
	 * The loop handles per-slot views first; the switch afterwards handles the fixed buttons, and
	 * no slot id matches any of its cases.
	 */
	@Override
	public void onClick(View v) {
		resume_flag = false;
		photo_result = false;
		for(int i=0;i<5;i++){
			if(v.getId()==addImageId[i]){
				// Status 2 means the slot is empty, so a tap opens the chooser and remembers the
				// slot; any other status opens a preview of the stored local path.
				if(uploadStatus[i]==2){//不允许对上传中的照片进行操作
					image_onclick = "add_image"+(i+1);
					selectedIndex = i;
					showDialog();//显示弹出框，并根据用户选择进行本地照片选取或者拍照
				}else{//非未上传状态时，可以预览
					CheckIconImageDialog icondialog = new CheckIconImageDialog(this,R.style.CheckIconImage,pictureUrl[i]);
					icondialog.show();
				}
				break;
			}else if(v.getId()==delBtnId[i]){
				pictureUrl[i] = "";
				uploadStatus[i] = 2;
				if(i==0)
					addImage[i].setImageResource(R.drawable.add_image);
				else
					addImage[i].setImageResource(R.drawable.btn_add);
				delBtn[i].setVisibility(View.INVISIBLE);
				failImgv[i].setVisibility(View.GONE);
				progressBarLoad[i].setVisibility(View.GONE);
				break;
			}else if(v.getId()==failImgvId[i]){
				upload[i].applyFileUpload(this, pictureUrl[i]);//传入文件本地路径开始上传文件，pictureUrl[i]对应第i个imageview存放本地路径的变量
				progressBarLoad[i].setVisibility(View.VISIBLE);
				failImgv[i].setVisibility(View.INVISIBLE);
				uploadStatus[i] = 0;
				break;
			}
		}
		switch (v.getId()) {
		// With updata set, leaving asks for confirmation first; otherwise the screen closes at
		// once.
		case R.id.icheckapp_supershoppingme_leftbtn:
			if(updata){
				ShowDialog();
			}else{
				finish();
			}
			break;
		case R.id.submit_btn:
			// Visitors are sent to the login flow instead of posting.
			if(ConstantValue.isVistor){
				VistorUtils.startLogin(context, this);
    			break;
			}
			if(!comment_flag){
				showToast(getResources().getString(R.string.publishcomment_aty_needselectcomment));
				return;
			}
			if(TextUtils.isEmpty(comment_context.getText().toString().trim())){
				showToast(getResources().getString(R.string.publishcomment_aty_needcommentcontent));
				return;
			}
            // Scans all slots: collects the names of uploaded ones and works out which message to
            // show if any slot is not finished. Empty slots never block posting.
            boolean pphotoUploaded = true;//照片是否全部上传
            int status = 2;//汇总的上传状态，2为未上传
            file_md5 = "";
            for(int i=0;i<5;i++){
            	// Each name gets a leading comma, so two uploaded slots named a.jpg and b.png give
            	// ",a.jpg,b.png".
            	if(fileNames[i]!=null&&uploadStatus[i]==1)
            		file_md5+=","+fileNames[i];
                switch(uploadStatus[i]){
                    case 0:{
                        pphotoUploaded=false;
                        status = 0;
                        break;}
                    case -1:
                    	// A failure only sets the summary while it is still 2, whereas uploading
                    	// always sets 0, so uploading wins: statuses [1,-1,0,2,2] give -1 at slot
                    	// 1, then 0 at slot 2, and the uploading message is shown.
                    	if(status==2){
                    		pphotoUploaded=false;
                    		status = -1;
                    	}
                    		
                        break;
                }
            }
            if(!pphotoUploaded){//图片必须全部上传才能发布留言,全部上传成功时pphotoUploaded为true
                if(status==0){
                	showToast(getString(R.string.publishcomment_aty_picisuploading));
                }
                else{
                	showToast(getString(R.string.publishcomment_aty_picisuperr));
                }                
                return ;
            }
			showProgressDialog(getResources().getString(R.string.priceimport_aty_uploading));
			// The comment is posted only when an access token is available.
			String accesstoken = GlobalRequestUtil.accesstokenIsNull(this);
			if(accesstoken!=null){
				if(TextUtils.isEmpty(file_md5)){
					PostCommentRequst(accesstoken, selectGoodsInfo_data.getPRODUCT_ID(),comment_result, comment_context.getText().toString(), "");
				}else{
					Log.i("xxx", "-------file_md5--------"+file_md5);
					Log.i("xxx", "-------file_md5.substring--------"+file_md5.substring(1, file_md5.length()));
					// Drops the first comma, turning ",a.jpg,b.png" into "a.jpg,b.png".
					file_md5 = file_md5.substring(1, file_md5.length());
					PostCommentRequst(accesstoken, selectGoodsInfo_data.getPRODUCT_ID(),comment_result, comment_context.getText().toString(), file_md5);
				}
				
			}
			break;
		// Tapping the slot row hides every delete button that a long click showed.
		case R.id.add_image_ll:
			for(int i=0;i<5;i++){
				delBtn[i].setVisibility(View.INVISIBLE);
			}
			break;
		// Each rating button stores its label for the request and its key for state saving, and
		// shows only its own marker.
		case R.id.good_comment:
			comment_flag = true;
			comment_result = good_comment.getText().toString();
			comment = "good";
			good_text.setVisibility(View.VISIBLE);
			middle_text.setVisibility(View.GONE);
			bad_text.setVisibility(View.GONE);
			break;
		case R.id.middle_comment:
			comment_flag = true;
			comment_result = middle_comment.getText().toString();
			comment = "middle";
			good_text.setVisibility(View.GONE);
			middle_text.setVisibility(View.VISIBLE);
			bad_text.setVisibility(View.GONE);
			break;
		case R.id.bad_comment:
			comment_flag = true;
			comment_result = bad_comment.getText().toString();
			comment = "bad";
			good_text.setVisibility(View.GONE);
			middle_text.setVisibility(View.GONE);
			bad_text.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
	}
	/**
	 * A long click toggles the delete button only for uploaded (1) or failed (-1) slots; empty and
	 * uploading slots ignore it.
	 */
	@Override
	public boolean onLongClick(View v) {
		for(int i=0;i<5;i++){
			if(v.getId()==addImageId[i]){
				if(uploadStatus[i]!=2&&uploadStatus[i]!=0){//不允许对上传中的照片进行操作
					if(delBtn[i].getVisibility()==View.INVISIBLE)
						delBtn[i].setVisibility(View.VISIBLE);
					else
						delBtn[i].setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
		// Returning true consumes the long click, so the slot's normal click action does not also
		// run.
		return true;
	}
	/**
	 * The first chooser button starts the camera and the second opens the gallery; both close the
	 * chooser before launching, and both results return through onActivityResult.
	 */
	public void showDialog(){
		View.OnClickListener imageCaptureListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creatRequestDialog.dismiss();
				// The photo's path is fixed before launching and kept in localCameraPath, which is
				// also saved in the bundle, so the result can still find the file if the activity
				// was recreated meanwhile.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File dir = new File(Const.PICTURE_PATH);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat format = new SimpleDateFormat(
						"'IMG'_yyyyMMdd_HHmmss");
				// The file name is "IMG_" plus the capture date and time, with a .jpg extension.
				File file = new File(dir, format.format(date) + ".jpg");
				localCameraPath = file.getPath();
				Log.i("xxx", "-------Camera1----"+localCameraPath);
				Uri imageUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, REQUESTCODE_TAKE_PICTURE);
			}
		};
		View.OnClickListener pictureListener = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creatRequestDialog.dismiss();
				Intent intent;
                // Below KitKat a generic image content picker is used; newer versions pick
                // straight from the media store's external images.
                if(Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.KITKAT){//Android4.4以下
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                }else{
                    Log.i("xxx", MediaStore.Images.Media.EXTERNAL_CONTENT_URI+"--------------------------Image");
                    intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
				startActivityForResult(intent, REQUESTCODE_TAKE_LOCAL_IMAGE);
			}
		};
		Initdialog(getResources().getString(R.string.chatservice_aty_takephoto),
				getResources().getString(R.string.chatservice_aty_selectfromphone),
				imageCaptureListener,pictureListener);
	}
	/**
	 * The leave dialog cannot be cancelled by back or outside taps, so one of its two buttons must
	 * be chosen.
	 */
	private void ShowDialog(){
			mConfimPostDialog = new AlertDialog.Builder(this).create();
			mConfimPostDialog.setCancelable(false);
			mConfimPostDialog.setTitle(getResources().getString(R.string.publishcomment_aty_cancelupload));
			mConfimPostDialog.setButton(DialogInterface.BUTTON_POSITIVE,getResources().getString(R.string.certain), new POSITIVE());
			mConfimPostDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new NEGATIVE());
			mConfimPostDialog.show();

		}
    

	/**
	 * Closes the leave dialog and keeps the screen open.
	 */
	public class NEGATIVE implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mConfimPostDialog.dismiss();
		}
	}
	
	/**
	 * Confirms leaving: stops the queue held in createAndStartPostStringRequest and closes the
	 * screen.
	 */
	public class POSITIVE implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			createAndStartPostStringRequest.stop();
			finish();
		}
	}
	
	
	/**
	 * Reuses the two-button layout, hides its title row if shown, labels the buttons with the
	 * given texts and wires the listeners and the back-key handler.
	 */
	private void Initdialog( String firstText, String secondText,
			View.OnClickListener topListener,View.OnClickListener cancelListener) {

		creatRequestDialog = creatRequestDialog(PublishCommentActivity.this, R.layout.trademark_top_dialog);
		creatRequestDialog.setCanceledOnTouchOutside(true);
		ll_dialog  	= (LinearLayout) creatRequestDialog.findViewById(R.id.TTD_dialogtittle_linearLayout);
		tittleText  = (TextView) creatRequestDialog.findViewById(R.id.TTD_tittle_txt);
		Btn1  		= (Button) creatRequestDialog.findViewById(R.id.TTD_top_btn);
		Btn2 		= (Button) creatRequestDialog.findViewById(R.id.TTD_cancel_btn);
		if (ll_dialog.getVisibility() == View.VISIBLE) {
			ll_dialog.setVisibility(View.GONE);
		}
		Btn1.setText(firstText);
		Btn2.setText(secondText);
		creatRequestDialog.show();
		Btn1.setOnClickListener(topListener);
		Btn2.setOnClickListener(cancelListener);
		creatRequestDialog.setOnKeyListener(new DialogOnKeyListener());
	}


	/**
	 * The dialog is 90% of the display width; a 1080-pixel-wide display gives 972.
	 */
	public Dialog creatRequestDialog(Context context, int layoutResId) {

		Dialog	dialog 		= new Dialog(context, R.style.dialog);
		dialog.setContentView(layoutResId);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (WindowManagerHelper.getDisplayWidth(context) * 0.9);
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}


	class DialogOnKeyListener implements DialogInterface.OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {

			// The first back press closes the chooser; returning false lets the dialog's own key
			// handling run as well.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				creatRequestDialog.dismiss();
			}
			return false;
		}

	}
	
	/**
	 * Both branches act on selectedIndex, set when the empty slot was tapped; results other than
	 * RESULT_OK are ignored.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_TAKE_LOCAL_IMAGE:{
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        Log.i("xxx", selectedImage+"--------------------------Imagecase");
                        if (selectedImage!=null){
                            // A null path, or the literal text "null", means the picture could not
                            // be located.
                            String mLocalSelectPath = getPicturePath(selectedImage);
                            if (mLocalSelectPath==null||mLocalSelectPath.equalsIgnoreCase("null")){
                                showToast(getResources().getString(R.string.cannot_find_pic));
                                return ;
                            }
                            Log.i("xxx", mLocalSelectPath+"--------------------------Imagecase");
        					// Files above the larger limit are rejected; jpg or png files above
        					// the smaller limit are re-encoded as PNG by BitmapUtils.saveBitmap,
        					// and the new path is then used for upload, hashing and preview. GIF
        					// files pass unchanged.
        					int fileSize = FileUtil.getFileSize(mLocalSelectPath);
        					if(fileSize > 167772160){
        						showToastLong(getResources().getString(R.string.fileTooLarge));
        						return ;
        					}
        					boolean endsWithImg = mLocalSelectPath.endsWith(".jpg")||mLocalSelectPath.endsWith(".JPG")||
        							mLocalSelectPath.endsWith(".png")||mLocalSelectPath.endsWith(".PNG");
        					if(endsWithImg && (fileSize > 524288)){
        							mLocalSelectPath = BitmapUtils.saveBitmap(mLocalSelectPath, 8, Bitmap.CompressFormat.PNG);
        					}
        					upload[selectedIndex].applyFileUpload(this, mLocalSelectPath);
        					byte digest[]=HashUtils.getMd5Hash(new File(mLocalSelectPath ));
        					// The server-side name is the MD5 digest of the file contents in hex
        					// plus the path's extension, so a re-encoded file gets its own digest
        					// and ".png".
        					String tempFileName = HashUtils.toHexString(digest)+mLocalSelectPath.substring(mLocalSelectPath.lastIndexOf("."));
                            fileNames[selectedIndex] = tempFileName;
                            pictureUrl[selectedIndex] = mLocalSelectPath;
        					progressBarLoad[selectedIndex].setVisibility(View.VISIBLE);
        					failImgv[selectedIndex].setVisibility(View.INVISIBLE);
        					FileSystemManager.getInstance().zalvarexImageLoader(mLocalSelectPath, addImage[selectedIndex]);
        					uploadStatus[selectedIndex] = 0;
                        } else {
                            showToast(getResources().getString(R.string.crop_aty_picerro));
                            return ;
                        }
                    }
                    break;}
                case REQUESTCODE_TAKE_PICTURE:{
                    // An empty path means no camera output file was prepared, so nothing is
                    // uploaded.
                    if("".equals(localCameraPath))
                    {
                    	showToastLong(getResources().getString(R.string.publishcomment_aty_picsavefail));
                    }
                    else{
    					int fileSize = FileUtil.getFileSize(localCameraPath);
    					if(fileSize > 167772160){
    						showToastLong(getResources().getString(R.string.fileTooLarge));
    						return ;
    					}
    					boolean endsWithImg = localCameraPath.endsWith(".jpg")||localCameraPath.endsWith(".JPG")||
    							localCameraPath.endsWith(".png")||localCameraPath.endsWith(".PNG");
    					if(endsWithImg && (fileSize > 524288)){
    							localCameraPath = BitmapUtils.saveBitmap(localCameraPath, 8, Bitmap.CompressFormat.PNG);
    					}
    					// Same steps as the gallery branch: start the upload, name the file by its
    					// digest, store the path, show progress and the preview, mark the slot
    					// uploading.
    					upload[selectedIndex].applyFileUpload(this, localCameraPath);
    					byte digest[]=HashUtils.getMd5Hash(new File(localCameraPath ));
    					String tempFileName = HashUtils.toHexString(digest)+localCameraPath.substring(localCameraPath.lastIndexOf("."));
                        fileNames[selectedIndex] = tempFileName;
    					pictureUrl[selectedIndex] = localCameraPath;
    					Log.i("xxx", "-----fileNames------"+fileNames.toString());
    					progressBarLoad[selectedIndex].setVisibility(View.VISIBLE);
    					failImgv[selectedIndex].setVisibility(View.INVISIBLE);
    					FileSystemManager.getInstance().zalvarexImageLoader(localCameraPath, addImage[selectedIndex]);
    					uploadStatus[selectedIndex] = 0;
                    }
                    
                    break;}
            }
        }
    }
    /**
     * File Uris only lose their scheme; other Uris are looked up through the content resolver.
     * Returns null when the lookup fails or the extension is not allowed, showing a toast for a
     * null cursor or a bad extension.
     */
    private String getPicturePath(Uri uri){
        String mLocalSelectPath = null;
        if(uri.toString().startsWith("file://")){
            mLocalSelectPath = uri.toString().replace("file://", "");
        }else{
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor == null){
                showToast(getResources().getString(R.string.crop_aty_picerro));
                return mLocalSelectPath;
            }
            // Takes the image data column of the first row, which holds a file path. The later
            // endsWith checks depend on that.
            if (cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (dataIndex != -1) {
                    mLocalSelectPath = cursor.getString(dataIndex);
                }
            }
            cursor.close();
        }
        if (mLocalSelectPath == null) {
            return null;
        }
        // The suffix check has no dot, so "photo.jpg" and "photo.GIF" pass while "photo.jpeg" is
        // refused.
        if (mLocalSelectPath.endsWith("jpg")||mLocalSelectPath.endsWith("png")
                ||mLocalSelectPath.endsWith("gif")||mLocalSelectPath.endsWith("GIF")||
                mLocalSelectPath.endsWith("PNG")||mLocalSelectPath.endsWith("JPG"))//不只允许jpg、png格式文件上传
        	return mLocalSelectPath;
        else {
            showToast(getResources().getString(R.string.qrcodee_aty_picfamaterro));
            return null;
        }
    }
	/**
	 * Builds the JSON body from token, product ID, rating label, text and comma-joined file names
	 * (empty when none) and posts it to "dbservice/"; replies go to the two listeners below.
	 */
	private void PostCommentRequst(String accesstoken,String id,String comment_level,
			String comment,String file_list) {
		String request = RequestJson.PostCommentJson(accesstoken,id,comment_level,comment,file_list);
		HttpAPI.createAndStartPostStringRequest(this, "dbservice/", null, request, 
								 PostComment.class,new PostCommentBeseListener(),new BaseErrorListener());
		
	}
	/**
	 * With updata set, back shows the leave dialog; super.onKeyDown still runs afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(updata)
				ShowDialog();
		}
		return super.onKeyDown(keyCode, event);

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Every key written here is read back in onCreate.
		super.onSaveInstanceState(outState);
		outState.putString("comment", comment);
		outState.putString("comment_context", comment_context.getText().toString().trim());
		outState.putString("image_onclick", image_onclick);
		outState.putString("localCameraPath", localCameraPath);
		outState.putInt("selectedIndex", selectedIndex);
		outState.putStringArray("fileNames", fileNames);
		outState.putStringArray("pictureUrl", pictureUrl);
		outState.putIntArray("uploadStatus", uploadStatus);
		outState.putStringArray("uploadPresent", uploadPresent);
	}
    @Override
    protected void onStop() {
    	super.onStop();
    	Toaststop = false;
    }

    /**
     * Handles upload messages for one slot: what 1 means uploaded, -1 failed, 0 in progress, with
     * arg1 as a percentage. Built in onCreate on the main thread, it runs there, so it can change
     * views.
     */
    private class UploadHandler extends Handler{
    	private int index;

    	   public UploadHandler(int index) {
    	        this.index = index;
    	      }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes leave the slot unchanged.
            switch (msg.what){	
	            case 1:
            		Log.i("upload", msg.arg1+"%");
    				uploadStatus[index] = 1;
    				uploadPresent[index] = msg.arg1+"%";
    				progressBarLoad[index].setVisibility(View.INVISIBLE);
    				failImgv[index].setVisibility(View.INVISIBLE);
	                break;
	            case -1:
            		Log.i("upload", msg.arg1+"失败！！");
    				uploadStatus[index] = -1;
    				uploadPresent[index] = msg.arg1+"%";
    				progressBarLoad[index].setVisibility(View.INVISIBLE);
    				failImgv[index].setVisibility(View.VISIBLE);
	                break;
	            case 0:
            		Log.i("upload", msg.arg1+"%");
            		uploadStatus[index] = 0;
            		uploadPresent[index] = msg.arg1+"%";
            		failImgv[index].setVisibility(View.INVISIBLE);
	            }
            super.handleMessage(msg);
        }
    };
    /**
     * Success needs outdata with at least one inserted row whose RESULT equals "OK" ignoring case;
     * otherwise that row's description or a generic message is shown. Each path closes the
     * progress dialog.
     */
    private class PostCommentBeseListener implements Response.Listener<PostComment> {

		@Override
		public void onResponse(PostComment response) {
			if(response==null)
			{
				dismissProgressDialog();
				ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));
			}else{
				if(response.getOutdata()!=null && response.getOutdata().getInserted()!=null && response.getOutdata().getInserted().size()!=0){
					if(response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("OK")){
						dismissProgressDialog();
						Toast.makeText(PublishCommentActivity.this, getResources().getString(R.string.publishcomment_aty_comment), Toast.LENGTH_SHORT).show();
						// When the details screen instance exists, its counters are raised in
						// memory: likes by one, plus good, median or bad chosen by the rating
						// label. A GOOD value of "4" becomes "5". Base values come from this
						// screen's copy of the product.
						if(ComparisonDetailsActivity.instance!=null){
							String good = selectGoodsInfo_data.getGOOD();
							String mindle = selectGoodsInfo_data.getMEDIAN();
							String bad = selectGoodsInfo_data.getBAD();
							String likes = selectGoodsInfo_data.getLIKES();
							// A non-numeric counter throws NumberFormatException, which is caught;
							// because likes is parsed first, a bad likes value skips every update.
							try {
								ComparisonDetailsActivity.instance.selectGoodsInfo_data.setLIKES(""+(Integer.parseInt(likes)+1));
								if(comment_result.equals("好评")){
									String goodResult = ""+(Integer.parseInt(good)+1);
									ComparisonDetailsActivity.instance.selectGoodsInfo_data.setGOOD(goodResult);
								}else if(comment_result.equals("中评")){
									String mindleResult = ""+(Integer.parseInt(mindle)+1);
									ComparisonDetailsActivity.instance.selectGoodsInfo_data.setMEDIAN(mindleResult);
								}else if(comment_result.equals("差评")){
									String badResult = ""+(Integer.parseInt(bad)+1);
									ComparisonDetailsActivity.instance.selectGoodsInfo_data.setBAD(badResult);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						// Hands result code 305 back to the calling screen before closing.
						intent = new Intent();
						setResult(Code, intent);
						finish();
					}else{
						dismissProgressDialog();
						showToast(response.getOutdata().getInserted().get(0).getRESULTDESC());
					}
				}else{
					dismissProgressDialog();
					ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.servernodata));
				}
			}
				
		}

	}
  
    /**
     * Any network error clears updata, closes the progress dialog and passes the error to
     * RequestError.
     */
    private class BaseErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			updata = false;
			dismissProgressDialog();
			RequestError.Error(error);
			
		}
    }
    
}
