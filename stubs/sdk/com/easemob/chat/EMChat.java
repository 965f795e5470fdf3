// Stand-in for the Easemob chat SDK's EMChat: the SDK's entry. It needs no init: without one it uses the
// running Application as the context for the CMD broadcasts. Fetched CMD messages wait until the app says
// it is ready for them (setAppInited, after MainActivity registered its receiver). At init, and at
// setAppInited where the host skipped init, the last login is resumed (see EMChatManager.autoLogin).
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat INSTANCE = new EMChat();
	private Context context;
	volatile boolean appInited;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		EMChatManager.getInstance().autoLogin();
	}

	public void setAppInited() {
		appInited = true;
		EMChatManager.getInstance().autoLogin();
		EMChatManager.getInstance().deliverPending();
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().isLoggedIn();
	}

	Context context() {
		if (context != null) {
			return context;
		}
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
