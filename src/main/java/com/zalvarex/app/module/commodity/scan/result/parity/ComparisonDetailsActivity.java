/*
 * Shows the details of one scanned product, passed in through Intent extras, under a two-tab pager
 * whose first tab is a price comparison list built from a JSON string extra and whose second tab
 * holds comments. Product fields fill text rows, and a row is hidden when its value is null or
 * empty. If the product already has a photo URL, the user may file a complaint about it. If it has
 * none and its id is long enough, tapping the placeholder lets the user take or pick a picture.
 * That picture may be shrunk, is uploaded through FileUpLoadUtil (which reports progress to
 * mHandler), and is then registered with the server under its MD5 name through GlobalRequestUtil,
 * whose reply reaches the RequestHandler subclass built in InitData. InitUI must run before
 * InitData, because InitData writes into the views that InitUI looks up.
 */
package com.zalvarex.app.module.commodity.scan.result.parity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.ComparePriceByID;
import com.zalvarex.app.common.bean.InsertedResultBean;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.helper.java.file.FileUtil;
import com.zalvarex.app.common.util.helper.java.file.HashUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.BitmapUtils;
import com.zalvarex.app.data.utils.FileUpLoadUtil;
import com.zalvarex.app.data.utils.ShareUtil;
import com.zalvarex.app.data.utils.SimpleDialog;
import com.zalvarex.app.data.utils.UploadPictureUtil;
import com.zalvarex.app.data.utils.VistorUtils;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.commodity.scan.fragment.comment.CommentFragment;
import com.zalvarex.app.module.commodity.scan.fragment.compare.CompareFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比价的详情
 */
public class ComparisonDetailsActivity extends AbsBaseActivity implements View.OnClickListener {

	/**
	 * Request codes that onActivityResult matches to tell a camera shot from a gallery pick.
	 */
	private static final int REQUESTCODE_TAKE_PICTURE=4;
	private static final int REQUESTCODE_TAKE_LOCAL_IMAGE=1;
	/**
	 * Tab titles, read from the application context once, when the class is first initialized.
	 * getCount returns this length, 2, so the pager has exactly two pages.
	 */
	private static final String[] CONTENT = new String[] { 
		ICheckApplication.getContext().getResources().getString(R.string.bijia),
		ICheckApplication.getContext().getResources().getString(R.string.comment)
	};
	/**
	 * Set to the newest instance in onCreate; being public and static, other classes can reach the
	 * activity through it.
	 */
	public static ComparisonDetailsActivity instance;
	private Intent intent;
	/**
	 * Bean from the "SelectGoodsInfo" extra; its first outdata entry becomes selectGoodsInfo_data,
	 * and the whole bean is forwarded to PriceImportActivity.
	 */
	public SelectGoodsInfo  SelectGoodsInfo;
	private int scanType;

	/**
	 * Id of the first outdata entry, sent with every complaint and upload request; when it is
	 * shorter than 36 characters, both picture upload and price import are turned off.
	 */
	public String PRODUCT_ID;

	public SelectGoodsInfo.SelectGoodsInfo_data selectGoodsInfo_data;
	/**
	 * Parsed from the "JSONObjectString" extra; it stays null when the extra is absent or
	 * unparsable, and then the comparison tab gets empty lists.
	 */
	private JSONObject object;

	private Button complainButton;
	private Button priceImportBtn;

	private ImageView photourl;

	private TextView productName;
	private TextView model;
	private TextView productiondate;
	private TextView validperiod;
	private TextView market;
	private TextView origin;
	private TextView likes;
	private TextView good;
	private TextView median;
	private TextView bad;

	private LinearLayout productNameLayout;
	private LinearLayout modelLayout;
	private LinearLayout productiondateLayout;
	private LinearLayout validperiodLayout;
	private LinearLayout marketLayout;
	private LinearLayout originLayout;
	private LinearLayout likesLayout;

	/**
	 * Picture being uploaded, set from the gallery or camera result and possibly replaced by a
	 * compressed copy; mHandler reads it for hashing and for a retry.
	 */
	private String localPicturePath;

