/*
 * Has a second user create a group that includes this user, then checks that the group helper
 * opened from contacts lists that group and that tapping it opens a chat titled with the group
 * name. The application's current group chat id must equal the id newGroup returned.
 */
package com.zalvarex.app.settings;

import static com.zalvarex.app.settings.CategoriesTest.clickRow;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.module.chat.ChatServiceActivity;
import com.zalvarex.app.module.more.contacts.ContactsActivity;
import com.zalvarex.app.module.more.contacts.QunHelper;

import org.junit.Test;


/** The group helper lists my groups (7019) and opens a group chat. */
public class GroupHelperTest extends AppTestBase {

	@Test
	public void myGroupOpensItsChat() throws Exception {
		String me = newPhone();
		String gid = newGroup(user(newPhone(), "abc123"), "周末爬山", user(me, "abc123"));
		ContactsActivity contacts = menu(login(me, "abc123"), R.id.PM_cotacts_linelayout, ContactsActivity.class);
		QunHelper qun = open(contacts, R.id.MCI_qun_relalayout, QunHelper.class);
		ListView list = (ListView) qun.findViewById(R.id.MCNF_listView);
		waitFor(() -> list.getAdapter().getCount() == 2); // the group and the footer
		clickRow(list, 0);
		ChatServiceActivity chat = open(qun, ChatServiceActivity.class);
		assertEquals("周末爬山", text(chat, R.id.ATS_tv_title));
		assertEquals(gid, ICheckApplication.currentChatIDMore);
	}
}
