/*
 * Tests the global search screen, which finds contacts, groups and chat history in the local
 * database and brands from the server. sections() maps each visible section title to its row, and
 * the tests look sections up by their localized type strings. The first test prepares a friend, a
 * group and brand history on the server, then waits for the local database to hold them before
 * searching. The second test checks that tapping a history hit for an unfollowed brand starts no
 * screen.
 */
package com.zalvarex.app.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.common.bean.BrandSearchJsonBean;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.utils.globalsearch.GlobalSearchActivity;
import com.zalvarex.app.data.utils.globalsearch.GlobalSingleTypeSearchActivity;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.chat.ChatServiceActivity;
import com.zalvarex.app.module.trademark.TrademarkDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class GlobalSearchTest extends AppTestBase {

	/** The result sections of the search screen by their title, each with its inner result list. */
	static Map<String, View> sections(ListView list) {
		Map<String, View> m = new HashMap<String, View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Rows without a GSL2_type_txt are skipped. Only laid-out children are scanned, and a
			// repeated title keeps the later row.
			TextView type = (TextView) list.getChildAt(i).findViewById(R.id.GSL2_type_txt);
			if (type != null) {
				m.put(type.getText().toString(), list.getChildAt(i));
			}
		}
		return m;
	}

	@Test
	public void searchFindsFriendsGroupsHistoryAndBrands() throws Exception {
		JSONObject friend = user(newPhone(), BrandTabTest.PWD);
		// The friend's nickname contains the search word, so the friend matches as a contact.
		post(RequestJson.EditPersonalInfo(friend.getString("ACCESSTOKEN"), "head.png", "清泉小王", "", "男", "", 0, ""));
		String phone = newPhone();
		JSONObject me = user(phone, BrandTabTest.PWD);
		befriend(friend, me);
		post(RequestJson.ChatCreateGroupJson(me.getString("ACCESSTOKEN"), "", "清泉群"));
		// The staff message contains the search word, which gives the user matching chat history
		// with the default brand.
		BrandTabTest.staff(ConstantValue.ICHECK_BRAND_ID, me.getString("USERID"), "TEXT", "清泉新品到了");
		MainActivity main = login(phone, BrandTabTest.PWD);
		DabataseDB db = DabataseDB.initDabataseDB(main);
		// The search reads the local database, so the test waits until each of the three local
		// searches finds exactly one hit.
		waitFor(() -> DataBaseUtils.getDBUtils().localSearchContacts(db, "清泉").size() == 1
				&& DataBaseUtils.getDBUtils().localSearchGroup(db, "清泉").size() == 1
				&& DataBaseUtils.getDBUtils().localSearchDataFromChatListTable(db, "清泉").size() == 1);

		GlobalSearchActivity search = open(main, R.id.ATS_bt_searchbtn, GlobalSearchActivity.class);
		search.findViewById(R.id.TSL_brand_select_btn).performClick();
		// Selecting brands with no keyword typed only shows the input_KeyWord toast.
		assertEquals(search.getString(R.string.input_KeyWord), ShadowToast.getTextOfLatestToast());
		type(search, R.id.GSL1_editText, "清泉");
		ListView list = (ListView) search.findViewById(R.id.GSL1_MFlistview);
		// Four sections are expected: contacts, chat history, groups and brands.
		waitFor(() -> sections(list).size() == 4);
		Map<String, View> found = sections(list);
		ListView friends = (ListView) found.get(search.getString(R.string.type_Contacts)).findViewById(R.id.GSL2_MFlistview);
		ListView history = (ListView) found.get(search.getString(R.string.type_ChatHistory)).findViewById(R.id.GSL2_MFlistview);
		ListView groups = (ListView) found.get(search.getString(R.string.type_Group)).findViewById(R.id.GSL2_MFlistview);
		// Footer views counted by the adapter are subtracted, so only real result rows count.
		assertEquals(1, friends.getAdapter().getCount() - friends.getFooterViewsCount());

		friends.performItemClick(friends.getChildAt(0), 0, 0);
		Intent chat = next(search, ChatServiceActivity.class);
		// A contact hit opens ChatServiceActivity with that friend's bean under "BeanInfo".
		assertEquals(friend.getString("USERID"), ((GetContactsNGroupJsonBean.Outdata) chat.getSerializableExtra("BeanInfo")).getUSERID());
		history.performItemClick(history.getChildAt(0), 0, 0);
		// A history hit with the followed default brand opens TrademarkDetails for that brand.
		assertEquals(ConstantValue.ICHECK_BRAND_ID,
				((BrandSearchJsonBean.BrandInfo) next(search, TrademarkDetails.class).getSerializableExtra("outdata")).getBRANDID());
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		next(search, ChatServiceActivity.class);

		// The brand section's "more" link opens GlobalSingleTypeSearchActivity, which lists brands
		// only.
		found.get(search.getString(R.string.type_Brand)).findViewById(R.id.GSL2_more_linearlayout).performClick();
		GlobalSingleTypeSearchActivity more = open(search, GlobalSingleTypeSearchActivity.class);
		ListView brands = (ListView) more.findViewById(R.id.GSL1_MFlistview);
		waitFor(() -> brands.getChildCount() == 1);
		brands.performItemClick(brands.getChildAt(0), 0, 0);
		BrandSearchJsonBean.BrandInfo brand = (BrandSearchJsonBean.BrandInfo) next(more, TrademarkDetails.class)
				.getSerializableExtra("outdata");
		assertEquals("清泉饮品", brand.getBRAND_NAME());
	}

	@Test
	public void historyWithUnfollowedBrandIsTappedSafely() throws Exception {
		MainActivity main = newUser();
		BrandChatTest.send(BrandChatTest.contactWaterBrand(), "哪里有卖");
		GlobalSearchActivity search = open(main, R.id.ATS_bt_searchbtn, GlobalSearchActivity.class);
		type(search, R.id.GSL1_editText, "哪里有卖");
		ListView list = (ListView) search.findViewById(R.id.GSL1_MFlistview);
		// The typed text matches only the chat history with the unfollowed brand, so exactly one
		// section is expected.
		waitFor(() -> sections(list).size() == 1);
		ListView history = (ListView) sections(list).get(search.getString(R.string.type_ChatHistory)).findViewById(R.id.GSL2_MFlistview);
		history.performItemClick(history.getChildAt(0), 0, 0);
		// Tapping that hit must not start any activity.
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
