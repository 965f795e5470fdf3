/*
 * Shows the details of one scanned product and lets the user report its price together with a shop
 * name and a province/city location. It can also upload a product photo when the product has none,
 * or file a complaint about the photo it already has. onCreate runs InitUI before InitData,
 * because InitData needs the views and the "type" extra that InitTitle reads. A chosen photo goes
 * through onActivityResult, which may recompress it and start FileUpLoadUtil. Upload progress
 * reaches mHandler, which on completion sends an "UPLOAD" request through GlobalRequestUtil; that
 * result, and the "PLAINT" complaint result, come back to requestHandler.uploadComplainAction. The
 * price report is posted to "dbservice/" and handled by ReportBeseListener or
 * ReportBaseErrorListener.
 */
package com.zalvarex.app.module.commodity.scan.result.parity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.CityList;
import com.zalvarex.app.R;
import com.zalvarex.app.SpinnListDialogAdapter;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.bean.ReportGoodsPrice;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.helper.java.file.FileUtil;
import com.zalvarex.app.common.util.helper.java.file.HashUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.BitmapUtils;
import com.zalvarex.app.data.utils.FileUpLoadUtil;
import com.zalvarex.app.data.utils.RegexUtil;
import com.zalvarex.app.data.utils.SimpleDialog;
import com.zalvarex.app.data.utils.UploadPictureUtil;
import com.zalvarex.app.data.utils.VistorUtils;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 这个页面主要用于导入价格
 */
