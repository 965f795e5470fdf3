/*
 * Tests login paths from the login, quick-login and password-reset screens, each starting from a
 * freshly registered phone number. After a successful login it checks what stays on the device:
 * the token in shared preferences, the login file, the local profile row and the chat flag. Other
 * cases cover local input checks, server error toasts, and the SMS check when the account's
 * registered device differs from this one. Server state is confirmed afterwards with loginResult
 * or a profile request.
 */
package com.zalvarex.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.util.helper.java.security.StringDES;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.framework.SplashActivity;
import com.zalvarex.app.module.login.AcquirePassWordActivity;
import com.zalvarex.app.module.login.LoginActivity;
import com.zalvarex.app.module.login.LoginCookieActivity;
import com.zalvarex.app.module.login.PassLoginActivity;
import com.zalvarex.app.module.login.ProtocolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Logging in: phone and password, a new device's SMS check, quick re-login and a forgotten password. */
public class LoginTest extends AppTestBase {

	@Test
	public void logsInStoringTokenLoginAndProfile() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		MainActivity main = login(phone, "secret1");
		SharedPreferences prefs = ICheckApplication.getDefaultSharedPreferences();
		// The token is stored DES-encrypted; the next assertion proves the stored string differs
		// from its decrypted form.
		String token = StringDES.desDecrypt(prefs.getString("ACCESSTOKEN", ""));
		assertNotEquals(token, prefs.getString("ACCESSTOKEN", ""));
		// The decrypted token is accepted by the server.
		assertEquals("OK", first(RequestJson.GetPersonalInfo(token)).getString("RESULT"));
		assertTrue(new File(main.getCacheDir(), "login.TXT").isFile());
		assertEquals(phone, DataBaseUtils.getDBUtils().SearchPersonalInfo(DabataseDB.initDabataseDB(true)).getMOBILE());
		assertTrue(ConstantValue.isLoginHX);
	}

	@Test
	public void refusesEmptyAccountAndWrongPassword() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.user_password, "secret1");
		login.findViewById(R.id.zalvarex_login_btn).performClick();
		// With the account field empty, the toast appears at once, before any request.
		assertEquals(login.getString(R.string.inputaccount), ShadowToast.getTextOfLatestToast());
		type(login, R.id.user_accounts, phone);
		type(login, R.id.user_password, "secret2");
		login.findViewById(R.id.zalvarex_login_btn).performClick();
		// The server's reason is appended to the local error prefix after a colon.
		waitToast(login.getString(R.string.request_login_error) + ":手机号或密码错误");
	}

	@Test
	public void newDeviceNeedsSmsCode() throws Exception {
		String phone = newPhone();
		post(RequestJson.GetSMSVerificationJson("", phone));
		// Registered directly with a different device id, so a login from this device is treated
		// as a new device.
		post(RequestJson.RegisterJson("false", phone, "secret1", smsCode(phone), "another-phone"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.user_accounts, phone);
		type(login, R.id.user_password, "secret1");
		login.findViewById(R.id.zalvarex_login_btn).performClick();
		// Login stops at the phone-check dialog instead of opening the next screen.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginActivity.CheckPhoneDialog);
		Dialog check = ShadowDialog.getLatestDialog();
		check.findViewById(R.id.ALCD_get_btn).performClick();
		waitToast(R.string.hassendcode);
		// A wrong code is refused with an expiry-or-error message, and the dialog stays open.
		type(check, R.id.ALCD_checkCode_et, "12345");
		check.findViewById(R.id.ALCD_done_btn).performClick();
		waitToast("验证码错误或已过期");
		type(check, R.id.ALCD_checkCode_et, smsCode(phone));
		check.findViewById(R.id.ALCD_done_btn).performClick();
		next(login, SplashActivity.class);
		assertEquals("OK", loginResult(phone, "secret1")); // this device is now the known one
	}

	@Test
	public void quickReloginAsksPasswordOnly() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		login(phone, "secret1");
		// Only the token is blanked; the rest of the saved login data stays, so the start screen
		// opens the quick-login screen.
		ICheckApplication.getDefaultSharedPreferencesEditor().putString("ACCESSTOKEN", "").commit();
		ProtocolActivity start = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		LoginCookieActivity cookie = open(start, LoginCookieActivity.class);
		cookie.findViewById(R.id.zalvarex_login_btn).performClick();
		// An empty password is refused locally.
		assertEquals(cookie.getString(R.string.inputpwd), ShadowToast.getTextOfLatestToast());
		type(cookie, R.id.user_password, "secret1");
		cookie.findViewById(R.id.zalvarex_login_btn).performClick();
		// The password alone is enough here, and the following check confirms a new token was
		// saved.
		next(cookie, SplashActivity.class);
		assertNotEquals("", ICheckApplication.getDefaultSharedPreferences().getString("ACCESSTOKEN", ""));
		// The switch-user button leads back to the full login screen.
		cookie.findViewById(R.id.switchover_user).performClick();
		next(cookie, LoginActivity.class);
	}

	@Test
	public void forgottenPasswordIsResetBySms() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The account is typed before the reset screen opens.
		type(login, R.id.user_accounts, phone);
		AcquirePassWordActivity acquire = open(login, R.id.acquire_password, AcquirePassWordActivity.class);
		acquire.findViewById(R.id.count_down).performClick();
		waitToast(R.string.hassendcode);
		type(acquire, R.id.code_text, smsCode(phone));
		PassLoginActivity pass = open(acquire, R.id.next_btn, PassLoginActivity.class);
		// The password screen is started with ConstantValue.Acquire under "Loginpassword".
		assertEquals(ConstantValue.Acquire, pass.getIntent().getStringExtra("Loginpassword"));
		type(pass, R.id.passwrod_text, "secret9");
		type(pass, R.id.affirm_passwrod_text, "secret9");
		pass.findViewById(R.id.next_btn).performClick();
		next(pass, SplashActivity.class);
		assertEquals("OK", loginResult(phone, "secret9"));
		// After the reset, only the new password is accepted.
		assertEquals("ERR", loginResult(phone, "secret1"));
	}
}
