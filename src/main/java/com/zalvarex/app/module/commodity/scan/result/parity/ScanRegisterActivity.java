/*
 * Runs a form for registering a scanned commodity. The form takes a name, a model, a price, a
 * store, a province and city, and a photo. A photo from the camera or gallery arrives in
 * onActivityResult, may be recompressed, is handed to FileUpLoadUtil, and its MD5 hex plus
 * extension is kept in fileNames. UploadHandler turns upload messages into uploadStatus and
 * updates the photo widgets. Submit checks every field and the upload state, then calls
 * CommodityRequestUtil.CreateGoods, and RequestHandler's createGoodsAction handles the reply. The
 * province and city pickers share one PopupWindow and onItemClick, with flag telling which field
 * is being chosen.
 */
package com.zalvarex.app.module.commodity.scan.result.parity;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvarex.app.CityList;
import com.zalvarex.app.R;
import com.zalvarex.app.SpinnListDialogAdapter;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.common.util.helper.java.file.FileUtil;
import com.zalvarex.app.common.util.helper.java.file.HashUtils;
import com.zalvarex.app.data.controller.commodityrequest.CommodityRequestUtil;
import com.zalvarex.app.data.controller.commodityrequest.responsebean.CreateGoods;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.BitmapUtils;
import com.zalvarex.app.data.utils.FileUpLoadUtil;
import com.zalvarex.app.data.utils.RegexUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.chatManager.util.Const;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScanRegisterActivity extends AbsBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout image_relativelayout;// 图片显示信息
	private Button takephoto;// 上传图片
	private ImageView pic;// 显示图片
	private ImageView failImgv;// 失败提示图
	private Button submit_btn;
	private ProgressBar progressBarLoad;// 上传进度
	/**
	 * Upload state written only by UploadHandler: 2 means nothing chosen yet, 0 means uploading, 1
	 * means done and -1 means failed. Submit stops on 2, 0 and -1, so a finished upload (1) is
	 * needed before a request is sent.
	 */
	private int uploadStatus = 2;// 默认未上传
	private TextView province_spinner_intention;
	private TextView city_spinner_intention;
	private EditText brand_model;
	private RelativeLayout province_spinne_layout;
	private RelativeLayout city_spinne_layout;
	private EditText product_price;
	private EditText store;
	private EditText product_name;
	/**
	 * Target file of the camera intent, set before the camera starts. onActivityResult reads the
	 * photo's location from here, not from the returned intent, and replaces it with the
	 * recompressed file's path when compression happens.
	 */
	private String localCameraPath = "";
	/**
	 * Name sent as the picture argument of CreateGoods: the hex MD5 of the chosen file plus that
	 * file's extension, e.g. the hash hex followed by ".png". It stays empty until a photo has
	 * been chosen.
	 */
	private String fileNames = "";
	public String block_context;
	public String file_blocks;
	public String file_md5;
	byte[] streamForByte;
	/**
	 * Width of the TextView the popup drops below, measured each time a popup opens so the list
	 * matches it.
	 */
	private int width;
	private static final int REQUESTCODE_TAKE_PICTURE = 1;
	private static final int REQUESTCODE_TAKE_LOCAL_IMAGE = 0;

	private LinearLayout ll_dialog;

	private Button Btn1;

	private Button Btn2;

	private Dialog creatRequestDialog;
	private CityList city;
	private ArrayList<String> city_list;
	private PopupWindow poupuWindow;
	private View popView;
	/**
	 * True while the province list is open, false for the city list; showListDialogPop and
	 * onItemClick both branch on it, so it must be set before the popup is shown.
	 */
	private boolean flag;
	private String ScanUrl;
	private FileUpLoadUtil upload;
	/**
	 * Scan_TYPE extra, 0 when absent; a nonzero value makes the back button reopen QrcodeeActivity
	 * with the same type instead of just finishing.
	 */
	private int scanType;
	private CommodityRequestUtil cUtil;
	private Context mContext;
	private Handler requestHandler;

	private Handler mHandler = new UploadHandler();

	/**
	 * Receives upload messages from FileUpLoadUtil: what is -1 for failure, 0 for progress and 1
	 * for success, with arg1 only logged. Each case records uploadStatus and toggles the photo
	 * button, so no new photo can be chosen while an upload runs; the progress bar and failure
	 * icon show which state is current.
	 */
	private class UploadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Log.i("upload", msg.arg1 + "失败！！");
				uploadStatus = -1;
				takephoto.setEnabled(true);
				progressBarLoad.setVisibility(View.INVISIBLE);
				failImgv.setVisibility(View.VISIBLE);
				break;

			case 0:
				Log.i("upload", msg.arg1 + "%");
				uploadStatus = 0;
				takephoto.setEnabled(false);
				progressBarLoad.setVisibility(View.VISIBLE);
				failImgv.setVisibility(View.INVISIBLE);
				break;

			case 1:
				Log.i("upload", msg.arg1 + "%");
				uploadStatus = 1;
				takephoto.setEnabled(true);
				progressBarLoad.setVisibility(View.INVISIBLE);
				failImgv.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_register_import);
		mContext = this;
		InitUI();
		InitData();
		if (savedInstanceState != null) {
			if (savedInstanceState.getString("brand_model") != null)
				brand_model
						.setText(savedInstanceState.getString("brand_model"));
			if (savedInstanceState.getString("product_price") != null)
				product_price.setText(savedInstanceState
						.getString("product_price"));
			if (savedInstanceState.getString("store") != null)
				store.setText(savedInstanceState.getString("store"));
		}
	}

	private void InitData() {
		ScanUrl = getIntent().getStringExtra("ScanUrl");
		scanType = getIntent().getIntExtra("Scan_TYPE", 0);
		// The handler must exist before CommodityRequestUtil is constructed, since the utility is
		// given it for delivering the create-goods reply.
		requestHandler = new RequestHandler(mContext) {

			@Override
			protected void createGoodsAction(BaseResponseBean baseBean) {
				CreateGoods response = (CreateGoods) baseBean;
				// Success needs both outresult "SUCCESS" and a RESULT of "OK" on the first
				// inserted row; otherwise that row's RESULTDESC or the top-level outdesc is
				// toasted. The progress dialog is dismissed here only on the success path.
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata().getInserted().get(0).getRESULT()
							.equalsIgnoreCase("OK")) {
						dismissProgressDialog();
						Toast.makeText(
								ScanRegisterActivity.this,
								getResources().getString(
										R.string.priceimport_aty_uploadsuccess),
								Toast.LENGTH_SHORT).show();
						// finish only schedules this screen to close, so it can still serve as the
						// context for the following startActivity that returns to scanning with
						// Scan_TYPE 2.
						finish();
						// 上报成功返回到扫码
						Intent intent = new Intent(ScanRegisterActivity.this,
								QrcodeeActivity.class);
						intent.putExtra("Scan_TYPE", 2);
						startActivity(intent);
					} else {
						showToast(response.getOutdata().getInserted().get(0)
								.getRESULTDESC());
					}
				} else {
					showToast(response.getOutdesc());
				}
				// The base handler runs for every reply, success or not.
				super.createGoodsAction(baseBean);
			}

		};
		cUtil = new CommodityRequestUtil(mContext, requestHandler);
		upload = new FileUpLoadUtil(mHandler);
	}

	private void InitUI() {
		submit_btn = (Button) this.findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		province_spinne_layout = (RelativeLayout) this
				.findViewById(R.id.province_spinne_layout);
		province_spinne_layout.setOnClickListener(this);
		city_spinne_layout = (RelativeLayout) this
				.findViewById(R.id.city_spinne_layout);
		city_spinne_layout.setOnClickListener(this);
		takephoto = (Button) this.findViewById(R.id.takephoto);
		takephoto.setOnClickListener(this);
		pic = (ImageView) this.findViewById(R.id.pic);
		progressBarLoad = (ProgressBar) this
				.findViewById(R.id.CRI_load_progress1);
		failImgv = (ImageView) this.findViewById(R.id.CRI_fail_imgv1);
		province_spinner_intention = (TextView) this
				.findViewById(R.id.province_spinner_intention);
		city_spinner_intention = (TextView) this
				.findViewById(R.id.city_spinner_intention);
		brand_model = (EditText) this.findViewById(R.id.brand_model);
		product_price = (EditText) this.findViewById(R.id.product_price);
		product_name = (EditText) this.findViewById(R.id.brand_name);
		store = (EditText) this.findViewById(R.id.store);
		image_relativelayout = (RelativeLayout) this
				.findViewById(R.id.image_relativelayout);
		InitTitle();
		// 设置限制小数位数的输入框
		RegexUtil.setPricePoint(product_price);
	}

	/**
	 * InitTile has to run before the setters that configure the title bar; the left button's
	 * clicks come back to onClick under its own id.
	 */
	private void InitTitle() {
		InitTile(this);
		setLeftVisiable(true);
		setTitleText(getResources().getString(R.string.Historyresult_scanresult));
		setLeftnOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			// Overriding the transition with 0, 0 right after finish makes the jump back to the
			// scanner show no animation.
			if (scanType != 0) {
				Intent intent = new Intent(ScanRegisterActivity.this,
						QrcodeeActivity.class);
				intent.putExtra("Scan_TYPE", scanType);
				startActivity(intent);
				finish();
				this.overridePendingTransition(0, 0);
			} else {
				finish();
			}
			break;
		// Checks run in the order name, model, price presence, price format, store, province,
		// city, and then upload state. The first one that fails shows its message and returns.
		// Province and city count as unselected while their TextViews still show the placeholder
		// strings.
		case R.id.submit_btn:
			// 判断提交信息是否完整
			if (TextUtils.isEmpty(product_name.getText().toString())) {
				showToast(getResources().getString(
						R.string.priceimport_aty_importgoodsname));
				return;
			}
			if (TextUtils.isEmpty(brand_model.getText().toString())) {
				showToast(getResources().getString(
						R.string.scanregister_aty_inputsize));
				return;
			}
			if (TextUtils.isEmpty(product_price.getText().toString())) {
				showToast(getResources().getString(
						R.string.priceimport_aty_importprice));
				return;
			} else if (!RegexUtil.isTrueNumber(product_price.getText()
					.toString())) {
				showToast(getResources().getString(R.string.priceFormaterror));
				return;
			}
			if (TextUtils.isEmpty(store.getText().toString())) {
				showToast(getResources().getString(
						R.string.priceimport_aty_importshop));
				return;
			}
			if (province_spinner_intention
					.getText()
					.toString()
					.equals(getResources().getString(
							R.string.priceimport_aty_shen))) {
				showToast(getResources().getString(
						R.string.priceimport_aty_selectshen));
				return;
			}
			if (city_spinner_intention.getText().toString()
					.equals(getResources().getString(R.string.city))) {
				showToast(getResources().getString(
						R.string.priceimport_aty_importarea));
				return;
			}
			if (uploadStatus == 2) {
				showToast(getResources().getString(
						R.string.publishcomment_aty_picisnouploading));
				return;
			} else if (uploadStatus == -1) {
				showToast(getResources().getString(
						R.string.publishcomment_aty_picisuperr));
				return;
			} else if (uploadStatus == 0) {
				showToast(getResources().getString(
						R.string.publishcomment_aty_picisuploading));
				return;
			}
			// The dialog is shown before the token check and the request are made.
			showProgressDialog(getResources().getString(
					R.string.priceimport_aty_uploading));
			// The request is sent only when this helper returns a non-null value.
			String ifTokenNull = GlobalRequestUtil
					.accesstokenIsNull(ScanRegisterActivity.this);
			if (null != ifTokenNull) {
               // The location argument joins the province and city texts with no separator, e.g.
               // "A" and "B" give "AB"; the two calls differ only in the picture name.
               if(TextUtils.isEmpty(fileNames)){
				cUtil.CreateGoods(
						ScanUrl,
						product_name.getText().toString(),
						"",
						brand_model.getText().toString(),
						product_price.getText().toString(),
						province_spinner_intention.getText().toString()
								+ city_spinner_intention.getText().toString(),
						store.getText().toString(), "", "");
               }else{
            	cUtil.CreateGoods(ScanUrl,
            			product_name.getText().toString(),
          			fileNames,
		  			brand_model.getText().toString(),
		  			product_price.getText().toString(),
					province_spinner_intention.getText().toString()
							+ city_spinner_intention.getText().toString(),
					store.getText().toString(), "", "");   
               }
			}
			break;
		case R.id.takephoto:
			showDialog();
			break;
		case R.id.province_spinne_layout:
			// Province list is the fixed CityList.Province_List.
			flag = true;
			showListDialogPop(CityList.Province_List);
			break;
		case R.id.city_spinne_layout:
			flag = false;
			// A city can only be picked after a province is chosen. The list is rebuilt from the
			// current province text on each open, and onItemClick later indexes this same list.
			if (province_spinner_intention
					.getText()
					.toString()
					.equals(getResources().getString(
							R.string.priceimport_aty_shen))) {
				showToast(getResources().getString(
						R.string.priceimport_aty_selectshen));
				return;
			}
			city_list = new ArrayList<String>();
			System.out.println(province_spinner_intention.getText().toString());
			if (city_list.size() != 0) {
				city_list.clear();
			}
			city_list.addAll(CityList.Select_city(province_spinner_intention
					.getText().toString()));
			showListDialogPop(city_list);
			break;
		}
	}

	// 选择照片方式弹窗
	private void showDialog() {
		// Creates the picture directory if needed and names the file from the current time with
		// the pattern 'IMG'_yyyyMMdd_HHmmss, giving "IMG_" followed by the date digits, an
		// underscore, the time digits and ".jpg". The path is stored before the camera starts
		// because the result handler depends on it.
		View.OnClickListener cameraListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				creatRequestDialog.dismiss();
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 图片存储目录不存在时创建
				File dir = new File(Const.PICTURE_PATH);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// 用当前时间给取得的图片命名
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat format = new SimpleDateFormat(
						"'IMG'_yyyyMMdd_HHmmss");
				File file = new File(dir, format.format(date) + ".jpg");
				localCameraPath = file.getPath();
				Log.i("xxx", "-------Camera1----" + localCameraPath);
				// 从文件中创建uri
				Uri uri = Uri.fromFile(file);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intentFromCapture,
						REQUESTCODE_TAKE_PICTURE);
			}
		};
		View.OnClickListener pictureListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				creatRequestDialog.dismiss();
				Intent intentPickPicture = null;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					intentPickPicture = new Intent(Intent.ACTION_GET_CONTENT);
					intentPickPicture.setType("image/*");
				} else {
					Log.i("xxx", MediaStore.Images.Media.EXTERNAL_CONTENT_URI
							+ "--------------------------Image");
					intentPickPicture = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
				startActivityForResult(intentPickPicture,
						REQUESTCODE_TAKE_LOCAL_IMAGE);
			}
		};
		// The first dialog button takes a photo and the second picks one from the phone.
		Initdialog(getResources().getString(R.string.chatservice_aty_takephoto),
				getResources().getString(R.string.chatservice_aty_selectfromphone),
				cameraListener, pictureListener);
	}

	/**
	 * Builds a new popup each call. The list takes the anchor's width and a fixed 450 px height.
	 * The popup is focusable, with a transparent background and outside touches enabled, so
	 * tapping elsewhere closes it. It drops 15 px below the province or city text, chosen by flag.
	 */
	public void showListDialogPop(ArrayList<String> datas) {
		View view = LayoutInflater.from(this).inflate(R.layout.city_item, null);
		popView = view.findViewById(R.id.pop_view);
		ListView contetLv = (ListView) view.findViewById(R.id.content_listview);
		if (flag) {
			width = province_spinner_intention.getWidth();
		} else {
			width = city_spinner_intention.getWidth();
		}
		LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 450);
		sp_params.width = width;
		contetLv.setLayoutParams(sp_params);
		SpinnListDialogAdapter adapter = new SpinnListDialogAdapter(this, datas);
		contetLv.setAdapter(adapter);
		contetLv.setOnItemClickListener(this);
		// 创建PopupWindow
		poupuWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		poupuWindow.setBackgroundDrawable(dw);
		poupuWindow.setOutsideTouchable(true);
		if (flag) {
			poupuWindow.showAsDropDown(province_spinner_intention, 0, 15);
		} else {
			poupuWindow.showAsDropDown(city_spinner_intention, 0, 15);
		}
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
	 * arg2 is the row position in the same list handed to the adapter. Picking a different
	 * province resets the city to its placeholder, so a city from the old province cannot be
	 * submitted; re-picking the same province keeps the city.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (flag) {
			String value = CityList.Province_List.get(arg2);
			if (!value.equals(province_spinner_intention.getText().toString())) {
				city_spinner_intention.setText(getResources().getString(R.string.city));
			}
			province_spinner_intention.setText(value);
		} else {
			String value = city_list.get(arg2);
			city_spinner_intention.setText(value);
		}
		if (poupuWindow != null && poupuWindow.isShowing()) {
			poupuWindow.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results are ignored, so earlier photo state and fileNames stay as
		// they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_TAKE_LOCAL_IMAGE:
				if (null != data) {
					// 本地相册图片
					Uri originalUri = data.getData();
					Log.i("xxx", originalUri
							+ "--------------------------Imagecase");
					if (null != originalUri) {
						String picturePath = getPicturePath(originalUri);
						// A missing path, an empty one, or the literal text "null" all count as no
						// picture.
						if (picturePath == null
								|| picturePath.equalsIgnoreCase("null")
								|| picturePath.equalsIgnoreCase("")) {
							showToast(getResources().getString(
									R.string.cannot_find_pic));
						} else {
							Log.i("xxx", picturePath
									+ "--------------------------Imagecase");
							int fileSize = FileUtil.getFileSize(picturePath);
							// The limit is 1024*1024*160 = 167,772,160 bytes; larger files are
							// refused before any upload starts.
							if (fileSize > (1024 * 1024 * 160)) {
								showToastLong(getResources().getString(
										R.string.fileTooLarge));
								return;
							}
							// 超过512k压缩
							if ((picturePath.endsWith(".jpg")
									|| picturePath.endsWith(".JPG")
									|| picturePath.endsWith(".png") || picturePath
										.endsWith(".PNG")) && fileSize > 512 * 1024)
								picturePath = BitmapUtils.saveBitmap(
										picturePath, 8, Bitmap.CompressFormat.PNG);
							// The upload starts with the final path. The hash below is taken from
							// that same file, so the submitted name matches the uploaded content.
							upload.applyFileUpload(this, picturePath);
							byte[] hashByte = HashUtils.getMd5Hash(new File(
									picturePath));
							fileNames = HashUtils.toHexString(hashByte)
									+ picturePath.substring(picturePath
											.lastIndexOf("."));
							image_relativelayout.setVisibility(View.VISIBLE);
							FileSystemManager.getInstance().zalvarexImageLoader(
									picturePath, pic);
						}
					} else {
						showToast(getResources().getString(R.string.data_error));
					}
				}
				break;
			case REQUESTCODE_TAKE_PICTURE:
				Log.i("xxx", "-------Camera----" + localCameraPath);
				// An empty path means the camera listener never set a target file.
				if (localCameraPath.equals("")) {
					showToastLong(getResources().getString(
							R.string.publishcomment_aty_picsavefail));
					return;
				}
				// Same size limit, compression rule and hash naming as the gallery branch, applied
				// to the camera file.
				int fileSize = FileUtil.getFileSize(localCameraPath);
				if (fileSize > (1024 * 1024 * 160)) {
					showToastLong(getResources().getString(
							R.string.fileTooLarge));
					return;
				}
				// 超过512k压缩
				if ((localCameraPath.endsWith(".jpg")
						|| localCameraPath.endsWith(".JPG")
						|| localCameraPath.endsWith(".png") || localCameraPath
							.endsWith(".PNG")) && fileSize > 512 * 1024)
					localCameraPath = BitmapUtils.saveBitmap(localCameraPath,
							8, Bitmap.CompressFormat.PNG);
				upload.applyFileUpload(this, localCameraPath);
				byte[] hashByte = HashUtils
						.getMd5Hash(new File(localCameraPath));
				fileNames = HashUtils.toHexString(hashByte)
						+ localCameraPath.substring(localCameraPath
								.lastIndexOf("."));
				Log.i("xxx", "-----fileNames------" + fileNames.toString());
				image_relativelayout.setVisibility(View.VISIBLE);
				FileSystemManager.getInstance().zalvarexImageLoader(
						localCameraPath, pic);
				break;
			}
		}
	}

	private String getPicturePath(Uri originalUri) {
		String scheme = originalUri.toString();
		String picturePath = null;
		if (scheme.startsWith("file://")) {
			picturePath = scheme.replace("file://", "");
		} else {
			Cursor cursor = getContentResolver().query(originalUri, null, null,
					null, null);
			if (null == cursor) {
				showToast(getResources().getString(R.string.crop_aty_picerro));
				return null;
			}
			try {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0 && cursor.moveToFirst()) {
					picturePath = cursor.getString(index);
				}
			} finally {
				cursor.close();
			}
			if (null == picturePath) {
				showToast(getResources().getString(R.string.crop_aty_picerro));
				return null;
			}
		}
		// 判断文件格式是否为图片
		if (picturePath.endsWith("jpg") || picturePath.endsWith("png")
				|| picturePath.endsWith("gif") || picturePath.endsWith("GIF")
				|| picturePath.endsWith("PNG") || picturePath.endsWith("JPG")) {
			return picturePath;
		}
		showToast(getResources().getString(R.string.qrcodee_aty_picfamaterro));
		return null;
	}

	/**
	 * Builds a fresh dialog on every call and hides its title area.
	 * setCanceledOnTouchOutside(true) also makes the dialog cancelable again, overriding the
	 * setCancelable(false) from creatRequestDialog. The two buttons get the caller's texts and
	 * listeners.
	 */
	private void Initdialog(String one, String two, View.OnClickListener listen1,
			View.OnClickListener listen2) {
		creatRequestDialog = creatRequestDialog(this,
				R.layout.trademark_top_dialog);
		ll_dialog = (LinearLayout) creatRequestDialog
				.findViewById(R.id.TTD_dialogtittle_linearLayout);
		Btn1 = (Button) creatRequestDialog.findViewById(R.id.TTD_top_btn);
		Btn2 = (Button) creatRequestDialog.findViewById(R.id.TTD_cancel_btn);
		if (ll_dialog.getVisibility() == View.VISIBLE) {
			ll_dialog.setVisibility(View.GONE);
		}
		Btn1.setText(one);
		Btn2.setText(two);
		creatRequestDialog.show();
		creatRequestDialog.setCanceledOnTouchOutside(true);// 点击外部dialog消失
		creatRequestDialog.setOnCancelListener(new CancelListener());
		Btn1.setOnClickListener(listen1);
		Btn2.setOnClickListener(listen2);
		creatRequestDialog.setOnKeyListener(new DialogOnKeyListener());
	}

	/**
	 * 创建dialog
	 */
	public Dialog creatRequestDialog(Context context, int layout) {
		Dialog loadingDialog = new Dialog(context, R.style.dialog);// 创建自定义样式dialog
		loadingDialog.setContentView(layout);
		ViewGroup.LayoutParams lp = loadingDialog.getWindow().getAttributes();
		lp.width = (int) (WindowManagerHelper.getDisplayWidth(this) * 0.9);
		loadingDialog.getWindow().setAttributes((WindowManager.LayoutParams) lp);
		loadingDialog.setCancelable(false);
		return loadingDialog;
	}

	class CancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface arg0) {

		}
	}

	// 点击返回键隐藏弹窗
	class DialogOnKeyListener implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getRepeatCount() == 0) {
					creatRequestDialog.dismiss();
				}
				break;
			}
			return false;
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("brand_model", brand_model.getText().toString()
				.trim());
		outState.putString("product_price", product_price.getText().toString()
				.trim());
		outState.putString("store", store.getText().toString().trim());
	}
}
