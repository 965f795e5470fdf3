/*
 * Runs the authenticity scanner on several seeded codes and checks where each kind of code leads.
 * A first genuine scan books 100 points and shows them, and a repeat scan shows the count. A fake
 * code is read from a picture through the crop screen. A points code shows its validation code. A
 * bound plain code offers a points return. A code already scanned by another user offers complaint
 * and service. A visitor is sent to log in. The scanner helpers come from PriceScanTest, and its
 * closeAll runs after each test.
 */
package com.zalvarex.app.scan;

import static com.zalvarex.app.scan.PriceScanTest.launch;
import static com.zalvarex.app.scan.PriceScanTest.picture;
import static com.zalvarex.app.scan.PriceScanTest.pick;
import static com.zalvarex.app.scan.PriceScanTest.scan;
import static com.zalvarex.app.scan.PriceScanTest.scanner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.ContactServerBean;
import com.zalvarex.app.common.bean.IntegralHistoryJsonBean;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.utils.SimpleDialog;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.commodity.scan.CropActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.commodity.scan.result.authenticity.ScanCommodityActivity;
import com.zalvarex.app.module.commodity.scan.result.authenticity.ScanResultActivity;
import com.zalvarex.app.module.commodity.scan.result.authenticity.WithdrawCodeActivity;
import com.zalvarex.app.module.integral.returns.IntegralReturnItems;
import com.zalvarex.app.module.login.LoginActivity;
import com.zalvarex.app.module.login.ProtocolActivity;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.EnumMap;
import java.util.Map;

/** Authenticity scans of the seed's codes; each test owns the codes it binds. */
public class AuthenticityScanTest extends AppTestBase {

	/**
	 * The brand that the service chats opened by these tests are expected to name.
	 */
	static final String TEA_BRAND = "茶园世家";

	@After
	public void closeScreens() {
		PriceScanTest.closeAll();
	}

	/** The brand a chat screen was opened for, as the server's 6085 answer named it. */
	static String brandOfChat(TrademarkChatServiceActivity chat) {
		// Fails with an exception if the ContactServerInfo extra is missing or has another type.
		return ((ContactServerBean.ContactServerInfo) chat.getIntent().getSerializableExtra("ContactServerInfo")).getBRAND_NAME();
	}

