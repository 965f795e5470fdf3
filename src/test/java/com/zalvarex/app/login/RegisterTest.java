/*
 * Registers a new phone number through the app's screens, one activity after another, from the
 * agreement screen to the main screen. Each screen first gets a bad input, and the test checks
 * that it is refused before the good input is given. The test ends by asking for a login result
 * with the new password.
 */
package com.zalvarex.app.login;

import static org.junit.Assert.assertEquals;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.framework.SplashActivity;
import com.zalvarex.app.module.login.CheckingActivity;
import com.zalvarex.app.module.login.LoginActivity;
import com.zalvarex.app.module.login.PassLoginActivity;
import com.zalvarex.app.module.login.ProtocolActivity;
import com.zalvarex.app.module.login.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering a new phone: number, SMS code, password twice, then the splash and main screens. */
public class RegisterTest extends AppTestBase {

	@Test
	public void registersWithSmsCodeAndEntersMain() throws Exception {
		String phone = newPhone();
		ProtocolActivity start = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		LoginActivity login = open(start, R.id.zalvarex_protocol_hasaccount, LoginActivity.class);
		RegisterActivity reg = open(login, R.id.login_register, RegisterActivity.class);
		// Dropping the first character gives a number one digit short, which must draw the
		// inputrightphone toast and leave the screen in place.
		type(reg, R.id.phone_edit, phone.substring(1));
		reg.findViewById(R.id.register_btn).performClick();
		assertEquals(reg.getString(R.string.inputrightphone), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.phone_edit, phone);
		reg.findViewById(R.id.register_btn).performClick();
		// The confirm dialog comes after asynchronous work, so the test polls until the latest
		// dialog already holds its confirm button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

		CheckingActivity check = open(reg, CheckingActivity.class);
		// A fixed wrong code comes first so that the error toast is seen before the real SMS code
		// is typed.
		type(check, R.id.code_text, "12345");
		check.findViewById(R.id.next_btn).performClick();
		waitToast("验证码错误或已过期");
		type(check, R.id.code_text, smsCode(phone));
		check.findViewById(R.id.next_btn).performClick();

		PassLoginActivity pass = open(check, PassLoginActivity.class);
		type(pass, R.id.passwrod_text, "secret1");
		// Different passwords must draw notthesame; only the second field is then retyped to
		// match.
		type(pass, R.id.affirm_passwrod_text, "secret2");
		pass.findViewById(R.id.next_btn).performClick();
		assertEquals(pass.getString(R.string.notthesame), ShadowToast.getTextOfLatestToast());
		type(pass, R.id.affirm_passwrod_text, "secret1");
		SplashActivity splash = open(pass, R.id.next_btn, SplashActivity.class);
		open(splash, MainActivity.class);
		assertEquals("OK", loginResult(phone, "secret1"));
	}
}
