/*
 * Tests scanned codes that are not products, each fed in through scan() from a home button. A link
 * asks first and then opens in the web page screen. A vCard becomes a card screen that can insert
 * a contact and dial. Plain text can be copied. A friend's card link is looked up and opens a
 * say-hello page, or gives an error toast if no one matches. The scanner is opened again for each
 * code, so each step starts from a fresh scan.
 */
package com.zalvarex.app.shop;

import static com.zalvarex.app.shop.CommentTest.scan;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeNameCardActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;
import com.zalvarex.app.module.more.addfriends.MoreDetailSayHello;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Codes that are no product: a link, a vCard, plain text, a friend's card. */
public class OtherCodesTest extends AppTestBase {

	@Test
	public void otherCodes() throws Exception {
		JSONObject friend = user(newPhone(), "abc123");
		MainActivity main = newUser();

		// a link: confirmed, it opens in the web page screen, whose back returns to the scanner in its mode (authenticity)
		QrcodeeActivity q = scan(main, R.id.zalvarex_product_index_barcode, "http://www.example.org/Sale", BarcodeFormat.QR_CODE);
		// The confirm dialog shows the scanned link in tvLoad before anything is opened.
		assertEquals("http://www.example.org/Sale", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvLoad));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		GoodsDetailActivity g = open(q, GoodsDetailActivity.class);
		assertEquals("http://www.example.org/Sale", shadowOf((WebView) g.findViewById(R.id.shop_webview)).getLastLoadedUrl());
		// Going back from the web page starts the scanner again, in the mode it was opened in.
		assertEquals(View.GONE, open(g, R.id.title_left_btn, QrcodeeActivity.class).findViewById(R.id.icheckapp_fiction).getVisibility());

		// a vCard: shown as a card; it can be saved to contacts and its number dialled
		q = scan(main, R.id.zalvarex_product_index_qrcode, "BEGIN:VCARD\nVERSION:3.0\nFN:李四\nTEL;TYPE=CELL:13800001111\nEND:VCARD",
				BarcodeFormat.QR_CODE);
		QrcodeNameCardActivity card = open(q, QrcodeNameCardActivity.class);
		card.findViewById(R.id.CQN_save_btn).performClick();
		// Save starts a contact-insert intent whose NAME extra is the card's FN.
		assertEquals("李四", shadowOf(card).getNextStartedActivity().getStringExtra(ContactsContract.Intents.Insert.NAME));
		card.findViewById(R.id.CQN_mobile_ll).performClick();
		Intent dial = shadowOf(card).getNextStartedActivity();
		// Tapping the mobile row starts ACTION_DIAL with a tel: Uri of the TEL number.
		assertEquals(Intent.ACTION_DIAL + " tel:13800001111", dial.getAction() + " " + dial.getData());

		// plain text: copied
		q = scan(main, R.id.zalvarex_product_index_qrcode, "Hello 扫码", BarcodeFormat.QR_CODE);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_copy).performClick();
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Hello 扫码", clip.getText().toString());
		// Copying puts the exact text on the system clipboard and shows the has-copied toast.
		assertEquals(q.getString(R.string.qrcodee_aty_hascooy), ShadowToast.getTextOfLatestToast());

		// a friend's card: looked up (8060), then the say-hello page
		q = scan(main, R.id.zalvarex_product_index_qrcode, "http://scanvendor.example/add?no=" + friend.getString("AICHAID"),
				BarcodeFormat.QR_CODE);
		MoreDetailSayHello hello = open(q, MoreDetailSayHello.class);
		// The say-hello page shows the scanned AICHAID of the friend.
		assertEquals(friend.getString("AICHAID"), text(hello.getWindow().getDecorView(), R.id.MD_id_tv));
	}

	@Test
	public void unknownFriendCard() throws Exception {
		MainActivity main = newUser();
		// "1" matches no account, so the lookup fails and the error toast is shown instead of the
		// say-hello page.
		scan(main, R.id.zalvarex_product_index_qrcode, "http://scanvendor.example/add?no=1", BarcodeFormat.QR_CODE);
		waitToast(R.string.qrcodee_aty_getcodeerro);
	}
}
