/*
 * Shows a product web page in an embedded WebView, loaded from the "URL" intent extra, with a
 * title bar, a "more" popup and a bottom toolbar of back, forward and refresh buttons. init sets
 * up the views and WebView first, then loadurl starts each load. loadurl sends ".apk" links to an
 * external viewer and attaches a touch listener that slides the toolbar in or out by comparing the
 * scroll position with the one from the previous touch. The fields type and typebot hold the
 * toolbar's shown or hidden state, shared by that listener, the toolbar's own touch listener and
 * the animation callbacks. The title counter i and index_title mark the starting page, so the back
 * arrow and the back key know when history has reached it.
 */
package com.zalvarex.app.module.commodity.shoppingseek;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.common.util.helper.android.net.ConnectivityManagerHelper;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.trademark.ShareToFriendActivity;

import java.lang.reflect.Field;

/**
 * 商品详细信息
 */
public class GoodsDetailActivity extends AbsBaseActivity implements
		android.view.View.OnClickListener {

	private WebView shop_webview;
	private RelativeLayout mProgreeLoadLayout;
	/**
	 * May be null when the intent lacks the "URL" extra; loadurl then only hides the progress
	 * layout.
	 */
	private String index_url;
	private TextView title_text ;
	private LinearLayout bottom_layout;
	private ImageView btn_left, btn_right, btn_refresh;
	private Button finish_btn , more_btn;
	ProgressDialog pd;
	/**
	 * Vertical pixel offset of the "more" dialog from the top edge, chosen in init from the screen
	 * height.
	 */
	private int dialogY = 62;
	private String index_title;
	/**
	 * Set by onReceivedTitle when the received title equals index_title; the back key finishes the
	 * activity after goBack while it is true.
	 */
	private boolean toppest ;// 初始在未打开之前 判断是否在顶部的

	/**
	 * Incremented for each http link loaded through shouldOverrideUrlLoading and decremented on
	 * each back-key goBack; the value 1 with no history left makes back finish the activity.
	 */
	private int count = 0;
	/**
	 * Defaults to 0; a nonzero value makes the title's left button reopen QrcodeeActivity with the
	 * same type instead of just closing.
	 */
	private int scanType;// 扫描的类型
	
	/**
	 * Becomes 1 once an upward scroll shows the toolbar and 0 once it is hidden; it stops the show
	 * animation from restarting on every touch.
	 */
	private int type ;// 判断底部的沉入与弹出
	/**
	 * 0 while the toolbar is shown and 1 once it is hidden; the downward-scroll branch hides the
	 * toolbar only while it is 0.
	 */
	private int typebot;// 判断底部是否已经显示

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {// 未点击底部之前的webview
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);

		index_url = getIntent().getStringExtra("URL");

		
		// Must run before loadurl, which uses shop_webview and the progress layout that init looks
		// up.
		init();
		loadurl(shop_webview, index_url);
		// Downloads are handed to an external viewer, and this screen is closed.
		shop_webview.setDownloadListener(new MyWebViewDownLoadListener());
	}

	private void init() {
		
		// 判断不同分辨率
		if (ConstantValue.windowHight < 480) {
			dialogY = 35;
		} else if (ConstantValue.windowHight < 800) {
			dialogY = 41;
		} else if (ConstantValue.windowHight < 1280) {
			dialogY = 62;
		} else if (ConstantValue.windowHight < 1920) {
			dialogY = 82;
		} else {
			dialogY = 123;
		}
		title_text = (TextView) findViewById(R.id.title);
		mProgreeLoadLayout = (RelativeLayout) findViewById(R.id.activity_info_progreeload);
		btn_left = (ImageView) findViewById(R.id.btn_left);
		// Back and forward start disabled; onReceivedTitle and onClick enable them as the history
		// changes.
		btn_left.setEnabled(false);
		btn_left.setOnClickListener(this);
		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setEnabled(false);
		btn_right.setOnClickListener(this);
		btn_refresh = (ImageView) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);

		finish_btn = (Button) findViewById(R.id.title_left_btn);
		finish_btn.setOnClickListener(this);
		more_btn = (Button) findViewById(R.id.title_more_btn);
		more_btn.setOnClickListener(this);
		

		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		bottom_layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the visible toolbar hides it and returns true to consume the event;
				// when it is already gone, false lets the touch pass on.
				if (bottom_layout.getVisibility() == View.VISIBLE) {
					System.out.println("bottom_layout touch 下");
					bottom_layout.setVisibility(View.GONE);
					// Makes the next WebView touch take the downward branch, since any scroll
					// position of zero or more exceeds -10.
					index = -10;
					// Slides the toolbar from its place down by its own height; fill-after keeps
					// it at the end position.
					TranslateAnimation animationbot = new TranslateAnimation(
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
					animationbot.setFillEnabled(true);
					animationbot.setFillAfter(true);
					animationbot.setDuration(500);
					bottom_layout.startAnimation(animationbot);

					animationbot.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {}

						@Override
						public void onAnimationRepeat(Animation arg0) {}

						@Override
						public void onAnimationEnd(Animation arg0) {
							// Once hidden, typebot 1 stops the scroll listener from hiding it
							// again and type 0 lets an upward scroll show it.
							typebot = 1  ;
							type = 0 ;
							btn_left.setVisibility(View.GONE);
							btn_right.setVisibility(View.GONE);
							btn_refresh.setVisibility(View.GONE);
						}
					});

					return true;
				}
				return false;
			}
		});

		// 适配不同分辨率
		int displayWidth = WindowManagerHelper.getDisplayWidth(this);
		int displayHeight = WindowManagerHelper.getDisplayHeight(this);
		ViewGroup.LayoutParams coverParams = bottom_layout.getLayoutParams();
		coverParams.width = displayWidth;
		// Toolbar height is one fourteenth of the display height, for example 1280 / 14 = 91
		// pixels.
		heights = displayHeight / 14;
		coverParams.height = heights;
		bottom_layout.setLayoutParams(coverParams);

		// Stays visible until onPageFinished hides it; MoreFriends reads this visibility.
		mProgreeLoadLayout.setVisibility(View.VISIBLE);// 显示进度条
		shop_webview = (WebView) findViewById(R.id.shop_webview);

		// 设置在同一个webview里打开一个新链接
		shop_webview.setWebViewClient(new webViewClient());
		// JavaScript and DOM storage are on, and pages are laid out wide and zoomed out to fit the
		// screen width.
		shop_webview.getSettings().setJavaScriptEnabled(true);
		shop_webview.getSettings().setDomStorageEnabled(true);
		shop_webview.getSettings().setSupportZoom(true);// 支持缩放
		shop_webview.getSettings().setBuiltInZoomControls(true);// 内置缩放工具
		shop_webview.getSettings().setUseWideViewPort(true);
		shop_webview.getSettings()
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		shop_webview.getSettings().setLoadWithOverviewMode(true);// 不具备黑边情况
		shop_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// From API 11, setDisplayZoomControls(false) hides the on-screen zoom buttons while pinch
		// zoom keeps working; older versions use the reflection in setZoomControlGone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			shop_webview.getSettings().setDisplayZoomControls(false);
		} else {
			// 隐藏缩放按钮
			setZoomControlGone(shop_webview);
		}

		// setCacheMode
		if (ConnectivityManagerHelper.isConnected(this)) {// 默认的缓存使用模式
			// When online the normal cache rules apply; when offline a cached copy is used even if
			// expired, and the network only if nothing is cached.
			shop_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			Log.i("debug", "不使用缓存，只从网络获取数据");
		} else {
			shop_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			Log.i("debug", "不使用网络，只读取本地缓存数据");
		}

		shop_webview.requestFocus(View.FOCUS_DOWN);

		shop_webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The first and second received titles are stored as the reference and later ones
				// are not; titles A, B, C leave index_title at B. The "more" dialog's key listener
				// also increments i.
				i++;
				if (i <= 2) {
					index_title = title;
				}
			
				Log.i("yyy", "这里的i是" + i);
				// A page whose title matches the reference counts as the starting page: back is
				// disabled and toppest is set.
				if(title.equals(index_title)){
					btn_left.setImageResource(R.drawable.btn_left_unpress );
					btn_left.setEnabled(false);
					toppest = true ;
					Log.i("yyy", "下面"+toppest);
				}else{// 不是
					btn_left.setImageResource(R.drawable.btn_left_press);
					btn_left.setEnabled(true);
					toppest = false;
					Log.i("yyy", "中间"+toppest);
				}
				
				Log.i("yyy", "这里的   titile是" + title);
				title_text.setText(title);
				// Forward is only disabled here; btn_left's click enables it again.
				if (!shop_webview.canGoForward()) {
					btn_right.setImageResource(R.drawable.btn_right_unpress);
					btn_right.setEnabled(false);
				}
			}

		});
		pd = new ProgressDialog(GoodsDetailActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getResources().getString(R.string.loading));
        
        // onClick reads this value when the title's left button is pressed.
        scanType = getIntent().getIntExtra("Scan_TYPE", 0);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			    // 判断扫描类型
                if (scanType != 0) {
                        Intent intent = new Intent(GoodsDetailActivity.this,
                        		QrcodeeActivity.class);
                        intent.putExtra("Scan_TYPE", scanType);
                        startActivity(intent);
                        finish();
                        // Called after finish so the closing screen has no transition animation.
                        overridePendingTransition(0, 0);// 去掉2个页面之间切换的动画效果
                } else {
                        finish();
                }
			break;
		case R.id.title_more_btn:
			initMoreDialog();
			break;

		case R.id.btn_left:
			if (shop_webview.canGoBack()) {
				shop_webview.goBack();
			}

			// Forward is enabled after every back press, even when there was no history to go back
			// to.
			btn_right.setImageResource(R.drawable.btn_right_press);
			btn_right.setEnabled(true);
			break;
		case R.id.btn_right:
			if (shop_webview.canGoForward()) {
				shop_webview.goForward();
			} else {
				// With no forward history the press only disables forward; back is enabled in both
				// cases.
				btn_right.setImageResource(R.drawable.btn_right_unpress);
				btn_right.setEnabled(false);
			}
			btn_left.setImageResource(R.drawable.btn_left_press);
			btn_left.setEnabled(true);
			break;
		case R.id.btn_refresh:
			shop_webview.reload();
			break;
		}

	}

	private void initMoreDialog() {
		// A new dialog is built on every press, so the isShowing check below sees a dialog not yet
		// shown.
		MoreFriends dialog = new MoreFriends(this, R.style.testDialog);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
				// MENU dismisses the dialog when it is released.
				i++ ;
				// Dismisses only when MENU is released without repeat; returning false leaves all
				// keys to the dialog's normal handling.
				if (keyCode == KeyEvent.KEYCODE_MENU
						&& event.getRepeatCount() == 0) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						dia.dismiss();
					}
				}
				return false;
			}
		});
		if (!dialog.isShowing()) {
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			// Anchors the dialog at the top right, pushed down by dialogY pixels.
			window.setGravity(Gravity.TOP | Gravity.RIGHT);
			WindowManager.LayoutParams lp = window.getAttributes();
			// 设置y坐标
			lp.y = dialogY;
			window.setAttributes(lp);
			dialog.show();
		}
	}

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				System.out.println("浏览器打开：" + url);
				
				if(url.endsWith(".apk")){
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
					
				}else if (!url.startsWith("http")) {
					return false;
				} else {	
						loadurl(view, url);
						count++;
						

						// A new load drops forward history, so forward is disabled.
						btn_right.setImageResource(R.drawable.btn_right_unpress);
						btn_right.setEnabled(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("出错！");
				return true;
			}

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hiding the progress layout also tells MoreFriends the page has finished, so its
			// share, copy and browser buttons appear.
			mProgreeLoadLayout.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mProgreeLoadLayout.setVisibility(View.VISIBLE);
		}

	}

	private int i = 0;
	private int height ;
	private int heights ;
	private int index ; // 上一次触摸时的滚动位置
	/**
	 * Last touch Y from a move event; the large start value makes the first pull-to-top check
	 * fail.
	 */
	private float eventY = 100000 ;
	@SuppressLint("ClickableViewAccessibility")
	public void loadurl(final WebView view, String url) {
		 System.out.println("浏览器打开loadurl:" + url);

		if (url == null) {
			mProgreeLoadLayout.setVisibility(View.GONE);// 关闭进度条
		} else if(url.endsWith(".apk")){
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			mProgreeLoadLayout.setVisibility(View.GONE);
		}else {
			view.loadUrl(url);
			// Each load installs a new listener in place of the old one; returning false keeps
			// normal WebView scrolling and clicks.
			view.setOnTouchListener(new View.OnTouchListener() {
			private TranslateAnimation animation;

			@Override
				public boolean onTouch(View v, MotionEvent event) {
					int scrollY = view.getScrollY();
					System.out.println( index + " " + scrollY );

					// The 5-pixel margin filters small jitter: index 300, scrollY 200 shows the
					// toolbar; index 200, scrollY 300 hides it; index 202, scrollY 200 takes
					// neither branch and falls to the stationary case.
					if (index > scrollY + 5) {// 上滑途中
						if (height != heights && type != 1) {// webview往上划动 且底部没有显示
							System.out.println("view touch 上并显示");	
							bottom_layout.setVisibility(View.VISIBLE);
							btn_left.setVisibility(View.VISIBLE);
							btn_right.setVisibility(View.VISIBLE);
							btn_refresh.setVisibility(View.VISIBLE);
							type = 1;
							typebot = 0;
							 animation = new TranslateAnimation(
									TranslateAnimation.RELATIVE_TO_SELF, 0,
									TranslateAnimation.RELATIVE_TO_SELF, 0,
									TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
									TranslateAnimation.RELATIVE_TO_SELF, 0);
							animation.setFillEnabled(true);
							animation.setFillAfter(true);
							animation.setDuration(500);
							// setAnimation attaches the animation so it runs when the view next
							// draws, rather than starting it at once.
							bottom_layout.setAnimation(animation);
						}
					} else if (index < scrollY) {// 下滑
						
						// If the toolbar is already gone, only the state flags are updated, so no
						// hide animation runs.
						if (typebot == 0) {// 底部是沉浸
							if (bottom_layout.getVisibility() == View.VISIBLE) {
								System.out.println("view touch 下");
								bottom_layout.setVisibility(View.GONE);
								 animation = new TranslateAnimation(
										TranslateAnimation.RELATIVE_TO_SELF, 0,
										TranslateAnimation.RELATIVE_TO_SELF, 0,
										TranslateAnimation.RELATIVE_TO_SELF, 0,
										TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
								animation.setFillEnabled(true);
								animation.setFillAfter(true);
								animation.setDuration(500);
								bottom_layout.setAnimation(animation);

								animation.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation arg0) {
									}

									@Override
									public void onAnimationRepeat(
											Animation arg0) {
									}

									@Override
									public void onAnimationEnd(
											Animation arg0) {

										btn_left.setVisibility(View.GONE);
										btn_right.setVisibility(View.GONE);
										btn_refresh
												.setVisibility(View.GONE);
										typebot = 1;
										type = 0;
									}
								});
							} else {
								typebot = 1;
								type = 0;
							}
						}

					} else { // 表示已经处于停止滚动的状态

						// Only move events act here: at the very top with no scroll change, a
						// hidden toolbar slides back in when the finger has moved down more than
						// 10 pixels since the last move, for example eventY 100 and getY 115,
						// since 100 < 105.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:

							break;
						case MotionEvent.ACTION_MOVE:
							if (index == scrollY) { // 没滚动或者是上下滚动,然后手指需离开屏幕
								if (view.getScrollY() == 0) {// 表示回到顶部
									// 拉回顶部且底部已隐藏,
									// 并且移动的距离较大的时候
									if (eventY < event.getY() - 10
											&& bottom_layout.getVisibility() == View.GONE) {
										System.out.println("activityWeb顶部显示动画"
												+ event.getY()+  type);
										bottom_layout.setVisibility(View.VISIBLE);
										btn_left.setVisibility(View.VISIBLE);
										btn_right.setVisibility(View.VISIBLE);
										btn_refresh.setVisibility(View.VISIBLE);
										animation = new TranslateAnimation(
												TranslateAnimation.RELATIVE_TO_SELF,
												0,
												TranslateAnimation.RELATIVE_TO_SELF,
												0,
												TranslateAnimation.RELATIVE_TO_SELF,
												1.0f,
												TranslateAnimation.RELATIVE_TO_SELF,
												0);
										animation.setFillEnabled(true);
										animation.setFillAfter(true);
										animation.setDuration(500);
										bottom_layout.setAnimation(animation);
										animation
												.setAnimationListener(new Animation.AnimationListener() {

													@Override
													public void onAnimationStart(
															Animation arg0) {
													}

													@Override
													public void onAnimationRepeat(
															Animation arg0) {
													}

													@Override
													public void onAnimationEnd(
															Animation arg0) {
														// The shown state is recorded only when the
														// animation ends, not when it starts.
														type = 1;
														typebot = 0;
													}
												});

									}
								}

							}
							// Updated on every move in the stationary case, so the pull distance
							// is measured between consecutive moves.
							eventY = event.getY();
							break;
						}

					}
					// Saved for the next touch's scroll comparison.
					index = scrollY;
					return false;
				}
			});
		}

	}

	/**
	 * 重写activity的back键的功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With count 1 and no history, finish is called and the key still falls through to the
		// default handling. With history, the page goes back, forward is enabled and count drops,
		// and a starting page marked by toppest also finishes; the key is then consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键退出
			dismissProgressDialog();

			// When count is 1 and no page history remains, finish() is called.
			if(count == 1 && !shop_webview.canGoBack()){
				finish();
			}
			if (shop_webview.canGoBack()) { // 网页可以后退
				btn_right.setImageResource(R.drawable.btn_right_press);
				btn_right.setEnabled(true);
				shop_webview.goBack(); // 后退
				count--;
				if(toppest ==true){
					finish();
				}
				return true; // 已处理
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView; any exception from destroy is only logged.
		if (shop_webview != null) {
			try {
				shop_webview.destroy();
			} catch (Exception e) {
				System.out.println("后台no kills");
			}
		}
		super.onDestroy();
	}

	// 隐藏缩放按钮
	public void setZoomControlGone(View view) {
		Field field;
		try {
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Popup of page actions built from the activity's WebView, title and progress state.
	 */
	public class MoreFriends extends Dialog {

		public MoreFriends(final Context context, int theme) {
			super(context, theme);
			context.setTheme(theme);
			setContentView(R.layout.web_more_dialog);

			Button forward = (Button) findViewById(R.id.WMD_forward_btn);
			Button copyurl = (Button) findViewById(R.id.WMD_copyurl_btn);
			Button browserOpen = (Button) findViewById(R.id.WMD_browserOpen_btn);
			Button favorite = (Button) findViewById(R.id.WMD_favorite_btn);
			Button cancel = (Button) findViewById(R.id.WMD_cancel_btn);

			// 如果webview已经加载完成就显示
			if (mProgreeLoadLayout.getVisibility() == View.GONE) {
				forward.setVisibility(View.VISIBLE);
				copyurl.setVisibility(View.VISIBLE);
				browserOpen.setVisibility(View.VISIBLE);
			} else {
				forward.setVisibility(View.GONE);
				copyurl.setVisibility(View.GONE);
				browserOpen.setVisibility(View.GONE);
			}
			favorite.setVisibility(View.GONE);
			cancel.setVisibility(View.VISIBLE);

			// 直接给好友
			forward.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent intent = new Intent(context,
							ShareToFriendActivity.class);
					String action = "sendLinkToFriend";
					// Packs the title and current URL with "|||" separators and "null"
					// placeholders, stored under a key equal to the action name.
					String value = title_text.getText() + "|||null|||"
							+ shop_webview.getUrl() + "|||null|||null";

					intent.putExtra("action", action);
					intent.putExtra(action, value);
					context.startActivity(intent);
					dismiss();
				}
			});

			// 复制链接地址
			copyurl.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// Puts the current page URL on the system clipboard, then confirms with a
					// toast.
					cmb.setText(shop_webview.getUrl());

					ToastHelper.showToast(context.getResources().getString(
							R.string.qrcodee_aty_hascooy));
					dismiss();
				}
			});

			// 浏览器中打开
			browserOpen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If no app can open the URL, the exception is caught and the dialog still
					// closes.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(shop_webview.getUrl()));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
					dismiss();
				}
			});

			// 收藏
			favorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dismiss();
				}
			});

			// 取消
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The download URL is passed to whatever app handles ACTION_VIEW, and the activity
			// finishes.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			finish();// 调用系统自带的浏览器程序下载
		}
	}
}
