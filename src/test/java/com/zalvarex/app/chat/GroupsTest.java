/*
 * Tests chat groups: creating one from a private chat, adding, removing and leaving members, and
 * the group details settings. Helpers from ConversationListTest and PrivateChatTest play the other
 * members' apps and read what each member received. The group id is read from the static
 * ICheckApplication.currentChatIDMore right after the group chat opens. group() reads the group as
 * stored locally, while members() asks the server what a member sees. remove() walks the details
 * screen's head grid, which has four cells per row.
 */
package com.zalvarex.app.chat;

import static com.zalvarex.app.chat.ConversationListTest.named;
import static com.zalvarex.app.chat.ConversationListTest.say;
import static com.zalvarex.app.chat.ConversationListTest.send;
import static com.zalvarex.app.chat.PrivateChatTest.fetched;
import static com.zalvarex.app.chat.PrivateChatTest.last;
import static com.zalvarex.app.chat.PrivateChatTest.messages;
import static com.zalvarex.app.chat.PrivateChatTest.openChat;
import static com.zalvarex.app.chat.PrivateChatTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.ChatGetGroupInfoJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.chat.ChatMoreActivity;
import com.zalvarex.app.module.more.contacts.AddCategroy;
import com.zalvarex.app.module.more.contacts.QunHelper;
import com.zalvarex.app.module.trademark.ShareToFriendActivity;
import com.zalvarex.app.module.more.qrcodeapp.GeneralQRCodeActivity;
import com.zalvarex.app.module.chat.ChatServiceActivity;
import com.zalvarex.app.module.chat.SelectActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat groups. */
public class GroupsTest extends AppTestBase {

