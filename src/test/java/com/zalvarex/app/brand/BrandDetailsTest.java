/*
 * Exercises the brand details screen that is reached from a brand chat. The tests cover following,
 * muting and unfollowing a brand opened through the comparison contact-service path; clearing
 * history and recommending the default brand to a friend; and the complaint form's reason check.
 * Results are checked in three places: the details views, the server's followed list as flattened
 * by followed(), and the local database through DataBaseUtils and DabataseDB. detailsFromChat
 * sends one message first, so the chat has history when its details are opened.
 */
package com.zalvarex.app.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.chat.ChatServiceActivity;
import com.zalvarex.app.module.trademark.ShareToFriendActivity;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;
import com.zalvarex.app.module.trademark.TrademarkComplainReason;
import com.zalvarex.app.module.trademark.TrademarkDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BrandDetailsTest extends AppTestBase {
	/**
	 * This is the id of the brand that contactWaterBrand opens. It is matched inside followed()
	 * output as WATER + ":ON" or WATER + ":OFF".
	 */
	static final String WATER = "b2a6f0e2-3c11-4d0a-9a51-6a1c2f000002";

	/** The brand ids the server lists as followed by the app's user (6020), with their ON_OFF. */
	static String followed() throws Exception {
		JSONArray l = post(RequestJson.BrandListInfoJson(ICheckApplication.getACCESSTOKEN(), "1", "20")).getJSONArray("outdata");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.length(); i++) {
			// Each brand adds "BRANDID:ON_OFF " to the string, so two brands give "id1:ON id2:OFF
			// ". A single contains() check then tests membership and switch state together, and an
			// empty outdata yields an empty string.
			sb.append(l.getJSONObject(i).getString("BRANDID")).append(':').append(l.getJSONObject(i).getString("ON_OFF")).append(' ');
		}
		return sb.toString();
	}

	/** Opens the brand chat of the followed default brand from the brands tab, then its details. */
	static TrademarkDetails detailsFromChat(MainActivity main) {
		TrademarkChatServiceActivity chat = BrandChatTest.openDefaultBrandChat(main);
		BrandChatTest.send(chat, "你好");
		// The chat's right title button opens TrademarkDetails.
		return open(chat, R.id.icheckapp_supershoppingme_rightbtn, TrademarkDetails.class);
	}

	@Test
	public void followMuteAndUnfollowFromServiceChat() throws Exception {
		newUser();
		TrademarkChatServiceActivity chat = BrandChatTest.contactWaterBrand();
		TrademarkDetails details = open(chat, R.id.icheckapp_supershoppingme_rightbtn, TrademarkDetails.class);
		Button follow = (Button) details.findViewById(R.id.TD_followOrNot_btn);
		View followedPart = details.findViewById(R.id.TD_isfollow_linelayout);
		assertEquals("关注", follow.getText().toString());
		// Before following, the button shows the follow label and the followed-only section is
		// hidden.
		assertEquals(View.GONE, followedPart.getVisibility());

		follow.performClick();
		waitToast("关注成功");
		assertTrue(followed().contains(WATER + ":ON"));
		assertEquals(View.VISIBLE, followedPart.getVisibility());
		// The local brand record may appear later than the toast, so the test waits for it rather
		// than asserting at once.
		waitFor(() -> DataBaseUtils.getDBUtils().searchBrandInfoByBrandID(DabataseDB.initDabataseDB(details), WATER) != null);

		details.findViewById(R.id.TD_acceptMsg_btn).performClick();
		// The accept-messages button changes the brand's ON_OFF on the server to OFF.
		waitFor(() -> followed().contains(WATER + ":OFF"));
		// With messages switched off, the stub server answers a staff message with "OFF".
		assertEquals("OFF", BrandTabTest.staff(WATER, lastUser.getString("USERID"), "TEXT", "促销"));

		follow.performClick();
		waitToast("取消关注成功");
		// Unfollowing removes the brand from the server's list entirely, not just its ON state.
		assertFalse(followed().contains(WATER));
		assertEquals("关注", follow.getText().toString());
	}

	@Test
	public void clearHistoryAndRecommendToFriendFromBrandChat() throws Exception {
		String friendPhone = newPhone();
		JSONObject friend = user(friendPhone, BrandTabTest.PWD);
		String phone = newPhone();
		// The two users become friends before logging in, so the friend is already there when the
		// share list loads.
		befriend(friend, user(phone, BrandTabTest.PWD));
		MainActivity main = login(phone, BrandTabTest.PWD);
		TrademarkDetails details = detailsFromChat(main);
		assertEquals(View.VISIBLE, details.findViewById(R.id.TD_isfollow_linelayout).getVisibility());

		details.findViewById(R.id.TD_cleanHistory_btn).performClick();
		// Clearing empties the shared static msgList and the local chat-list table rows stored
		// under that brand id.
		assertTrue(TrademarkChatServiceActivity.msgList.isEmpty());
		assertTrue(DabataseDB.initDabataseDB(details).searchDataFromChatListTable(DabataseDB.initDabataseDB(details).getReadableDatabase(),
				"720a1cbd-21c3-11e4-97c9-02004c4f4f50", String.valueOf(Long.MAX_VALUE)).isEmpty());

		ShareToFriendActivity share = open(details, R.id.TD_recommend_btn, ShareToFriendActivity.class);
		ListView friends = (ListView) share.findViewById(R.id.MC_listView);
		waitFor(() -> friends.getAdapter().getCount() == 3);
		friends.performItemClick(null, 1, 0);
		open(share, ChatServiceActivity.class);
		// A one-element array lets the lambda pass out the message it found, because a lambda can
		// only capture effectively final locals.
		JSONObject[] got = new JSONObject[1];
		waitFor(() -> {
			JSONArray inbox = post(RequestJson.TramdeGetMessageJson(friend.getString("ACCESSTOKEN"), "1", "20")).getJSONArray("outdata");
			// Only the last inbox entry is considered, and the wait lasts until it is a CARD
			// message.
			got[0] = inbox.length() > 0 ? inbox.getJSONObject(inbox.length() - 1) : null;
			return got[0] != null && got[0].getString("MSG_TYPE").equals("CARD");
		});
		// The card's IMMSG starts with "#brand#", then the brand id and the brand name, each
		// followed by '#'.
		assertTrue(got[0].getString("IMMSG").startsWith("#brand#720a1cbd-21c3-11e4-97c9-02004c4f4f50#官方客服#"));
	}

	@Test
	public void complainAboutBrandNeedsReason() throws Exception {
		TrademarkDetails details = detailsFromChat(newUser());
		TrademarkComplainReason complain = open(details, R.id.TD_complain_btn, TrademarkComplainReason.class);
		complain.findViewById(R.id.ACRC_next_btn).performClick();
		// Pressing next with an empty reason gives the tousuyuanyin toast and leaves the screen
		// open.
		assertEquals(complain.getString(R.string.tousuyuanyin), ShadowToast.getTextOfLatestToast());
		type(complain, R.id.ACRC_cause_editTxt, "回复太慢");
		complain.findViewById(R.id.ACRC_next_btn).performClick();
		waitToast(R.string.tousuchenggong);
		// After the success toast, the complaint screen finishes itself.
		assertTrue(complain.isFinishing());
	}
}
