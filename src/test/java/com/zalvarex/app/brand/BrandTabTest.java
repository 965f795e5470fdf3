/*
 * Checks that a message written by a brand's service staff reaches a logged-in user's brands tab.
 * The test looks at the row's last-message text, its unread badge and the tab icon. staff() is the
 * helper other brand tests use to act as the brand through the stub server.
 */
package com.zalvarex.app.brand;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.framework.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class BrandTabTest extends AppTestBase {
	static final String PWD = "abc123";
	/** The brand's service staff writes to a follower through the stub server; returns its answer. */
	static String staff(String brandId, String userId, String type, String text) throws Exception {
		// setDoOutput makes HttpURLConnection send a POST. The body is JSON with USERID, MSG_TYPE
		// and IMMSG, sent to URL + "brand/" + brandId.
		HttpURLConnection c = (HttpURLConnection) new URL(URL + "brand/" + brandId).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(new JSONObject().put("USERID", userId).put("MSG_TYPE", type).put("IMMSG", text).toString()
				.getBytes("UTF-8"));
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The "\\A" delimiter makes Scanner return the whole reply as one token; an empty
			// reply would throw NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void brandMessageUpdatesRowAndBadge() throws Exception {
		MainActivity main = newUser();
		((ViewPager) main.findViewById(R.id.pager_main)).setCurrentItem(1);
		ListView list = (ListView) main.findViewById(R.id.FT_brand_listview);
		waitFor(() -> list.getChildCount() == 1);
		// The stub server answers "OK" when the message is accepted for this follower.
		assertEquals("OK", staff(ConstantValue.ICHECK_BRAND_ID, lastUser.getString("USERID"), "TEXT", "新品上市"));
		waitFor(() -> "新品上市".equals(((TextView) list.getChildAt(0).findViewById(R.id.chatListItem_history_tv)).getText().toString()));
		TextView badge = (TextView) list.getChildAt(0).findViewById(R.id.chat_list_hint_redDot_tv);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		// The second tab's icon switches to the new-message drawable while the badge shows one
		// unread message.
		assertEquals(R.drawable.activity_trademark_tab_new, main.mImageViewArray[1]);
	}
}
