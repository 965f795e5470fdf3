// Stand-in for the Umeng share SDK's SocializeConfig: a share controller's settings. No outside
// app exists here to sign in with, so an SSO handler set on it is not used.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
	}
}
