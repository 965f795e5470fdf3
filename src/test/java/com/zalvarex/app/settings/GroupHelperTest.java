package com.zalvarex.app.settings;

import static com.zalvarex.app.settings.CategoriesTest.clickRow;
import static com.zalvarex.app.settings.CategoriesTest.menu;
import static com.zalvarex.app.settings.CategoriesTest.open;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.module.chat.ChatServiceActivity;
import com.zalvarex.app.module.more.contacts.ContactsActivity;
import com.zalvarex.app.module.more.contacts.QunHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Job 9: the group helper lists my groups (7019) and opens a group chat. */
public class GroupHelperTest extends AppTestBase {

	/** A call of the stub's chat cloud as the chat SDK makes it for the user. */
	static JSONObject chat(JSONObject user, String op, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(URL + "chat/" + op).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.put("u", user.getString("HX_USERNAME")).put("p", user.getString("HX_PASSWD")).toString().getBytes("UTF-8"));
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}

	/** The owner's app creates a group as SelectActivity does (chat cloud, 7010, 7018) with the members; returns GROUPID. */
	static String group(JSONObject owner, String name, JSONObject... members) throws Exception {
		List<String> ids = new ArrayList<String>();
		JSONArray hx = new JSONArray();
		for (JSONObject m : members) {
			ids.add(m.getString("USERID"));
			hx.put(m.getString("HX_USERNAME"));
		}
		String hxId = chat(owner, "create", new JSONObject().put("name", "环信的群").put("desc", "desc").put("max", 500)).getString("id");
		chat(owner, "add", new JSONObject().put("id", hxId).put("members", hx));
		String token = owner.getString("ACCESSTOKEN");
		String gid = post(RequestJson.ChatCreateGroupJson(token, hxId, name)).getJSONObject("outdata").getJSONArray("inserted")
				.getJSONObject(0).getString("GROUPID");
		post(RequestJson.ChatAddOrLeaveGroupFriendsJson(token, Arrays.asList(gid), ids, Arrays.asList("ADD")));
		return gid;
	}

	@Test
	public void myGroupOpensItsChat() throws Exception {
		String me = newPhone();
		String gid = group(user(newPhone(), "abc123"), "周末爬山", user(me, "abc123"));
		ContactsActivity contacts = menu(login(me, "abc123"), R.id.PM_cotacts_linelayout, ContactsActivity.class);
		contacts.findViewById(R.id.MCI_qun_relalayout).performClick();
		QunHelper qun = open(contacts, QunHelper.class);
		ListView list = (ListView) qun.findViewById(R.id.MCNF_listView);
		waitFor(() -> list.getAdapter().getCount() == 2); // the group and the footer
		clickRow(list, 0);
		ChatServiceActivity chat = open(qun, ChatServiceActivity.class);
		assertEquals("周末爬山", ((TextView) chat.findViewById(R.id.ATS_tv_title)).getText().toString());
		assertEquals(gid, ICheckApplication.currentChatIDMore);
	}
}
