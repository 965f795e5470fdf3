// Stand-in for the Umeng share SDK's QZoneSsoHandler (see UMSsoHandler).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
