// Stand-in for the Umeng share SDK's UMSsoHandler: sign-in through a platform's own app. No such
// app exists here, so a handler registers nothing (shares report "not authorised", see
// UMSocialService).
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}
}
