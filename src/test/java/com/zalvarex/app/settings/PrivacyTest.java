/*
 * Tests the privacy settings screen in a logged-in app and checks each setting's effect with
 * direct server requests made as a second account. privacy() logs in and walks from the menu to
 * settings and then to the privacy screen. Each test creates its users with user() and newPhone()
 * before that, so the server already holds the accounts when the screen loads. The first test
 * turns three switches from on to off, then probes lookup, contact matching and greeting as a
 * stranger. The second blocks a friend by request, unblocks them through the blacklist screen, and
 * checks that the server and the local database agree.
 */
package com.zalvarex.app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.module.more.setting.BlackList;
import com.zalvarex.app.module.more.setting.SettingsMain;
import com.zalvarex.app.module.more.setting.SettingsPrivacy;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Privacy switches (8038/8030) as the server applies them, and the blacklist (8026, 8028 DEL). */
public class PrivacyTest extends AppTestBase {

	/**
	 * Registers nothing itself: the phone must already belong to an account with the password
	 * abc123.
	 */
	static SettingsPrivacy privacy(String phone) {
		SettingsMain settings = menu(login(phone, "abc123"), R.id.PM_ll_settings, SettingsMain.class);
		return open(settings, R.id.MS_rl_privacy, SettingsPrivacy.class);
	}

	@Test
	public void switchedOffPrivacyIsHonouredByTheServer() throws Exception {
		String phone = newPhone();
		// me is the USERID of the account that owns the screen; token belongs to a second, fresh
		// account that plays the stranger in the probes below.
		String me = user(phone, "abc123").getString("USERID"), token = user(newPhone(), "abc123").getString("ACCESSTOKEN");
		SettingsPrivacy screen = privacy(phone);
		// Each pair holds the clickable row first and its toggle second; the loop clicks the row,
		// and the toggle is expected to follow.
		int[][] rows = { { R.id.MP_rl_needcheck, R.id.MP_tb_needcheck }, { R.id.MP_rl_searchme, R.id.MP_tb_searchme },
				{ R.id.MP_rl_recommandfriends, R.id.MP_tb_recommandfriends } };
		for (int[] row : rows) {
			ToggleButton t = (ToggleButton) screen.findViewById(row[1]);
			// The toggle starts checked only once the server's settings have reached the screen,
			// so waiting here keeps the click from landing on a not-yet-loaded value.
			waitFor(t::isChecked); // the server's "1"
			screen.findViewById(row[0]).performClick();
			waitFor(() -> !t.isChecked());
			// Each pass replaces the latest toast, so the success check must sit inside the loop
			// to cover every switch.
			assertEquals(screen.getString(R.string.setting_ok), ShadowToast.getTextOfLatestToast());
		}
		// a stranger's app: not found by phone, only by id; not among phone-book matches; no approval needed
		assertEquals("err", first(RequestJson.GetFriendInfoJson(token, phone)).getString("RESULT"));
		// Looking up PersonalInfo.AICHAID instead of the phone still resolves to me, so only the
		// search by phone was switched off.
		assertEquals(me, first(RequestJson.GetFriendInfoJson(token, PersonalInfo.AICHAID)).getString("USERID"));
		post(RequestJson.GetContsListJson(token, Arrays.asList(phone), Arrays.asList("老同学"), 1L));
		assertEquals("2", first(RequestJson.GetContactListJson(token)).getString("STATES"));
		post(RequestJson.SayHitoOtherJson(token, me, "0", "你好"));
		// The stranger's first page (page "1", size "20") of contacts and groups already starts
		// with me right after the greeting.
		assertEquals(me, first(RequestJson.GetContactsNGruopJson(token, "1", "20")).getString("USERID"));
	}

	@Test
	public void removingFromBlacklistRestoresTheFriend() throws Exception {
		String phone = newPhone();
		JSONObject me = user(phone, "abc123"), friend = user(newPhone(), "abc123");
		befriend(friend, me);
		// Blocks the friend through a direct request made as me, so the blacklist screen later
		// finds exactly one entry.
		post(RequestJson.AddToBlacklistJson(me.getString("ACCESSTOKEN"), friend.getString("USERID"), "ADD"));
		String hello = RequestJson.SayHitoOtherJson(friend.getString("ACCESSTOKEN"), me.getString("USERID"), "0", "");
		// The friend's greeting reply carries outdata.inserted[0].RESULT, and "err" shows the
		// block already stops them.
		assertEquals("err", post(hello).getJSONObject("outdata").getJSONArray("inserted").getJSONObject(0).getString("RESULT"));

		SettingsPrivacy screen = privacy(phone);
		BlackList black = open(screen, R.id.MP_rl_callblacklist, BlackList.class);
		ListView list = (ListView) black.findViewById(R.id.MSB_lv_blacklistview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Makes Robolectric lay out the list's rows, without which getChildAt(0) would have no
		// view to click.
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.MSB_delete_imgv).performClick();
		// Deletion happens only after the confirm button of the dialog the delete icon opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.MSU_btn_certain).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(black.getString(R.string.out_blacklist_success), ShadowToast.getTextOfLatestToast());
		// With the list now empty, the hint view is shown in its place.
		assertEquals(View.VISIBLE, black.findViewById(R.id.MSB_tv_hint).getVisibility());
		String friendId = friend.getString("USERID");
		// Uses the app's own current token, which is me, to check that the friend is back first in
		// my contacts.
		assertEquals(friendId, first(RequestJson.GetContactsNGruopJson(ICheckApplication.getACCESSTOKEN(), "1", "20")).getString("USERID"));
		// The local database must also mark the friend relation as "1", not just the server.
		assertEquals("1", DataBaseUtils.getDBUtils().searchFriendByUserId(DabataseDB.initDabataseDB(black), friendId).getIsFriendRelation());
	}
}
