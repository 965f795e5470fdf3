/*
 * Shows the signed-in user's points balance (total, used and unused), the latest points change, a
 * hint for unseen changes, the avatar and nickname, and sends taps to the points screens. The
 * display always starts from values cached in the local database: refreshUI reads them and, while
 * ConstantValue.integralchange is false, also starts a server request. That request's handler
 * formats the result, writes it to PersonalInfo and the database, updates the views and sets the
 * flag. Refreshes go through RefreshThread, which needs initUIHandler from initdata. Visitors are
 * sent to login on every tap, and password-gated actions go through checkSetPsd.
 */
package com.zalvarex.app.module.integral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.bean.IntegralSearchJsonBean;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.RequestHandler;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.data.utils.VistorUtils;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.integral.gifted.GiftedCredits;
import com.zalvarex.app.module.integral.history.IntegralHistoryActivity;
import com.zalvarex.app.module.integral.password.ChangePswCheckCodeActivity;
import com.zalvarex.app.module.integral.returns.IntegralReturnActivity;
import com.zalvarex.app.module.integral.useintegral.ExPhoneMoneyActivity;
import com.zalvarex.app.module.more.userinfo.PersonalInformationSketch;
import com.umeng.analytics.MobclickAgent;

public class IntegralFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {
	public final static String TAG = IntegralFragment.class.getSimpleName();

	private static IntegralFragment instance;

	/**
	 * Creates the instance lazily on the first call; every later call returns that same object, so
	 * its fields outlive any one view.
	 */
	public static IntegralFragment newInstance() {
		if (instance == null) {
			instance = new IntegralFragment();
			System.out.println("new 一个IntegralFragment");
		}
		return instance;
	}

	private View inflate;
	private MainActivity mainActivity;

	/** 积分兑手机按钮 */
	private Button exPhoneMoneyBtn;
	/** 积分兑现金按钮 */
	private Button exCashBtn;
	/** 赠送积分按钮 */
	private Button giftIntegralBtn;
	/** 积分退回按钮 */
	private Button turenBackBtn;
	/** 历史记录按钮 */
	private Button historyBtn;
	/** 办理信用卡按钮 */
	private Button creditCardBtn;
	/** 积分余额 */
	private TextView integralBalance;
	/** 未使用积分 余额*/
	private TextView integralUnuse;
	/** 使用积分 余额*/
	private TextView integralUse;
	/**
	 * Shows the latest points change and opens the history screen when tapped; refreshUI hides it
	 * when the database has no change.
	 */
	private TextView changeText;
	/**
	 * Visible only while the stored status reports unseen points changes.
	 */
	private ImageView hintImg;
	private LinearLayout integralayout;
	/**
	 * Created in InitUI, then replaced by a fresh, centered dialog that can be cancelled by
	 * touching outside, each time a password-gated action finds no password set.
	 */
	private SetPswDialog setPswDialog;
	/** 色带上六个按钮的点击文字 */
	private TextView TvChargephone, TvExmoney, TvGift, TvReturned, TvHistroy, TvCreditcard;

	/**
	 * Created in initdata on the thread running onCreateView; RefreshThread posts refreshUI
	 * through it, so view updates run on that thread.
	 */
	private Handler initUIHandler;
	/**
	 * Receives the server response to the points query sent through gUtil.
	 */
	private Handler requestHandler;
	private GlobalRequestUtil gUtil;

	/**
	 * Opened in onCreateView and closed in onDestroy; every cached points read and write in this
	 * class goes through it.
	 */
	private DabataseDB dbHelper;

	/**
	 * Handles the two actions registered in RegisterGetMSgBoradcastReceiver. A points refresh
	 * reruns refreshUI through RefreshThread. A profile refresh reloads the avatar and nickname,
	 * and a visitor gets the visitor label and no avatar load.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("zalvaRex.refreshIntegral.broadcast")) {
				RefreshThread refreshthread = new RefreshThread();
				refreshthread.start();
			} else if (action.equals("zalvaRex.refreshPersonInfo.broadcast")) {
				Log.i("debug", "收到刷新个人信息（头像、昵称）的广播");
				if (PersonalInfo.HEAD_URL != null && ConstantValue.isVistor == false) {
					FileSystemManager.getInstance().zalvarexImageLoader(PersonalInfo.HEAD_URL, headImage);
				}
				if (PersonalInfo.NICKNAME != null && ConstantValue.isVistor == false) {
					nickName.setText(PersonalInfo.NICKNAME);
				} else if (ConstantValue.isVistor == true) {
					nickName.setText(getResources().getString(R.string.vistor));
				}
			}
		}
	};

	private TextView nickName;

	/**
	 * Reused for each screen this fragment starts.
	 */
	private Intent intent;

