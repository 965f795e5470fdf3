/*
 * Sends scan lookups to the "dbservice/" endpoint and reports the results to the caller's Handler.
 * Each RequestData overload opens a progress dialog, builds a JSON body with the access token and
 * posts it through HttpAPI; the response and error listeners close the dialog again. Goods results
 * reach uihandle as message 1 carrying the response, and a null, failed or errored reply arrives
 * as an empty message 3. The activity, context and handler given to the constructor are shared by
 * both overloads and all listeners.
 */
package com.zalvarex.app.module.commodity.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.ScanBrandInfoJsonBean;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.CUIDUtil;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.utils.ZalvarexQrcodeHelper;
import com.zalvarex.app.framework.AbsBaseActivity;

public class RequestDataScan {
	
	private final AbsBaseActivity activity;
	private final Handler uihandle;
	private final Context context;

	public RequestDataScan(AbsBaseActivity activity, Context context,
			Handler uihandle) {
		super();
		this.activity = activity;
		this.context = context;
		this.uihandle = uihandle;
	}
	
	public void RequestData(String scanUrl, String requestType, String POSITION, String province, String city, String district, String v_degree, String h_degree, int source, String SCAN_HIST_ID, int flag) {

		// FOUR_D and FICTION_D sources get the plain dialog; every other source gets the key
		// dialog bound to uihandle.
		if(source==ConstantValue.FOUR_D || source==ConstantValue.FICTION_D){
			activity.showProgressDialog(context.getResources().getString(R.string.querying));			
		}else{
			activity.showProgressKeyDialog(uihandle, context.getResources().getString(R.string.querying));
		}
		// The id falls back from the SIM serial to the device id, and then to model plus serial.
		// Each step is taken only when the previous one returned the text "null", compared
		// ignoring case.
		String android_id = CUIDUtil.getSimSerial(context);
		if (android_id.equalsIgnoreCase("null")) {
			android_id = CUIDUtil.getDeviceID(context);
		}
		if (android_id.equalsIgnoreCase("null")) {
			android_id = CUIDUtil.getModel()
					+ CUIDUtil.getAndroidSerial();
		}

		String accesstoken = GlobalRequestUtil.accesstokenIsNull(context);

		// Without a token no request is sent, so the dialog opened above is dismissed here.
		if (accesstoken != null) {
			
			//获取2维码加密内容
			if(flag==0){
				// Only with flag 0 and a "2d", "x2d" or "c2d" type is scanUrl rewritten before
				// sending; checkRule picks RULE1 or the general rule. Other flags or types send
				// scanUrl unchanged.
				if(requestType.equals("2d")||requestType.equals("x2d")||requestType.equals("c2d")){
					ZalvarexQrcodeHelper qrcodeHelper=new ZalvarexQrcodeHelper(context);
					switch (qrcodeHelper.checkRule(scanUrl)) {
					case ZalvarexQrcodeHelper.RULE1:
						scanUrl=qrcodeHelper.encryptRule1(scanUrl);
						break;
	
					default:
						scanUrl=qrcodeHelper.encryptRule(scanUrl);
						break;
					}
				}
			}
			
			
			Log.i("debug", "BARCODE_TYPE"+requestType);
			// 请求获取商品信息接口
			String json = RequestJson.SelectGoodsInfoJson(accesstoken, scanUrl,
					String.valueOf(source), requestType, android_id,
					POSITION, province, city, district, v_degree, h_degree, SCAN_HIST_ID);
			// The listener receives scanUrl after any rewrite above, so the rewritten value is
			// what gets stored on the result.
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/",null, json,
					SelectGoodsInfo.class, new BeseListener(scanUrl,context),
					new BaseErrorListener());
		} else {
			activity.dismissProgressDialog();
		}
	}

	/**
	 * DO scanbrandinfo request
	 * */
	public void RequestData(String scanUrl, String requestType, int source) {
		if(source==ConstantValue.FIVE_D){
			activity.showProgressDialog(context.getResources().getString(R.string.querying));			
		}else{
			activity.showProgressKeyDialog(uihandle, context.getResources().getString(R.string.querying));
		}

		String accesstoken = GlobalRequestUtil.accesstokenIsNull(context);

		if (accesstoken != null) {

			String json = RequestJson.ScanBrandInfoJson(accesstoken, scanUrl,
					requestType);
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/",null, json,
					ScanBrandInfoJsonBean.class, new BrandBeseListener(),
					new BaseErrorListener());
		} else {
			activity.dismissProgressDialog();
		}
	}

	private class BeseListener implements Response.Listener<SelectGoodsInfo> {

		private String barcodeString;

		public BeseListener(String scanUrl, Context context) {
			this.barcodeString=scanUrl;
		}

		@Override
		public void onResponse(SelectGoodsInfo response) {
			// 隐藏加载框
			activity.dismissProgressDialog();
			if (response == null) {
				uihandle.sendEmptyMessage(3);
			} else if (response.getOutresult().equalsIgnoreCase("success")) {
				// Only the first outdata item is given the barcode string before the whole
				// response is passed on as message 1.
				if (response.getOutdata() != null
						&& response.getOutdata().size() != 0) {
					Message msg = new Message();
					response.getOutdata().get(0).setBarCodeString(barcodeString);
					msg.obj = response;
					msg.what = 1;
					uihandle.sendMessage(msg);
				}else{
					// An empty successful reply only shows a toast; nothing is sent to uihandle.
					ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.servernodata));
				}
			} else {
				uihandle.sendEmptyMessage(3);
			}

		}
	}

	/**
	 * 品牌结果的请求响应
	 * */
	private class BrandBeseListener implements Response.Listener<ScanBrandInfoJsonBean> {

		@Override
		public void onResponse(ScanBrandInfoJsonBean response) {
			// 隐藏加载框
			activity.dismissProgressDialog();
			if (response == null) {
				uihandle.sendEmptyMessage(3);
			} else if (response.getOutresult().equalsIgnoreCase("success")) {

				if (response.getOutdata() != null
						&& response.getOutdata().size() != 0) {
					// A brand match closes the activity and shows a toast instead of messaging the
					// handler.
					activity.finish();
					activity.showToast(context.getResources().getString(R.string.search_success));
				}else{
					ToastHelper.showToast(ICheckApplication.getContext().getResources().getString(R.string.servernodata));
				}
			} else {
				uihandle.sendEmptyMessage(3);
			}

		}
	}

	private class BaseErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			activity.dismissProgressDialog();
			// RequestError.Error handles the Volley error before the handler receives message 3.
			RequestError.Error(error);
			uihandle.sendEmptyMessage(3);
		}
	}
}
