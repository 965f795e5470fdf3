/*
 * Sets the points password and then changes it, screen by screen, and checks each result against
 * the server with the verify request. Setting runs through four dialogs in a fixed order: the
 * password entered twice, an SMS code, the ID number entered twice, and security answers. Each
 * dialog refuses one bad input before it accepts the good one. Each password field opens its own
 * keypad activity, and the six digits come back into the dialog field. Changing goes through an
 * SMS code, the ID, one security answer and a new password entered twice, with one mismatch first.
 * toast is also used by the other points tests.
 */
package com.zalvarex.app.points;

import static com.zalvarex.app.points.BalanceTest.PIN;
import static com.zalvarex.app.points.BalanceTest.pin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.util.helper.java.security.MD5Helper;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.integral.SetIDDialog;
import com.zalvarex.app.module.integral.SetPhoneNumDialog;
import com.zalvarex.app.module.integral.SetPswDialog;
import com.zalvarex.app.module.integral.SetPswFirstActivity;
import com.zalvarex.app.module.integral.SetPswSecondActivity;
import com.zalvarex.app.module.integral.SetQuDialog;
import com.zalvarex.app.module.integral.password.ChangeIntegralPswActivity;
import com.zalvarex.app.module.integral.password.ChangeIntegralPswAgainActivity;
import com.zalvarex.app.module.integral.password.ChangePswCheckCodeActivity;
import com.zalvarex.app.module.integral.password.ChangePswCheckIdActivity;
import com.zalvarex.app.module.integral.password.ChangePswCheckQuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Set the points password; change (reset) it. */
public class PasswordTest extends AppTestBase {

	/**
	 * Only the latest toast is compared, so a toast left over from an earlier step would still
	 * pass if this step showed none.
	 */
	static void toast(Activity a, int string) {
		assertEquals(a.getString(string), ShadowToast.getTextOfLatestToast());
	}

