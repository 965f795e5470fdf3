/*
 * Returns a scanned product for its points, and along the way checks the item screen's button for
 * contacting the brand's service. The user has earned points from one seeded code, and the return
 * list shows that item. The item's intent builds the item screen twice: once to open the service
 * chat, and once to start the return. The return then needs a reason and a shop, each refused
 * while empty, and PIN. It ends on a success screen and a SUB entry of -80.00 in the server's
 * history.
 */
package com.zalvarex.app.points;

import static com.zalvarex.app.points.BalanceTest.PIN;
import static com.zalvarex.app.points.BalanceTest.pin;
import static com.zalvarex.app.points.PasswordTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.integral.returns.IntegralReturnActivity;
import com.zalvarex.app.module.integral.returns.IntegralReturnCheck;
import com.zalvarex.app.module.integral.returns.IntegralReturnItems;
import com.zalvarex.app.module.integral.returns.IntegralReturnReason;
import com.zalvarex.app.module.integral.returns.ReturnSuccess;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Return a product for its points; contact the brand's service from the item. */
public class ReturnTest extends AppTestBase {

	@Test
	public void returnProduct() throws Exception {
		MainActivity main = BalanceTest.pointsUser(newPhone(), "ZXPT0105RETURN");
		IntegralReturnActivity list = open(main, R.id.returnedBTN, IntegralReturnActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.AIH_mf_list);
		waitFor(() -> rows.getCount() == 2); // the scanned item and the load-more footer
		shadowOf(rows).performItemClick(0);
		// The intent is kept so that a second item screen can be built from it after the first one
		// has been used for the chat.
		Intent item = next(list, IntegralReturnItems.class);
		IntegralReturnItems contact = Robolectric.buildActivity(IntegralReturnItems.class, item).setup().get();
		assertTrue(text(contact, R.id.ACR_textview4).endsWith(": 80.00"));
		contact.findViewById(R.id.ACR_btn_contact).performClick();
		next(contact, TrademarkChatServiceActivity.class);
		// The chat screen must be opened with the chat id that the server gives for this item's
		// brand.
		assertEquals("c3b7a1f3-4d22-4e1b-8b62-7b2d3a000003", ICheckApplication.currentChatIDMore);

		IntegralReturnItems items = Robolectric.buildActivity(IntegralReturnItems.class, item).setup().get();
		waitFor(() -> { // the button waits for the balance
			items.findViewById(R.id.ACR_btn_suretoreturn).performClick();
			return items.isFinishing();
		});
		IntegralReturnReason reason = open(items, IntegralReturnReason.class);
		reason.findViewById(R.id.ACRC_next_btn).performClick();
		// The fields are checked in order: an empty reason draws tuihuoyuanyin, and then an empty
		// shop draws goumaidizhi.
		toast(reason, R.string.tuihuoyuanyin);
		type(reason, R.id.ACRC_cause_editTxt, "包装破损");
		reason.findViewById(R.id.ACRC_next_btn).performClick();
		toast(reason, R.string.goumaidizhi);
		type(reason, R.id.ACRC_shop_editTxt, "杭州茶园世家专卖店");
		reason.findViewById(R.id.ACRC_next_btn).performClick();

		IntegralReturnCheck check = open(reason, IntegralReturnCheck.class);
		pin(check, PIN);
		ReturnSuccess ok = open(check, ReturnSuccess.class);
		assertTrue(text(ok, R.id.ARS_textView7).startsWith("TH"));
		// Both figures are compared in one string; 80.00 is the points value the item screen
		// showed.
		assertEquals("0.00 80.00", text(ok, R.id.ARS_textView6) + " " + text(ok, R.id.ARS_textView3));
		JSONObject sub = post(RequestJson.IntegralHistoryJson(ICheckApplication.getACCESSTOKEN(), "ALL", "1", "20"))
				.getJSONArray("outdata").getJSONObject(0);
		assertEquals("SUB -80.00", sub.getString("POINTTYPE") + " " + sub.getString("POINTS"));
	}
}
