/*
 * Drives the brand service chat screens under Robolectric. Helpers open a brand chat in one of two
 * ways: from the brands-tab row of the followed default brand, or from the contact-service button
 * on a price comparison result. Text is sent through the chat's input. Each test checks the sent
 * message in the chat's own list and in what the server reports as the first followed brand's
 * latest message. Sending relies on the static TrademarkChatServiceActivity.msgList shared by
 * every open chat, so its size is read before typing. The location test builds LocationActivity
 * twice: once with no last-known position and once with one.
 */
package com.zalvarex.app.brand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.http.helper.JacksonObjectMapper;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.ComparisonActivity;
import com.zalvarex.app.module.trademark.LocationActivity;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class BrandChatTest extends AppTestBase {
	/** Types and sends a text in the open chat; waits until the server took it (status 10). */
	static void send(TrademarkChatServiceActivity chat, String text) {
		// The size is taken before typing so the wait can single out the new entry. With 3 entries
		// beforehand, it waits for size 4 and then checks the status of index 3, the appended
		// message.
		int n = TrademarkChatServiceActivity.msgList.size();
		type(chat, R.id.ACS_input_et, text);
		chat.findViewById(R.id.ACS_send_btn).performClick();
		// Both conditions are needed. Checking only the size could return while the new entry's
		// status is not yet 10, and the status check needs the index that the size provides.
		waitFor(() -> TrademarkChatServiceActivity.msgList.size() == n + 1
				&& TrademarkChatServiceActivity.msgList.get(n).getStatus() == 10);
	}

	static String title(android.app.Activity a) {
		return text(a, R.id.ATS_tv_title);
	}

	/** Opens the chat of the followed default brand from its row on the brands tab. */
	static TrademarkChatServiceActivity openDefaultBrandChat(MainActivity main) {
		((ViewPager) main.findViewById(R.id.pager_main)).setCurrentItem(1);
		ListView list = (ListView) main.findViewById(R.id.FT_brand_listview);
		// The wait expects exactly one row on the brands tab, the followed default brand, before
		// position 0 is clicked.
		waitFor(() -> list.getChildCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Robolectric only records the intent started by the click. Building
		// TrademarkChatServiceActivity from that intent with setup() is what actually creates and
		// resumes the chat screen.
		return Robolectric.buildActivity(TrademarkChatServiceActivity.class, next(main, TrademarkChatServiceActivity.class)).setup()
				.get();
	}

	/** The brand the server lists first as followed by the app's user (6020). */
	static JSONObject firstFollowed() throws Exception {
		// The list is requested as page "1" with "20" per page, so the brand must be among the
		// first twenty. The returned entry's IMMSG and MSG_TYPE are what the tests compare with
		// the last message sent.
		return first(RequestJson.BrandListInfoJson(ICheckApplication.getACCESSTOKEN(), "1", "20"));
	}

	@Test
	public void sendToFollowedBrandFromTab() throws Exception {
		TrademarkChatServiceActivity chat = openDefaultBrandChat(newUser());
		// The default brand's chat carries this fixed title, which distinguishes it from the brand
		// chat opened through comparison.
		assertEquals("官方客服", title(chat));
		send(chat, "积分怎么兑换");
		ListView msgs = (ListView) chat.findViewById(R.id.ACS_msg_listview);
		// The text must appear in the last visible row of the message list, so a sent message is
		// appended at the end.
		assertEquals("积分怎么兑换", ((TextView) msgs.getChildAt(msgs.getChildCount() - 1).findViewById(R.id.tv_message)).getText().toString());
		// The server must hold the same text as the followed brand's latest IMMSG, not just the
		// local list.
		assertEquals("积分怎么兑换", firstFollowed().getString("IMMSG"));
	}

	@Test
	public void contactServiceOfUnfollowedBrandFromComparison() throws Exception {
		// newUser is called only to log in a fresh user; contactWaterBrand then reads that user's
		// access token from ICheckApplication.
		newUser();
		send(contactWaterBrand(), "哪里有卖");
	}

	/** Opens the chat of a brand the user doesn't follow by "contact service" on a price result (6085). */
	static TrademarkChatServiceActivity contactWaterBrand() throws Exception {
		// The goods info for one barcode is requested with the user's token and device id. The
		// reply is turned back into a string so Jackson can map it to the SelectGoodsInfo bean
		// that ComparisonActivity reads from its "SelectGoodsInfo" extra.
		String reply = post(RequestJson.SelectGoodsInfoJson(ICheckApplication.getACCESSTOKEN(), "6901234567892", "2", "1d", device(), "",
				"", "", "", "", "", "0")).toString();
		SelectGoodsInfo goods = JacksonObjectMapper.getInstance().readValue(reply, SelectGoodsInfo.class);
		ComparisonActivity cmp = Robolectric
				.buildActivity(ComparisonActivity.class, new Intent().putExtra("SelectGoodsInfo", goods)).setup().get();
		TrademarkChatServiceActivity chat = open(cmp, R.id.fan_register_btn, TrademarkChatServiceActivity.class);
		// The title names the scanned goods' brand rather than the default brand, which shows that
		// the chat belongs to a brand the new user does not follow.
		assertEquals("清泉饮品", title(chat));
		return chat;
	}

	@Test
	public void shareLocationInBrandChat() throws Exception {
		TrademarkChatServiceActivity chat = openDefaultBrandChat(newUser());
		// The more panel is opened first; the location button is reached only through it.
		chat.findViewById(R.id.ACS_more_btn).performClick();
		chat.findViewById(R.id.ACS_location_btn).performClick();
		// The chat starts the location screen for a result. Its intent carries type "select" and
		// is reused for both LocationActivity instances below.
		ShadowActivity.IntentForResult select = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals("select", select.intent.getStringExtra("type"));
		LocationActivity noFix = Robolectric.buildActivity(LocationActivity.class, select.intent).setup().get();
		noFix.findViewById(R.id.al_map_btn).performClick();
		// With no last-known position set, tapping the map button only shows the
		// needLocationPermissions toast.
		assertEquals(noFix.getString(R.string.needLocationPermissions), ShadowToast.getTextOfLatestToast());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.27);
		fix.setLongitude(120.13);
		fix.setTime(System.currentTimeMillis());
		// The last-known GPS position is set on the shadow of the chat's LocationManager before
		// the second LocationActivity is built.
		shadowOf((LocationManager) chat.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		LocationActivity located = Robolectric.buildActivity(LocationActivity.class, select.intent).setup().get();
		TextView address = (TextView) located.findViewById(R.id.al_location_txt);
		// The wait lasts until the address text no longer equals the "getting" placeholder,
		// meaning the position has been turned into a displayed address.
		waitFor(() -> !located.getString(R.string.getting).equals(address.getText().toString()));
		located.findViewById(R.id.al_map_btn).performClick();
		// Robolectric does not deliver the result by itself. The located screen's result code and
		// intent are passed to the chat by hand, as if LocationActivity had returned.
		shadowOf(chat).receiveResult(select.intent, shadowOf(located).getResultCode(), shadowOf(located).getResultIntent());
		// The location message is the last list entry; the wait is for it to reach status 10.
		waitFor(() -> TrademarkChatServiceActivity.msgList.get(TrademarkChatServiceActivity.msgList.size() - 1).getStatus() == 10);
		JSONObject brand = firstFollowed();
		assertEquals("ADDR", brand.getString("MSG_TYPE"));
		// The server stores the location message with MSG_TYPE "ADDR" and the address text shown
		// on the location screen as its IMMSG.
		assertEquals(address.getText().toString(), brand.getString("IMMSG"));
	}
}
