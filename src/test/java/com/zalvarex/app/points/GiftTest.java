/*
 * Gives points to a friend through the gift screen and checks both accounts on the server. The
 * friend gets a nickname and is befriended first, so the contact picker lists exactly one entry;
 * the giver has earned points from one seeded code and has set PIN. After an amount that is too
 * large and a missing recipient are refused, 30 of the 100 points are given. A second gift is then
 * made to fail by spending points on the server after the check screen has opened.
 */
package com.zalvarex.app.points;

import static com.zalvarex.app.points.BalanceTest.PIN;
import static com.zalvarex.app.points.BalanceTest.balances;
import static com.zalvarex.app.points.BalanceTest.pin;
import static com.zalvarex.app.points.PasswordTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.util.helper.java.security.MD5Helper;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.integral.gifted.GiftedCredits;
import com.zalvarex.app.module.integral.gifted.GiftedCreditsCheck;
import com.zalvarex.app.module.integral.gifted.GiftedSuccess;
import com.zalvarex.app.module.integral.gifted.SelectFromContacts;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Gift points to a friend. */
public class GiftTest extends AppTestBase {

	@Test
	public void giftToFriend() throws Exception {
		String phone = newPhone(), friendPhone = newPhone();
		JSONObject friend = user(friendPhone, "abc123");
		post(RequestJson.EditPersonalInfo(friend.getString("ACCESSTOKEN"), "", "小明", "", "", "", 0, ""));
		befriend(user(phone, "abc123"), friend);
		MainActivity main = BalanceTest.pointsUser(phone, "ZXPT0103GIFT");
		GiftedCredits g = open(main, R.id.giftBTN, GiftedCredits.class);
		waitFor(() -> text(g, R.id.ACG_creditsexist).equals("100"));
		// 1001 draws numberneedxiaoyu3; the valid 30 with no recipient chosen draws needaccount.
		type(g, R.id.ACGC_ex_phonemoney_edit, "1001");
		g.findViewById(R.id.ACG_ex_phone_certain).performClick();
		toast(g, R.string.numberneedxiaoyu3);
		type(g, R.id.ACGC_ex_phonemoney_edit, "30");
		g.findViewById(R.id.ACG_ex_phone_certain).performClick();
		toast(g, R.string.needaccount);

		SelectFromContacts s = open(g, R.id.ACGC_ex_contacts_rl, SelectFromContacts.class);
		ListView friends = (ListView) s.findViewById(R.id.ASC_listView);
		assertEquals(1, friends.getCount());
		shadowOf(friends).performItemClick(0);
		// Picking the friend fills the recipient field with the nickname, not the number.
		assertEquals("小明", text(g, R.id.ACGC_ex_phoneNum_tv));
		GiftedCreditsCheck check = open(g, R.id.ACG_ex_phone_certain, GiftedCreditsCheck.class);
		pin(check, PIN);
		next(check, GiftedSuccess.class);
		String token = ICheckApplication.getACCESSTOKEN();
		// 100 - 30 leaves 70.00, which the server reports with two decimals; the friend's 30.00 is
		// checked below.
		assertEquals("70.00", balances(token).getString("BALANCE"));
		JSONObject giv = first(RequestJson.IntegralHistoryJson(token, "ALL", "1", "20"));
		assertEquals("GIV -30.00 小明", giv.getString("POINTTYPE") + " " + giv.getString("POINTS") + " " + giv.getString("PRODUCT_NAME"));
		assertEquals("30.00", balances(user(friendPhone, "abc123").getString("ACCESSTOKEN")).getString("BALANCE"));

		// a second gift is refused after the password passed (the points were spent meanwhile): it can be tried again
		GiftedCredits again = open(main, R.id.giftBTN, GiftedCredits.class);
		waitFor(() -> text(again, R.id.ACG_creditsexist).startsWith("70"));
		type(again, R.id.ACGC_ex_phonemoney_edit, "30");
		shadowOf((ListView) open(again, R.id.ACGC_ex_contacts_rl, SelectFromContacts.class).findViewById(R.id.ASC_listView)).performItemClick(0);
		GiftedCreditsCheck retry = open(again, R.id.ACG_ex_phone_certain, GiftedCreditsCheck.class);
		// Spends 50 of the 70 points while the check screen is open, so only 20 remain for the
		// gift of 30.
		post(RequestJson.Integral2PhoneMoney(token, phone, "50", MD5Helper.md5_password(phone, PIN)));
		pin(retry, PIN);
		waitFor(() -> retry.getString(R.string.request_action_error).equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the next button can be tapped again, so the password can be retried.
		assertTrue(retry.findViewById(R.id.AIIP_next_step_password_btn).isClickable());
	}
}
