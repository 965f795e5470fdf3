/*
 * Checks what a restart with a saved token does. Both tests register and log in, then clear the
 * in-memory session with restart() and launch from the agreement screen again. In the first test
 * the splash screen leads to the main screen, and the local QR rule table, emptied beforehand, is
 * filled again once the profile and points requests are answered. In the second test the server
 * has already cancelled the token, so the app blanks it and goes back to the agreement screen with
 * the loginAgain toast.
 */
package com.zalvarex.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.framework.SplashActivity;
import com.zalvarex.app.module.login.LoginCookieActivity;
import com.zalvarex.app.module.login.ProtocolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A restart with a saved token: the splash screen logs in again by itself, unless the server forgot the token. */
public class RestartTest extends AppTestBase {

	@Test
	public void savedTokenLogsInThroughSplash() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		login(phone, "secret1");
		// Emptying the table here makes the later row count prove that the restart filled it, not
		// the earlier login.
		DabataseDB.initDabataseDB(false).getWritableDatabase().delete("QrCodeRule_", null, null);
		restart();
		ProtocolActivity start = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		SplashActivity splash = open(start, SplashActivity.class);
		open(splash, MainActivity.class);
		waitFor(() -> ConstantValue.Request_PersonInfo && ConstantValue.Request_IntegralInfo);
		assertTrue(rows("QrCodeRule_") > 0);
	}

	@Test
	public void forgottenTokenIsClearedAndLoginAsked() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		login(phone, "secret1");
		// Cancels the token on the server only, while the app still keeps it in its preferences.
		post(RequestJson.CancellationJson(ICheckApplication.getACCESSTOKEN()));
		restart();
		ProtocolActivity start = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		SplashActivity splash = open(start, SplashActivity.class);
		MainActivity main = open(splash, MainActivity.class);
		ProtocolActivity again = open(main, ProtocolActivity.class);
		assertEquals("", ICheckApplication.getDefaultSharedPreferences().getString("ACCESSTOKEN", ""));
		assertEquals(again.getString(R.string.loginAgain), ShadowToast.getTextOfLatestToast());
		next(again, LoginCookieActivity.class);
	}

	/** What a new process starts with: no session flags, no profile in memory. */
	static void restart() {
		ConstantValue.resetBoolean();
		PersonalInfo.resetPersonInfo();
	}

	/** Rows of a table of the logged-in user's local database. */
	static int rows(String table) {
		// count(*) returns one row even for an empty table, so reading column 0 of the first row
		// gives the count (0 when empty). try-with-resources closes the cursor.
		try (Cursor c = DabataseDB.initDabataseDB(false).getReadableDatabase().rawQuery("select count(*) from " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}
}
