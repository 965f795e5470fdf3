/*
 * Sends a create-goods POST request and reports the outcome to the caller's Handler as a Message
 * whose what code comes from HttpRequestSinal. On success the parsed bean, carrying the caller's
 * two pass-through objects, travels in a Bundle under "RESPONSE"; on failure the message carries
 * no data. Delivery uses dispatchMessage, so the handler runs at once on the listener's thread
 * rather than being queued.
 */
package com.zalvarex.app.data.controller.commodityrequest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.data.controller.commodityrequest.responsebean.CreateGoods;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.globalrequest.HttpRequestSinal;

import java.util.ArrayList;
import java.util.List;

public class CommodityRequestUtil {
	
	private Context mContext;
	private Handler mHandler;
	
	public CommodityRequestUtil(Context context,Handler handler) {
		mContext=context;
		mHandler = handler;
	}




	/**
	 * Both listeners are built per call, so each response keeps its own intentO and responseO even
	 * when several requests overlap.
	 */
	public void CreateGoods(String barcode,String product_name,String pic_url,
			String model,String price,String cityID,String shop_name,Object intentO,Object responseO){
		// A null token means the method returns without sending anything and without any message
		// to the handler, so callers get no callback at all.
		String accesstoken = GlobalRequestUtil.accesstokenIsNull(mContext);
		if(accesstoken!=null){
			String UrlStr = RequestJson.CreateGoodsJson(accesstoken, barcode, product_name, pic_url, model, price, cityID, shop_name);
			HttpAPI.createAndStartPostStringRequest(mContext, "dbservice/" ,null, UrlStr,
					CreateGoods.class,new ReportBeseListener(intentO,responseO), new BaseErrorListener());
		}
	}
	

	


	private void dispatchResponeMessage(int requestType, BaseResponseBean o) {
		Message message = new Message();
		message.what = requestType;
		Bundle bundle = new Bundle();
		bundle.putSerializable("RESPONSE", o);
		message.setData(bundle);
		// dispatchMessage calls the handler directly instead of queueing, so handling has finished
		// before onResponse returns.
		mHandler.dispatchMessage(message);
	}

	private class ReportBeseListener implements Response.Listener<CreateGoods> {
		
		Object intentO,responseO;

		public ReportBeseListener(Object intentO,Object responseO) {
			this.intentO=intentO;
			this.responseO=responseO;
		}

		@Override
		public void onResponse(CreateGoods bean) {
			// Order is fixed: index 0 is intentO and index 1 is responseO, which receivers read
			// back by position.
			List<Object> list = new ArrayList<Object>();
			list.add(intentO);
			list.add(responseO);
			bean.setUidataList(list);
			dispatchResponeMessage(HttpRequestSinal.REQUEST_CREATEGOODS, bean);
		}

	}

	private class BaseErrorListener implements Response.ErrorListener {

		public BaseErrorListener() {
		}

		@Override
		public void onErrorResponse(VolleyError error) {

			// This message has no Bundle, and it is dispatched before RequestError.Error runs.
			Message message = new Message();
			message.what = HttpRequestSinal.HTTP_REQUEST_ERROR;
			mHandler.dispatchMessage(message);
			RequestError.Error(error);

		}
		
	}
	
}