	private Button headBtn;

	private ImageView headImage;

	/**
	 * Loaded from the user table in refreshUI; onClick clears its new-points count and saves it
	 * back.
	 */
	private GetNotificationStatusJsonBean.NewsStatus status;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: mainActivity and dbHelper are needed by the receiver registration and by
		// initdata, and InitUI must bind the views before initdata writes to them.
		inflate = inflater.inflate(R.layout.activity_integral_fragment, null);

		mainActivity = (MainActivity) getActivity();
		dbHelper = DabataseDB.initDabataseDB(mainActivity);
		RegisterGetMSgBoradcastReceiver();
		InitUI();
		initdata();
		return inflate;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; only that message is swallowed, and any other such exception is rethrown.
		try {
			mainActivity.unregisterReceiver(mBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			if (!e.getMessage().contains("Receiver not registered")) {
				throw e;
			}
		}
		dbHelper.close();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		/* 刷新积分页面的数据 */
		RefreshThread refreshthread = new RefreshThread();
		refreshthread.start();

		super.onStart();
	}

	/**
	 * Registered on the hosting activity, so onDestroy unregisters it from that same activity.
	 */
	private void RegisterGetMSgBoradcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("zalvaRex.refreshIntegral.broadcast");
		intentFilter.addAction("zalvaRex.refreshPersonInfo.broadcast");
		mainActivity.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	/**
	 * 初始化UI
	 */
	private void InitUI() {
		exPhoneMoneyBtn = (Button) inflate.findViewById(R.id.exchangeBTN);// 积分兑手机
		exCashBtn = (Button) inflate.findViewById(R.id.exmoneyBTN);// 积分兑现金
		giftIntegralBtn = (Button) inflate.findViewById(R.id.giftBTN);// 积分赠送
		turenBackBtn = (Button) inflate.findViewById(R.id.returnedBTN);// 积分退货
		historyBtn = (Button) inflate.findViewById(R.id.histroyBTN);// 历史记录
		creditCardBtn = (Button) inflate.findViewById(R.id.creditcardBTN);// 办理信用卡
		changeText = (TextView) inflate.findViewById(R.id.change_integral_tv);
		integralBalance = (TextView) inflate.findViewById(R.id.AIF_integral_balance);//积分余额
		integralUnuse = (TextView) inflate.findViewById(R.id.AIF_integral_unuse);//未使用积分
		integralUse = (TextView) inflate.findViewById(R.id.AIF_integral_use);//使用积分
		hintImg = (ImageView) inflate.findViewById(R.id.AIF_integral_hint);
		exPhoneMoneyBtn.setOnClickListener(this);
		exCashBtn.setOnClickListener(this);
		giftIntegralBtn.setOnClickListener(this);
		turenBackBtn.setOnClickListener(this);
		historyBtn.setOnClickListener(this);
		creditCardBtn.setOnClickListener(this);
		changeText.setOnClickListener(this);
		// This first dialog cannot be cancelled by touching outside; checkSetPsd and the balance
		// area replace it with one that can.
		setPswDialog = new SetPswDialog(getActivity(), R.style.roundDialog, mainActivity);
		setPswDialog.setCanceledOnTouchOutside(false);
		// Each button and its label text below share one listener and one case in onClick, so
		// tapping either does the same thing.
		TvChargephone = (TextView) inflate.findViewById(R.id.AIF_Tv_chargephone);
		TvExmoney = (TextView) inflate.findViewById(R.id.AIF_Tv_exmoney);
		TvGift = (TextView) inflate.findViewById(R.id.AIF_Tv_gift);
		TvReturned = (TextView) inflate.findViewById(R.id.AIF_Tv_returned);
		TvHistroy = (TextView) inflate.findViewById(R.id.AIF_Tv_histroy);
		TvCreditcard = (TextView) inflate.findViewById(R.id.AIF_Tv_creditcard);
		headImage=(ImageView) inflate.findViewById(R.id.AIF_headIcon_iv);//头像
		headBtn=(Button) inflate.findViewById(R.id.AIF_headIcon_btn);
		nickName=(TextView)inflate.findViewById(R.id.AIF_name_tv);//昵称
		integralayout=(LinearLayout)inflate.findViewById(R.id.AIF_integral_linearlayout);//积分余额 区域
		headBtn.setOnClickListener(this);
		TvChargephone.setOnClickListener(this);
		TvExmoney.setOnClickListener(this);
		TvGift.setOnClickListener(this);
		TvReturned.setOnClickListener(this);
		TvHistroy.setOnClickListener(this);
		TvCreditcard.setOnClickListener(this);
		integralayout.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {

		initUIHandler = new Handler();
		requestHandler = new RequestHandler(mainActivity) {
			@Override
			protected void GetIntegralInfoAction(BaseResponseBean baseBean) {
				IntegralSearchJsonBean response = (IntegralSearchJsonBean) baseBean;
				// The success check ignores case; any other result shows the server's outresult
				// text as a toast.
				if (response.getOutresult().equalsIgnoreCase("success")) {
					// Only the first record is used, and only when its BALANCE is present and not
					// empty; otherwise a data-error toast is shown and nothing is saved.
					if ((response.getOutdata() != null) && (response.getOutdata().size() != 0)
							&& (response.getOutdata().get(0).getBALANCE() != null)
							&& !response.getOutdata().get(0).getBALANCE().equals("")) { 
						String balance =Numeric.balanceToString2Decimal(response.getOutdata().get(0).getBALANCE());
						PersonalInfo.INTEGERAL = balance;
						// BALANCE_USE and BALANCE_UNUSE are not checked first; Numeric turns a
						// null or unparsable value into "err", and for example "12.50" into
						// "12.5".
						String balanceUse =Numeric.balanceToString2Decimal(response.getOutdata().get(0).getBALANCE_USE());
						PersonalInfo.INTEGERALUSE = balanceUse;
						
						String balanceUnuse =Numeric.balanceToString2Decimal(response.getOutdata().get(0).getBALANCE_UNUSE());
						PersonalInfo.INTEGERALUNUSE = balanceUnuse;

						// 将数据库中对应的积分数据更新
						DataBaseUtils.getDBUtils().updateLasIntegral(dbHelper, PersonalInfo.AICHAID, null,
								PersonalInfo.INTEGERAL,PersonalInfo.INTEGERALUSE,PersonalInfo.INTEGERALUNUSE);
						integralBalance.setText(PersonalInfo.INTEGERAL);
						integralUse.setText(PersonalInfo.INTEGERALUSE);
						integralUnuse.setText(PersonalInfo.INTEGERALUNUSE);
						// Marks the balance as fetched; while the flag stays true, refreshUI skips
						// the server request and shows database values only.
						ConstantValue.integralchange = true;
					} else {
						mainActivity.showToast(getString(R.string.data_error));
					}

				} else {
					mainActivity.showToast(response.getOutresult());
				}
			}
		};
		gUtil = new GlobalRequestUtil(mainActivity, requestHandler);

		// A visitor never gets an avatar load; the nickname is set only when present, or replaced
		// by the visitor label for a visitor.
		if (PersonalInfo.HEAD_URL != null && ConstantValue.isVistor == false) {
			FileSystemManager.getInstance().zalvarexImageLoader(PersonalInfo.HEAD_URL, headImage);
		}
		if (PersonalInfo.NICKNAME != null && ConstantValue.isVistor == false) {
			nickName.setText(PersonalInfo.NICKNAME);
		} else if (ConstantValue.isVistor == true) {
			nickName.setText(getResources().getString(R.string.vistor));
		}

		// The first refresh; onStart posts another one right after the view is created.
		RefreshThread refreshthread = new RefreshThread();
		refreshthread.start();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returns false so key events are never consumed here.
		return false;
	}

	/**
	 * 判断是否有设置密码
	 */
	public void checkSetPsd(Class cls) {
		// Handles three states of ISSETINTEGRALPWD. Null means the flag is unknown, so a toast is
		// shown and the flag is requested again. "yes" opens cls, and "no" shows the set-password
		// dialog. Any other value does nothing.
		if (PersonalInfo.ISSETINTEGRALPWD == null) {
			mainActivity.showToast(getResources().getString(R.string.donotgetintegral));
			RequestUtils.RequestsetChangePswText(mainActivity);
		} else if (PersonalInfo.ISSETINTEGRALPWD.equalsIgnoreCase("yes")) {
			intent = new Intent(mainActivity, cls);
			startActivity(intent);
		} else if (PersonalInfo.ISSETINTEGRALPWD.equalsIgnoreCase("no")) {
			setPswDialog = new SetPswDialog(mainActivity, R.style.roundDialog, mainActivity);
			setPswDialog.setCanceledOnTouchOutside(true);
			setPswDialog.getWindow().setGravity(Gravity.CENTER);
			setPswDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		// A visitor is sent to login whatever view was tapped.
		if (ConstantValue.isVistor == true) {
			VistorUtils.startLogin(mainActivity, mainActivity);
		} else {
			switch (v.getId()) {
			case R.id.AIF_headIcon_btn: // 头像点击事件
				intent = new Intent(mainActivity, PersonalInformationSketch.class);
				mainActivity.startActivity(intent);
				break;
			case R.id.AIF_integral_linearlayout:
				// Same three-way password check as checkSetPsd, except that "yes" opens the
				// password-change check screen instead of a feature screen.
				if (PersonalInfo.ISSETINTEGRALPWD == null) {
					mainActivity.showToast(getResources().getString(R.string.donotgetintegral));
					RequestUtils.RequestsetChangePswText(mainActivity);
				} else if (PersonalInfo.ISSETINTEGRALPWD.equalsIgnoreCase("no")) {
					setPswDialog = new SetPswDialog(mainActivity, R.style.roundDialog, mainActivity);
					setPswDialog.setCanceledOnTouchOutside(true);
					setPswDialog.getWindow().setGravity(Gravity.CENTER);
					setPswDialog.show();
				} else if (PersonalInfo.ISSETINTEGRALPWD.equalsIgnoreCase("yes")) {
					intent = new Intent(mainActivity, ChangePswCheckCodeActivity.class);
					startActivity(intent);
				}
				break;
			// 积分的更新历史
			case R.id.change_integral_tv:
				// Clears the unseen-change count, saves it for the current user, hides the hint,
				// resets tab icon 3 and refreshes the tab indicator. This path then opens history
				// without the password check.
				if (status != null && status.getTab4integralHasNew() > 0) {
					status.setTab4integralHasNew(0);
					if (PersonalInfo.AICHAID != null && PersonalInfo.AICHAID != null) {
						DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, status);
					}
					hintImg.setVisibility(View.GONE);
					mainActivity.mImageViewArray[3] = R.drawable.activity_more_tab;
					MainActivity.instance.indicator.notifyDataSetChanged();
				}
				intent = new Intent(mainActivity, IntegralHistoryActivity.class);
				startActivity(intent);
				break;
			// 积分兑手机按钮
			case R.id.exchangeBTN:
			case R.id.AIF_Tv_chargephone:
				checkSetPsd(ExPhoneMoneyActivity.class);
				break;
			case R.id.exmoneyBTN:
			case R.id.AIF_Tv_exmoney:
				// Shows a toast only; no screen opens.
				ToastHelper
					.showToast("该功能模块维护中，您可以通过兑话费来使用积分。");
				break;
			// 赠送积分按钮
			case R.id.giftBTN:
			case R.id.AIF_Tv_gift:
				checkSetPsd(GiftedCredits.class);
				break;
			// 积分退货
			case R.id.returnedBTN:
			case R.id.AIF_Tv_returned:
				checkSetPsd(IntegralReturnActivity.class);
				break;
			// 积分历史按钮
			case R.id.histroyBTN:
			case R.id.AIF_Tv_histroy:
				// Clears the unseen-change flag as the change text does, but the history screen
				// opens only if checkSetPsd finds a password set.
				if (status != null && status.getTab4integralHasNew() > 0) {
					status.setTab4integralHasNew(0);
					if (PersonalInfo.AICHAID != null && PersonalInfo.AICHAID != null) {
						DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(dbHelper, PersonalInfo.AICHAID, status);
					}
					hintImg.setVisibility(View.GONE);
					mainActivity.mImageViewArray[3] = R.drawable.activity_more_tab;
					MainActivity.instance.indicator.notifyDataSetChanged();
				}
				checkSetPsd(IntegralHistoryActivity.class);
				break;
			// 办理信用卡按钮
			case R.id.creditcardBTN:
			case R.id.AIF_Tv_creditcard:
				// Shows a toast only; no screen opens.
				ToastHelper.showToast("该功能模块维护中...");
				break;
			}
		}
	}

	/**
	 * Called only from RefreshThread's posted runnable. The server request runs on its own thread
	 * while database values are shown at once, so a later response overwrites them through
	 * requestHandler.
	 */
	private void refreshUI() {
		// 积分余额
		if (!ConstantValue.integralchange) {
			new Thread() {
				public void run() {
					if (ConstantValue.isVistor == false) {
						gUtil.RequestIntegralInfo(mainActivity);
					}
				};

			}.start();
		}
		// Each database value replaces the PersonalInfo copy, even when null; a view is updated
		// only for a non-null value and otherwise keeps its previous text.
		PersonalInfo.INTEGERAL = DataBaseUtils.getDBUtils().getIntegralBalance(dbHelper, PersonalInfo.AICHAID);
		if (PersonalInfo.INTEGERAL != null) {
			integralBalance.setText(integralFormat(PersonalInfo.INTEGERAL));
		}
		// 使用积分
		PersonalInfo.INTEGERALUSE = DataBaseUtils.getDBUtils().getBALANCE_USEIntegral(dbHelper, PersonalInfo.AICHAID);
		if (PersonalInfo.INTEGERALUSE != null) {
			integralUse.setText(integralFormat(PersonalInfo.INTEGERALUSE));
		}
		// 未使用积分
		PersonalInfo.INTEGERALUNUSE = DataBaseUtils.getDBUtils().getBALANCE_UNUSEIntegral(dbHelper, PersonalInfo.AICHAID);
		if (PersonalInfo.INTEGERALUNUSE != null) {
			integralUnuse.setText(integralFormat(PersonalInfo.INTEGERALUNUSE));
		}

		// 积分变动 更新
		String temp = DataBaseUtils.getDBUtils().getLastReceiveIntegral(dbHelper, PersonalInfo.AICHAID);
		if (temp.equals("") || temp.equals("null")) {
			changeText.setVisibility(View.INVISIBLE);
		} else {
			changeText.setVisibility(View.VISIBLE);
			if (temp.startsWith("-")) {
				changeText.setText(getResources().getString(R.string.jifenbiandong) + ": " + temp);
			} else {
				changeText.setText(getResources().getString(R.string.jifenbiandong) + ": +" + temp);
			}
		}
		// Reloaded on each refresh and kept for onClick; a count above zero shows the hint.
		status = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(dbHelper);
		if (status != null && status.getTab4integralHasNew() > 0) {// 积分有未查看的新变动
			hintImg.setVisibility(View.VISIBLE);
		} else {
			hintImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the stored "-1" to an empty string so it is not displayed; every other value passes
	 * through unchanged. Callers check for null before calling.
	 */
	private String integralFormat(String tmp) {
		if (tmp.equals("-1")) {
			return "";
		} else {
			return tmp;
		}
	}

	/**
	 * Does no work on its own thread: run only posts refreshUI to initUIHandler, so the refresh
	 * runs on the handler's thread.
	 */
	private class RefreshThread extends Thread {
		public RefreshThread() {
		}

		@Override
		public void run() {
			initUIHandler.post(new Runnable() {
				@Override
				public void run() {
					refreshUI();
				}
			});
		}
	}

	/**
	 * Dialog key listener: the first MENU press (repeat count 0) dismisses the dialog, and
	 * returning false leaves every key event unconsumed.
	 */
	class key implements DialogInterface.OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
				dialog.dismiss();
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				event.getRepeatCount();
			}
			return false;
		}
	}
}