public class PriceImportActivity extends AbsBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnTouchListener {
	private TextView hint;
	private FileUpLoadUtil uploadUtil;
	private View popView;
	private TextView productName, model, productiondate, validperiod, market, origin, likes, good, median, bad;
	private LinearLayout productNameLayout, modelLayout, productiondateLayout, validperiodLayout, marketLayout,
			originLayout, likesLayout;
	/**
	 * onActivityResult dispatches on these two codes; for the camera case the saved file path is
	 * read back from uploadPicUtil rather than from the result intent.
	 */
	private static final int REQUESTCODE_TAKE_LOCAL_IMAGE = 1;// 选择本地图片
	private static final int REQUESTCODE_TAKE_PICTURE = 4;// 拍照
	/**
	 * Set in onActivityResult and possibly replaced by a recompressed file's path; mHandler later
	 * reads it both to retry a failed upload and to derive the uploaded file name.
	 */
	private String localPicturePath;// 图片的本地路径
	private ImageView photourl;
	private Context context;
	private UploadPictureUtil uploadPicUtil;
	private Button submit_btn;
	private EditText price_text, product;
	/**
	 * True while the popup lists provinces, false while it lists cities; showListDialogPop uses it
	 * to pick the anchor and width, and onItemClick uses it to pick which list to index.
	 */
	private boolean flag;
	private int width;
	/**
	 * Cities of the currently selected province, rebuilt each time the city selector is opened;
	 * onItemClick indexes into it by position.
	 */
	private ArrayList<String> city_list;
	private TextView spinner_intention2, spinner_intention3;
	private RelativeLayout spinne_layout2, spinne_layout3;
	private PopupWindow poupuWindow;
	private CityList city;
	private String accesstoken;
	/**
	 * Comes from the "Scan_TYPE" extra and defaults to 0. When it is nonzero, leaving the page
	 * reopens QrcodeeActivity with the same value; when it is 0, a successful report sets result
	 * code Code.
	 */
	private int scanType;
	private ImageView failImage;
	private Handler mHandler;
	private ProgressBar progressBar;
	private Button complainButton;
	/**
	 * Result code returned to the caller after a successful price report, set only when scanType
	 * is 0.
	 */
	private final int Code = 306;
	/**
	 * Read from the "type" extra in InitTitle. The value "ComparisonDetailsActivity"
	 * (case-insensitive) hides the hint and turns off photo provision. equalsIgnoreCase is called
	 * on it, so the extra must be supplied.
	 */
	private String type;
	private LinearLayout blankLL;
	/**
	 * Deserialized from the "SelectGoodsInfo" extra; only the first element of its outdata list is
	 * used anywhere in this class.
	 */
	private SelectGoodsInfo SelectGoodsInfo;
	/**
	 * After InitData exactly one of these two is true. Together they decide how
	 * uploadComplainAction treats a successful result: show the uploaded photo, or confirm a
	 * complaint.
	 */
	private boolean canComplain = false;
	private boolean canUploadPic = false;
	private GlobalRequestUtil gUtil;
	private Handler requestHandler;// 处理请求数据
	/**
	 * First outdata entry of SelectGoodsInfo; its PHOTOURL is overwritten with the server's file
	 * list after a successful photo upload.
	 */
	private SelectGoodsInfo.SelectGoodsInfo_data selectGoodsInfo_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_import_price);
		context = this;
		// InitUI must run first: InitData dereferences the views found there and the type field
		// set by InitTitle.
		InitUI();
		InitData();
	}

	private void InitData() {
		// Receives FileUpLoadUtil's upload events: what -1 is treated as failure, 0 only logs the
		// arg1 percentage, and 1 is treated as completion.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					Log.i("upload", msg.arg1 + "失败！！");
					progressBar.setVisibility(View.GONE);
					failImage.setVisibility(View.VISIBLE);
					// Tapping the failure icon retries the same localPicturePath. It disables
					// photo clicks while uploading, shows a token-failure toast for result -1 or a
					// memory-failure toast for result 0, and reloads the local preview either way.
					failImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							failImage.setVisibility(View.GONE);
							photourl.setClickable(false);
							progressBar.setVisibility(View.VISIBLE);
							int result = uploadUtil.applyFileUpload(context, localPicturePath);
							if (result == -1) {
								showToast(getResources().getString(R.string.token_fail));
							} else if (result == 0) {
								showToast(getResources().getString(R.string.upload_fail_casememery));
							}
							FileSystemManager.getInstance().zalvarexImageLoader(localPicturePath, photourl);
						}
					});
					break;
				case 0:
					Log.i("upload", msg.arg1 + "%");
					break;
				case 1:
					Log.i("upload", msg.arg1 + "%");

					// The server-side name is the hex MD5 of the file's content plus its original
					// extension. For example, content hashing to "ab12…" at path "/p/img.png"
					// gives "ab12….png", so identical images get identical names.
					byte[] md5Hash = HashUtils.getMd5Hash(new File(localPicturePath));
					String fileName = HashUtils.toHexString(md5Hash)
							+ localPicturePath.substring(localPicturePath.lastIndexOf("."));

					// Registers the uploaded file against the product; the reply arrives in
					// requestHandler.uploadComplainAction with canUploadPic true.
					gUtil.RequestUploadComplain("UPLOAD", SelectGoodsInfo.getOutdata().get(0).getPRODUCT_ID(),
							fileName);
					progressBar.setVisibility(View.GONE);
					failImage.setVisibility(View.GONE);
					// Re-enables photo clicks that the retry path turned off.
					photourl.setClickable(true);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
		// Progress and completion of every upload are delivered to mHandler.
		uploadUtil = new FileUpLoadUtil(mHandler);
		uploadPicUtil = new UploadPictureUtil(this);

		// 处理上传图片与投诉请求结果的回调
		requestHandler = new RequestHandler(this) {

			protected void uploadComplainAction(BaseResponseBean result) {
				InsertedResultBean bean = (InsertedResultBean) result;
				// Anything other than "SUCCESS" in outresult is shown to the user as the raw
				// outresult text.
				if (bean.getOutresult().equalsIgnoreCase("SUCCESS")) {
					// An empty inserted list shows a data-error toast and returns before
					// super.uploadComplainAction is called.
					if (bean.getOutdata() == null || bean.getOutdata().getInserted() == null
							|| bean.getOutdata().getInserted().size() == 0) {
						ToastHelper.showToast(ICheckApplication.getContext().getResources()
								.getString(R.string.data_error));
						return;
					} else if (!bean.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("OK")) {
						showToast(getString(R.string.setting_fail));
						finish();
						return;
					}
					// In upload mode the server's FILE_LIST replaces the local preview and is
					// stored on the item. In complaint mode a confirmation dialog and a success
					// toast are shown.
					if (!canComplain && canUploadPic) {
						FileSystemManager.getInstance().zalvarexImageLoader(
								bean.getOutdata().getInserted().get(0).getFILE_LIST(), photourl);
						selectGoodsInfo_data.setPHOTOURL(bean.getOutdata().getInserted().get(0).getFILE_LIST());
					} else if (canComplain && !canUploadPic) {
						SimpleDialog simDialog = new SimpleDialog(context, R.style.NoTitleDialog, getResources()
								.getString(R.string.responseSuccess),
								getResources().getString(R.string.responseDetail), null, getResources().getString(
										R.string.certain));
						simDialog.setCanceledOnTouchOutside(true);
						simDialog.show();
						showToast(getString(R.string.uploadSuccess));
					}
				} else {
					showToast(bean.getOutresult());
				}
				super.uploadComplainAction(bean);
			}

		};
		// Requests sent through gUtil report their results to requestHandler.
		gUtil = new GlobalRequestUtil(this, requestHandler);

		uploadPicUtil = new UploadPictureUtil(this);
		SelectGoodsInfo = (SelectGoodsInfo) getIntent().getSerializableExtra("SelectGoodsInfo");
		scanType = getIntent().getIntExtra("Scan_TYPE", 0);
		// The intent must carry a SelectGoodsInfo whose outdata has at least one entry, since
		// get(0) is taken without a check.
		selectGoodsInfo_data = SelectGoodsInfo.getOutdata().get(0);

		if (photourl == null) {
			System.out.println("photourl=" + photourl);
		}

		// A non-empty photo URL switches to complaint mode: the photo is shown, the complain
		// button appears and photo taps are off. Otherwise the page is in upload mode. Callers of
		// type "ComparisonDetailsActivity" get a plain no-image placeholder, and others get a
		// clickable "provide image" placeholder that opens the picker.
		if (selectGoodsInfo_data.getPHOTOURL() != null && !selectGoodsInfo_data.getPHOTOURL().equals("")) {
			canComplain = true;
			canUploadPic = false;
			FileSystemManager.getInstance().zalvarexImageLoader(selectGoodsInfo_data.getPHOTOURL(), photourl);
			complainButton.setVisibility(View.VISIBLE);
			complainButton.setOnClickListener(this);
			photourl.setClickable(false);
		} else {
			canComplain = false;
			canUploadPic = true;
			complainButton.setVisibility(View.GONE);
			if (type.equalsIgnoreCase("ComparisonDetailsActivity")) {
				photourl.setImageResource(R.drawable.goods_no_image);
			} else {
				photourl.setImageResource(R.drawable.goods_provide_image);
				photourl.setOnClickListener(this);
			}
			complainButton.setClickable(false);
		}

		// Each descriptive row is hidden when its value is null or empty; the three rating counts
		// below are never hidden and show "0" instead.
		if (selectGoodsInfo_data.getPRODUCT_NAME() != null && !selectGoodsInfo_data.getPRODUCT_NAME().equals("")) {
			productName.setText(selectGoodsInfo_data.getPRODUCT_NAME());
		} else {
			productNameLayout.setVisibility(View.GONE);
		}

		if (selectGoodsInfo_data.getMODEL() != null && !selectGoodsInfo_data.getMODEL().equals("")) {
			model.setText(selectGoodsInfo_data.getMODEL());
		} else {
			modelLayout.setVisibility(View.GONE);
		}

		if (selectGoodsInfo_data.getPRODUCTIONDATE() != null && !selectGoodsInfo_data.getPRODUCTIONDATE().equals("")) {
			productiondate.setText(selectGoodsInfo_data.getPRODUCTIONDATE());
		} else {
			productiondateLayout.setVisibility(View.GONE);
		}

		if (selectGoodsInfo_data.getVALIDPERIOD() != null && !selectGoodsInfo_data.getVALIDPERIOD().equals("")) {
			validperiod.setText(selectGoodsInfo_data.getVALIDPERIOD());
		} else {
			validperiodLayout.setVisibility(View.GONE);
		}

		if (selectGoodsInfo_data.getMARKET() != null && !selectGoodsInfo_data.getMARKET().equals("")) {
			market.setText(selectGoodsInfo_data.getMARKET());
		} else {
			marketLayout.setVisibility(View.GONE);
		}

		if (selectGoodsInfo_data.getORIGIN() != null && !selectGoodsInfo_data.getORIGIN().equals("")) {
			origin.setText(selectGoodsInfo_data.getORIGIN());
		} else {
			originLayout.setVisibility(View.GONE);
		}

		if (selectGoodsInfo_data.getLIKES() != null && !selectGoodsInfo_data.getLIKES().equals("")) {
			likes.setText(selectGoodsInfo_data.getLIKES());
		} else {
			likesLayout.setVisibility(View.GONE);
		}

		if (selectGoodsInfo_data.getGOOD() != null && !selectGoodsInfo_data.getGOOD().equals("")) {
			good.setText(selectGoodsInfo_data.getGOOD());
		} else {
			good.setText("0");
		}

		if (selectGoodsInfo_data.getMEDIAN() != null && !selectGoodsInfo_data.getMEDIAN().equals("")) {
			median.setText(selectGoodsInfo_data.getMEDIAN());
		} else {
			median.setText("0");
		}

		if (selectGoodsInfo_data.getBAD() != null && !selectGoodsInfo_data.getBAD().equals("")) {
			bad.setText(selectGoodsInfo_data.getBAD());
		} else {
			bad.setText("0");
		}

	}

	/**
	 * 查找控件进行初始化
	 */
	private void InitUI() {
		failImage = (ImageView) findViewById(R.id.CC_fail_imgv1);
		progressBar = (ProgressBar) findViewById(R.id.CC_load_progress1);
		complainButton = (Button) findViewById(R.id.cc_complain_btn);
		blankLL = (LinearLayout) findViewById(R.id.CIP_blank_ll);

		photourl = (ImageView) findViewById(R.id.photourl);
		productName = (TextView) findViewById(R.id.product_name);
		model = (TextView) findViewById(R.id.model);
		productiondate = (TextView) findViewById(R.id.productiondate);
		validperiod = (TextView) findViewById(R.id.validperiod);
		market = (TextView) findViewById(R.id.market);
		origin = (TextView) findViewById(R.id.origin);
		likes = (TextView) findViewById(R.id.likes);
		good = (TextView) findViewById(R.id.good);
		median = (TextView) findViewById(R.id.median);
		bad = (TextView) findViewById(R.id.bad);

		submit_btn = (Button) findViewById(R.id.submit_btn);
		hint = (TextView) findViewById(R.id.hint);
		price_text = (EditText) findViewById(R.id.price);
		product = (EditText) findViewById(R.id.product);
		// Must come after hint is found above, because InitTitle toggles hint's visibility.
		InitTitle();
		spinne_layout2 = (RelativeLayout) findViewById(R.id.spinne_layout2);
		spinne_layout3 = (RelativeLayout) findViewById(R.id.spinne_layout3);
		spinner_intention2 = (TextView) findViewById(R.id.spinner_intention2);
		spinner_intention3 = (TextView) findViewById(R.id.spinner_intention3);

		productNameLayout = (LinearLayout) findViewById(R.id.product_name_ll);
		modelLayout = (LinearLayout) findViewById(R.id.model_ll);
		productiondateLayout = (LinearLayout) findViewById(R.id.productiondate_ll);
		validperiodLayout = (LinearLayout) findViewById(R.id.validperiod_ll);
		marketLayout = (LinearLayout) findViewById(R.id.market_ll);
		originLayout = (LinearLayout) findViewById(R.id.origin_ll);
		likesLayout = (LinearLayout) findViewById(R.id.likes_ll);

		// Touches on the blank area hide the keyboard through onTouch.
		blankLL.setOnTouchListener(this);

		submit_btn.setOnClickListener(this);
		spinne_layout2.setOnClickListener(this);
		spinne_layout3.setOnClickListener(this);
		RegexUtil.setPricePoint(price_text);

	}

	/**
	 * 初始化TITLE
	 */
	private void InitTitle() {
		// Stored in the field so InitData can reuse it to choose the placeholder image.
		type = getIntent().getStringExtra("type");
		InitTile(this);
		setLeftVisiable(true);
		// Comparison-details callers get the "my price" title without the hint; any other caller
		// gets the scan-result title with the hint visible.
		if (type.equalsIgnoreCase("ComparisonDetailsActivity")) {
			setTitleText(getResources().getString(R.string.priceimport_aty_myprice));
			hint.setVisibility(View.GONE);
		} else {
			setTitleText(getResources().getString(R.string.Historyresult_scanresult));
			hint.setVisibility(View.VISIBLE);
		}
		// Routes the title's left button to onClick, where it matches
		// icheckapp_supershoppingme_leftbtn.
		setLeftnOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			// Same exit rule as onKeyDown: with a nonzero scanType the scanner is reopened with
			// that type and no transition animation; otherwise the page just closes.
			if (scanType != 0) {
				Intent intent = new Intent(this, QrcodeeActivity.class);
				intent.putExtra("Scan_TYPE", scanType);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			} else {
				finish();
			}
			break;
		case R.id.submit_btn:
			// Visitors are sent to log in instead of submitting.
			if (ConstantValue.isVistor) {
				VistorUtils.startLogin(context, this);
				break;
			}
			// Checks run in order, and only the first failure is shown: empty price, malformed
			// number, empty shop, province still showing its placeholder, city still showing its
			// placeholder.
			String price_string = price_text.getText().toString().trim();
			if (TextUtils.isEmpty(price_string)) {
				showToast(getResources().getString(R.string.priceimport_aty_importprice));
			} else if (!RegexUtil.isTrueNumber(price_string)) {
				showToast(getResources().getString(R.string.priceFormaterror));
			} else if (TextUtils.isEmpty(product.getText().toString().trim())) {
				showToast(getResources().getString(R.string.priceimport_aty_importshop));
			} else if (spinner_intention2.getText().toString()
					.equals(getResources().getString(R.string.priceimport_aty_shen))) {
				showToast(getResources().getString(R.string.priceimport_aty_selectshen));
			} else if (spinner_intention3.getText().toString().equals(getResources().getString(R.string.city))) {
				showToast(getResources().getString(R.string.priceimport_aty_importarea));
			} else {
				showProgressDialog(getResources().getString(R.string.priceimport_aty_uploading));
				// The location is the province text and the city text joined with no separator;
				// province "P" and city "C" are sent as "PC". It travels in ReportPrice's third
				// parameter, and the trimmed shop field goes in the fourth.
				ReportPrice(selectGoodsInfo_data.getPRODUCT_ID(), price_string, spinner_intention2.getText()
						.toString() + spinner_intention3.getText().toString(), product.getText().toString().trim());
			}
			break;
		case R.id.photourl:
			if (ConstantValue.isVistor) {
				VistorUtils.startLogin(context, this);
				break;
			}
			// Opens the take-photo / choose-from-album dialog; the picked image comes back through
			// onActivityResult.
			uploadPicUtil.Initdialog(getResources().getString(R.string.upload_commodity_pic), getResources().getString(
					R.string.chatservice_aty_takephoto), getResources().getString(
					R.string.chatservice_aty_selectfromphone));
			break;
		case R.id.cc_complain_btn:
			showProgressDialog(getResources().getString(R.string.loading));
			// A complaint carries an empty file name; its reply is handled by uploadComplainAction
			// in complaint mode.
			gUtil.RequestUploadComplain("PLAINT", selectGoodsInfo_data.getPRODUCT_ID(), "");
			break;
		case R.id.spinne_layout2:// 点击省份
			hideSoftInput();
			// flag must be set before showListDialogPop, which reads it to choose the anchor and
			// width.
			flag = true;
			showListDialogPop(CityList.Province_List);
			break;
		case R.id.spinne_layout3:// 点击具体城市
			hideSoftInput();
			flag = false;
			// Cities can only be listed once a real province has been chosen.
			if (spinner_intention2.getText().toString()
					.equals(getResources().getString(R.string.priceimport_aty_shen))) {
				showToast(getResources().getString(R.string.priceimport_aty_selectshen));
			} else {
				city_list = new ArrayList<String>();
				System.out.println(spinner_intention2.getText().toString());
				if (city_list.size() != 0) {
					city_list.clear();
				}
				// The city names come from CityList for the province text currently shown.
				city_list.addAll(CityList.Select_city(spinner_intention2.getText().toString()));
				showListDialogPop(city_list);
			}
			break;
		}
	}

	/** 展示下拉列表框 */
	public void showListDialogPop(ArrayList<String> datas) {
		// 设置pop的宽度高度
		View PopTitleMenuView = LayoutInflater.from(PriceImportActivity.this).inflate(R.layout.city_item, null);
		popView = PopTitleMenuView.findViewById(R.id.pop_view);
		ListView listView = (ListView) PopTitleMenuView.findViewById(R.id.content_listview);

		// The list is as wide as the tapped selector's text view and is fixed at 450 px high.
		if (flag) {
			width = spinner_intention2.getWidth();
		} else {
			width = spinner_intention3.getWidth();
		}

		LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 450);
		sp_params.width = width;
		listView.setLayoutParams(sp_params);

		// 设置list的item点击监听
		SpinnListDialogAdapter adapter = new SpinnListDialogAdapter(PriceImportActivity.this, datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Focusable popup; with a background drawable set and outside touches enabled, a tap
		// outside the popup dismisses it.
		poupuWindow = new PopupWindow(PopTitleMenuView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		poupuWindow.setBackgroundDrawable(dw);
		poupuWindow.setOutsideTouchable(true);
		if (flag) {
			// Drops the popup 15 px below the selector that opened it.
			poupuWindow.showAsDropDown(spinner_intention2, 0, 15);
		} else {
			poupuWindow.showAsDropDown(spinner_intention3, 0, 15);
		}

		// Tapping the popup's surrounding view also dismisses it.
		popView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (poupuWindow != null && poupuWindow.isShowing()) {
					poupuWindow.dismiss();
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The position indexes the same list that was displayed: CityList.Province_List for
		// provinces, city_list for cities.
		if (flag) {
			String string = CityList.Province_List.get(arg2);
			// Picking a different province resets the city to its placeholder so a city from the
			// old province is not kept; re-picking the same province keeps it.
			if (!string.equals(spinner_intention2.getText().toString())) {
				spinner_intention3.setText(getResources().getString(R.string.city));
			}
			spinner_intention2.setText(string);
		} else {
			String string = city_list.get(arg2);
			spinner_intention3.setText(string);
		}

		if (poupuWindow != null && poupuWindow.isShowing()) {
			poupuWindow.dismiss();
		}
	}

	/**
	 * 上报商品价格
	 * 
	 * @param barcode
	 *            条形码
	 * @param price
	 *            商品价格
	 * @param product
	 *            产地(城市级别)
	 */
	private void ReportPrice(String barcode, String price, String product, String shop_name) {
		// The request is built and sent only when a token is available.
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(context);
		if (accesstoken != null) {
			String url = RequestJson.ReportGoodsPriceJson(accesstoken, barcode, price, product, shop_name);
			// The JSON body is posted under "dbservice/" and parsed into ReportGoodsPrice for
			// ReportBeseListener.
			HttpAPI.createAndStartPostStringRequest(this, "dbservice/", null, url,
					ReportGoodsPrice.class, new ReportBeseListener(), new ReportBaseErrorListener());

		}
	}

	private class ReportBaseErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Closes the "uploading" dialog before handing the failure to the shared error
			// handler.
			dismissProgressDialog();
			RequestError.Error(error);
		}
	}

	private class ReportBeseListener implements Response.Listener<ReportGoodsPrice> {
		private Intent intent;

		@Override
		public void onResponse(ReportGoodsPrice response) {
			dismissProgressDialog();
			// A null response shows an access-error toast, and an empty inserted list shows a
			// no-data toast. A first row with RESULT "OK" shows success, sets result code 306 only
			// when scanType is 0, and closes the page. Any other RESULT shows that row's
			// RESULTDESC.
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.visitException));
			} else {
				if (response.getOutdata() != null && response.getOutdata().getInserted() != null
						&& response.getOutdata().getInserted().size() != 0) {
					if (response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("OK")) {
						dismissProgressDialog();
						Toast.makeText(
								PriceImportActivity.this,
								PriceImportActivity.this.getResources().getString(
										R.string.priceimport_aty_uploadsuccess), Toast.LENGTH_SHORT).show();
						if (scanType == 0) {
							intent = new Intent();
							setResult(Code, intent);
						}
						finish();
					} else {
						showToast(response.getOutdata().getInserted().get(0).getRESULTDESC());
					}
				} else {
					ToastHelper.showToast(ICheckApplication.getContext().getResources()
							.getString(R.string.servernodata));
				}
			}
		}
	}

	// 返回键的不同处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A nonzero scanType reopens the scanner before finishing; the key event is still
			// passed to super in every case.
			if (scanType != 0) {
				Intent intent = new Intent(this, QrcodeeActivity.class);
				intent.putExtra("Scan_TYPE", scanType);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 监听整体布局
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == blankLL) {
			hideSoftInput();
		}
		// Returning false leaves the touch unconsumed, so other handling of the event continues.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUESTCODE_TAKE_LOCAL_IMAGE:// 本地相册选择照片结果返回
			if (null != data) {
				Uri selectedImage = data.getData();
				if (null != selectedImage) {
					localPicturePath = getPicturePath(selectedImage);
					// A path that is null, the text "null" or empty is reported as not found.
					if (localPicturePath == null || localPicturePath.equalsIgnoreCase("null")
							|| localPicturePath.equalsIgnoreCase("")) {
						showToast(getResources().getString(R.string.cannot_find_pic));
					} else {

						int size = FileUtil.getFileSize(localPicturePath);
						// Files above 160 MiB (167,772,160 bytes) are rejected. A jpg/png in
						// either case above 512 KiB (524,288 bytes) is re-saved by BitmapUtils as
						// PNG, and the path then points to that new file. For example, a 600 KB
						// photo.jpg is re-saved, while a 600 KB gif is uploaded as is.
						if (size > 160 * 1024 * 1024) {
							showToastLong(getResources().getString(R.string.fileTooLarge));
						} else {
							if (localPicturePath.endsWith(".jpg") || localPicturePath.endsWith(".JPG")
									|| localPicturePath.endsWith(".png") || localPicturePath.endsWith(".PNG")) {
								if (size > 512 * 1024) {
									localPicturePath = BitmapUtils.saveBitmap(localPicturePath, 8,
											Bitmap.CompressFormat.PNG);
								}
							}
							System.out.println("选择图片" + localPicturePath);
							progressBar.setVisibility(View.VISIBLE);
							// A return of -1 means the token check failed and 0 a memory failure;
							// in every case the local file is shown as the preview. Further
							// progress arrives in mHandler.
							int result = uploadUtil.applyFileUpload(this, localPicturePath);
							if (result == -1) {
								showToast(getResources().getString(R.string.token_fail));
							} else if (result == 0) {
								showToast(getResources().getString(R.string.upload_fail_casememery));
							}
							FileSystemManager.getInstance().zalvarexImageLoader(localPicturePath, photourl);
						}
					}
				} else {
					showToast(getResources().getString(R.string.crop_aty_picerro));
				}
			}
			break;
		case REQUESTCODE_TAKE_PICTURE:
			System.out.println("直接照相" + localPicturePath);
			// For the camera the saved file path comes from uploadPicUtil; it then goes through
			// the same size, recompression and upload steps as a gallery pick.
			localPicturePath = uploadPicUtil.getLocalPicturePath();

			int size = FileUtil.getFileSize(localPicturePath);
			if (size > 160 * 1024 * 1024) {
				showToastLong(getResources().getString(R.string.fileTooLarge));
			} else {

				if (localPicturePath.endsWith(".jpg") || localPicturePath.endsWith(".JPG")
						|| localPicturePath.endsWith(".png") || localPicturePath.endsWith(".PNG")) {
					if (size > 512 * 1024) {
						localPicturePath = BitmapUtils.saveBitmap(localPicturePath, 8, Bitmap.CompressFormat.PNG);
					}
				}

				progressBar.setVisibility(View.VISIBLE);
				int result = uploadUtil.applyFileUpload(this, localPicturePath);
				if (result == -1) {
					showToast(getResources().getString(R.string.token_fail));
				} else if (result == 0) {
					showToast(getResources().getString(R.string.upload_fail_casememery));
				}
				FileSystemManager.getInstance().zalvarexImageLoader(localPicturePath, photourl);
			}
			break;
		}
	}

	/**
	 * 根据图库图片uri获取图片路径
	 */
	private String getPicturePath(Uri selectedImage) {
		String picturePath = null;
		if (selectedImage.toString().startsWith("file://")) {
			picturePath = selectedImage.toString().replace("file://", "");
		} else {
			Cursor cursor = this.getContentResolver().query(selectedImage,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// Reads the data column of the first row as the file path.
					if (index >= 0 && cursor.moveToFirst()) {
						picturePath = cursor.getString(index);
					}
				} finally {
					cursor.close();
				}
				if (picturePath == null) {
					return null;
				}
			} else {
				// A null cursor shows a picture-error toast and yields no path.
				showToast(this.getResources().getString(R.string.crop_aty_picerro));
				return null;
			}
		}
		// Only paths ending in jpg, png or gif, all-lower or all-upper case, are accepted;
		// anything else shows a format-error toast and returns null.
		if (picturePath.endsWith("jpg") || picturePath.endsWith("png") || picturePath.endsWith("gif")
				|| picturePath.endsWith("GIF") || picturePath.endsWith("PNG") || picturePath.endsWith("JPG")) {

		} else {
			showToast(this.getResources().getString(R.string.qrcodee_aty_picfamaterro));
			return null;
		}
		return picturePath;
	}

}