	@Test
	public void genuineFirstScanGivesPointsThenRepeatShowsCount() throws Exception {
		QrcodeeActivity q = scanner(R.id.zalvarex_product_index_barcode);
		scan(q, "http://www.scanvendor.example/d?w=ZXSC1101FIRST", BarcodeFormat.QR_CODE);
		Intent first = next(q, ScanCommodityActivity.class);
		// dialog is true for this first scan; the repeat below carries false.
		assertEquals("true", first.getStringExtra("dialog"));
		// Only create() runs here, which is enough to see the booked points; the screen is started
		// and made visible afterwards.
		ActivityController<ScanCommodityActivity> screen = Robolectric.buildActivity(ScanCommodityActivity.class, first).create();
		// the screen books the points as pending at once (the app asks the server for its balance afterwards)
		DabataseDB db = DabataseDB.initDabataseDB(screen.get());
		// The last received points and the pending balance are both 100 for the current user.
		assertEquals("100 100", DataBaseUtils.getDBUtils().getLastReceiveIntegral(db, PersonalInfo.AICHAID) + " "
				+ DataBaseUtils.getDBUtils().getBALANCE_UNUSEIntegral(db, PersonalInfo.AICHAID));
		// Slot 3 of the tab images switches to the new-content drawable after the scan.
		assertEquals(R.drawable.activity_more_tab_new, MainActivity.instance.mImageViewArray[3]);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvLoad)).getText().toString().contains("获得积分100"));
		PriceScanTest.OPEN.add(0, screen.start().resume().visible());
		ScanCommodityActivity c = screen.get();

		c.findViewById(R.id.icheckapp_supershoppingme_leftbtn).performClick();
		q = launch(c, QrcodeeActivity.class);
		scan(q, "http://www.scanvendor.example/d?w=ZXSC1101FIRST", BarcodeFormat.QR_CODE);
		Intent again = next(q, ScanCommodityActivity.class);
		// The second scan of the same code has no points dialog, and its message starts with the
		// scan count 2.
		assertEquals("false", again.getStringExtra("dialog"));
		assertTrue(text(launch(ScanCommodityActivity.class, again), R.id.message).startsWith("该码已被扫描2次"));
	}

	/**
	 * A QR code picture drawn by zxing, as wide as the screen (320 px) so that the crop screen keeps it
	 * unscaled, with a margin wider than the crop frame's 10 % inset.
	 */
	static java.io.File qrPicture(String name, String text) throws Exception {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// zxing counts MARGIN in QR modules, not pixels, and scales modules and margin to fill 320
		// px.
		hints.put(EncodeHintType.MARGIN, 12);
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 320, 320, hints);
		int[] px = new int[320 * 320];
		for (int i = 0; i < px.length; i++) {
			// BitMatrix.get takes (x, y), so index i is column i % 320 and row i / 320; for
			// example, i = 641 is x 1, y 2. Set bits become opaque black and clear bits opaque
			// white, as ARGB ints.
			px[i] = m.get(i % 320, i / 320) ? 0xff000000 : 0xffffffff;
		}
		return picture(name, 320, 320, px);
	}

	@Test
	public void fakeCodeFromPictureIsReportedAndServiceAnswers() throws Exception {
		QrcodeeActivity q = scanner(R.id.zalvarex_product_index_barcode);
		q.findViewById(R.id.icheckapp_localimage_n).performClick();
		pick(q, qrPicture("fake.png", "http://www.scanvendor.example/b?w=ZX2D0004FAKE"));
		Intent toCrop = next(q, CropActivity.class);
		CropActivity crop = launch(CropActivity.class, toCrop);
		// The tap sits inside the polled condition, so it is retried until the crop screen
		// finishes rather than relying on a fixed wait.
		waitFor(() -> {
			crop.findViewById(R.id.Button_crop).performClick(); // taken 2 s after the last scan-button tap
			return crop.isFinishing();
		});
		// Robolectric does not hand back results by itself, so the crop screen's result code and
		// intent are delivered to the scanner, which needs them to reach the result screen.
		shadowOf(q).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		ScanResultActivity r = launch(q, ScanResultActivity.class);
		assertEquals("该码为假冒商品码，请谨慎购买", text(r, R.id.relation_text));
		r.findViewById(R.id.relation_service).performClick();
		assertEquals(TEA_BRAND, brandOfChat(launch(r, TrademarkChatServiceActivity.class)));
	}

	@Test
	public void pointsCodeShowsItsValidationCode() throws Exception {
		QrcodeeActivity q = scanner(R.id.zalvarex_product_index_barcode);
		scan(q, "http://www.scanvendor.example/d?w=ZXPT0005CODE", BarcodeFormat.QR_CODE);
		assertEquals("836219", text(launch(q, WithdrawCodeActivity.class), R.id.validation_code));
	}

	@Test
	public void boundPlainCodeOffersPointsReturn() throws Exception {
		QrcodeeActivity q = scanner(R.id.zalvarex_product_index_barcode);
		scan(q, "http://www.scanvendor.example/b?w=ZXSC1102RETURN", BarcodeFormat.QR_CODE);
		// The affirm dialog comes after the server's answer, so the test polls until a dialog
		// holding that button is the latest.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_affirm) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_affirm).performClick();
		IntegralHistoryJsonBean.HistoryGoods goods = (IntegralHistoryJsonBean.HistoryGoods) next(q, IntegralReturnItems.class)
				.getSerializableExtra("goodsData");
		// The goods passed to the return screen carry the code's product list id and its points,
		// checked together as one string.
		assertEquals("PL1102 50", goods.getPRODLISTID() + " " + goods.getPOINT());
	}

	@Test
	public void codeOfAnotherBuyerOffersComplaintAndService() throws Exception {
		// Another user's scan request is posted first, so that the code this user scans next is
		// already someone else's.
		post(RequestJson.SelectGoodsInfoJson(PriceScanTest.other(), "http://www.scanvendor.example/c?w=31b534640411c52e315a78e74475c2bf", "1", "c2d", "", "",
				"", "", "", "", "", "0"));
		QrcodeeActivity q = scanner(R.id.zalvarex_product_index_barcode);
		scan(q, "http://www.scanvendor.example/c?w=ZXSC1103OTHER", BarcodeFormat.QR_CODE);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_contact) != null);
		// The deny button must be visible beside the contact button; only contact is tapped.
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_deny).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_contact).performClick();
		assertEquals(TEA_BRAND, brandOfChat(launch(q, TrademarkChatServiceActivity.class)));
	}

	@Test
	public void visitorIsSentToLogIn() {
		ProtocolActivity start = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		start.findViewById(R.id.zalvarex_protocol_firsttime).performClick();
		MainActivity main = launch(start, MainActivity.class);
		assertTrue(ConstantValue.isVistor);
		QrcodeeActivity q = scanner(main, R.id.zalvarex_product_index_barcode);
		scan(q, "http://www.scanvendor.example/d?w=ZXSC1101FIRST", BarcodeFormat.QR_CODE);
		// A visitor's scan answers with a SimpleDialog; its confirm button leads to login and
		// finishes the scanner.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SimpleDialog);
		((SimpleDialog) ShadowDialog.getLatestDialog()).getDialogCertain().performClick();
		next(q, LoginActivity.class);
		assertTrue(q.isFinishing());
	}
}
