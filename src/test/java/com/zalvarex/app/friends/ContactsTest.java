/*
 * Exercises the contacts screen and a friend's details screen. contacts() creates three accounts,
 * names two of them through the server and befriends both with the first. It then logs the first
 * one in and returns the contacts screen once its list holds four rows. It also stores the two
 * friends in the wang and chen fields, which the tests read afterwards. details() taps a row and
 * picks up the started details screen, and friendDialog() opens the details menu and one entry,
 * returning the confirmation dialog that entry shows.
 */
package com.zalvarex.app.friends;

import static com.zalvarex.app.friends.FriendRequestTest.friendOf;
import static com.zalvarex.app.friends.FriendRequestTest.friendRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.module.chat.ChatServiceActivity;
import com.zalvarex.app.module.more.addfriends.MoreDetailSayHello;
import com.zalvarex.app.module.more.contacts.ContactsActivity;
import com.zalvarex.app.module.trademark.ShareToFriendActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contacts by letter, a friend's details, send message; the friend dialog. */
public class ContactsTest extends AppTestBase {

	/**
	 * Set by contacts(), so they are only filled after it has run in the same test.
	 */
	JSONObject wang, chen;

	/** A logged-in user with two friends, 王小二 and 陈大; returns the contacts screen. */
	ContactsActivity contacts() throws Exception {
		String a = newPhone();
		JSONObject me = user(a, "abc123");
		wang = user(newPhone(), "abc123");
		chen = user(newPhone(), "abc123");
		post(RequestJson.EditPersonalInfo(wang.getString("ACCESSTOKEN"), "", "王小二", "", "男", "", 0, ""));
		post(RequestJson.EditPersonalInfo(chen.getString("ACCESSTOKEN"), "", "陈大", "", "男", "", 0, ""));
		befriend(wang, me);
		befriend(chen, me);
		ContactsActivity c = menu(login(a, "abc123"), R.id.PM_cotacts_linelayout, ContactsActivity.class);
		ListView l = (ListView) c.findViewById(R.id.MC_listView);
		// The tests read the two friends at rows 1 and 2 of these four.
		waitFor(() -> l.getAdapter().getCount() == 4);
		return c;
	}

	/** Opens the details of the friend on the given list row. */
	static MoreDetailSayHello details(ContactsActivity c, int row) {
		ListView l = (ListView) c.findViewById(R.id.MC_listView);
		// performItemClick with a null view still calls the list's item click listener for that
		// position.
		l.performItemClick(null, row, 0);
		return open(c, MoreDetailSayHello.class);
	}

	static String name(ListView l, int row) {
		return ((GetContactsNGroupJsonBean.Outdata) l.getAdapter().getItem(row)).getSHOWNAME();
	}

	@Test
	public void contactsAndSendMessage() throws Exception {
		ContactsActivity c = contacts();
		ListView l = (ListView) c.findViewById(R.id.MC_listView);
		// Sorted by letter, 陈大 comes before 王小二, and the footer counts two contacts.
		assertEquals("陈大|王小二|2位联系人", name(l, 1) + "|" + name(l, 2) + "|" + text(c.findViewById(R.id.MC_last_txt), R.id.MC_last_txt));
		View bar = c.findViewById(R.id.MC_right_letter);
		// A touch at 23.5/28 of the index bar's height falls in the middle of slot 23 (counting
		// from 0) of 28 equal slots; the test expects that to select row 2.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 23.5f / 28, 0));
		waitFor(() -> l.getSelectedItemPosition() == 2);
		// Filtering by the pinyin "wang" leaves 王小二 at row 1 and three rows in all.
		type(c, R.id.icheckapp_brand_editText, "wang");
		assertEquals("王小二|3", name(l, 1) + "|" + l.getAdapter().getCount());
		MoreDetailSayHello d = details(c, 1);
		assertEquals(c.getString(R.string.sendMsg), text(d.findViewById(R.id.MD_bt_certaintonext), R.id.MD_bt_certaintonext));
		d.findViewById(R.id.MD_bt_certaintonext).performClick();
		// The details screen finishes as it starts the chat, whose title and
		// ICheckApplication.currentChatID both name wang.
		assertTrue(d.isFinishing());
		ChatServiceActivity chat = open(d, ChatServiceActivity.class);
		assertEquals("王小二|" + wang.getString("USERID"), text(chat.findViewById(R.id.ATS_tv_title), R.id.ATS_tv_title) + "|"
				+ ICheckApplication.currentChatID);
	}

	/** Opens the friend dialog of the details screen and confirms the given entry's dialog. */
	static Dialog friendDialog(MoreDetailSayHello d, int entry) {
		d.findViewById(R.id.MD_rightButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		// The latest dialog is read again after the click, so the dialog opened by the entry is
		// returned, not the menu.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void friendDialog() throws Exception {
		ContactsActivity c = contacts();
		String token = ICheckApplication.getACCESSTOKEN();
		MoreDetailSayHello d = details(c, 2);
		// remark
		Dialog remark = friendDialog(d, R.id.CF_btn_addMemo);
		type(remark, R.id.MSU_ed_remark, "老王");
		remark.findViewById(R.id.MSU_btn_certain).performClick();
		waitFor(() -> "老王".equals(d.tv_name.getText().toString()));
		// The remark is saved on the server as BEIZHU on the user's row for that friend.
		assertEquals("老王", friendRow(token, wang.getString("USERID")).getString("BEIZHU"));
		// send 王小二's card to 陈大
		d.findViewById(R.id.MD_rightButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.CF_btn_sendFriendsCard).performClick();
		ShareToFriendActivity share = open(d, ShareToFriendActivity.class);
		((ListView) share.findViewById(R.id.MC_listView)).performItemClick(null, 1, 0);
		open(share, ChatServiceActivity.class);
		String[] card = new String[1];
		// Polls chen's first 20 messages until a CARD is among them; the one-element array lets
		// the lambda hand its find back out.
		waitFor(() -> {
			JSONArray in = post(RequestJson.TramdeGetMessageJson(chen.getString("ACCESSTOKEN"), "1", "20")).getJSONArray("outdata");
			for (int i = 0; i < in.length(); i++) {
				if ("CARD".equals(in.getJSONObject(i).getString("MSG_TYPE"))) {
					card[0] = in.getJSONObject(i).getString("IMMSG");
				}
			}
			return card[0] != null;
		});
		assertTrue(card[0].startsWith("#private#" + wang.getString("USERID") + "#王小二#"));
		// blacklist
		friendDialog(d, R.id.CF_btn_blacklist).findViewById(R.id.MSU_btn_certain).performClick();
		waitFor(() -> d.tv_blackHint.getVisibility() == View.VISIBLE);
		assertEquals(d.getString(R.string.in_blacklist_success), ShadowToast.getTextOfLatestToast());
		// After blacklisting, wang no longer appears in the user's contacts on the server.
		assertEquals(null, friendRow(token, wang.getString("USERID")));
		// delete 陈大
		MoreDetailSayHello d2 = details(c, 1);
		friendDialog(d2, R.id.CF_btn_deleteFriends).findViewById(R.id.MSU_btn_certain).performClick();
		waitFor(d2::isFinishing);
		// Deleting must end the friendship on both sides.
		assertFalse(friendOf(token, chen.getString("USERID")) || friendOf(chen.getString("ACCESSTOKEN"), PersonalInfo.USERID));
	}
}
