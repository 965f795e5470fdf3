/*
 * Builds the home screen that pairs a full-height web page with a panel of two scan buttons, a
 * search bar and a personal QR code. onCreateView finds the views, registers a broadcast receiver,
 * and then queues the web-page load and QR rendering on the UI thread. Touch listeners on the scan
 * buttons and the web view slide the panel out when the user swipes or scrolls down and back in
 * when they scroll up, using the shared type/typebot flags. Links tapped in the page either open a
 * brand chat, going through follow and brand-info requests if needed, or open a goods detail
 * screen.
 */
package com.zalvarex.app.module.commodity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.GetPersonalInfoBean;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.util.SystemUtil;
import com.zalvarex.app.common.util.TimeTransformUtil;
import com.zalvarex.app.common.util.helper.android.net.ConnectivityManagerHelper;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.RegexUtil;
import com.zalvarex.app.data.utils.SimpleDialog;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;
import com.zalvarex.app.module.commodity.shoppingseek.ShoppingActivity;
import com.zalvarex.app.module.more.qrcodeapp.QrCodeHelper;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

/**
 * Fragment that also serves as the click listener for its own views and as the key listener that
 * sends the back key to the web view's history.
 */
public class CommodityFragment extends Fragment implements OnClickListener,OnKeyListener {	private MainActivity mainActivity;
	public static final String TAG = CommodityFragment.class.getSimpleName();	
	private View inflate;
	private RelativeLayout commoditytitle;
	private TranslateAnimation animationtop,animationbot;
	private Button indexQrcode;
	private ImageView brandSelect,qrcodeImg,littleicon;
	/**
	 * Page loaded into activityWeb by loadWebRunable.
	 */
	private final String URl = "http://www.portal.example/ad";
	private Intent intent;
	private View popView;
	private PopupWindow poupuWindow;
	private LinearLayout commodityCoverLinear,title_shop_seek;
	private DabataseDB dbHelper;
	private RelativeLayout layout,indexBarcode;
	private ImageView icheckapp_brand_scan;
	private EditText ShopSeek;	
	private WebView activityWeb;
	/**
	 * Finger Y from the previous ACTION_MOVE at the top of the page; the large start value means
	 * the first move can never count as a pull-down.
	 */
	private float eventY = 100000;
	/**
	 * Set only while the page is fully loaded; the scan buttons ignore swipe gestures until it is
	 * true.
	 */
	private boolean pageIsFinished = false;
	/**
	 * type==1 and typebot==0 mean the panel is showing, type==0 and typebot==1 mean it is hidden;
	 * index holds the web view's last scrollY, and heights is the panel height set in InitUI.
	 */
	private int type=1,index,height,heights,typebot=0;
	private Handler commodityHandler;
	private Runnable loadPersonalImageRunable,loadWebRunable;
	private boolean onclick_flag;
	
	
	/**
	 * Empty public constructor, which the framework needs to re-create the fragment from saved
	 * state.
	 */
	public CommodityFragment(){

	}
	
	public static CommodityFragment newInstance(){
		System.out.println("new 一个CommodityFragment");
		return new CommodityFragment();
	}
	