	static Dialog shown(Class<? extends Dialog> type) {
		// isInstance rejects null, so this also waits for the first dialog to appear, and it
		// returns only a dialog that is showing.
		waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Taps a field of the set-password dialog, enters six digits on the screen it opens; the field shows them. */
	static void entry(MainActivity main, Dialog d, int field, Class<? extends Activity> screen, String digits) {
		d.findViewById(field).performClick();
		// next returns the intent that the field tap started. The keypad activity is built from it
		// by hand, because Robolectric does not start activities by itself.
		pin(Robolectric.buildActivity(screen, next(main, screen)).setup().get(), digits);
		// The digits reach the dialog field after the keypad screen has handled them, so the field
		// text is polled until it equals them.
		waitFor(() -> ((EditText) d.findViewById(field)).getText().toString().equals(digits));
	}

	static boolean pinOk(String phone, String pin) throws Exception {
		// The pin is hashed with the phone by MD5Helper, as in the app's requests; the result is
		// true only when the first outdata entry says ok.
		return post(RequestJson.VerifyPswOfIntegralJson(ICheckApplication.getACCESSTOKEN(), MD5Helper.md5_password(phone, pin)))
				.getJSONArray("outdata").getJSONObject(0).getString("RESULT").equals("ok");
	}

	@Test
	public void setPassword() throws Exception {
		String phone = newPhone();
		user(phone, "abc123");
		MainActivity main = login(phone, "abc123");
		// no means the account has no points password yet, which is why the gift button opens the
		// set-password dialog here.
		waitFor(() -> "no".equals(PersonalInfo.ISSETINTEGRALPWD));
		main.findViewById(R.id.giftBTN).performClick();
		Dialog d = shown(SetPswDialog.class);
		entry(main, d, R.id.SIPD_dialog_psw, SetPswFirstActivity.class, PIN);
		// A different confirmation comes first so that setpswfail is checked before the matching
		// one is entered.
		entry(main, d, R.id.SIPD_ensure_integral_psw, SetPswSecondActivity.class, "246800");
		d.findViewById(R.id.SIPD_dialog_button_next).performClick();
		toast(main, R.string.setpswfail);
		entry(main, d, R.id.SIPD_ensure_integral_psw, SetPswSecondActivity.class, PIN);
		d.findViewById(R.id.SIPD_dialog_button_next).performClick();

		Dialog sms = shown(SetPhoneNumDialog.class);
		sms.findViewById(R.id.SIPND_dialog_button_get).performClick();
		waitToast(R.string.hassendcode);
		type(sms, R.id.SIPND_ensure_integral_psw, smsCode(phone));
		sms.findViewById(R.id.SIPND_dialog_button_next).performClick();

		Dialog id = shown(SetIDDialog.class);
		// Seven digits draw idtips; the accepted eight are the same ID that setPin sends.
		type(id, R.id.SIID_identity, "1234567");
		type(id, R.id.SIID_ensure_identity, "1234567");
		id.findViewById(R.id.SIID_dialog_button_next).performClick();
		toast(main, R.string.idtips);
		type(id, R.id.SIID_identity, "12345678");
		type(id, R.id.SIID_ensure_identity, "12345678");
		id.findViewById(R.id.SIID_dialog_button_next).performClick();

		Dialog qu = shown(SetQuDialog.class);
		type(qu, R.id.SIQD_answer1, "a1");
		// Answer 2 is left empty to draw setqufail, and is typed afterwards.
		type(qu, R.id.SIQD_answer3, "a3");
		qu.findViewById(R.id.SIQD_dialog_button_next).performClick();
		toast(main, R.string.setqufail);
		type(qu, R.id.SIQD_answer2, "a2");
		qu.findViewById(R.id.SIQD_dialog_button_next).performClick();
		waitFor(() -> "yes".equals(PersonalInfo.ISSETINTEGRALPWD));
		// The closed dialog and a verify request that accepts PIN together show that the password
		// was stored.
		assertTrue(!qu.isShowing() && pinOk(phone, PIN));
	}

	@Test
	public void changePassword() throws Exception {
		// a number whose digits 3-7 also occur at its start
		String phone = "13913913" + newPhone().substring(8);
		BalanceTest.setPin(user(phone, "abc123"), phone);
		MainActivity main = login(phone, "abc123");
		waitFor(() -> "yes".equals(PersonalInfo.ISSETINTEGRALPWD));
		ChangePswCheckCodeActivity code = open(main, R.id.AIF_integral_linearlayout, ChangePswCheckCodeActivity.class);
		// the hint hides digits 3-7 of the number and only those, before and after the code is sent
		String masked = "139*****" + phone.substring(8);
		assertEquals(code.getString(R.string.sendmsghint) + masked, text(code, R.id.ACIPCC_hint_txttView));
		code.findViewById(R.id.ACIPCC_repeat_btn).performClick();
		waitToast(R.string.hassendcode);
		assertEquals(code.getString(R.string.sendto) + masked + code.getString(R.string.getcodetips), text(code, R.id.ACIPCC_hint_txttView));
		type(code, R.id.ACIPCC_code_edtTxt, smsCode(phone));
		code.findViewById(R.id.ACIPCC_next_step_btn).performClick();

		ChangePswCheckIdActivity id = open(code, ChangePswCheckIdActivity.class);
		// Nine digits draw changdubuzu; the accepted eight match the ID that setPin stored.
		type(id, R.id.ACIPI_id_edtTxt, "123456789");
		id.findViewById(R.id.ACIPI_next_step_btn).performClick();
		toast(id, R.string.changdubuzu);
		type(id, R.id.ACIPI_id_edtTxt, "12345678");
		id.findViewById(R.id.ACIPI_next_step_btn).performClick();

		ChangePswCheckQuActivity qu = open(id, ChangePswCheckQuActivity.class);
		// The second question is chosen and answered a2, the second of the answers setPin stored.
		qu.findViewById(R.id.ACIPQ_radio2).performClick();
		type(qu, R.id.ACIPQ_an_edtTxt, "a2");
		qu.findViewById(R.id.ACIPQ_next_step_btn).performClick();

		ChangeIntegralPswActivity first = open(qu, ChangeIntegralPswActivity.class);
		pin(first, "246802");
		ChangeIntegralPswAgainActivity again = open(first, ChangeIntegralPswAgainActivity.class);
		pin(again, "111111");
		toast(again, R.string.liangcimimabuyizhi);
		// After the mismatch the flow returns to the first entry screen, which is opened from the
		// repeat screen.
		first = open(again, ChangeIntegralPswActivity.class);
		pin(first, "246802");
		ChangeIntegralPswAgainActivity done = open(first, ChangeIntegralPswAgainActivity.class);
		pin(done, "246802");
		// The success toast is read only after the repeat screen finishes, so that it belongs to
		// the final request.
		waitFor(done::isFinishing);
		toast(done, R.string.request_action_success);
		// The new password must pass and the old PIN must fail.
		assertTrue(pinOk(phone, "246802") && !pinOk(phone, PIN));
	}
}
