package com.zalvarex.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.data.utils.SimpleDialog;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.login.LoginActivity;
import com.zalvarex.app.module.login.ProtocolActivity;
import com.zalvarex.app.module.chat.ChatServiceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The conversation list (tab 2) and opening a chat from it. */
public class ConversationListTest extends AppTestBase {

	/** Another user's app sends a private message: 7002, then the CMD through the chat cloud. */
	public static void say(JSONObject from, JSONObject to, String type, String text) throws Exception {
		send(from, "private", to.getString("USERID"), to.getString("HX_USERNAME"), type, text);
	}

	/** 7002 to a user or group (id), then the CMD to its chat account or chat group (hx); media are sent by stored name. */
	public static void send(JSONObject from, String rel, String id, String hx, String type, String text) throws Exception {
		JSONObject sent = post(RequestJson.ChatSendPersonalMessageJson(from.getString("ACCESSTOKEN"), id, rel, type, text))
				.getJSONObject("outdata").getJSONArray("inserted").getJSONObject(0);
		String msg = type.matches("PIC|AUDIO|VIDEO") ? sent.getString("FILEPATH") + text : text;
		JSONObject attrs = new JSONObject().put("USERID", from.getString("USERID")).put("BRANDID", "").put("RECEIVER_ID", id)
				.put("MSGTYPE", type).put("RALATIONTYPE", rel).put("IMMSG", msg).put("MSGTIME", sent.getString("SEND_TIME"));
		cloud("send", from, new JSONObject().put("msg", new JSONObject().put("id", "m" + System.nanoTime()).put("to", hx)
				.put("chat", rel.equals("group") ? "GroupChat" : "Chat").put("action", "easemob cmd chat").put("attrs", attrs)));
	}

	/** A registered user with a nickname. */
	public static JSONObject named(String name) throws Exception {
		JSONObject u = user(newPhone(), "123456");
		post(RequestJson.EditPersonalInfo(u.getString("ACCESSTOKEN"), "", name, "", "", "", 0, ""));
		return u;
	}

	static ListView chatList(MainActivity main) {
		return (ListView) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_main + ":2").getView()
				.findViewById(R.id.chat_chat_listView);
	}

	@Test
	public void listShowsUnreadChatAndOpensIt() throws Exception {
		String phone = newPhone();
		JSONObject b = named("小蓝"), a = user(phone, "123456");
		befriend(a, b);
		say(b, a, "TEXT", "你好");
		MainActivity main = login(phone, "123456");
		ListView list = chatList(main);
		waitFor(() -> list.getAdapter().getCount() == 2 && text(row(list, 1), R.id.chatListItem_history_tv).equals("你好"));
		View r = row(list, 1);
		assertEquals("小蓝", text(r, R.id.chatListItem_name_tv));
		assertEquals("1", text(r, R.id.chat_list_hint_redDot_tv));
		assertFalse(text(r, R.id.chatListItem_time_tv).isEmpty());

		list.performItemClick(r, 1, 1);
		ChatServiceActivity chat = open(main, ChatServiceActivity.class);
		ListView msgs = (ListView) chat.findViewById(R.id.ACS_msg_listview);
		assertEquals(1, msgs.getAdapter().getCount());
		assertEquals("你好", text(row(msgs, 0), R.id.tv_message));
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.chat_list_hint_redDot_tv).getVisibility());
	}

	/** Long press: pin puts the older chat first, unpin restores the order; delete drops the chat. */
	@Test
	public void pinUnpinAndDelete() throws Exception {
		String phone = newPhone();
		JSONObject b = named("老李"), c = named("小张"), a = user(phone, "123456");
		befriend(a, b);
		befriend(a, c);
		say(b, a, "TEXT", "一");
		say(c, a, "TEXT", "二");
		MainActivity main = login(phone, "123456");
		ListView list = chatList(main);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("小张", text(row(list, 1), R.id.chatListItem_name_tv));

		option(list, 2, R.id.TTD_top_btn);
		assertEquals(main.getString(R.string.hadStickyOnTop), ShadowToast.getTextOfLatestToast());
		assertEquals("老李", text(row(list, 1), R.id.chatListItem_name_tv));
		option(list, 1, R.id.TTD_top_btn);
		assertEquals(main.getString(R.string.hadRemoveFromTop), ShadowToast.getTextOfLatestToast());
		assertEquals("小张", text(row(list, 1), R.id.chatListItem_name_tv));

		option(list, 1, R.id.TTD_cancel_btn);
		assertEquals(main.getString(R.string.del_success), ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("老李", text(row(list, 1), R.id.chatListItem_name_tv));
	}

	/** The chat login is lost: the red header shows; a tap on it logs in again and it hides. */
	@Test
	public void reconnectHeaderWhenChatLoginLost() throws Exception {
		String phone = newPhone();
		JSONObject b = named("阿强"), a = user(phone, "123456");
		befriend(a, b);
		say(b, a, "TEXT", "在吗");
		MainActivity main = login(phone, "123456");
		ListView list = chatList(main);
		waitFor(() -> list.getAdapter().getCount() == 2);
		View header = row(list, 0).findViewById(R.id.CLIN_layout);
		assertEquals(View.GONE, header.getVisibility());
		System.setProperty("zalvarex.server", "http://127.0.0.1:1/"); // the chat stand-in can no longer reach the chat cloud
		try {
			waitFor(() -> header.getVisibility() == View.VISIBLE);
		} finally {
			System.setProperty("zalvarex.server", URL);
		}
		assertEquals(main.getString(R.string.networkUnavailable), text(header, R.id.CLIN_txt_tv));
		header.performClick();
		waitFor(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()) && header.getVisibility() == View.GONE);
	}

	/** Mistake: a visitor's chat tab has no chats; its hint leads to the menu, whose entries ask to log in. */
	@Test
	public void visitorIsSentToLogIn() {
		ProtocolActivity start = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		MainActivity main = open(start, R.id.zalvarex_protocol_firsttime, MainActivity.class);
		waitFor(() -> true);
		View hint = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_main + ":2").getView()
				.findViewById(R.id.II_noTalkingHint_ll);
		assertEquals(View.VISIBLE, hint.getVisibility());
		hint.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.PM_ll_addfriends).performClick();
		((SimpleDialog) ShadowDialog.getLatestDialog()).getDialogCertain().performClick();
		next(main, LoginActivity.class);
	}

	/** Long-presses row i and clicks a button of the option dialog. */
	static void option(ListView list, int i, int button) {
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), i, i);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		waitFor(() -> true);
	}
}