	/**
	 * Order matters: mainActivity must be set before the database helper and receiver use it, and
	 * InitUI must find the views before initdata attaches listeners and runnables to them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the parent's layout params are not applied here.
		inflate	= inflater.inflate(R.layout.commodity_index, null);
		mainActivity =(MainActivity) getActivity();
		dbHelper = DabataseDB.initDabataseDB(mainActivity);
		RegisterBoradcastReceiver();
		InitUI();
		initdata();
		return inflate;
	}

	private void InitUI() {
		
		commoditytitle	=(RelativeLayout) inflate.findViewById(R.id.commodity_seek);
		activityWeb=(WebView)inflate.findViewById(R.id.icheck_web_main);
		
		indexQrcode =(Button)inflate.findViewById(R.id.zalvarex_product_index_qrcode);
		indexBarcode=(RelativeLayout)inflate.findViewById(R.id.zalvarex_product_index_barcode);
		layout=(RelativeLayout)inflate.findViewById(R.id.zalvarex_product_index_search);
		brandSelect=(ImageView)inflate.findViewById(R.id.icheckapp_brand_select);
		commodityCoverLinear =(LinearLayout)inflate.findViewById(R.id.commodity_cover_linear);
		
		ShopSeek =(EditText)inflate.findViewById(R.id.title_edit);
		qrcodeImg = (ImageView)inflate.findViewById(R.id.CI_RCimgv_qrcode);
		littleicon = (ImageView)inflate.findViewById(R.id.CI_iv_littleicon);
		
		// Sizes the panel to the full display width and a quarter of its height, e.g. a 1080x1920
		// display gives a 1080x480 panel; heights is kept for the scroll check later.
		int w=WindowManagerHelper.getDisplayWidth(getActivity());
		int h=WindowManagerHelper.getDisplayHeight(getActivity());
		LayoutParams cover=layout.getLayoutParams();
		cover.width=w;
		commoditytitle.measure(0,0);
		heights=h/4;
		cover.height=heights;
		layout.setLayoutParams(cover);
		
		indexQrcode.setOnClickListener(this);
		indexBarcode.setOnClickListener(this);
		brandSelect.setOnClickListener(this);
		ShopSeek.setOnClickListener(this);
		title_shop_seek =(LinearLayout)inflate.findViewById(R.id.title_shop_seek);
		title_shop_seek.setOnClickListener(this);
		icheckapp_brand_scan=(ImageView)inflate.findViewById(R.id.icheckapp_brand_scan);
		icheckapp_brand_scan.setOnClickListener(this);
	}	
	
	/**
	 * Creates the handler on the calling UI thread, so the runnables posted to it later also run
	 * there and may touch views.
	 */
	private void initdata() {
		commodityHandler = new Handler();
		loadPersonalImageRunable = new Runnable() {
			@Override
			public void run() {
				// Skips QR rendering while no id is known; the QR payload is a fixed address with
				// the id appended, and the head image loads only for non-visitor users.
				if(PersonalInfo.AICHAID!=null){
				String qrcodetexttotal = "http://scanvendor.example/add?no="+ PersonalInfo.AICHAID;
				BitmapDrawable qrdraw = new BitmapDrawable(getResources(),QrCodeHelper.creatSmallIcon(qrcodetexttotal));
				qrcodeImg.setImageDrawable(qrdraw);
				if (!ConstantValue.isVistor) {
					FileSystemManager.getInstance().zalvarexImageLoader(PersonalInfo.HEAD_URL, littleicon);
				}
			}
			}
		};
		
		loadWebRunable = new Runnable() {
			@Override
			public void run() {
				// JavaScript and DOM storage are enabled for the page; when the device is offline
				// the cache is used first, so a page loaded before can still show.
				activityWeb.getSettings().setJavaScriptEnabled(true);
				activityWeb.getSettings().setDomStorageEnabled(true);
				activityWeb.setWebViewClient(new ICheWebViewClient());
				activityWeb.setWebChromeClient(new  WebChromeClient());
				if(ConnectivityManagerHelper.isConnected(getActivity())){
					activityWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				}
				else{
					activityWeb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				}
				activityWeb.setWebChromeClient( new  WebChromeClient());
				// Routes key events from the web view to onKey so the back key walks the page
				// history.
				activityWeb.setOnKeyListener(CommodityFragment.this);
				activityWeb.loadUrl(URl);
			}
		};
		
		// The thread only posts both runnables; they run in order on the UI thread, web page
		// first, then the QR code.
		new LoadThread(loadWebRunable,loadPersonalImageRunable).start();
		
		// A drag that moves above the button's top edge (negative local Y) slides the panel down
		// out of view and disables both scan buttons; the hidden-state flags are set only when the
		// 500 ms animation ends.
		indexQrcode.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(pageIsFinished){
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						if(event.getY()<0){
							indexQrcode.setEnabled(false);
							indexBarcode.setEnabled(false);
							// Moves from the panel's own position down by one full panel height;
							// fill-after keeps it there once the animation ends.
							animationbot = new TranslateAnimation(//控制上下移动  
									TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
									TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
									TranslateAnimation.RELATIVE_TO_SELF,0.0f, 
									TranslateAnimation.RELATIVE_TO_SELF, 1f); 
							animationbot.setFillEnabled(true);
							animationbot.setFillAfter(true);
							animationbot.setDuration(500);  
							layout.startAnimation(animationbot);  
							animationbot.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {
								}
								@Override
								public void onAnimationRepeat(Animation arg0) {
								}
								@Override
								public void onAnimationEnd(Animation arg0) {
									typebot=1;
									type=0;
									commodityCoverLinear.setVisibility(View.GONE);
								}
								
							});
						}
						break;
					}
				}
				
				// Returns false so normal click handling still runs for taps.
				return false;
			}
		});
		
		// Same swipe-to-hide behaviour as the QR button, applied to the barcode area.
		indexBarcode.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(pageIsFinished){
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						if(event.getY()<0){
							indexQrcode.setEnabled(false);
							indexBarcode.setEnabled(false);
							animationbot = new TranslateAnimation(//控制上下移动  
									TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
									TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
									TranslateAnimation.RELATIVE_TO_SELF,0.0f, 
									TranslateAnimation.RELATIVE_TO_SELF, 1f);
							animationbot.setFillEnabled(true);
							animationbot.setFillAfter(true);
							animationbot.setDuration(500);  
							layout.startAnimation(animationbot); 
							animationbot.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {
								}
								@Override
								public void onAnimationRepeat(Animation arg0) {
								}
								@Override
								public void onAnimationEnd(Animation arg0) {
									typebot=1;
									type=0;
									commodityCoverLinear.setVisibility(View.GONE);
								}
								
							});
						}
						break;
					}
				}
				
				return false;
			}
		});

		// Compares the current scroll offset with the last one using a 5-pixel dead zone: e.g.
		// index 100 and s 90 means a scroll up, so the panel is shown; index 100 and s 110 means a
		// scroll down, so it is hidden.
		activityWeb.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int s=activityWeb.getScrollY(); //获取WebView滚动的距离
				if(index>s+5){//向上 ,有幅度变化 
					// Shows the panel only if it is currently hidden (type==0), so repeated upward
					// scrolls don't restart the animation.
					if(height!=heights&&type==0){
						System.out.println("activityWeb显示动画");
						indexQrcode.setEnabled(true);
						indexBarcode.setEnabled(true);
						typebot=0;
						type=1;
							// Slides from one panel height below back to the resting position.
							animationtop = new TranslateAnimation(//控制上下移动  
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
								TranslateAnimation.RELATIVE_TO_SELF, 1f,
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f);  
							animationtop.setFillEnabled(true);
							animationtop.setFillAfter(true);
							animationtop.setDuration(500);  
							layout.startAnimation(animationtop);  
							commodityCoverLinear.setVisibility(View.VISIBLE);
				}
				}else if(index< s-5){//向下 
					// typebot==0 means the panel is showing; the flags flip before the animation,
					// so later scroll events do not start it again.
					if(typebot==0){
						System.out.println("activityWeb消失动画");
						typebot=1;
						type=0;
						indexQrcode.setEnabled(false);
						indexBarcode.setEnabled(false);
						animationbot = new TranslateAnimation(//控制上下移动  
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
							TranslateAnimation.RELATIVE_TO_SELF, 1f);
						animationbot.setFillEnabled(true);
						animationbot.setFillAfter(true);
						animationbot.setDuration(500);  
						layout.startAnimation(animationbot); 
						animationbot.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation arg0) {
							}
							@Override
							public void onAnimationRepeat(Animation arg0) {
							}
							@Override
							public void onAnimationEnd(Animation arg0) {
								commodityCoverLinear.setVisibility(View.GONE);
							}
						});
					}
				}else{//上下无幅度变化							
					// With no scroll change, a pull-down at the very top is detected from the
					// finger alone: the current Y must exceed the previous move's Y by more than
					// 10 pixels.
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						if(index==s &&activityWeb.getScrollY()==0 ){//上下无幅度变化，但在顶部			
							if(eventY<(event.getY()-10) && type==0){
								System.out.println("activityWeb顶部显示动画"+event.getY()+type);
								indexQrcode.setEnabled(true);
								indexBarcode.setEnabled(true);
								typebot=0;
								type=1;
									animationtop = new TranslateAnimation(//控制上下移动  
										TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
										TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
										TranslateAnimation.RELATIVE_TO_SELF, 1f,
										TranslateAnimation.RELATIVE_TO_SELF, 0.0f);  
									animationtop.setFillEnabled(true);
									animationtop.setFillAfter(true);
									animationtop.setDuration(500);  
									layout.startAnimation(animationtop); 
									commodityCoverLinear.setVisibility(View.VISIBLE);
							}
						}							
						// Recorded on every move in this branch, so the next move compares against
						// this one.
						eventY=event.getY();
						break;
					}
				}
				// Stored for the next touch event's comparison; returning false lets the web view
				// scroll normally.
				index=s;
				return false;
			}
		});
	
	}

	@Override
	public void onClick(View v) {
		// The three search entry points all open the same shopping search screen; the two scan
		// entries pass the version gate and a double-tap guard before opening the scanner.
		switch (v.getId()) {
		case R.id.title_shop_seek:
			intent = new Intent(getActivity(), ShoppingActivity.class);
			startActivity(intent);
			break;
		case R.id.icheckapp_brand_scan:
			intent = new Intent(getActivity(), ShoppingActivity.class);
			startActivity(intent);
			break;	
			
		case R.id.title_edit:
			intent = new Intent(getActivity(), ShoppingActivity.class);
			startActivity(intent);
			break;	
			
		case R.id.zalvarex_product_index_qrcode:
			if (checkVersion()) {
				if (!TimeTransformUtil.isFastDoubleClick()) {
					intent = new Intent(getActivity(), QrcodeeActivity.class);
					// Opens the scanner in 2D mode here; the barcode case below passes ONE_D
					// instead.
					intent.putExtra("Scan_TYPE",ConstantValue.TWO_D);
					startActivity(intent);
				}
			}

			break;
		case R.id.zalvarex_product_index_barcode:
			if (checkVersion()) {
				if (!TimeTransformUtil.isFastDoubleClick()) {
					intent = new Intent(getActivity(), QrcodeeActivity.class);
					intent.putExtra("Scan_TYPE",ConstantValue.ONE_D);
					startActivity(intent);
				}
			}

			break;
					}
	}
	
	/**
	 * Shows a full-screen focusable popup below brandSelect; tapping pop_view inside it also
	 * closes it.
	 */
	public void showListDialogPop() {
		View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_main, null);
		popView = popupView.findViewById(R.id.pop_view);
		poupuWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT); // 设置为空白，这样点击屏幕，popwindow就会消失
		poupuWindow.setBackgroundDrawable(dw);
		poupuWindow.setOutsideTouchable(true);// 设置popWindow以外区域可触摸，点击popWindow的窗口外边时，立即dismis掉popwindow
		poupuWindow.showAsDropDown(brandSelect, 0, 0);
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (poupuWindow != null && poupuWindow.isShowing()) {
					poupuWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Dialog key listener that closes the dialog on the first menu-key press; it returns false, so
	 * the key is never consumed.
	 */
	class key implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// 按下菜单键时关闭对话框
			if (keyCode == KeyEvent.KEYCODE_MENU
					&& event.getRepeatCount() == 0) {
				dialog.dismiss();
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				event.getRepeatCount();
			}
			return false; // 默认返回 false
		}
	}

	/**
	 * Handles link taps and page-load state for activityWeb.
	 */
	private class ICheWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {// 拦截url,判断是跳转品牌聊天还是来自大家页面内容转跳

			// Returning true keeps the web view on its current page; false lets it load the URL
			// itself.
			boolean isFinish = true;
			System.out.println(url);
			// Brand-chat links use the form skipappbrandchat|brandId|groupId|activeId; e.g.
			// skipappbrandchat|12|3|7 gives brand 12, group 3, activity 7.
			if (url.startsWith("skipappbrandchat")) {
				BrandListInfoJsonBean.BrandListInfo brandInfo = new BrandListInfoJsonBean.BrandListInfo();
				// 	url:skipappbrandchat|品牌id|分组id|活动id
				String param[] = url.split("\\|");
				// With fewer than four parts, false is returned and the web view loads the URL
				// itself.
				if (param.length < 4) {
					isFinish = false;
				} else {
					// 查询数据库  关注品牌的请求
			        brandInfo = DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(dbHelper, param[1]);
			        System.out.println(param[1]);
			        if(brandInfo!=null){
			        	// A stored brand whose focus flag is anything other than N is treated as
			        	// followed and opens the chat directly; otherwise a follow (ADD) request
			        	// is sent with group and brand id, and the chat opens once the responses
			        	// arrive.
			        	if(!brandInfo.getIsFocus().equalsIgnoreCase("N")){
			        		// 2,转跳到聊天界面
							Intent intent = new Intent(mainActivity, TrademarkChatServiceActivity.class);
							intent.putExtra("from","CommodityFragment");
							intent.putExtra("BrandInfo", brandInfo);
							intent.putExtra("activeID", param[3]);
							mainActivity.startActivity(intent);
			        	}else{// 1. 关注 消息 brandID,GROUPID ,brandName activeID
							RequestUtils.RequestBrandAttention(mainActivity, param[2],  param[1], "ADD",
									new BeseListener_BrandAttention(param[1], param[3]));
			        	}
			        }else{// 1. 关注 消息 brandID,GROUPID ,brandName
						RequestUtils.RequestBrandAttention(mainActivity, param[2],  param[1], "ADD",
								new BeseListener_BrandAttention(param[1], param[3]));
			        }
					
				}
			}
			// 来自大家页面的内容
			else {
				// Any other link opens in a separate goods detail screen instead of replacing the
				// home page.
				Intent intent = new Intent(mainActivity, GoodsDetailActivity.class);
				intent.putExtra("URL", url);
				mainActivity.startActivity(intent);
			}
			return isFinish;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Enables the swipe-to-hide gestures on the scan buttons.
			pageIsFinished=true;
			dbHelper.close();
			
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Turns the scan-button swipe gestures off again while a new page loads.
			pageIsFinished = false;
		}
	}

	/**
	 * Consumes the back key-down only when the web view has history to go back to; otherwise
	 * returns false so the activity handles it.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean tag = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			if (activityWeb.canGoBack()) {
				// 判断webView是否能返回,若能,则执行返回操作
				activityWeb.goBack();
				tag = true;
			}
		}
		return tag;
	}
	

	/**
	 * Handles the follow response: on SUCCESS with a first row whose RESULT is ok, it requests the
	 * brand details and hands activeID on; on SUCCESS with a different RESULT it only closes the
	 * progress dialog and shows nothing.
	 */
	private class BeseListener_BrandAttention implements Response.Listener<OutdataResultBean> {
		private String brandId,activeID;

		public BeseListener_BrandAttention(String brandId,String activeID) {
			this.brandId = brandId;
			this.activeID=activeID;
		}

		@Override
		public void onResponse(OutdataResultBean brandResultJsonBean) {
				// Closes the progress dialog first, so every outcome below leaves it hidden unless
				// a new request reopens it.
				mainActivity.dismissProgressDialog();
				if (brandResultJsonBean == null) {
					ToastHelper.showToast(ICheckApplication.getContext().getResources()
							.getString(R.string.visitException));
				} else if (brandResultJsonBean.getOutresult().equalsIgnoreCase(
						"SUCCESS")) {
					if (brandResultJsonBean.getOutdata() == null
							|| brandResultJsonBean.getOutdata().size() == 0) {
						ToastHelper.showToast(ICheckApplication.getContext().getResources()
								.getString(R.string.servernodata));
					} else if (brandResultJsonBean.getOutdata().get(0)
							.getRESULT().equalsIgnoreCase("ok")) {
							mainActivity.showProgressDialog(mainActivity.getResources()
							.getString(R.string.wait));
							//2,请求品牌详情
							 RequestUtils.RequestContactServerInfo(mainActivity, brandId, new ContactServerBaseListener(activeID),2);
					}
				} else {
					mainActivity.showToast(brandResultJsonBean.getOutdesc());
				}
			
			
		}

	}

	/**
	 * Handles the brand-detail response: stores the returned brands in the local database, sets
	 * the Request_BrindList flag and opens the chat for the first brand with the saved activity
	 * id.
	 */
	private class ContactServerBaseListener implements Response.Listener<BrandListInfoJsonBean> {
		private String activeID ;
		public ContactServerBaseListener(String activeID) {
			super();
			//活动ID
			this.activeID = activeID;
		}

		@Override
		public void onResponse(BrandListInfoJsonBean brandListInfoJsonBean) {
			mainActivity.dismissProgressDialog();
			if (brandListInfoJsonBean == null) {
				ToastHelper.showToast(ICheckApplication.getContext().getResources()
						.getString(R.string.visitException));
			} else if (brandListInfoJsonBean.getOutresult().equalsIgnoreCase(
					"SUCCESS")) {
				//有结果与无结果
				if (brandListInfoJsonBean.getOutdata() == null
						|| brandListInfoJsonBean.getOutdata().size() == 0) {
					ToastHelper.showToast(ICheckApplication.getContext().getResources()
							.getString(R.string.servernobrand));
				} else {
					//3,数据库添加品牌信息,转跳到品牌聊天
					DataBaseUtils.getDBUtils().InsertBrandList(dbHelper, brandListInfoJsonBean.getOutdata());
					ConstantValue.Request_BrindList =true;
					Intent intent = new Intent(mainActivity, TrademarkChatServiceActivity.class);
					intent.putExtra("from","CommodityFragment");
					// Cast so the first returned item goes into the intent as a Serializable
					// extra.
					intent.putExtra("BrandInfo", (Serializable) brandListInfoJsonBean.getOutdata().get(0));
					intent.putExtra("activeID", activeID);
					mainActivity.startActivity(intent);	
				}
			} else {
				mainActivity.showToast(brandListInfoJsonBean.getOutdesc());
			}

		}
	}
	/**
	 * Registered in onCreateView and paired with the unregister call in onDestroy.
	 */
	private void RegisterBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("zalvaRex.refreshPersonInfo.broadcast");
        mainActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Marks the analytics page start; onPause marks the matching end.
		MobclickAgent.onPageStart("CommodityFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommodityFragment");
	}
	
	
	/**
	 * Reloads the small head icon when the refresh broadcast arrives, but only for non-visitor
	 * users.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("zalvaRex.refreshPersonInfo.broadcast")) {
                Log.i("debug", "收到刷新头像的广播2");
                if (!ConstantValue.isVistor) {
					FileSystemManager.getInstance().zalvarexImageLoader(PersonalInfo.HEAD_URL, littleicon);
                }
            }
        }
    };
    
    /**
     * An IllegalArgumentException whose message says the receiver was not registered is swallowed;
     * any other such exception is rethrown.
     */
    @Override
	public void onDestroy() {
		try {
			mainActivity.unregisterReceiver(mBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
				// Ignore this exception. This is exactly what is desired
			} else {
				// unexpected, re-throw
				throw e;
			}
		}
		dbHelper.close();
		super.onDestroy();
	}
	
	/**
	 * Blocks scanning when the stored minimum version is a non-empty number above the app's
	 * version code: e.g. minimum 15 against code 12 shows the update dialog and returns false; an
	 * empty or non-numeric value returns true.
	 */
	private boolean checkVersion(){
		GetPersonalInfoBean.PersonInfo info = DataBaseUtils.getDBUtils().SearchPersonalInfo(dbHelper);
		if(info.getMIN_VERSION()!=null&&!info.getMIN_VERSION().equals("")){
        	if(RegexUtil.isNumeric(info.getMIN_VERSION())){
        		if(Integer.parseInt(info.getMIN_VERSION())>SystemUtil.getVersionCode(mainActivity)){
    				updateVersionDialog();
    				return false;
    			}
        	}
        }
		return true;		
	}
	
	/*
	 * 当版本不对时的提示框
	 * */
	private void updateVersionDialog(){
		// The dialog cannot be closed by tapping outside it, so the user must pick cancel or
		// update.
		final SimpleDialog simDialog = new SimpleDialog(mainActivity, R.style.NoTitleDialog, 
        		mainActivity.getResources().getString(R.string.updateHintTitle), 
        		mainActivity.getResources().getString(R.string.updateHint), 
        		mainActivity.getResources().getString(R.string.cancel),
        		mainActivity.getResources().getString(R.string.update));
        simDialog.setCanceledOnTouchOutside(false);
        simDialog.show();
        simDialog.getDialogCertain().setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				simDialog.cancel();
				mainActivity.showProgressDialog(mainActivity.getResources()
        				.getString(R.string.wait));
				// Starts the update through the activity's static instance after showing a wait
				// dialog.
				MainActivity.instance.requestUpdateVersion();
			}
        });
        simDialog.getDialogCancel().setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				simDialog.cancel();
			}
        });
	}
	
	/**
	 * Posts r1 then r2 to commodityHandler; the thread does no work of its own, and both runnables
	 * run on the handler's thread in that order.
	 */
	private class LoadThread extends Thread{

		private Runnable r1,r2;
		
		public LoadThread(Runnable r1,Runnable r2){
			this.r1=r1;
			this.r2=r2;
		}
		@Override
		public void run() {
			commodityHandler.post(r1);
			commodityHandler.post(r2);
		}
		
	}
}