	/** Clicks the row of a user in a friend list (SelectActivity: no header). */
	static void pick(ListView list, JSONObject u) throws Exception {
		// Adapter items are searched rather than views, so a friend whose row is not laid out can
		// still be found. If the user is absent, the method throws.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (u.getString("USERID").equals(((GetContactsNGroupJsonBean.Outdata) list.getAdapter().getItem(i)).getUSERID())) {
				click(list, i);
				return;
			}
		}
		throw new AssertionError("not listed");
	}

	/** The logged-in user starts a group from the private chat with b, picking c too; returns the group chat. */
	static ChatServiceActivity createGroup(JSONObject b, JSONObject c) throws Exception {
		// The private chat with b is the starting point; the add icon on its more screen turns it
		// into a group of the user, b and the picked c.
		ChatServiceActivity chat = openChat(b.getString("USERID"), null, null);
		ChatMoreActivity more = open(chat, R.id.ATS_bt_morebtn, ChatMoreActivity.class);
		SelectActivity select = open(more, R.id.ACM_icon_add_RCimgv, SelectActivity.class);
		pick((ListView) select.findViewById(R.id.MC_listView), c);
		ChatServiceActivity groupChat = open(select, R.id.MC_add_btn, ChatServiceActivity.class);
		waitFor(() -> messages(groupChat).getAdapter().getCount() == 2); // the notices "you invited ..."
		return groupChat;
	}

	static ChatGetGroupInfoJsonBean.Outdata group(String id) {
		// The group is read from the local database through the application context, so it still
		// works after the chat closes. The tests expect null once the group has been left.
		return DataBaseUtils.getDBUtils().getGroupInfo(DabataseDB.initDabataseDB(RuntimeEnvironment.getApplication()), id);
	}

	@Test
	public void groupFromPrivateChatCarriesMessages() throws Exception {
		String phone = newPhone();
		JSONObject b = named("赵"), c = named("钱"), a = user(phone, "123456");
		befriend(a, b);
		befriend(a, c);
		login(phone, "123456");
		ChatServiceActivity chat = createGroup(b, c);
		String gid = ICheckApplication.currentChatIDMore;
		String name = chat.getString(R.string.select_aty_nonamegroup);
		// A group created without a name uses the select_aty_nonamegroup string as both its title
		// and its stored name.
		assertEquals(name, text(chat.getWindow().getDecorView(), R.id.ATS_tv_title));
		assertEquals(name, group(gid).getGROUPNAME());

		PrivateChatTest.type(chat, "大家好");
		sent(chat, 10);
		// fetched() yields "TYPE:text\n" for what a member received; both other members must get
		// the text.
		assertEquals("TEXT:大家好\n", fetched(b));
		assertEquals("TEXT:大家好\n", fetched(c));
		// c's message is sent to the group id and to the chat-cloud group id taken from the local
		// record.
		send(c, "group", gid, group(gid).getHX_GROUP_ID(), "TEXT", "你好");
		waitFor(() -> "你好".equals(last(chat).getContent()));
		assertEquals("TEXT:你好\n", fetched(b));

		MessageActionsTest.action(chat, R.id.tv_message, R.id.CAD_forward_ll); // forwarded to a group: through the group list
		ShareToFriendActivity share = open(chat, ShareToFriendActivity.class);
		QunHelper groups = open(share, R.id.MCI_qun_relalayout, QunHelper.class);
		ListView l = (ListView) groups.findViewById(R.id.MCNF_listView);
		click(l, 0);
		// After the first group in the list is clicked, the forwarded message is sent from the
		// newly opened group chat, and b receives it again.
		sent(open(groups, ChatServiceActivity.class), 10);
		assertEquals("TEXT:你好\n", fetched(b));
	}

	/** The members of a group as the server lists them to a member's app (7013). */
	static int members(JSONObject member, String gid) throws Exception {
		// Page "1" with "500" per page, so every member of a small group is counted.
		return post(RequestJson.ChatGetGroupFriendsJson(member.getString("ACCESSTOKEN"), gid, "1", "500")).getJSONArray("outdata").length();
	}

	/** In the owner's group details: delete mode (unless on), then the remove badge of the member. */
	static void remove(ChatMoreActivity more, JSONObject u) throws Exception {
		ListView heads = (ListView) more.findViewById(R.id.ACM_friendhead_list);
		int[] cells = { R.id.ACMLI_RCimgv1, R.id.ACMLI_RCimgv2, R.id.ACMLI_RCimgv3, R.id.ACMLI_RCimgv4 };
		int[] badges = { R.id.ACMLI_hint_delete1, R.id.ACMLI_hint_delete2, R.id.ACMLI_hint_delete3, R.id.ACMLI_hint_delete4 };
		// A linear index i maps to row i / 4 and cell i % 4; for example, i = 5 is row 1, second
		// cell.
		for (int i = 0; i < 4 * heads.getAdapter().getCount(); i++) {
			Object tag = row(heads, i / 4).findViewById(cells[i % 4]).getTag();
			if (tag != null && u.getString("USERID").equals(((GetContactsNGroupJsonBean.Outdata) tag).getUSERID())) {
				if (row(heads, i / 4).findViewById(badges[i % 4]).getVisibility() != View.VISIBLE) {
					int n = 0; // members; after them come the add cell and the owner's delete-mode cell
					// n ends at the first untagged cell. With 3 members, n = 3, the add cell is
					// index 3, and the delete-mode cell is index 4, which is row 1, cell 0.
					while (n < 4 * heads.getAdapter().getCount() && row(heads, n / 4).findViewById(cells[n % 4]).getTag() != null) {
						n++;
					}
					row(heads, (n + 1) / 4).findViewById(cells[(n + 1) % 4]).performClick();
				}
				// The badge is looked up again after delete mode is switched on, and it must be
				// visible before it is clicked.
				View badge = row(heads, i / 4).findViewById(badges[i % 4]);
				assertEquals(View.VISIBLE, badge.getVisibility());
				badge.performClick();
				waitToast(R.string.del_groupfriend_success);
				// The toast is cleared so the next removal's wait cannot match this one.
				ShadowToast.reset();
				return;
			}
		}
		throw new AssertionError("no such member");
	}

	/** Owner: nothing picked is refused; a friend is added; members are removed; leaving waits until none is left. */
	@Test
	public void membersAddedRemovedAndGroupLeft() throws Exception {
		String phone = newPhone();
		JSONObject b = named("孙"), c = named("李"), d = named("周"), a = user(phone, "123456");
		befriend(a, b);
		befriend(a, c);
		befriend(a, d);
		login(phone, "123456");
		ChatServiceActivity chat = createGroup(b, c);
		String gid = ICheckApplication.currentChatIDMore;
		// A new group has three members as b sees it: the owner, b and c.
		waitFor(() -> members(b, gid) == 3);

		SelectActivity select = open(chat, R.id.icheckapp_supershoppingme_rightbtn, SelectActivity.class);
		select.findViewById(R.id.MC_add_btn).performClick();
		// Pressing add with nobody picked gives the select_aty_selectgroupmember toast.
		waitToast(R.string.select_aty_selectgroupmember);
		pick((ListView) select.findViewById(R.id.MC_listView), d);
		ChatMoreActivity more = open(select, R.id.MC_add_btn, ChatMoreActivity.class);
		assertEquals(4, members(b, gid));
		// The details title shows the member count as "( 4 )" once d has joined.
		waitFor(() -> text(more.getWindow().getDecorView(), R.id.ACM_nickname_tv).endsWith("( 4 )"));

		remove(more, d);
		remove(more, c);
		assertEquals(2, members(b, gid));
		more.findViewById(R.id.ACM_delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_login).performClick();
		// The owner cannot leave while other members remain; a toast asks to remove them all
		// first.
		waitToast(R.string.chatmore_aty_please_del_all_member);
		remove(more, b);
		more.findViewById(R.id.ACM_delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_login).performClick();
		// Once only the owner is left, leaving succeeds and the group chat finishes.
		waitFor(() -> more.getString(R.string.out_group_success).equals(ShadowToast.getTextOfLatestToast()) && chat.isFinishing());
		assertEquals(null, group(gid));
		// The local record is gone and the server lists no members for the group.
		assertEquals(0, members(b, gid));
	}

	/** Clicks a switch in the group details and checks its toast. */
	static void toggle(ChatMoreActivity more, int button, int toast) {
		more.findViewById(button).performClick();
		waitToast(toast);
	}

	/** Details: nicknames shown, pinned, notices off, QR code, history cleared, my nickname, new name. */
	@Test
	public void groupDetailsSettings() throws Exception {
		String phone = newPhone();
		JSONObject b = named("吴"), c = named("郑"), a = user(phone, "123456");
		befriend(a, b);
		befriend(a, c);
		MainActivity main = login(phone, "123456");
		ChatServiceActivity chat = createGroup(b, c);
		String gid = ICheckApplication.currentChatIDMore;
		send(c, "group", gid, group(gid).getHX_GROUP_ID(), "TEXT", "我是郑");
		say(b, a, "TEXT", "私聊");
		ListView list = ConversationListTest.chatList(main);
		// Three conversations are expected (the group, b and the header row), and the group chat
		// holds the two notices plus c's message.
		waitFor(() -> list.getAdapter().getCount() == 3 && messages(chat).getAdapter().getCount() == 3);
		// b's private chat sits at row 1 because it is the most recent.
		assertEquals("吴", text(row(list, 1), R.id.chatListItem_name_tv));
		waitFor(() -> !"".equals(group(gid).getQRCODE())); // the details screen reads the group as stored when it opens
		ChatMoreActivity more = open(chat, R.id.ATS_bt_morebtn, ChatMoreActivity.class);

		// Member nicknames above messages are hidden until the switch is turned on.
		assertEquals(View.GONE, row(messages(chat), 2).findViewById(R.id.name_tv).getVisibility());
		toggle(more, R.id.ACM_shownickname_btn, R.string.chatmore_aty_hasopen);
		assertEquals("郑", text(row(messages(chat), 2), R.id.name_tv));
		toggle(more, R.id.ACM_top_btn, R.string.hadStickyOnTop);
		// The broadcast makes the conversation list reload, so the pinned group moves to row 1.
		main.sendBroadcast(new Intent("zalvaRex.refeshChatlist.broadcast"));
		waitFor(() -> text(row(list, 1), R.id.chatListItem_name_tv).equals(more.getString(R.string.select_aty_nonamegroup)));
		toggle(more, R.id.ACM_Msgnotify_btn, R.string.chatmore_aty_hasclose);
		// Turning notices off is stored locally as "OFF".
		assertEquals("OFF", group(gid).getNewMsgNotice());
		more.findViewById(R.id.ACM_erWeiMa_btn).performClick();
		// The QR content is a fixed URL with the group id as its "no" parameter.
		assertEquals("http://www.scanvendor.example/group?no=" + gid, next(more, GeneralQRCodeActivity.class).getStringExtra("qrcode"));
		toggle(more, R.id.ACM_cleanChatHistory_btn, R.string.del_chathistory);
		// The cleared history is checked in a freshly opened group chat rather than the one
		// already open.
		assertEquals(0, messages(openGroup(chat)).getAdapter().getCount());

		more.findViewById(R.id.ACM_myGroupName_btn).performClick();
		// The my-group-name button edits the user's own nickname in the group, which the server
		// later lists as NICK_GROUP.
		ChatMoreActivity again = rename(more, "老大");
		again.findViewById(R.id.ACM_groupName_btn).performClick();
		assertEquals("周末聚餐", text(rename(again, "周末聚餐").getWindow().getDecorView(), R.id.ACM_chatname_tv));
		JSONObject info = first(RequestJson.ChatGetGroupInfoJson(b.getString("ACCESSTOKEN"), gid));
		assertEquals("周末聚餐", info.getString("GROUPNAME"));
		assertTrue(post(RequestJson.ChatGetGroupFriendsJson(b.getString("ACCESSTOKEN"), gid, "1", "500")).toString().contains("\"NICK_GROUP\":\"老大\""));
	}

	/** The group chat opened anew (QunHelper's way). */
	static ChatServiceActivity openGroup(Activity from) {
		// The "from" extra set to "QunHelper" opens the group chat the same way the group list
		// does.
		return Robolectric.buildActivity(ChatServiceActivity.class, new Intent(from, ChatServiceActivity.class).putExtra("from", "QunHelper"))
				.setup().get();
	}

	/** In AddCategroy (opened by the details screen): types the name and saves it (7012); returns the reopened details. */
	static ChatMoreActivity rename(Activity more, String name) {
		AddCategroy edit = open(more, AddCategroy.class);
		type(edit, R.id.AAG_input_editText, name);
		edit.findViewById(R.id.AAG_group_btn).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals(edit.getString(R.string.request_action_success), ShadowToast.getTextOfLatestToast());
		// The details screen is reopened after the save and returned to the caller.
		return open(edit, ChatMoreActivity.class);
	}
}
