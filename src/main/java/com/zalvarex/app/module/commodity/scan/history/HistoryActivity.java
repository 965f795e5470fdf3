/*
 * Shows the signed-in user's scan history ten rows at a time, for either price comparison or
 * authenticity checking as chosen by the "Scan_TYPE" extra. InitData posts the first page request.
 * The success listener appends each returned page to ScanHistory_list, which HistoryAdpater
 * shares, and advances pageno so that onLoadMore fetches the next page. Tapping a row sets the
 * global share fields and queries that barcode again through RequestDataScan, whose result arrives
 * on HistoryDataScanHandler. The handler then opens a comparison, import, registration or
 * authenticity result screen, or shows a message dialog; the left title button and the back key
 * both return to QrcodeeActivity.
 */
package com.zalvarex.app.module.commodity.scan.history;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.GetScanHistory;
import com.zalvarex.app.common.bean.GetScanHistory_data;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.LocationHelper;
import com.zalvarex.app.common.util.helper.android.view.WindowManagerHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.widget.MFListView;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.commodity.scan.RequestDataScan;
import com.zalvarex.app.module.commodity.scan.result.parity.ComparisonActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.ComparisonDetailsActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.PriceImportActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.ScanRegisterActivity;

import java.util.ArrayList;

public class HistoryActivity extends AbsBaseActivity implements View.OnClickListener, MFListView.OnRefreshListener,
		AdapterView.OnItemClickListener {

	/**
	 * 标识是扫码比价还是扫码验真
	 */
	private int ScanType;
	/**
	 * Read from the "scanType" extra and handed back to QrcodeeActivity as its "Scan_TYPE" when
	 * leaving; it does not change what this screen loads.
	 */
	private int Type;
	private MFListView seekList;
	/**
	 * Next page to request. It is reset to 1 in InitData and advanced only after a non-empty
	 * successful page, so a failed or empty response makes the next load-more ask for the same
	 * page again.
	 */
	private int pageno = 1;

	private ArrayList<GetScanHistory_data> ScanHistory_list;

	/**
	 * 扫码记录BASE适配器
	 */
	private HistoryAdpater adpater;
	private Context mContext;
	
	private Button setIntegral;
	private TextView tvLoad;
	private Dialog creatRequestDialog;

    public Intent intent;


	public HistoryActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_tiao_record_rests_list);
		// ScanType picks the history category, the title, the share rules and the lookup mode;
		// without the extra it defaults to FOUR_D, which selects the "Parity" history.
		ScanType = this.getIntent().getIntExtra("Scan_TYPE", ConstantValue.FOUR_D);
		Type = this.getIntent().getIntExtra("scanType", ConstantValue.ONE_D);
		mContext = this;
		// InitUI must run first because InitData attaches the adapter to seekList.
		InitUI();
		InitData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void InitUI() {
		seekList = (MFListView) this.findViewById(R.id.tian_record_list);
		seekList.setOnRefreshListener(this);
		seekList.setOnItemClickListener(this);
	}

	/**
	 * 初始化title
	 */
	private void InitTitle() {
		InitTile(this);
		setLeftVisiable(true);
		if (ScanType == ConstantValue.FOUR_D) {
			this.setTitleText(this.getResources().getString(R.string.History_aty_bijialishi));
		} else {
			this.setTitleText(this.getResources().getString(R.string.History_aty_chazhenwei));
		}
		setLeftnOnClickListener(this);
	}

	private void InitData() {
		// With a null token nothing is set up: no request, title, handler, list or adapter.
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(HistoryActivity.this);
		if (accesstoken != null) {
			showProgressDialog(this.getResources().getString(R.string.loading));
			if (ScanType == ConstantValue.FOUR_D) {
				entry = "Parity";
			} else {
				entry = "Authenticity";
			}
			// The request starts before ScanHistory_list and adpater exist, and the success
			// listener uses both, so its callback must not run until this method has returned.
			pageno = 1;
			ScanHistory(pageno, 10, accesstoken, entry);
			InitTitle();
			uihandler = new HistoryDataScanHandler();
			ScanHistory_list = new ArrayList<GetScanHistory_data>();
			adpater = new HistoryAdpater(HistoryActivity.this, ScanHistory_list);
			seekList.setAdapter(adpater);
			// Load-more stays off until the first non-empty page arrives, so an empty history
			// never offers a pull-up.
			seekList.setPullLoadEnable(false);
		}
	}

	private void ScanHistory(int pageno, int pageSize, String accessToken, String entry) {
		// Example: the first call posts page 1, size 10, entry "Parity" or "Authenticity" to the
		// "dbservice/" path and parses the reply as GetScanHistory.
		String json = RequestJson.GetScanHistoryJson(pageno, pageSize, accessToken, entry);
		HttpAPI.createAndStartPostStringRequest(this, "dbservice/", null, json, GetScanHistory.class,
				new ScanHistoryBeseListener(), new ScanHistoryBaseErrorListener());
	}

	/**
	 * 连接网络失败回掉
	 * 
	 */
	private class ScanHistoryBaseErrorListener implements Response.ErrorListener {
		/**
		 * Ends any pending load-more and the loading dialog, then passes the failure to
		 * RequestError; pageno and load_flag stay as they were.
		 */
		public void onErrorResponse(VolleyError error) {
			HistoryActivity.this.seekList.stopLoadMore();
			HistoryActivity.this.dismissProgressDialog();
			RequestError.Error(error);

		}
	}

	/**
	 * Set by onLoadMore so that an empty successful page is reported as "no more history" rather
	 * than "no history"; cleared after a non-empty or non-success result.
	 */
	private boolean load_flag;
	/**
	 * Server category for the history query, fixed once in InitData and reused by each onLoadMore.
	 */
	private String entry;

	/**
	 * 连接网络成功回掉
	 * 
	 */
	private class ScanHistoryBeseListener implements Response.Listener<GetScanHistory> {
		/**
		 * Example: the first page returns 10 rows, so they are appended, load-more is enabled and
		 * pageno becomes 2; a later load-more that returns 0 rows shows the "no more history"
		 * toast and leaves pageno at 2.
		 */
		public void onResponse(GetScanHistory response) {
			HistoryActivity.this.dismissProgressDialog();
			if (response == null) {
				String content = ICheckApplication.getContext().getResources().getString(R.string.visitException);
				ToastHelper.showToast(content);
			} else {
				if (response.getOutresult().equalsIgnoreCase("success")) {
					// Both empty-page branches return before the load_flag reset below.
					if (response.getOutdata().size() == 0 && load_flag == true) {
						// 加载更多之前就没有数据
						seekList.stopLoadMore();
						showToast(HistoryActivity.this.getResources().getString(R.string.History_aty_nomorehistory));
						return;
					} else if (response.getOutdata().size() == 0) {
						// 刚开始就没有历史记录
						seekList.stopLoadMore();
						showToast(HistoryActivity.this.getResources().getString(
								R.string.History_aty_nohistorycord));
						return;
					}
					seekList.setPullLoadEnable(true);
					pageno++;
					// Rows are appended in place because the adapter holds this same list object;
					// assigning a new list here would leave the adapter showing the old rows.
					ScanHistory_list.addAll(response.getOutdata());
					adpater.notifyDataSetChanged();
				} else {
					showToast(response.getOutdesc());
				}
				load_flag = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The left title button and the back key both reopen the scanner with the original
		// "scanType" value and close this screen with no transition animation.
		case R.id.icheckapp_supershoppingme_leftbtn:
			intent = new Intent(this, QrcodeeActivity.class);
			intent.putExtra("Scan_TYPE", Type);
			startActivity(intent);
			this.finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.set_integral:
			// set_integral is the button inside the dialog built by Initonedialog, so it only gets
			// clicks after that method has assigned creatRequestDialog.
			creatRequestDialog.dismiss();
			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Set before the request so the success listener can tell a load-more from the first page.
		load_flag = true;
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(HistoryActivity.this);
		if (accesstoken != null) {
			ScanHistory(pageno, 10, accesstoken, entry);
		}
	}

	private String BARCODE_TYPE;
	private String BARCODE;
	private String scan_HIST_ID;

	/**
	 * seeklist监听事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is read from this activity's list by position, since the adapter's getItem
		// returns null.
		GetScanHistory_data ScanHistory_Bean = ScanHistory_list.get(position);
		BARCODE = ScanHistory_Bean.getBARCODE();
		BARCODE_TYPE = ScanHistory_Bean.getCODETYPE();
		scan_HIST_ID = ScanHistory_Bean.getSCAN_HIST_ID();
		
		// 扫码比价且为二维码时，分享内容取二维码的值
		if ((ScanType == ConstantValue.FOUR_D)
				&& (BARCODE_TYPE.equals("c2d") || BARCODE_TYPE.equals("2d") || BARCODE_TYPE.equals ("x2d"))) {
			// For a 2D code type ("c2d", "2d" or "x2d") in comparison mode, the barcode itself
			// becomes the share link, with the product's photo and name; every other case uses the
			// fixed share strings from resources.
			ConstantValue.SHARE_LINK = BARCODE;
			ConstantValue.SHARE_IMG = ScanHistory_Bean.getPHOTOURL();
			ConstantValue.SHARE_CONTENT = ScanHistory_Bean.getPRODUCT_NAME();
		} else {
			ConstantValue.SHARE_LINK = mContext.getResources().getString(R.string.share_website);
			ConstantValue.SHARE_IMG = mContext.getResources().getString(R.string.share_imagelink);
			ConstantValue.SHARE_CONTENT = mContext.getResources().getString(R.string.share_content);
		}

		// uihandler receives the lookup result; the history id and the last argument 1 are passed
		// along with the barcode, its type, the location fields and ScanType.
		RequestDataScan dataScan = new RequestDataScan(this, this, uihandler);
		String address =LocationHelper.getAddress(this);
		String province =LocationHelper.getProvince(this);
		String city =LocationHelper.getCity(this);
		String district =LocationHelper.getDistric(this);
		// v_degree holds the longitude and h_degree the latitude, and RequestData receives them in
		// that order.
		String v_degree =LocationHelper.getLongitude(this);
		String h_degree =LocationHelper.getLatitude(this);
		dataScan.RequestData(BARCODE, BARCODE_TYPE, address, province, city, district, v_degree, h_degree,
				ScanType, scan_HIST_ID, 1);

	}

	/**
	 * 存储的是服务器返回的消费者意图
	 */
	private String consumer_INTENT;

	/**
	 * Last lookup result received by the handler, passed on to ParityInfo or AuthenticityInfo.
	 */
	private SelectGoodsInfo response;

	/**
	 * Created in InitData only when a token exists; onItemClick hands it to RequestDataScan.
	 */
	private HistoryDataScanHandler uihandler;
	private final int BARCODE_SUCCESS = 0;

	/**
	 * 实时处理 网络请求
	 */
	@SuppressLint("HandlerLeak")
	class HistoryDataScanHandler extends Handler {

		/**
		 * 更该UI线程
		 * */
		@Override
		public void handleMessage(Message msg) {
			// Only what 1, a result, and what 3, a failed query, are handled. For what 1 the first
			// outdata entry's CONSUMER_INTENT, compared ignoring case, chooses the path: "Parity"
			// goes to ParityInfo, "Authenticity" to AuthenticityInfo, and "Wait" shows its
			// RESULT_MESSAGE in a dialog; any other intent does nothing.
			super.handleMessage(msg);
			switch (msg.what) {
			// 查询网络返回的结果
			case 1:
				// Case 1 expects obj to be a SelectGoodsInfo with at least one outdata entry.
				response = (SelectGoodsInfo) msg.obj;

				// 消费者意图
				consumer_INTENT = response.getOutdata().get(0).getCONSUMER_INTENT();

				// 商品比价信息
				if (consumer_INTENT.equalsIgnoreCase("Parity")) {
					ParityInfo(response);
				} else if (consumer_INTENT.equalsIgnoreCase("Authenticity")) {
					// 商品验证信息
					AuthenticityInfo(response);
				}else if(consumer_INTENT.equalsIgnoreCase("Wait")){

					String result_MESSAGE = response.getOutdata().get(0).getRESULT_MESSAGE();
					Initonedialog(result_MESSAGE);

				}

				break;
			// 查询网络返回的异常
			case 3:
				showToast(HistoryActivity.this.getResources().getString(R.string.History_aty_noifomation));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Acts only on a "SUCCESS" outresult in any letter case. The first entry's RESULT is parsed as
	 * an integer and picks the screen: "0" ComparisonActivity, "1" ComparisonDetailsActivity, "2"
	 * PriceImportActivity marked as coming from "QrcodeeActivity", "3" ScanRegisterActivity with
	 * the barcode as its URL, and "4" a no-data dialog; other numbers do nothing. A non-numeric
	 * RESULT makes Integer.valueOf throw NumberFormatException.
	 */
	private void ParityInfo(SelectGoodsInfo response) {

		if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
			// 根据返回的结果跳转到不同的页面
			String result = response.getOutdata().get(0).getRESULT();

             // 保存原始扫到的条码
             response.getOutdata().get(0).setRawResult(BARCODE);

			// setRawResult runs before any intent is built, so the response handed on already
			// carries the scanned barcode.
			int intResult = Integer.valueOf(result);
			switch (intResult) {
			case 0:
				intent = new Intent(HistoryActivity.this, ComparisonActivity.class);
				intent.putExtra("SelectGoodsInfo", response);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(HistoryActivity.this, ComparisonDetailsActivity.class);
				intent.putExtra("SelectGoodsInfo", response);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(HistoryActivity.this, PriceImportActivity.class);
				intent.putExtra("SelectGoodsInfo", response);
				intent.putExtra("type", "QrcodeeActivity");
				startActivity(intent);
				break;
			case 3:
				// 扫码注册
				intent = new Intent(HistoryActivity.this, ScanRegisterActivity.class);
				intent.putExtra("ScanUrl", BARCODE);
				startActivity(intent);
				break;
			case 4:
				Initonedialog(HistoryActivity.this.getString(R.string.aibijiahistorynodata));
				break;
			}
		}
	}

	/**
	 * 扫码验真返回结果
	 * 
	 * @param response
	 */
	private void AuthenticityInfo(SelectGoodsInfo response) {

		// The whole response goes to HistoryResultActivity, which displays the first entry's
		// RESULT_MESSAGE; a non-success outresult opens nothing.
		if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
			Intent intent = new Intent(HistoryActivity.this, HistoryResultActivity.class);
			intent.putExtra("SelectGoodsInfo", response);
			startActivity(intent);
		}
	}

	/**
	 * Sizes the dialog to 90% of the screen width, for example 972 pixels on a 1080-pixel-wide
	 * display, with the (int) cast dropping any fraction; setCancelable(false) stops the back key
	 * from closing it.
	 */
	public Dialog creatRequestDialog(Context context, int layout) {

		// 将对话框的大小按屏幕大小的百分比设置
		final double SCALE = 0.9;// 对话框窗口大小和屏幕的比例
		final int dsplayWidth = WindowManagerHelper
				.getDisplayWidth(HistoryActivity.this); // 屏幕宽度
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(layout);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (dsplayWidth * SCALE);
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The history and lookup requests from this screen go through HttpAPI, whose request queue
		// is stopped here.
		HttpAPI.stopRequestQueue();
	}
	
	 /**
	  * Each call builds a new dialog and replaces creatRequestDialog, so the set_integral click in
	  * onClick dismisses the most recent one; a touch outside also closes it.
	  */
	 private void  Initonedialog(String result_MESSAGE) {

		 creatRequestDialog = creatRequestDialog(HistoryActivity.this,
                 R.layout.activity_dialog_verify_code);

			tvLoad =(TextView) creatRequestDialog.findViewById(R.id.tvLoad);
			setIntegral =(Button) creatRequestDialog.findViewById(R.id.set_integral);
			
			tvLoad.setText( result_MESSAGE);
			
			creatRequestDialog.setCanceledOnTouchOutside(true);
			creatRequestDialog.show();
			setIntegral.setOnClickListener(this);

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the left title button; super.onKeyDown is still called
		// afterwards for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(HistoryActivity.this, QrcodeeActivity.class);
			intent.putExtra("Scan_TYPE", Type);
			startActivity(intent);
			this.finish();
			overridePendingTransition(0, 0);

		}

		return super.onKeyDown(keyCode, event);
	}
}
