// Stand-in for the Umeng share SDK's UMWXHandler: the WeChat (or Moments, with setToCircle(true))
// share handler (see UMSsoHandler).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}
}
