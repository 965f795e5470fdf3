package com.zalvarex.app.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
		start.findViewById(R.id.zalvarex_protocol_hasaccount).performClick();
		LoginActivity login = open(LoginActivity.class, next(start, LoginActivity.class));
		login.findViewById(R.id.login_register).performClick();
		RegisterActivity reg = open(RegisterActivity.class, next(login, RegisterActivity.class));
		type(reg.findViewById(R.id.phone_edit), phone.substring(1));
		reg.findViewById(R.id.register_btn).performClick();
		assertEquals(reg.getString(R.string.inputrightphone), ShadowToast.getTextOfLatestToast());
		type(reg.findViewById(R.id.phone_edit), phone);
		reg.findViewById(R.id.register_btn).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

		CheckingActivity check = open(CheckingActivity.class, next(reg, CheckingActivity.class));
		type(check.findViewById(R.id.code_text), "12345");
		check.findViewById(R.id.next_btn).performClick();
		waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		type(check.findViewById(R.id.code_text), smsCode(phone));
		check.findViewById(R.id.next_btn).performClick();

		PassLoginActivity pass = open(PassLoginActivity.class, next(check, PassLoginActivity.class));
		type(pass.findViewById(R.id.passwrod_text), "secret1");
		type(pass.findViewById(R.id.affirm_passwrod_text), "secret2");
		pass.findViewById(R.id.next_btn).performClick();
		assertEquals(pass.getString(R.string.notthesame), ShadowToast.getTextOfLatestToast());
		type(pass.findViewById(R.id.affirm_passwrod_text), "secret1");
		pass.findViewById(R.id.next_btn).performClick();
		SplashActivity splash = open(SplashActivity.class, next(pass, SplashActivity.class));
		open(MainActivity.class, next(splash, MainActivity.class));
		assertEquals("OK", LoginTest.result(phone, "secret1"));
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void type(View field, String text) {
		((EditText) field).setText(text);
	}
}
