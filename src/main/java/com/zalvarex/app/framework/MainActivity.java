/*
 * Runs the app's main screen: a four-tab pager (goods, trademark, chat, points) with a title bar,
 * a top-right settings dialog, and the status-bar notifications for incoming messages. onCreate
 * builds the UI before loading the per-user database and settings, because initData fills the
 * dialog that initUI creates and reads the indicator to show "new" badges. Two broadcast receivers
 * carry data in: pushed messages go to showNotify, and EMChat command messages trigger a message
 * fetch. The `status` settings row is shared between badge drawing and notification building and
 * is reloaded from the database each time. onDestroy unregisters the receivers, removes the
 * connection listener and stops the vibrator.
 */
package com.zalvarex.app.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.easemob.EMConnectionListener;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.bean.GetVersionInfoJsonBean;
import com.zalvarex.app.common.bean.LonIn;
import com.zalvarex.app.common.bean.TramdeGetMessageJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.SystemUtil;
import com.zalvarex.app.common.util.helper.android.util.VersionUpdataHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.helper.java.file.FileCacheDir;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.DataFristRquest;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.utils.Broadcasts;
import com.zalvarex.app.data.utils.globalsearch.GlobalSearchActivity;
import com.zalvarex.app.module.chat.ChatFragment;
import com.zalvarex.app.module.chat.ChatServiceActivity;
import com.zalvarex.app.module.commodity.CommodityFragment;
import com.zalvarex.app.module.commodity.SideslipDialog;
import com.zalvarex.app.module.integral.IntegralFragment;
import com.zalvarex.app.module.login.LoginActivity;
import com.zalvarex.app.module.login.LoginCookieActivity;
import com.zalvarex.app.module.login.ProtocolActivity;
import com.zalvarex.app.module.more.contacts.NewFriends;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;
import com.zalvarex.app.module.trademark.TrademarkFragment;
import com.zalvarex.app.service.MessageServiceA;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

/***
 * 主界面
 * 
 */
public class MainActivity extends AbsBaseActivity implements View.OnClickListener {

	/** 类标志，方便打日志标签时找到对应类 */
	public static final String TAG = MainActivity.class.getSimpleName();
	
	/**
	 * Static handle to the live activity, set in onCreate and passed as the activity to
	 * DataFristRquest in initData.
	 */
	public static MainActivity instance = null;

	/** ViewPager适配器 ；共四个页面 */
	public FragmentPagerAdapter adapter;
	
	/** ViewPager FragmentTabHost**/
	public FragmentTabHost mTabHost;

	/** 主页四个Fragment指示按钮 例如:商品查询、商标服务等 */
	public TabPageIndicator indicator;

	/**
	 * Stays true while the activity is alive and is set to false at the start of onDestroy.
	 */
	public boolean label = true;

	private ViewPager pager;

	/**
	 * Tab labels, read from application resources when the field initializes; its length (4) is
	 * also the adapter's page count.
	 */
	private final String[] mTextviewArray = {
			ICheckApplication
			.getContext().getResources()
			.getString(R.string.checkGoods),
			ICheckApplication
			.getContext().getResources()
			.getString(R.string.checkTrademark),
			ICheckApplication
			.getContext().getResources()
			.getString(R.string.loveGroup),
			ICheckApplication
			.getContext().getResources().getString(
					R.string.loveIntegral) };

	/**
	 * Tab icon ids, one per page, read live by getIconResId; setStatus swaps entries for their
	 * "_new" variants and then refreshes the indicator so the change shows.
	 */
	public int[] mImageViewArray = { R.drawable.activity_commodity_tab,
			R.drawable.activity_trademark_tab,
			R.drawable.activity_information_tab,
			R.drawable.activity_more_tab };

	/**
	 * Title bar text per page, indexed by the selected page position in onPageSelected.
	 */
	private String[] sTitle = {
			ICheckApplication.getContext().getResources()
			.getString(R.string.app_name),
			ICheckApplication.getContext().getResources()
			.getString(R.string.brandService),
			ICheckApplication.getContext().getResources()
			.getString(R.string.consumerGroup),
			ICheckApplication.getContext().getResources()
			.getString(R.string.loveIntegral) };

	/**
	 * Counts key events seen by the settings dialog; onKeyDown resets it to 0 when opening the
	 * dialog with the menu key, and the dialog dismisses on menu events only when the count is
	 * even.
	 */
	int keyPressCount = 0;

	private SideslipDialog dialog;

	/**
	 * Vibrator pattern of alternating off/on durations in ms: wait 100, vibrate 200, pause 300,
	 * vibrate 300; used with repeat index -1, so it plays once.
	 */
	long[] vibratePattern = { 100, 200, 300, 300 };

	/** 本地数据库 */
	private DabataseDB dbHelper;

	/** 判断是否有需要跳转到联系人界面的新提示 */
	public boolean isShowNewsHint = false;

	/** 震动器 */
	private Vibrator vibrator;

	/** 触屏起始点 **/
	private float mLastMotionX = -1, mLastMotionY = -1;

	/** 跳转Activity的临时意图 **/
	Intent intent;

	/** 当前数据库是否找到 找不到则在onResume中跳转协议界面 **/
	private boolean dbOK = true;

