// Stand-in for the Umeng share SDK's UMQQSsoHandler (see UMSsoHandler).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
