/*
 * Checks the two ways a session ends: the user logging out from settings, and a chat login on
 * another device pushing this one out. Both tests log in a fresh user, trigger the exit, then
 * check what is left behind: the next screen, shared preferences, finished activities, the chat
 * login state, and, for the settings path, whether the old token still works on the server.
 */
package com.zalvarex.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.easemob.chat.EMChat;
import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.login.LoginCookieActivity;
import com.zalvarex.app.module.more.setting.SettingsMain;
import com.zalvarex.app.service.MessageServiceA;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Leaving the account: from the settings screen, or forced when the chat account logs in elsewhere. */
public class LogoutTest extends AppTestBase {

	@Test
	public void logoutEndsSessionAndOffersQuickLogin() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		MainActivity main = login(phone, "secret1");
		// The message service started at login is built from its recorded intent so the test can
		// check later that it stopped itself.
		MessageServiceA service = Robolectric.buildService(MessageServiceA.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().get();
		// The token is saved now, because logout clears preferences, and it is checked against the
		// server at the end.
		String token = ICheckApplication.getACCESSTOKEN();
		SettingsMain settings = menu(main, R.id.PM_ll_settings, SettingsMain.class);
		settings.findViewById(R.id.MS_rl_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.MSE_bt_logout).performClick();
		Intent cookie = next(settings, LoginCookieActivity.class);
		// The quick-login screen receives the saved login under "login".
		assertNotNull(cookie.getSerializableExtra("login"));
		assertEquals(settings.getString(R.string.logout_ok), ShadowToast.getTextOfLatestToast());
		// Every shared preference is removed, not just the token.
		assertTrue(ICheckApplication.getDefaultSharedPreferences().getAll().isEmpty());
		assertTrue(main.isFinishing() && settings.isFinishing());
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertFalse(EMChat.getInstance().isLoggedIn());
		// The old token no longer works on the server.
		assertEquals("err", first(RequestJson.GetPersonalInfo(token)).getString("RESULT"));
	}

	@Test
	public void chatLoginElsewhereForcesLogout() throws Exception {
		String phone = newPhone();
		JSONObject me = user(phone, "secret1");
		MainActivity main = login(phone, "secret1");
		// A cloud "login" event naming a different device stands in for the chat account logging
		// in elsewhere.
		cloud("login", me, new JSONObject().put("device", "another-phone"));
		open(main, LoginCookieActivity.class);
		// The quick-login screen opens showing the forced-logout dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginCookieActivity.ForceLogoutDialog);
		SharedPreferences prefs = ICheckApplication.getDefaultSharedPreferences();
		// The token is removed from preferences.
		assertFalse(prefs.contains("ACCESSTOKEN"));
		assertFalse(EMChat.getInstance().isLoggedIn());
		assertTrue(main.isFinishing());
	}
}