	/** 此y值用于调整弹出的设置对话框坐标位置 **/
	private int dialogY = 62;

	/**
	 * Set to this activity in onCreate; the receivers and listeners use it for resources,
	 * broadcasts and starting activities.
	 */
	private Context context;

	/** 上次按返回键的时间 **/
	private long mExitTime;

    /**
     * Receives EMChat command (pass-through) messages, registered with priority 3 in
     * RegisterGetMSgBoradcastReceiver.
     */
    private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, android.content.Intent intent) {
            String msgId = intent.getStringExtra("msgid");
            EMMessage message = intent.getParcelableExtra("message");
            
            // The command body's action string picks the work: "getNewMessage" refetches messages
            // with the same arguments as getMessage, and "easemob cmd chat" hands the whole
            // message to handleChatMessage; any other action does nothing.
            CmdMessageBody cmdMsgBody = message.getBody();
            String action = cmdMsgBody.action;
            GetMsgRequestData GetMsgRequestData= new GetMsgRequestData(context);
            Log.i("HX", action);
            if(action.equals("getNewMessage")){
            	GetMsgRequestData.RequestData("1", "20");//获取消息
            }else if(action.equals("easemob cmd chat")){
            	GetMsgRequestData.handleChatMessage(message);//获取对话列表
            }
            
            // Aborts the ordered broadcast so receivers with lower priority do not also handle the
            // command.
            abortBroadcast();
        }
    };



	/**
	 * 加载页面
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: initUI creates the dialog and indicator that initData then uses, and the
		// database thread below needs the dbHelper that initData opens.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity__main);
		context = this;
		instance = this;
		initUI();
		initData();
		RegisterGetMSgBoradcastReceiver();
		// Runs the database status update on a background thread so onCreate does not wait on it.
		new Thread() {
			@Override
			public void run() {
				DataBaseUtils.getDBUtils().updateStatusToSendFail(dbHelper);
			};
		}.start();
		Log.i("debug", "初始化MainActivity完毕");
	}

	/** 初始化本地数据库ID，再查询此ID对应的数据库 **/
	private void initData() {
		// 初始化SQLlite数据库类
		dbHelper = DabataseDB.initDabataseDB(context);
		// 根据手机号确定本地数据库名
		SharedPreferences preferences = ICheckApplication
				.getDefaultSharedPreferences();
		// The local database name is the stored phone number plus ".db", so each user gets a
		// separate database file.
		ConstantValue.ICHECK_ID_DB = preferences.getString("UserPhone", "")
				+ ".db";
		PersonalInfo.MOBILE = preferences.getString("UserPhone", "");
		PersonalInfo.initPersonInfo(context);
		// Only when the database name matches the stored mobile does the activity load settings,
		// fetch messages, start the service and check for updates; otherwise dbOK is cleared and
		// onResume sends the user back to the protocol screen.
		if (PersonalInfo.MOBILE != null && ConstantValue.ICHECK_ID_DB != null
				&& ConstantValue.ICHECK_ID_DB.contains(PersonalInfo.MOBILE)) {
			dialog.InitData();
			setStatus();
			getMessage();
			initService();
			requestUpdateVersion();// 跟新版本
			// 一次性获取用户数据
			DataFristRquest.requestFristData(instance, dbHelper);
		} else {
			// Read by onResume, which runs right after onCreate, to force a fresh login.
			dbOK = false;
			Log.i("debug", "数据库错误" + PersonalInfo.MOBILE + " "
					+ ConstantValue.ICHECK_ID_DB);
		}

	}

	/** 检查更新版本 **/
	private GlobalRequestUtil gUtil;

	/**
	 * Sends the installed version code as a string; the reply arrives in
	 * requesHandler.GetVersionInfoAction.
	 */
	public void requestUpdateVersion() {
		gUtil = new GlobalRequestUtil(context, requesHandler);
		gUtil.RequestGetVersionInfo(context,
				SystemUtil.getVersionCode(context) + "");
	}

	/** 获取聊天记录的接口 **/
	private void getMessage() {
		// Same request the command receiver sends for "getNewMessage", here made once at startup.
		new GetMsgRequestData(context).RequestData("1", "20");
	}

	/**
	 * User notification settings row; set by setStatus and reloaded by showNotify on every message
	 * so setting changes take effect without a restart.
	 */
	private GetNotificationStatusJsonBean.NewsStatus status;// 获得用户通知配置信息

	/**
	 * 获取数据库配置信息 新信息信号 赋值给界面显示
	 */
	private void setStatus() {
		// If no settings row is found, the icons keep their current values and only the indicator
		// refresh below runs.
		status = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(
				dbHelper);
		if (status != null) {
			// Each tab shows its "_new" icon when its counter is above 0; for example a chat count
			// of 3 sets mImageViewArray[2] to activity_information_tab_new.
			if (status.getTab1commodityHasNew() > 0) {
				mImageViewArray[0] = R.drawable.activity_commodity_tab_new;
			} else {
				mImageViewArray[0] = R.drawable.activity_commodity_tab;
			}
			if (status.getTab2trademarkHasNew() > 0) {
				mImageViewArray[1] = R.drawable.activity_trademark_tab_new;
			} else {
				mImageViewArray[1] = R.drawable.activity_trademark_tab;
			}
			if (status.getTab3chatHasNew() > 0) {
				mImageViewArray[2] = R.drawable.activity_information_tab_new;
			} else {
				mImageViewArray[2] = R.drawable.activity_information_tab;
			}
			if (status.getTab4integralHasNew() > 0) {
				mImageViewArray[3] = R.drawable.activity_more_tab_new;
			} else {
				mImageViewArray[3] = R.drawable.activity_more_tab;
			}
			if (status.getHasNewFriend() != null
					&& status.getHasNewFriend().equals("1")) {
				isShowNewsHint = true;
			} else {
				isShowNewsHint = false;
			}
			// Only the string "1" turns on the new-friend hint; null or any other value turns it
			// off.
			SetNewMoreHintShow(isShowNewsHint);
		}
		// Redraws the tabs so the adapter re-reads the icon ids changed above.
		indicator.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		Log.i("debug", "mainonresume");
		super.onResume();
		// dbOK is false only when initData could not match the database to the stored mobile.
		if (!dbOK) {
			ToastHelper.showToast(context,
					context.getResources().getString(R.string.loginAgain));
			SharedPreferences.Editor editor = ICheckApplication
					.getDefaultSharedPreferencesEditor();
			// Clearing the access token before leaving means the protocol and login flow starts
			// from a logged-out state.
			editor.putString("ACCESSTOKEN", "");
			editor.commit();
			Intent intent = new Intent(context, ProtocolActivity.class);
			context.startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 注销广播接收器并停止震动
	 */
	@Override
	protected void onDestroy() {
		label = false;
		// Removes the listener added only for non-visitors; for visitors it stays null and this is
		// skipped.
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		}
		// A receiver that was never registered makes unregisterReceiver throw
		// IllegalArgumentException; that case is ignored, while any other IllegalArgumentException
		// is rethrown.
		try {
			context.unregisterReceiver(receiveMsgReceiver);
			context.unregisterReceiver(cmdMessageReceiver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
				
			} else {
				throw e;
			}
		}

		// Stops any vibration started by showNotify so it does not outlive the activity.
		vibrator.cancel();
		Log.i("debug", "MainActivity完毕onDestroy");

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化View UI等
	 */
	public void initUI() {
		initTitle();

		// Picks the settings dialog's vertical offset from the screen height; for example a height
		// of 1080 is not below 800 but is below 1280, so dialogY is 62.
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

		adapter = new MainTabsAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager_main);
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

		indicator = (TabPageIndicator) findViewById(R.id.indicator_main);

		// 保留4个页面，不销毁Fragment
		pager.setOffscreenPageLimit(4);

		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		// 非横向滑动时拦截触摸事件，不交给ViewPager处理
		pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Masking with ACTION_MASK strips the pointer index so multi-touch events still
				// match DOWN and MOVE.
				int action = event.getAction() & MotionEvent.ACTION_MASK;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					mLastMotionX = event.getX();
					mLastMotionY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float diffX = event.getX() - mLastMotionX;
					float diffY = event.getY() - mLastMotionY;
					// Returning true consumes the move so the pager does not page; for example
					// dx=50, dy=40 is consumed (50 is not over 80 nor over 80), while dx=50, dy=10
					// passes through (50 exceeds 2*10).
					if (!(Math.abs(diffX) > 80) && !(Math.abs(diffX) > 2 * Math.abs(diffY))) {
						return true;
					}
					break;
				}
				return false;
			}
		});
		// The listener is set on the indicator, which forwards page changes from the pager it is
		// bound to.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				MainActivity.this
				.setTitleText(sTitle[position]);
				// Records the selected tab in the shared ConstantValue field as well as in the
				// title.
				ConstantValue.fragmentPageSelected = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The dialog is created here so initData can call dialog.InitData right after initUI.
		dialog = new SideslipDialog(this, R.style.testDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Counts every key event the dialog receives, not only menu events; returning
				// false leaves normal handling in place.
				keyPressCount++;
				if (keyCode == KeyEvent.KEYCODE_MENU
						&& event.getRepeatCount() == 0) {
					if (keyPressCount % 2 == 0) {
						dialog.dismiss();
					}
				}
				return false;
			}
		});
	}

	/** 初始化title界面 **/
	private void initTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.zalvaRex));
		setMoreOnClickListener(this);
		setsearchOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ATS_bt_searchbtn:
			intent = new Intent(context,
					GlobalSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.ATS_bt_morebtn:
			ShowSideslipDialog();
			break;
		default:
			break;
		}
	}

	/** 弹出个人信息配置 **/
	public void ShowSideslipDialog() {
		// Refreshes the dialog's content before each show, then pins it to the top-right corner at
		// the height chosen in initUI.
		dialog.InitData();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.RIGHT | Gravity.TOP);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.y = dialogY;
		window.setAttributes(lp);
		dialog.show();
	}

	/** 系统退出时，toast 双击退出 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu toggles the settings dialog open; closing is handled by the dialog's own key
		// listener using keyPressCount.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (dialog.isShowing() == false) {
				// Resetting the counter makes the dialog's even/odd check start fresh for each
				// opening.
				keyPressCount = 0;
				Window window = dialog.getWindow();
				window.setGravity(Gravity.RIGHT | Gravity.TOP);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.y = dialogY;
				window.setAttributes(lp);
				dialog.show();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Double-back-to-exit: the first press, or any press more than 2000 ms after the last
			// prompt, only shows a toast and returns false; a second press within 2000 ms exits.
			// For example, presses at t=0 and t=1500 ms exit the app.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastHelper.showToast(
						context,
						getResources().getString(R.string.againExit));
				mExitTime = System.currentTimeMillis();
				return false;
			} else {
				// The message service is stopped before the process is killed.
				if (MessageServiceA.serviceInstance != null) {
					MessageServiceA.serviceInstance.stopSelf();
				}
				finish();

				// Flushes analytics state before the process is killed on the next line.
				MobclickAgent.onKillProcess(context);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 版本信息请求回调 **/
	private RequestHandler requesHandler = new RequestHandler(this) {

		/** 获得版本信息并写入本地数据库 **/
		@Override
		protected void GetVersionInfoAction(BaseResponseBean baseBean) {
			// A non-success result only shows the server's description as a toast.
			if (baseBean.getOutresult().equalsIgnoreCase("success")) {
				GetVersionInfoJsonBean response = (GetVersionInfoJsonBean) baseBean;
				// An empty or missing list ends here, and that return also skips the base-class
				// call at the end.
				if (response.getOutdata() == null
						|| response.getOutdata().size() == 0) {
					return;
				}

				// Only the first entry of the version list is used.
				GetVersionInfoJsonBean.Outdata versionData = response
						.getOutdata().get(0);
				SharedPreferences share = getSharedPreferences("version",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = share.edit();
				editor.putString("versionCode", versionData.getVERSION());
				editor.putString("versionName", versionData.getVERSIONNAME());
				editor.putString("introduction", versionData.getINTRODUCTOIN());
				editor.putString("downloadUrl", versionData.getDOWNLOAD_URL());
				editor.putString("function", versionData.getVER_URL());
				editor.putString("help", versionData.getVER_URL2());
				editor.putString("min_version", versionData.getMIN_VERSION());
				editor.commit();
				// 保存数据到数据库
				DataBaseUtils.getDBUtils().updateVersionInfoByAichaId(dbHelper,
						PersonalInfo.AICHAID, versionData);
				dialog.InitNewVersion();
				// "dontBother" holds a version the user chose to skip, defaulting to "0"; if the
				// server version equals it, no dialog is shown.
				String dontbother = share.getString("dontBother", "0");
				// The prompt appears only if the server version is above the installed one; for
				// example server 12, installed 10 and dontBother "0" shows the dialog, while
				// dontBother "12" suppresses it.
				if (Integer.valueOf(versionData.getVERSION()).intValue() == Integer
						.valueOf(dontbother).intValue()) {
					return;
				} else if (Integer.valueOf(versionData.getVERSION()) > SystemUtil
								.getVersionCode(MainActivity.this.context)) {
					// The static newVersionName is set before the dialog is shown.
					VersionUpdataHelper upDataHelper = new VersionUpdataHelper(
							MainActivity.this.context);
					VersionUpdataHelper.newVersionName = versionData
							.getVERSION();
					upDataHelper.showUpdataDialog(1);
				}
			} else {
				MainActivity.this.showToast(baseBean.getOutdesc());
			}

			// Runs the base handler after this one's work on every path that reaches this line.
			super.GetVersionInfoAction(baseBean);
		}
	};

	/** 注册推送消息广播和环信透传消息的接收器 **/
	private void RegisterGetMSgBoradcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Custom action for pushed messages; receiveMsgReceiver checks for the same string.
		intentFilter.addAction("zalvaRex.getmsg.broadcast");
		context.registerReceiver(receiveMsgReceiver, intentFilter);

        
		// 注册一个接收环信透传消息的broadcast
		IntentFilter cmdMessageIntentFilter = new IntentFilter(
				EMChatManager.getInstance().getCmdMessageBroadcastAction());
		// Priority 3 orders this receiver ahead of lower-priority receivers of the same command
		// broadcast, which cmdMessageReceiver then aborts.
		cmdMessageIntentFilter.setPriority(3);
		context.registerReceiver(cmdMessageReceiver,
				cmdMessageIntentFilter);
		// Called after the receivers are registered.
		EMChat.getInstance().setAppInited();
		// Visitors get no connection listener, so the disconnect and forced-logout handling below
		// applies only to logged-in users.
		if(!ConstantValue.isVistor){
			//环信监听网络变化
			connectionListener = new MyConnectionListener();
	        EMChatManager.getInstance().addConnectionListener(connectionListener);
		}
	}

	
	private MyConnectionListener connectionListener;

	/** 环信监听网络状态信息 **/
	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
			// Marks the chat login as up and asks the chat list and brand list screens to refresh.
			ConstantValue.isLoginHX = true;
			Broadcasts broadCaster = new Broadcasts(context);
			broadCaster.sendBroadCaster("zalvaRex.refeshChatlist.broadcast");
			broadCaster.sendBroadCaster("zalvaRex.refeshbrandlist.broadcast");
		}

		@Override
		public void onDisconnected(final int error) {
			// Switches to the UI thread because the branches below show a toast and start
			// activities.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (error == -1023) {
						// 帐号已被移除
					} else if (error == -1014) {
						// 帐号在其他设备登录
						if(!ConstantValue.isForceLogout){
							// isForceLogout is set by logout itself, so a second -1014 event while
							// logging out does not run logout again.
							logout();
						}
					} else {
						// Any other error code is treated as a network drop: the login flag is
						// cleared and both lists are told to refresh.
						ConstantValue.isLoginHX = false;
						showToast(getResources()
								.getString(R.string.networkUnstabitily));
						System.out.println("error" + error);
						Broadcasts broadCaster = new Broadcasts(context);
						broadCaster.sendBroadCaster("zalvaRex.refeshChatlist.broadcast");
						broadCaster.sendBroadCaster("zalvaRex.refeshbrandlist.broadcast");
					}
				}
			});
		}

	}
	
	/** 推送消息的广播接收器 **/
	private BroadcastReceiver receiveMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any exception while reading or handling the message is printed and swallowed so one
			// bad payload does not crash the receiver.
			if (intent.getAction().equals("zalvaRex.getmsg.broadcast")) {
				try {
					TramdeGetMessageJsonBean.Outdata outData = (TramdeGetMessageJsonBean.Outdata) intent
							.getExtras().get("ReceiveData");
					// Messages of type "GNOTIFY" produce neither a notification nor the hint.
					if (!outData.getMSG_TYPE().equalsIgnoreCase("GNOTIFY")) {
						showNotify(outData);
						// A "HELLO" relation type also turns on the new-friend hint after the
						// notification.
						if (outData.getRALATION_TYPE().equalsIgnoreCase("HELLO")) {
							isShowNewsHint = true;
							SetNewMoreHintShow(isShowNewsHint);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/** 上次通知提醒的时间 **/
	private long mNotiTime;

	/**
	 * Builds and posts one status-bar notification for a pushed message. It returns early with
	 * nothing posted when there is no settings row, during sleep mode at night, when a group or
	 * contact has notices off, or when the message belongs to the chat currently open.
	 */
	public void showNotify(TramdeGetMessageJsonBean.Outdata outData) {// 发送通知

		String trueMsg = getResources().getString(R.string.receiveNewMsg);
		Intent targetIntent = new Intent(this, MainActivity.class);

		String name = "";
		String groupname = getResources().getString(R.string.app_name);

		Notification notification = new Notification();

		// Re-read on every message so the current settings apply.
		status = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(
				dbHelper);
		if (status != null) {

			// 判断 免打扰时间
			if (status.getSLEEP_MODE() != null
					&& status.getSLEEP_MODE().equalsIgnoreCase("ON")) {
				Time time = new Time();
				time.setToNow();
				int hour = time.hour;
				System.out.println(hour);
				// With sleep mode "ON", messages from hour 0 up to hour 7 post nothing.
				if (hour >= 0 && hour < 8)
					return;
			}

			// 判断信息显示在状态栏内
			if (status.getNOTICE() != null
					&& status.getNOTICE().equalsIgnoreCase("ON")) {
				// With notices "ON", the real content replaces the generic "new message" text,
				// using MsgContentHelp's placeholders for non-text types.
				trueMsg = MsgContentHelp(outData.getMSG_TYPE(),
						outData.getIMMSG());
			}

			// Each branch below assigns notiID, which is both the notification id and the
			// PendingIntent request code.
			int notiID;
			String ralationType = outData.getRALATION_TYPE();
			// A null relation type fails this check safely; the group check after it calls
			// equalsIgnoreCase on the same value.
			if (ralationType != null && ralationType.equalsIgnoreCase("BRAND")) {
				// 如果是品牌信息
				if ((System.currentTimeMillis() - mNotiTime) > 2000) {
					// Sound and vibration are added at most once per 2000 ms across all
					// conversations; for example, two brand messages 500 ms apart give the second
					// one a silent notification.
					mNotiTime = System.currentTimeMillis();
					// Compared with the chat currently open; a match vibrates (if enabled) instead
					// of posting.
					if (outData.getBRANDID().equalsIgnoreCase(
							ICheckApplication.currentChatID)) {
						// 正在聊天的品牌信息，直接震动，不显示
						if (status.getSHAKER() != null
								&& status.getSHAKER().equalsIgnoreCase("ON")
								&& status.getSHAKER() != null
						)
							vibrator.vibrate(vibratePattern, -1);
						// When throttled, the matching else-if below still suppresses messages for
						// the open chat, just without vibrating.
						return;
					}

					// 震动配置
					if (status.getSHAKER() != null
							&& status.getSHAKER().equalsIgnoreCase("ON"))
						notification.vibrate = vibratePattern;

					// 提示音配置
					if (status.getSOUND() != null
							&& status.getSOUND().equalsIgnoreCase("ON")
							&& status.getWARING_TONE() != null) {
						if (status.getWARING_TONE().equals("0")) {
							notification.defaults |= Notification.DEFAULT_SOUND;
						} else if (status.getWARING_TONE().equals("1")) {
							notification.sound = Uri.parse("android.resource://"
									+ getPackageName() + "/" + R.raw.message);
						} else if (status.getWARING_TONE().equals("2")) {
							notification.sound = Uri.parse("android.resource://"
									+ getPackageName() + "/" + R.raw.call_sound);
						}
					}

				} else if (outData.getBRANDID().equalsIgnoreCase(
						ICheckApplication.currentChatID)) {
					return;
				}

				// Opens the brand's chat screen when the brand is in the local database; otherwise
				// the notification opens MainActivity and uses the app name.
				BrandListInfoJsonBean.BrandListInfo info = DataBaseUtils.getDBUtils()
						.searchBrandInfoByBrandID(dbHelper,
								outData.getBRANDID());
				if (info != null) {
					if (info.getBRAND_NAME() != null) {
						name = info.getBRAND_NAME();
					}
					targetIntent = new Intent(context,
							TrademarkChatServiceActivity.class);
					targetIntent.putExtra("from", "MainActivityReceiverBrand");
					targetIntent.putExtra("BrandInfo", info);
				} else {
					name = getResources().getString(R.string.app_name);
				}
				// Brand notification ids come straight from searchBrand_notifyId with kind 0.
				notiID = DataBaseUtils.getDBUtils().searchBrand_notifyId(
						dbHelper, outData.getBRANDID(), 0);
			} else if (outData.getRALATION_TYPE().equalsIgnoreCase("GROUP")) {
				// 群消息
				if (status.getGROUP_INFO() != null && status.getGROUP_INFO().equalsIgnoreCase("OFF"))
					return;
				// Group messages can also be muted per group by its own notice setting.
				ChatGetGroupInfoJsonBean.Outdata groupinfo = DataBaseUtils.getDBUtils().getGroupInfo(
						dbHelper, outData.getRECEIVER_ID());
				if (groupinfo != null) {
					if (groupinfo.getNewMsgNotice().equalsIgnoreCase("OFF")) {
						return;
					}
					if (groupinfo.getGROUPNAME() != null) {
						groupname = groupinfo.getGROUPNAME();
					}
					targetIntent = new Intent(this, ChatServiceActivity.class);
					targetIntent.putExtra("from", "MainActivityReceiverGroup");
					// Records which group the notification is for in a shared ICheckApplication
					// field, alongside the "from" extra.
					ICheckApplication.currentChatIDMore = groupinfo.getGROUPID();
				}
				// 震动或提示音
				if ((System.currentTimeMillis() - mNotiTime) > 2000) {
					// Same 2000 ms throttle and open-chat check as brands, but using the
					// group-specific shake and sound settings.
					mNotiTime = System.currentTimeMillis();
					if (outData.getRECEIVER_ID().equalsIgnoreCase(
							ICheckApplication.currentChatID)) {
						// 正在聊天的群信息，直接震动，不显示
						if (status.getGROUP_SHAKER() != null && status.getGROUP_SHAKER().equalsIgnoreCase("ON")) {
							vibrator.vibrate(vibratePattern, -1);
						}
						return;
					}

					// 震动配置
					if (status.getGROUP_SHAKER() != null && status.getGROUP_SHAKER().equalsIgnoreCase("ON")) {
						notification.vibrate = vibratePattern;
					}

					// 提示音配置
					if (status.getGROUP_SOUND() != null && status.getGROUP_SOUND().equalsIgnoreCase("ON") && status.getWARING_TONE() != null) {
						if (status.getWARING_TONE().equals("0")) {
							notification.defaults |= Notification.DEFAULT_SOUND;
						} else if (status.getWARING_TONE().equals("1")) {
							notification.sound = Uri.parse("android.resource://"
									+ getPackageName() + "/" + R.raw.message);
						} else if (status.getWARING_TONE().equals("2")) {
							notification.sound = Uri.parse("android.resource://"
									+ getPackageName() + "/" + R.raw.call_sound);
						}
					}
				} else if (outData.getRECEIVER_ID().equalsIgnoreCase(
						ICheckApplication.currentChatID)) {
					return;
				}

				GetContactsNGroupJsonBean.Outdata info = DataBaseUtils
						.getDBUtils().searchFriendByUserId(dbHelper,
								outData.getUSERID());
				if (info != null && info.getNICKNAME() != null) {
					name = info.getNICKNAME();
				}
				// Offsets keep ids of different kinds apart; for example a lookup value of 5 gives
				// brand id 5, group id 10005 and private id 20005.
				notiID = 10000 + DataBaseUtils.getDBUtils()
						.searchBrand_notifyId(dbHelper,
								outData.getRECEIVER_ID(), 2);
			} else if (outData.getRALATION_TYPE().equalsIgnoreCase("PRIVATE")) {
				// 单聊消息
				GetContactsNGroupJsonBean.Outdata info = DataBaseUtils
						.getDBUtils().searchFriendByUserId(dbHelper,
								outData.getUSERID());
				// Private chats can be muted per contact; an unknown sender still notifies and
				// opens MainActivity.
				if (info != null) {
					// 信息过滤判断
					if (info.getNewMsgNotice().equalsIgnoreCase("OFF")) {
						return;
					}
					if (info.getNICKNAME() != null) {
						name = info.getNICKNAME();
					}
					targetIntent = new Intent(this, ChatServiceActivity.class);
					targetIntent.putExtra("from", "MainActivityReceiver");
					targetIntent.putExtra("BeanInfo", info);
				}

				// Same 2000 ms throttle; here the sender's USERID is compared with the open chat.
				if ((System.currentTimeMillis() - mNotiTime) > 2000) {
					mNotiTime = System.currentTimeMillis();
					if (outData.getUSERID().equalsIgnoreCase(
							ICheckApplication.currentChatID)) {
						// 正在聊天的个人，直接震动
						if (status.getSHAKER() != null && status.getSHAKER().equalsIgnoreCase("ON")) {
							vibrator.vibrate(vibratePattern, -1);
						}
						return;
					}

					// 震动配置
					if (status.getSHAKER() != null && status.getSHAKER().equalsIgnoreCase("ON")) {
						notification.vibrate = vibratePattern;
					}

					// 提示音配置
					if (status.getSOUND() != null && status.getSOUND().equalsIgnoreCase("ON") && status.getWARING_TONE() != null) {
						if (status.getWARING_TONE().equals("0")) {
							notification.defaults |= Notification.DEFAULT_SOUND;
						} else if (status.getWARING_TONE().equals("1")) {
							notification.sound = Uri.parse("android.resource://"
									+ getPackageName() + "/" + R.raw.message);
						} else if (status.getWARING_TONE().equals("2")) {
							notification.sound = Uri.parse("android.resource://"
									+ getPackageName() + "/" + R.raw.call_sound);
						}
					}
				} else if (outData.getUSERID().equalsIgnoreCase(
						ICheckApplication.currentChatID)) {
					return;
				}
				// Private chat ids use the 20000 offset with lookup kind 1.
				notiID = 20000 + DataBaseUtils.getDBUtils()
						.searchBrand_notifyId(dbHelper, outData.getUSERID(), 1);
			} else {
				// 打招呼
				name = getResources().getString(R.string.sayHello);
				// Any other relation type is treated as a greeting and opens the new-friends
				// screen.
				targetIntent = new Intent(context, NewFriends.class);
				targetIntent.putExtra("from", "MainActivityReceiver");
				
				// 震动配置
				if (status.getSHAKER() != null && status.getSHAKER().equalsIgnoreCase("ON")) {
					notification.vibrate = vibratePattern;
				}
				// One fixed id for all greetings, so a new greeting replaces the earlier one.
				notiID = 8410688;
			}

			// Ticker shows as "name:message"; with notices off it is replaced further down.
			notification.tickerText = name + ":" + trueMsg;
			notification.icon = R.drawable.zalvarex_logo2;
			notification.when = System.currentTimeMillis();
			if (status.getLIGHTS() != null && status.getLIGHTS().equalsIgnoreCase("ON")) {
				notification.defaults |= Notification.DEFAULT_LIGHTS;
			}
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// CLEAR_TOP reuses an existing instance of the target screen instead of stacking a new
			// one.
			targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Using notiID as the request code with FLAG_UPDATE_CURRENT keeps one PendingIntent
			// per conversation, updated with the latest extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, notiID,
					targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// With notices "ON", the expanded view depends on the relation type: groups show the
			// group name as title and "name:message" as text.
			if (status.getNOTICE() != null && status.getNOTICE().equalsIgnoreCase("ON")) {
				if (outData.getRALATION_TYPE().equalsIgnoreCase("GROUP")) {
					notification.setLatestEventInfo(this, groupname, name + ":" + trueMsg, pendingIntent);
				} else if (outData.getRALATION_TYPE().equalsIgnoreCase(
						"PRIVATE")
						|| outData.getRALATION_TYPE().equalsIgnoreCase("BRAND")) {
					notification.setLatestEventInfo(this, name, trueMsg,
							pendingIntent);
				} else if (outData.getRALATION_TYPE().equalsIgnoreCase("HELLO")) {
					notification.setLatestEventInfo(this, getResources()
							.getString(R.string.receiveFriendAdd), trueMsg,
							pendingIntent);
				} else {
					notification.setLatestEventInfo(this, getResources()
							.getString(R.string.app_name), getResources()
							.getString(R.string.receiveNewMsg), pendingIntent);
				}
			} else {
				// 不显示新消息在状态栏
				notiID = 0;
				// With notices off, every message posts under id 0, so each replaces the last and
				// shows only the generic text.
				notification.tickerText = getResources().getString(
						R.string.receiveNewMsg);
				// The hidden-content notification always opens MainActivity.
				Intent jumpintent = new Intent(this, MainActivity.class);
				pendingIntent = PendingIntent.getActivity(this, 0, jumpintent,
						notiID);
				notification.setLatestEventInfo(this, getResources().getString(
						R.string.app_name), getResources().getString(
						R.string.receiveNewMsg), pendingIntent);
			}

			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Posting with an id already shown replaces that notification rather than adding one.
			notificationManager.notify(notiID, notification);

		}
	}

	/**
	 * Turns a message into preview text: non-text types become a localized placeholder, "ADDR"
	 * adds a location prefix to the message, and unknown types pass through unchanged.
	 */
	private String MsgContentHelp(String type, String message) {
		String newMessage = "";
		if (type.equalsIgnoreCase("TEXT")) {
			// Each embedded code is six characters starting with a backslash, "u" and "e"; each is
			// replaced by the face placeholder until none remain.
			if (message.contains("\\ue")) {
				String tey = message;
				do {
					int index = tey.indexOf("\\ue");
					String before = tey.substring(0, index);
					String after = tey.substring(index + 6);
					tey = before
							+ getResources().getString(R.string.msg_type_face)
							+ after;
				} while (tey.contains("\\ue"));
				newMessage = tey;
			} else {
				newMessage = message;
			}
		} else if (type.equalsIgnoreCase("PIC")) {
			// Picture, voice, video, link, multi-picture and card messages are all shown as a
			// fixed label, never their content.
			newMessage = getResources().getString(R.string.msg_type_pic);
		} else if (type.equalsIgnoreCase("AUDIO")) {
			newMessage = getResources().getString(R.string.msg_type_voice);
		} else if (type.equalsIgnoreCase("VIDEO")) {
			newMessage = getResources().getString(R.string.msg_type_vedio);
		} else if (type.equalsIgnoreCase("ADDR")) {
			newMessage = getResources().getString(R.string.msg_type_location)
					+ message;
		} else if (type.equalsIgnoreCase("HTTP")
				|| type.equalsIgnoreCase("WEB")) {
			newMessage = getResources().getString(R.string.msg_type_link);
		} else if (type.equalsIgnoreCase("ONE")
				|| type.equalsIgnoreCase("MULTI")) {
			newMessage = getResources().getString(R.string.msg_type_picmsg);
		} else if (type.equalsIgnoreCase("CARD")) {
			newMessage = getResources().getString(R.string.msg_type_namecard);
		} else {
			// Unlisted types, including null-safe plain strings, are returned as given.
			newMessage = message;
		}
		return newMessage;
	}

	/**
	 * Delegates to the inherited setNewMoreHintShow; called by setStatus and by the push receiver
	 * for "HELLO" messages.
	 */
	public void SetNewMoreHintShow(boolean show) {
		setNewMoreHintShow(show);
	}

	/** 主页ViewPager适配器 **/
	class MainTabsAdapter extends FragmentPagerAdapter implements
	IconPagerAdapter {
		public MainTabsAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@SuppressLint("DefaultLocale")
		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 3 map to the four tab fragments; any other position returns null, but
			// getCount limits positions to 0–3.
			Fragment newFragment = null;
			switch (position) {
			case 0:
				newFragment = new CommodityFragment();
				break;
			case 1:
				newFragment = new TrademarkFragment();
				break;
			case 2:
				newFragment = new ChatFragment();
				break;
			case 3:
				newFragment = new IntegralFragment();
				break;

			default:
				break;
			}
			return newFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any index inside the 4 labels; for example position 5 reads label
			// 1, shown in upper case.
			return mTextviewArray[position % mTextviewArray.length]
					.toUpperCase();
		}

		@Override
		public int getCount() {
			return mTextviewArray.length;
		}

		@Override
		public int getIconResId(int index) {
			// Read when the indicator redraws, so swaps made by setStatus appear after
			// notifyDataSetChanged.
			return mImageViewArray[index];
		}

		@Override
		public int getorientation() {
			// Constant 1 returned for the indicator's orientation query.
			return 1;
		}
	}

	private void initService() {
		// Started only after the user database is matched in initData; the exit and logout paths
		// stop it through MessageServiceA.serviceInstance.
		Intent i = new Intent(this, MessageServiceA.class);
		startService(i);
	}

	private void logout() {
		// Forced logout on a -1014 disconnect: logs out of chat, wipes preferences, opens a login
		// screen and closes all tracked activities.
		Log.i("HX", "开始退出环信");
		// 登出环信
		EMChatManager.getInstance().logout();
		// 直接清空数据
		SharedPreferences.Editor editor = ICheckApplication
				.getDefaultSharedPreferencesEditor();
		// Clears every default preference, not just the token, so the next session starts empty.
		editor.clear();
		editor.commit();

		// If a cached login exists, the cookie login screen is opened with it; otherwise the plain
		// login screen.
		LonIn loOn = FileCacheDir.getRefreshLogin(this);

		if (loOn != null) {
			intent = new Intent(this, LoginCookieActivity.class);
			intent.putExtra("login", loOn);
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		// Set before the activities are finished so a repeated disconnect callback does not run
		// logout again.
		ConstantValue.isForceLogout = true;
		startActivity(intent);
		List<Activity> activityList = ICheckApplication.activities;
		// Finishes from the last activity to the first; the new login activity was started just
		// before.
		int size = activityList.size() - 1;
		for (int i = size; i >= 0; i--) {
			activityList.get(i).finish();
			System.out.println(activityList.get(i) + "---finish");
		}
		// 初始化全局变量
		PersonalInfo.resetPersonInfo();
		// Global state is reset after the screens close so no screen reads the old user's values.
		ConstantValue.resetBoolean();
		NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mNM.cancelAll(); // Cancel the persistent notification.
		if (MessageServiceA.serviceInstance != null) {
			MessageServiceA.serviceInstance.stopSelf();
		}
	}
}