	private FileUpLoadUtil uploadUtil;

	private UploadPictureUtil uploadPicUtil;
	
	private Handler requestHandler;
	private GlobalRequestUtil gUtil;
	private Context context;
	private ImageView failImage;
	private ProgressBar progressBar;
	
	//如果当天可能有形象图片
	private boolean canComplain=false;
	
	//如果当前可以上传图片
	private boolean canUploadPic=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.commodity_comparison);
		context=this;
		instance=this;
		InitUI();
		FragmentPagerAdapter adapter = new ComparisonPagesAdapter(getSupportFragmentManager());

		ViewPager pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		InitData();
	}

	/**
	 * Fills the feedback counts: an empty likes value hides its whole row, while empty good,
	 * median and bad counts show "0". Runs from onResume, so each return to the screen refreshes
	 * the counts; it relies on selectGoodsInfo_data, which InitData sets during onCreate, before
	 * the first onResume.
	 */
	private void UpData() {
		if(selectGoodsInfo_data.getLIKES()!=null&&!selectGoodsInfo_data.getLIKES().equals("")){
			likes.setText(selectGoodsInfo_data.getLIKES());
		}else {
			likesLayout.setVisibility(View.GONE);
		}
		if(selectGoodsInfo_data.getGOOD()!=null&&!selectGoodsInfo_data.getGOOD().equals("")){
			good.setText(selectGoodsInfo_data.getGOOD());
		}else {
			good.setText("0");
		}
		if(selectGoodsInfo_data.getMEDIAN()!=null&&!selectGoodsInfo_data.getMEDIAN().equals("")){
			median.setText(selectGoodsInfo_data.getMEDIAN());
		}else {
			median.setText("0");
		}
		if(selectGoodsInfo_data.getBAD()!=null&&!selectGoodsInfo_data.getBAD().equals("")){
			bad.setText(selectGoodsInfo_data.getBAD());
		}else {
			bad.setText("0");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UpData();
	}
	

	/**
	 * Wires the upload helpers and the server reply handler, reads the extras, and decides between
	 * complaint mode and upload mode from the photo URL.
	 */
	private void InitData(){
		uploadUtil=new FileUpLoadUtil(mHandler);
		uploadPicUtil=new UploadPictureUtil(this);
		
		// Handles the reply to a complaint or upload request. The two flags, which InitData always
		// sets to opposite values, decide which kind of request was sent.
		requestHandler=new RequestHandler(this){
			@Override
			protected void uploadComplainAction(BaseResponseBean baseBean) {
				InsertedResultBean response=(InsertedResultBean) baseBean;
				// Any outresult other than SUCCESS is shown to the user as it stands, in the else
				// branch below.
				if(response.getOutresult().equalsIgnoreCase("SUCCESS")){
					// A missing or empty inserted list shows a data error and returns early, so
					// super.uploadComplainAction is not reached on this path.
					if(response.getOutdata()==null||response.getOutdata().getInserted()==null||response.getOutdata().getInserted().size()==0){
						ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.data_error));
						return ;
					}
					//如果服务器返回结果错误
					if(!response.getOutdata().getInserted().get(0).getRESULT().equalsIgnoreCase("OK")){
						// When the first inserted row's RESULT is not OK, the screen is closed
						// after the toast.
						ComparisonDetailsActivity.this.showToast(ComparisonDetailsActivity.this.getString(R.string.setting_fail));
						ComparisonDetailsActivity.this.finish();
						return;
					}else{
						// Upload mode: the FILE_LIST returned by the server becomes the displayed
						// photo and is stored in the bean. Complaint mode: a confirmation dialog
						// and a toast are shown instead.
						if(!canComplain&&canUploadPic){
							FileSystemManager.getInstance().zalvarexImageLoader(response.getOutdata().getInserted().get(0).getFILE_LIST(),photourl);
							selectGoodsInfo_data.setPHOTOURL(response.getOutdata().getInserted().get(0).getFILE_LIST());
						}else if(canComplain&&!canUploadPic){
							SimpleDialog simDialog=new SimpleDialog(ComparisonDetailsActivity.this.context,R.style.NoTitleDialog, ComparisonDetailsActivity.this.getResources().getString(R.string.responseSuccess),ComparisonDetailsActivity.this.getResources().getString(R.string.responseDetail),null,ComparisonDetailsActivity.this.getResources().getString(R.string.certain));
							simDialog.setCanceledOnTouchOutside(true);
							simDialog.show();
							ComparisonDetailsActivity.this.showToast(ComparisonDetailsActivity.this.getString(R.string.uploadSuccess));
							
						}
					}
					
				}else{
					ComparisonDetailsActivity.this.showToast(response.getOutresult());
				}
				// Reached on SUCCESS with an OK row and on a non-SUCCESS result, but not on the
				// two early returns above.
				super.uploadComplainAction(baseBean);
			};
		};
		
		gUtil=new GlobalRequestUtil(this, requestHandler);
		
		// The extra is cast to String; a JSONException is only printed and leaves object null.
		String json=(String) getIntent().getSerializableExtra("JSONObjectString");
		if(json!=null){
			try {
				object=new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		SelectGoodsInfo =(com.zalvarex.app.common.bean.SelectGoodsInfo) getIntent().getSerializableExtra("SelectGoodsInfo");
		scanType=getIntent().getIntExtra("Scan_TYPE", 0);
		// Requires the "SelectGoodsInfo" extra to be present with at least one outdata entry;
		// otherwise this line throws and the activity fails to start.
		selectGoodsInfo_data=SelectGoodsInfo.getOutdata().get(0);
		PRODUCT_ID=selectGoodsInfo_data.getPRODUCT_ID();
		//如果这个分类有图片，那么就显示
		if(selectGoodsInfo_data.getPHOTOURL()!=null&&!selectGoodsInfo_data.getPHOTOURL().equals("")){
			canComplain=true;
			canUploadPic=false;
			FileSystemManager.getInstance().zalvarexImageLoader(selectGoodsInfo_data.getPHOTOURL(),photourl,R.drawable.goods_no_image);
			complainButton.setVisibility(View.VISIBLE);
			complainButton.setOnClickListener(this);
			photourl.setClickable(false);//不能点击上传图片
		}else{ //如果没有，那么就显示默认图片
			// Upload mode: the complaint button is hidden. Only ids of 36 or more characters get
			// the "provide image" placeholder and a click listener that opens the picture dialog.
			canComplain=false;
			canUploadPic=true;
			complainButton.setVisibility(View.GONE);
			//PRODUCT_ID长度不足36时不能上传图片
			if(PRODUCT_ID.length()<36){
				photourl.setImageResource(R.drawable.goods_no_image);
			}else{
				photourl.setImageResource(R.drawable.goods_provide_image);
				photourl.setOnClickListener(this);
			}
			complainButton.setClickable(false);
		}
		
		
		// Each optional field below follows the same rule: show the value, or hide its row when
		// the value is null or empty.
		if(selectGoodsInfo_data.getPRODUCT_NAME()!=null&&!selectGoodsInfo_data.getPRODUCT_NAME().equals("")){
			productName.setText(selectGoodsInfo_data.getPRODUCT_NAME());
		}else {
			productNameLayout.setVisibility(View.GONE);
		}
		
		if(selectGoodsInfo_data.getMODEL()!=null&&!selectGoodsInfo_data.getMODEL().equals("")){
			model.setText(selectGoodsInfo_data.getMODEL());
		}else {
			modelLayout.setVisibility(View.GONE);
		}
		
		if(selectGoodsInfo_data.getPRODUCTIONDATE()!=null&&!selectGoodsInfo_data.getPRODUCTIONDATE().equals("")){
			productiondate.setText(selectGoodsInfo_data.getPRODUCTIONDATE());
		}else {
			productiondateLayout.setVisibility(View.GONE);
		}
		
		if(selectGoodsInfo_data.getVALIDPERIOD()!=null&&!selectGoodsInfo_data.getVALIDPERIOD().equals("")){
			validperiod.setText(selectGoodsInfo_data.getVALIDPERIOD());
		}else {
			validperiodLayout.setVisibility(View.GONE);
		}
		
		if(selectGoodsInfo_data.getMARKET()!=null&&!selectGoodsInfo_data.getMARKET().equals("")){
			market.setText(selectGoodsInfo_data.getMARKET());
		}else {
			marketLayout.setVisibility(View.GONE);
		}
		
		if(selectGoodsInfo_data.getORIGIN()!=null&&!selectGoodsInfo_data.getORIGIN().equals("")){
			origin.setText(selectGoodsInfo_data.getORIGIN());
		}else {
			originLayout.setVisibility(View.GONE);
		}
		
		//PRODUCT_ID长度不足36时隐藏比价导入功能
		if(PRODUCT_ID.length()<36){
			priceImportBtn.setVisibility(View.GONE);
		}
		
		
	}

	/**
	 * Looks up every view used later and attaches the title-bar listeners. It must run before
	 * InitData and UpData, which write into these views.
	 */
	private void InitUI() {
		InitTitle();

		failImage=(ImageView) findViewById(R.id.CC_fail_imgv1);
		progressBar=(ProgressBar) findViewById(R.id.CC_load_progress1);
		complainButton=(Button) findViewById(R.id.cc_complain_btn);
		priceImportBtn=(Button)findViewById(R.id.price_import_btn);

		photourl=(ImageView) findViewById(R.id.photourl);

		productName=(TextView) findViewById(R.id.product_name);
		model=(TextView) findViewById(R.id.model);
		productiondate=(TextView) findViewById(R.id.productiondate);
		validperiod=(TextView) findViewById(R.id.validperiod);
		market=(TextView) findViewById(R.id.market);
		origin=(TextView) findViewById(R.id.origin);
		likes=(TextView) findViewById(R.id.likes);
		good=(TextView) findViewById(R.id.good);
		median=(TextView) findViewById(R.id.median);
		bad=(TextView) findViewById(R.id.bad);

		productNameLayout=(LinearLayout) findViewById(R.id.product_name_ll);
		modelLayout=(LinearLayout) findViewById(R.id.model_ll);
		productiondateLayout=(LinearLayout) findViewById(R.id.productiondate_ll);
		validperiodLayout=(LinearLayout) findViewById(R.id.validperiod_ll);
		marketLayout=(LinearLayout) findViewById(R.id.market_ll);
		originLayout=(LinearLayout) findViewById(R.id.origin_ll);
		likesLayout=(LinearLayout) findViewById(R.id.likes_ll);

		// Set unconditionally here; InitData later hides the button for short product ids.
		priceImportBtn.setOnClickListener(this);
	}



	/**
	 * Sets up the shared title bar: a back button on the left and a share button on the right,
	 * both routed to onClick.
	 */
	private void InitTitle() {
		super.InitTile(this);
		setLeftVisiable(true);
		setRightText(getResources().getString(R.string.share));
		setTitleText(getResources().getString(R.string.slogan));
		setLeftnOnClickListener(this);
		setRightOnClickListener(this);

	}

	/**
	 * Creates the two tab pages on demand; position 0 is the comparison page and position 1 is the
	 * comments page.
	 */
	class ComparisonPagesAdapter extends FragmentPagerAdapter {
		public ComparisonPagesAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment =null;
			switch (position) {
			case 0:
				// Cust collects the physical-shop prices and b2c collects the online-shop prices;
				// both are filled in place and handed to the fragment.
				ArrayList<ComparePriceByID.ComparePriceByID_data> Comparecust=new ArrayList<ComparePriceByID.ComparePriceByID_data>();
				ArrayList<ComparePriceByID.ComparePriceByID_data> Compareb2c=new ArrayList<ComparePriceByID.ComparePriceByID_data>();
				if(object!=null){
					try {
						JSONObject result=object.getJSONObject("result"); 
						JSONObject summary=result.getJSONObject("summary"); 
						// The eshopNum and shopNum counts only gate whether their arrays are read;
						// the loops then use the array length. For example, with eshopNum 2 and an
						// eshop array of two entries, b2c gets two rows, each carrying the
						// summary's imgurl and name plus that entry's shopname and price.
						int eshopNum=summary.getInt("eshopNum");
						if(eshopNum!=0){
							JSONArray eshop=result.getJSONArray("eshop"); 
							for (int i = 0; i < eshop.length(); i++) {
								JSONObject eshopobject=eshop.getJSONObject(i);
								ComparePriceByID.ComparePriceByID_data data=new ComparePriceByID.ComparePriceByID_data();
								data.setHEAD_URL(summary.getString("imgurl"));
								data.setSHOPNAME(summary.getString("name"));
								data.setVENDER(eshopobject.getString("shopname"));
								data.setPRICE(eshopobject.getString("price"));
								Compareb2c.add(data);
							}
						}

						int shopNum=summary.getInt("shopNum");
						if(shopNum!=0){
							JSONArray shop=result.getJSONArray("shop"); 
							for (int i = 0; i < shop.length(); i++) {
								JSONObject shopobject=shop.getJSONObject(i);
								ComparePriceByID.ComparePriceByID_data data=new ComparePriceByID.ComparePriceByID_data();
								data.setHEAD_URL(summary.getString("imgurl"));
								data.setSHOPNAME(summary.getString("name"));
								data.setVENDER(shopobject.getString("shopname"));
								data.setPRICE(shopobject.getString("price"));
								Comparecust.add(data);
							}
						}
					} catch (Exception e) {
						// 数据不完整时只显示已解析的部分
					}
				}
				// A new fragment is created on each call and receives both lists before the pager
				// attaches it.
				fragment=CompareFragment.newInstance();
				((CompareFragment) fragment).setCompareb2c(Compareb2c);
				((CompareFragment) fragment).setComparecust(Comparecust);
				String name = fragment.getClass().getName();
				System.out.println(name);
				break;

			case 1:
				fragment=CommentFragment.newInstance();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the two titles, and each title is upper-cased
			// for the tab indicator.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}
	}


	/**
	 * Dispatches the title-bar buttons, the photo, the complaint button and the price-import
	 * button by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icheckapp_supershoppingme_leftbtn:
			// 从扫描界面跳转过来时返回到扫描界面
			if(scanType!=0){
				Intent intent = new Intent(ComparisonDetailsActivity.this, QrcodeeActivity.class);
				intent.putExtra("Scan_TYPE", scanType);
				startActivity(intent);
				finish();
				// 设置过渡效果
				overridePendingTransition(0, 0);
			}else {
				finish();
			}

			break;
		case R.id.icheckapp_supershoppingme_rightbtn:
			// Uses the share text, image and link from ConstantValue when its link is non-empty;
			// otherwise it falls back to the three string resources.
			if (ConstantValue.SHARE_LINK!=null&&!"".equals(ConstantValue.SHARE_LINK)) {
				ShareUtil.ShowShareDialog(ComparisonDetailsActivity.this, ConstantValue.SHARE_CONTENT,
						ConstantValue.SHARE_IMG, ConstantValue.SHARE_LINK);
			} else {
				ShareUtil.ShowShareDialog(ComparisonDetailsActivity.this, getResources().getString(R.string.share_content),
						getResources().getString(R.string.share_imagelink), getResources().getString(R.string.share_website));
			}
			break;
		case R.id.photourl:
			// Visitors are sent to log in first; only a logged-in user gets the take-photo or
			// choose-from-gallery dialog.
			if (ConstantValue.isVistor) {
				VistorUtils.startLogin(context, this);
				return;
			}else
				uploadPicUtil.Initdialog(getResources().getString(R.string.upload_commodity_pic), getResources().getString(R.string.chatservice_aty_takephoto), getResources().getString(R.string.chatservice_aty_selectfromphone));
			break;
		case R.id.cc_complain_btn:
			if (ConstantValue.isVistor) {
				VistorUtils.startLogin(context, this);
				return;
			}
			// Files a "PLAINT" request with an empty file name; its reply is handled in the
			// RequestHandler built in InitData.
			showProgressDialog(getResources().getString(R.string.loading));
			gUtil.RequestUploadComplain("PLAINT", PRODUCT_ID,"");
			break;
		case R.id.price_import_btn:
			if (ConstantValue.isVistor) {
				VistorUtils.startLogin(context, this);
				return;
			}
			intent=new Intent(this,PriceImportActivity.class);
			intent.putExtra("SelectGoodsInfo", SelectGoodsInfo);
			intent.putExtra("type", "ComparisonDetailsActivity");
			// Request code 206 is matched in onActivityResult, together with result code 306, to
			// forward the import result.
			startActivityForResult(intent, 206);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 从扫描界面跳转过来时返回到扫描界面
		if (keyCode == KeyEvent.KEYCODE_BACK&&scanType!=0) {
			Intent intent = new Intent(ComparisonDetailsActivity.this, QrcodeeActivity.class);
			intent.putExtra("Scan_TYPE", scanType);
			startActivity(intent);
			finish();
			// 设置过渡效果
			overridePendingTransition(0, 0);
		}

		return super.onKeyDown(keyCode, event);
	}
	
	//图片上传完成之后刷新UI
	private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case 0:

					Log.i("upload", msg.arg1 + "%");
					break;
				case 1:

					Log.i("upload", msg.arg1+"%");
					
					//处理完成后 做MD5文件 
					byte[] hash=HashUtils.getMd5Hash(new File(localPicturePath));
					//得到把hash转化为字符串
					String resultString=HashUtils.toHexString(hash);
					String tempFileName=resultString+localPicturePath.substring(localPicturePath.lastIndexOf("."));
					
					gUtil.RequestUploadComplain("UPLOAD", PRODUCT_ID,tempFileName);
					progressBar.setVisibility(View.GONE);
					failImage.setVisibility(View.GONE);
					photourl.setClickable(true);
					
					break;
				// On failure, the fail image turns into a retry button that repeats the upload of
				// the same localPicturePath, with the same token and memory error toasts as the
				// first attempt.
				case -1:
					Log.i("upload", msg.arg1 + "失败！！");
					progressBar.setVisibility(View.GONE);
					failImage.setVisibility(View.VISIBLE);
					failImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							failImage.setVisibility(View.GONE);
							photourl.setClickable(false);
							progressBar.setVisibility(View.VISIBLE);
							int result=uploadUtil.applyFileUpload(context, localPicturePath);
							if (result == -1) {
								showToast(getResources().getString(R.string.token_fail));
							}else if(result==0){
								showToast(getResources().getString(R.string.upload_fail_casememery));
							}
							FileSystemManager.getInstance().zalvarexImageLoader(localPicturePath, photourl);
						}
					});
					break;
				}
				super.handleMessage(msg);
			}
		};
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 比价导入的界面回调，将结果传给比价界面
		if (requestCode == 206&&resultCode== 306 ) {
			setResult(resultCode,data);
			// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; page 0 is the comparison
			Fragment compare = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
			if (compare != null) {
				compare.onActivityResult(requestCode, resultCode, data);
			}
		}
		// Picture results are handled only when the picker or camera reported RESULT_OK; a cancel
		// leaves the current state unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUESTCODE_TAKE_LOCAL_IMAGE:
					if (data!=null) {
						Uri selectedImage = data.getData();
						if (selectedImage != null) {

							// getPicturePath returns null on an unreadable URI or an unsupported
							// extension, and then no upload starts.
							localPicturePath=getPicturePath(selectedImage);
							if (localPicturePath==null||localPicturePath.equalsIgnoreCase("null")||localPicturePath.equalsIgnoreCase("")) {
							
								showToast(getResources().getString(R.string.cannot_find_pic));
								return;
							}

							// The upper limit is 160*1024*1024 = 167,772,160 bytes; anything
							// larger is rejected before upload.
							int size = FileUtil.getFileSize(localPicturePath);
							if (size > 160 * 1024 * 1024) {
								showToastLong(getResources().getString(R.string.fileTooLarge));
								return;
							}
							if (localPicturePath.endsWith(".jpg")|| localPicturePath.endsWith(".JPG")
									|| localPicturePath.endsWith(".png")|| localPicturePath.endsWith(".PNG") 
									) {
								// 524288 bytes is 512 KB. A jpg or png above that is re-saved
								// through BitmapUtils.saveBitmap as PNG and the path is replaced;
								// a 2 MB jpg is converted, while a 300 KB png or any gif is
								// uploaded as it is.
								if (size>524288) {
									localPicturePath=BitmapUtils.saveBitmap(localPicturePath, 8, Bitmap.CompressFormat.PNG);
								}
							}

							System.out.println("选择图片"+localPicturePath);
							
							// Photo taps are blocked during the upload; mHandler turns them back
							// on when the upload completes.
							photourl.setClickable(false);
							progressBar.setVisibility(View.VISIBLE);
							
							 // A result of -1 shows the token error and 0 shows the memory error;
							 // any other value means the upload has begun. The chosen picture is
							 // shown locally in every case.
							 int result = uploadUtil.applyFileUpload(this,localPicturePath);
							 if (result == -1) {
								 showToast(getResources().getString(R.string.token_fail));
							 }else if(result==0){
								 showToast(getResources().getString(R.string.upload_fail_casememery));
							 }
							 FileSystemManager.getInstance().zalvarexImageLoader(localPicturePath, photourl);
							 
						}else {
							showToast(getResources().getString(R.string.crop_aty_picerro));
						}	
					}

					break;
				case REQUESTCODE_TAKE_PICTURE:
					
					System.out.println("直接照相"+localPicturePath);
					// The camera path comes from UploadPictureUtil rather than from the result
					// Intent, so data is not read on this branch.
					localPicturePath=uploadPicUtil.getLocalPicturePath();
					
					// Same size limit, compression rule and upload steps as the gallery branch
					// above.
					int size = FileUtil.getFileSize(localPicturePath);
					if (size > 160 * 1024 * 1024) {
						showToastLong(getResources().getString(R.string.fileTooLarge));
						return;
					}
					if (localPicturePath.endsWith(".jpg")|| localPicturePath.endsWith(".JPG")
							|| localPicturePath.endsWith(".png")|| localPicturePath.endsWith(".PNG") 
							) {
						if (size>524288) {
							localPicturePath=BitmapUtils.saveBitmap(localPicturePath, 8, Bitmap.CompressFormat.PNG);
						}
					}
					
					progressBar.setVisibility(View.VISIBLE);
					photourl.setClickable(false);
					int result = uploadUtil.applyFileUpload(this,localPicturePath);
					 if (result == -1) {
						 showToast(getResources().getString(R.string.token_fail));
					 }else if(result==0){
						 showToast(getResources().getString(R.string.upload_fail_casememery));
					 }
					 FileSystemManager.getInstance().zalvarexImageLoader(localPicturePath, photourl);
					break;

				
				default:
					break;
					}
		}

	}
	
	private String getPicturePath(Uri selectedImage) {
		String picturePath = null;
		if(selectedImage.toString().startsWith("file://")){
			picturePath = selectedImage.toString().replace("file://", "");
		}else {
			Cursor cursor = getContentResolver().query(selectedImage, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		// A null cursor or an empty result shows a picture error and returns null; the cursor is
		// closed on both paths that opened it.
		if (cursor == null) {
			showToast(getResources().getString(R.string.crop_aty_picerro));
			return null;
		}
		if (!cursor.moveToFirst()) {
			cursor.close();
			showToast(getResources().getString(R.string.crop_aty_picerro));
			return null;
		}
		picturePath = cursor.getString(0);
		cursor.close();
		}
		// Only names ending in jpg, png or gif, in all lower or all upper case, are accepted; a
		// name like "a.Jpg" gets the format error and null.
		if (picturePath != null && (picturePath.endsWith("jpg")||picturePath.endsWith("png")||picturePath.endsWith("gif")
				||picturePath.endsWith("GIF")||picturePath.endsWith("PNG")||picturePath.endsWith("JPG"))) {
		}else {
			showToast(getResources().getString(R.string.qrcodee_aty_picfamaterro));
			return null;
		}
		
		return picturePath;
	}
}
