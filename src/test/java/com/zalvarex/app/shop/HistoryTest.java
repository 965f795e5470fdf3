package com.zalvarex.app.shop;

import static com.zalvarex.app.shop.CommentTest.scanner;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.commodity.scan.history.HistoryActivity;
import com.zalvarex.app.module.commodity.scan.history.HistoryResultActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.ComparisonActivity;

import org.junit.Test;

/** The scan history of both modes, paged, and scanning again from a row. */
public class HistoryTest extends AppTestBase {

	@Test
	public void history() throws Exception {
		String phone = newPhone();
		String token = user(phone, "abc123").getString("ACCESSTOKEN");
		// eleven price scans and one authenticity scan of the user's own, before this app logs in
		for (int i = 0; i < 11; i++) {
			post(RequestJson.SelectGoodsInfoJson(token, "6901234567892", "2", "1d", "x", "", "", "", "", "", "", "0"));
		}
		post(RequestJson.SelectGoodsInfoJson(token, "http://scanvendor.example/b?w90cc3ac86fb28ea526ba60436f070f63", "1", "2d", "x",
				"", "", "", "", "", "", "0"));
		MainActivity main = login(phone, "abc123");

		// price history: a page of ten, then one more (rows and the load-more footer)
		HistoryActivity h = history(main, R.id.ickeckapp_erweican_btn);
		ListView list = (ListView) h.findViewById(R.id.tian_record_list);
		waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals("清泉天然矿泉水 550ml", ((TextView) row(list, 0).findViewById(R.id.record_name)).getText().toString());
		((ViewGroup) row(list, 10)).getChildAt(0).performClick();
		waitFor(() -> list.getAdapter().getCount() == 12);
		// a row scans again, routed like a scan
		click(list, 10);
		open(h, ComparisonActivity.class);

		// authenticity history
		HistoryActivity a = history(main, R.id.ickeckapp_tiaoscan_btn);
		ListView alist = (ListView) a.findViewById(R.id.tian_record_list);
		waitFor(() -> alist.getAdapter().getCount() == 2);
		click(alist, 0);
		open(a, HistoryResultActivity.class);
		// back to the scanner in the mode it was opened in (authenticity)
		QrcodeeActivity q = open(a, R.id.icheckapp_supershoppingme_leftbtn, QrcodeeActivity.class);
		assertEquals(View.GONE, q.findViewById(R.id.icheckapp_fiction).getVisibility());
	}

	@Test
	public void noHistory() throws Exception {
		HistoryActivity h = history(newUser(), R.id.ickeckapp_erweican_btn);
		waitToast(R.string.History_aty_nohistorycord);
	}

	/** Opens the scanner in authenticity mode and from it the history behind the given button. */
	static HistoryActivity history(MainActivity main, int button) {
		QrcodeeActivity q = scanner(main, R.id.zalvarex_product_index_barcode);
		q.findViewById(button).performClick();
		return open(q, HistoryActivity.class);
	}
}
