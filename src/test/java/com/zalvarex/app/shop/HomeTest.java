/*
 * Tests the links of the home page's web view and the entries of the side menu. Links are fed
 * straight to the WebViewClient's shouldOverrideUrlLoading, as if the page had been clicked. A
 * "skipappbrandchat|" link opens the brand chat and also makes the account follow the brand, which
 * is checked with a brand-list request. Any other link opens in the web page screen. menuCloses()
 * opens the menu, picks an entry, and checks that the menu has closed and the screen has started.
 */
package com.zalvarex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.BrandListInfoJsonBean;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;
import com.zalvarex.app.module.more.addfriends.AddFriendsMain;
import com.zalvarex.app.module.more.contacts.ContactsActivity;
import com.zalvarex.app.module.more.qrcodeapp.QRCodeApplicationActivity;
import com.zalvarex.app.module.more.setting.SettingsMain;
import com.zalvarex.app.module.more.userinfo.PersonalInformationSketch;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The home page's brand links and other links; the side menu's screens. */
public class HomeTest extends AppTestBase {

	/**
	 * A brand id; the brand link below carries it, and the follow is confirmed when it turns up in
	 * the brand list.
	 */
	static final String TEA = "c3b7a1f3-4d22-4e1b-8b62-7b2d3a000003";

	@Test
	public void brandLink() throws Exception {
		String phone = newPhone();
		user(phone, "abc123");
		MainActivity main = login(phone, "abc123");
		WebView web = (WebView) main.findViewById(R.id.icheck_web_main);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// a brand link follows the brand (6090) and opens its chat with the brand's details (6085)
		client.shouldOverrideUrlLoading(web, "skipappbrandchat|" + TEA + "|brand-tea|A7");
		Intent chat = next(main, TrademarkChatServiceActivity.class);
		// The chat intent carries the brand details as a serializable BrandListInfo; its name and
		// the activeID must match.
		assertEquals("茶园世家 A7", ((BrandListInfoJsonBean.BrandListInfo) chat.getSerializableExtra("BrandInfo")).getBRAND_NAME() + " "
				+ chat.getStringExtra("activeID"));
		// user() is called again with the same phone to get a token for a direct request.
		String brands = post(RequestJson.BrandListInfoJson(user(phone, "abc123").getString("ACCESSTOKEN"), "1", "20")).toString();
		assertTrue(brands, brands.contains(TEA));
		// other links open in the web page screen
		client.shouldOverrideUrlLoading(web, "http://www.portal.example/ad/2");
		// Any link without the brand prefix is handed to the web page screen unchanged, as its
		// "URL" extra.
		assertEquals("http://www.portal.example/ad/2", next(main, GoodsDetailActivity.class).getStringExtra("URL"));
	}

	@Test
	public void sideMenu() throws Exception {
		MainActivity main = newUser();
		menuCloses(main, R.id.PM_rl_personalinfo, PersonalInformationSketch.class);
		menuCloses(main, R.id.PM_ll_addfriends, AddFriendsMain.class);
		menuCloses(main, R.id.PM_cotacts_linelayout, ContactsActivity.class);
		menuCloses(main, R.id.PM_QR_Code_App, QRCodeApplicationActivity.class);
		menuCloses(main, R.id.PM_ll_settings, SettingsMain.class);
	}

	/** Opens an entry of the side menu ("more" on the main screen); the menu closes and the screen starts. */
	static void menuCloses(MainActivity main, int entry, Class<? extends Activity> screen) {
		main.findViewById(R.id.ATS_bt_morebtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		// The dialog must already be closed when the click returns, before the started screen is
		// checked.
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
		open(main, screen);
	}
}
