/*
 * Sends brand-related POST requests to the "dbservice/" endpoint and reports their results to the
 * Handler given at construction. Each request method first gets an access token from
 * GlobalRequestUtil and sends nothing when it is null, so in that case the caller receives no
 * message at all. A successful response reaches dispatchResponeMessage, which puts the response
 * bean in a Bundle under "RESPONSE" and sets what to 8 for the goods list or 7 for the chat id.
 * Any failure sends a bare message with what set to -1.
 */
package com.zalvarex.app.data.controller.trademarkrequest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.common.bean.GetBrandGoodsListJsonBean;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.http.BaseResponseBean;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.controller.trademarkrequest.responsebean.TramdeGetBrandChatIdJsonBean;

/**
 * 品牌相关的网络请求，结果通过Handler分发
 */
public class TrademarkRequestUtil {

	/**
	 * 获得上下文
	 */
	private Context mContext = null;
	/**
	 * 获得Handler，用于与UI线程通信
	 */
	private Handler mHandler = null;

	/**
	 * Both references are kept for the object's lifetime: mContext is used for the token lookup
	 * and the goods-list request, and mHandler receives every result message.
	 */
	public TrademarkRequestUtil(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}
	
	/**
	 * 客户端查询品牌产品列表
	 * 
	 * @param brandID
	 *            品牌id
	 * @param pageNo
	 *            页码
	 * @param pageSize
	 *            每页的数目
	 */
	public void RequestBrandGoodsHistoryList(String brandID, String pageNo, String pageSize) {
		/**
		 * 如果没有登陆，accessToken为null，不发请求
		 */
		String accessToken = GlobalRequestUtil.accesstokenIsNull(mContext);
		if (accessToken != null) {
			String mRequestJson = RequestJson.GetBrandGoodsListJson(
					accessToken, brandID, pageNo, pageSize);
			HttpAPI.createAndStartPostStringRequest(mContext, "dbservice/",
					null, mRequestJson, GetBrandGoodsListJsonBean.class,
					new HistoryBeseListener(), new BaseErrorListener());
		}
	}

	/**
	 * 获取chatId
	 * 
	 * @param context
	 * @param brandId
	 */
	public void RequestGetBrandChatId(Context context, String brandId) {
		/**
		 * 查看客户是否登陆，如果返回为null，说明客户没有登陆
		 */
		String accessToken = GlobalRequestUtil.accesstokenIsNull(mContext);
		if (accessToken != null) {
			String mRequestJson = RequestJson.GetBrandChatIdJson(accessToken,
					brandId);
			// The request itself uses the context argument, while the token lookup above uses the
			// stored mContext.
			HttpAPI.createAndStartPostStringRequest(context,
					"dbservice/", null, mRequestJson,
					TramdeGetBrandChatIdJsonBean.class, new RequestGetBrandChatIdBeseListener(),
					new BaseErrorListener());
		}
	}

	private class BaseErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			// This message carries no bundle, so handlers must check what before reading
			// "RESPONSE"; it is dispatched before RequestError.Error handles the error.
			Message msg = new Message();
			msg.what = -1;
			mHandler.dispatchMessage(msg);
			RequestError.Error(error);
		}
	}

	/**
	 * 分发响应消息
	 * 
	 * @param requestCode
	 * @param baseResponseBean
	 */
	private void dispatchResponeMessage(int requestCode,
			BaseResponseBean baseResponseBean) {
		Message msg = new Message();
		msg.what = requestCode;
		Bundle bundle = new Bundle();
		bundle.putSerializable("RESPONSE",
				baseResponseBean);
		msg.setData(bundle);
		// dispatchMessage calls the handler directly on the current thread instead of queuing the
		// message, so the handler has run by the time this method returns.
		mHandler.dispatchMessage(msg);
	}

	private class HistoryBeseListener implements
			Response.Listener<GetBrandGoodsListJsonBean> {
		@Override
		public void onResponse(GetBrandGoodsListJsonBean response) {
			dispatchResponeMessage(
					8,
					response);
		}
	}

	private class RequestGetBrandChatIdBeseListener implements
			Response.Listener<TramdeGetBrandChatIdJsonBean> {
		@Override
		public void onResponse(TramdeGetBrandChatIdJsonBean response) {
			dispatchResponeMessage(
					7,
					response);
		}
	}
}
