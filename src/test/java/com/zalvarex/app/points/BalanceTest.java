package com.zalvarex.app.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.util.helper.java.security.MD5Helper;
import com.zalvarex.app.data.utils.ZalvarexQrcodeHelper;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.integral.history.IntegralHistoryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The points tab's figures and last change; the history. Holds the helpers of the points tests. */
public class BalanceTest extends AppTestBase {

	static final String PIN = "135790";

	/** An authenticity scan of a seeded code (stubs/server/seed.json), the request the scanner sends: the first scanner earns its points. */
	static void scan(JSONObject u, String code) throws Exception {
		String raw = "http://www.scanvendor.example/d?w=" + code;
		String hashed = new ZalvarexQrcodeHelper(RuntimeEnvironment.getApplication()).encryptRule1(raw.toLowerCase());
		post(RequestJson.SelectGoodsInfoJson(u.getString("ACCESSTOKEN"), hashed, "1", "x2d", device(), "", "", "", "", "", "", "0"));
	}

	/** Sets the points password PIN (ID 12345678, answers a1 a2 a3) with the request SetQuDialog sends. */
	static void setPin(JSONObject u, String phone) throws Exception {
		post(RequestJson.SetIntegralPswJson(u.getString("ACCESSTOKEN"), phone, MD5Helper.md5_password(phone, PIN), "12345678", "a1", "a2", "a3"));
	}

	/** A new user who earned the code's points and set PIN, logged in on the main screen (password state known). */
	static MainActivity pointsUser(String phone, String code) throws Exception {
		JSONObject u = user(phone, "abc123");
		scan(u, code);
		setPin(u, phone);
		MainActivity main = login(phone, "abc123");
		waitFor(() -> "yes".equals(PersonalInfo.ISSETINTEGRALPWD));
		return main;
	}

	/** Types digits on a six-digit password screen, then presses its next button. */
	static void pin(Activity a, String digits) {
		int[] keys = { R.id.AIIP_keyboard_btn_password_0, R.id.AIIP_keyboard_btn_password_1, R.id.AIIP_keyboard_btn_password_2,
				R.id.AIIP_keyboard_btn_password_3, R.id.AIIP_keyboard_btn_password_4, R.id.AIIP_keyboard_btn_password_5,
				R.id.AIIP_keyboard_btn_password_6, R.id.AIIP_keyboard_btn_password_7, R.id.AIIP_keyboard_btn_password_8,
				R.id.AIIP_keyboard_btn_password_9 };
		for (char c : digits.toCharArray()) {
			a.findViewById(keys[c - '0']).performClick();
		}
		a.findViewById(R.id.AIIP_next_step_password_btn).performClick();
	}

	/** The user's balances on the server, through the app's 5010 request. */
	static JSONObject balances(String token) throws Exception {
		return first(RequestJson.IntegralSearchJson(token));
	}

	@Test
	public void balanceAndLastChange() throws Exception {
		String phone = newPhone();
		scan(user(phone, "abc123"), "ZXPT0101BALANCE");
		MainActivity main = login(phone, "abc123");
		TextView change = (TextView) main.findViewById(R.id.change_integral_tv);
		// 5010 figures (at most 2 decimals); the last change and the dot come from the POINT message of the scan
		waitFor(() -> text(main, R.id.AIF_integral_balance).equals("50") && change.getVisibility() == View.VISIBLE);
		assertEquals("50", text(main, R.id.AIF_integral_use));
		assertEquals("0", text(main, R.id.AIF_integral_unuse));
		assertEquals(main.getString(R.string.jifenbiandong) + ": +50", change.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.AIF_integral_hint).getVisibility());
		change.performClick();
		assertEquals(View.GONE, main.findViewById(R.id.AIF_integral_hint).getVisibility());
		next(main, IntegralHistoryActivity.class);
	}

	@Test
	public void historyPagesAndRows() throws Exception {
		String phone = newPhone(), friendPhone = newPhone();
		JSONObject me = user(phone, "abc123"), friend = user(friendPhone, "abc123");
		scan(me, "ZXPT0104HISTORY");
		setPin(me, phone);
		scan(friend, "ZXPT0106FRIEND");
		setPin(friend, friendPhone);
		for (int i = 0; i < 21; i++) {
			post(RequestJson.GivenIntegral(friend.getString("ACCESSTOKEN"), me.getString("USERID"), "1",
					MD5Helper.md5_password(friendPhone, PIN)));
		}
		MainActivity main = login(phone, "abc123");
		waitFor(() -> "yes".equals(PersonalInfo.ISSETINTEGRALPWD));
		IntegralHistoryActivity h = open(main, R.id.histroyBTN, IntegralHistoryActivity.class);
		ListView list = (ListView) h.findViewById(R.id.AIH_mf_list);
		waitFor(() -> list.getCount() == 21); // 20 rows and the load-more footer
		View gift = row(list, 19);
		assertEquals(h.getString(R.string.huozengjifen), text(gift, R.id.LIIH_integralHistory_ListItem_type));
		assertEquals(h.getString(R.string.duifang) + "：" + friendPhone, text(gift, R.id.LIIH_integralHistory_ListItem_name));
		assertEquals("+1", text(gift, R.id.LIIH_integralHistory_points));
		assertEquals(h.getString(R.string.exchange_ok), text(gift, R.id.LIIH_integralHistory_result));
		((LinearLayout) ((HeaderViewListAdapter) list.getAdapter()).getView(20, null, list)).getChildAt(0).performClick();
		waitFor(() -> list.getCount() == 23);
		View scanned = row(list, 21); // oldest: the scan
		assertEquals(h.getString(R.string.goumaigoods), text(scanned, R.id.LIIH_integralHistory_ListItem_type));
		assertTrue(text(scanned, R.id.LIIH_integralHistory_ListItem_name).contains("乌龙茶"));
		assertEquals("+100", text(scanned, R.id.LIIH_integralHistory_points));
		assertTrue(text(scanned, R.id.LIIH_integralHistory_ListItem_balance).endsWith(":100"));
	}
}
