package com.normetor.common;

import org.json.JSONObject;

/**
 * 数据回调。code：0 成功，30001 无数据，30002 无网络。
 */
public interface JsonCallBack {

	void jsonLoaded(int code, JSONObject jsonObject);
}
