// Stand-in for the Umeng share SDK's RenrenSsoHandler (see UMSsoHandler).
package com.umeng.socialize.sso;

import android.content.Context;

public class RenrenSsoHandler extends UMSsoHandler {

	public RenrenSsoHandler(Context context, String appId, String appKey, String appSecret) {
	}
}
