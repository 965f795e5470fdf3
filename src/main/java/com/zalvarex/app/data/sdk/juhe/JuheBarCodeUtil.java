/*
 * Looks up a trimmed barcode through BarCodeData.getBar. On a non-null JSON result it posts the
 * JSON to the caller's Handler with what set to action. On a null result or a thrown exception it
 * posts an empty message with what set to 6.
 */
package com.zalvarex.app.data.sdk.juhe;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.normetor.barcode.BarCodeData;
import com.normetor.common.JsonCallBack;

import org.json.JSONObject;

/**
 * 
 * 聚合条形码工具类
 *
 */
public class JuheBarCodeUtil {
	private Context mContext;

	public JuheBarCodeUtil(Context mContext) {
		this.mContext = mContext;
	}
	/**
	 * 通过条形码barcodeString
	 * 获取JSONObject数据
	 * @param barcodeString
	 * @param uihandler
	 * @param action
	 */
	public void getBarCodeData(String barcodeString,
			final Handler uihandler, final int action) {
		try {
			// A null barcodeString throws here, and the catch below turns it into message 6.
			final String s = barcodeString.trim();
			BarCodeData.getBar(mContext, s, 1, new JsonCallBack() {
				@Override
				public void jsonLoaded(int arg0, JSONObject arg1) {
					if(arg1!=null){
						// The JSON object travels in message.obj, so the handler must switch on
						// action to cast it.
						Message message = new Message();
						message.obj = arg1;
						message.what = action;
						uihandler.sendMessage(message);
					}else{
						uihandler.sendEmptyMessage(6);
					}
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			uihandler.sendEmptyMessage(6);
			System.out.println("抛异常");
		}
	}


}
