/*
 * Exchanges points for phone credit. The user has earned points from one seeded code and has set
 * PIN. The exchange screen must show the user's own number and a balance of 1200. A ten-digit
 * number, a rate the balance cannot cover and a wrong password are each refused before the right
 * input is given. After the exchange the test checks the points tab, the server balance and the
 * newest history entry.
 */
package com.zalvarex.app.points;

import static com.zalvarex.app.points.BalanceTest.PIN;
import static com.zalvarex.app.points.BalanceTest.balances;
import static com.zalvarex.app.points.BalanceTest.pin;
import static com.zalvarex.app.points.PasswordTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.integral.useintegral.ExPhoneMoneyActivity;
import com.zalvarex.app.module.integral.useintegral.ExPhoneMoneySuccessActivity;
import com.zalvarex.app.module.integral.useintegral.InsertIntegralPswActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Points for phone credit. */
public class PhoneCreditTest extends AppTestBase {

	static void rate(ExPhoneMoneyActivity ex, int row) {
		// Opens the amount chooser and picks a row of its list dialog.
		ex.findViewById(R.id.ACE_chooseChargeMoney_rl).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ACCD_list)).performItemClick(row);
	}

	@Test
	public void phoneCredit() throws Exception {
		String phone = newPhone();
		MainActivity main = BalanceTest.pointsUser(phone, "ZXPT0102PHONE");
		ExPhoneMoneyActivity ex = open(main, R.id.exchangeBTN, ExPhoneMoneyActivity.class);
		assertEquals(phone, text(ex, R.id.ex_phoneNum_edit));
		waitFor(() -> text(ex, R.id.ACE_integral_balance).equals("1200") && text(ex, R.id.ACE_ex_hint_tv).equals("（需要1000积分）"));
		// A ten-digit number is refused with integralreturn_needphone.
		type(ex, R.id.ex_phoneNum_edit, "1390000000");
		ex.findViewById(R.id.ACE_phone_certain).performClick();
		toast(ex, R.string.integralreturn_needphone);
		type(ex, R.id.ex_phoneNum_edit, phone);
		rate(ex, 2); // 50 yuan for 5000 points
		assertEquals("50元", text(ex, R.id.ACE_ex_phonemoney_tv));
		ex.findViewById(R.id.ACE_phone_certain).performClick();
		// 1200 points cannot cover 5000, so integralnotenght is shown and no password screen
		// opens.
		toast(ex, R.string.integralnotenght);
		rate(ex, 0); // 10 yuan for 1000 points
		ex.findViewById(R.id.ACE_phone_certain).performClick();

		InsertIntegralPswActivity psw = open(ex, InsertIntegralPswActivity.class);
		pin(psw, "000000");
		waitFor(() -> psw.getString(R.string.passwordwrong).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// Six backspaces clear the wrong digits so that PIN is entered into an empty field.
		for (int i = 0; i < 6; i++) {
			psw.findViewById(R.id.AIIP_keyboard_btn_password_backspace).performClick();
		}
		pin(psw, PIN);
		next(psw, ExPhoneMoneySuccessActivity.class);
		// 1000 points are spent on the server and in the points tab (refreshed by the broadcast)
		waitFor(() -> text(main, R.id.AIF_integral_balance).equals("200") && text(main, R.id.change_integral_tv).endsWith(": -1000"));
		String token = ICheckApplication.getACCESSTOKEN();
		// The server reports two decimals: 1200 - 1000 leaves 200.00.
		assertEquals("200.00", balances(token).getString("BALANCE"));
		JSONObject fee = first(RequestJson.IntegralHistoryJson(token, "ALL", "1", "20"));
		assertEquals("FEE -1000.00 " + phone, fee.getString("POINTTYPE") + " " + fee.getString("POINTS") + " " + fee.getString("PHONE"));
	}
}
