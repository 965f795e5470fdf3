/*
 * Drives the price-scan flows end to end under Robolectric: each test registers and logs in a new
 * user, opens the scanner from a home-tab button, hands it a decoded barcode through handleDecode,
 * and then follows the app by building each next screen from the intent the previous one started.
 * Every screen built through launch is recorded in OPEN and torn down after the test, so nothing
 * from one test's screens carries into the next. Server state is set up and checked by posting
 * request JSON with a second user's token, which is created once and cached in other. Products and
 * prices that a test needs are created this way before the scan, so each test picks which screen
 * the scan leads to.
 */
package com.zalvarex.app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.util.helper.java.file.HashUtils;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.commodity.scan.fragment.compare.Compareb2cActivity;
import com.zalvarex.app.module.commodity.scan.fragment.compare.ComparecustActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.ComparisonActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.ComparisonDetailsActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.PriceDetailsActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.PriceImportActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.ScanRegisterActivity;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;

/** Price scans: a known product, a product without price, an unknown barcode. */
public class PriceScanTest extends AppTestBase {

	/**
	 * Controllers of screens built by launch, newest first because each is inserted at index 0;
	 * closeAll therefore tears down later screens before the ones that started them, and
	 * OPEN.get(0) right after a launch is that screen's controller.
	 */
	static final List<ActivityController<?>> OPEN = new ArrayList<ActivityController<?>>();

	/** Starts a screen from the intent another screen started; it is destroyed after the test (the compare tab is a shared fragment). */
	static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		// setup() takes the screen through create, start and resume, so its views exist and its
		// first requests have been made before the test touches it.
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		OPEN.add(0, c);
		return c.get();
	}

	/** The screen that the given one starts next. */
	static <T extends Activity> T launch(Activity from, Class<T> screen) {
		// next(from, screen) yields the intent that from started for screen, and the new screen is
		// built from that same intent, so the extras it was given reach it.
		return launch(screen, next(from, screen));
	}

	@After
	public void closeScreens() {
		closeAll();
	}

	/**
	 * Each controller goes through pause, stop and destroy; a screen the test already finished or
	 * destroyed may throw, and the exception is swallowed so the remaining screens still get
	 * closed.
	 */
	static void closeAll() {
		for (ActivityController<?> c : OPEN) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		// OPEN is static, so it is cleared here or the next test would try to close these
		// controllers again.
		OPEN.clear();
	}

	/** A new user's scanner, opened from the home tab's barcode (authenticity) or QR (price) button, with a location fix. */
	static QrcodeeActivity scanner(int button) throws Exception {
		// Puts a location into the "location" preferences before any screen opens; commit() writes
		// synchronously, so the values are stored before login and the scanner start.
		RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE).edit().putString("province", "浙江省")
				.putString("city", "杭州市").putString("district", "西湖区").putString("address", "浙江省杭州市西湖区")
				.putString("latitude", "30.25").putString("longitude", "120.15").commit();
		String phone = newPhone();
		register(phone, "abc123");
		// Registers the new phone number with a fixed password, logs in, and opens the scanner
		// from the main screen that login returns.
		return scanner(login(phone, "abc123"), button);
	}

	static QrcodeeActivity scanner(MainActivity main, int button) {
		// the scan buttons ignore a tap within 2 s of the last one they took
		waitFor(() -> {
			main.findViewById(button).performClick();
			// The click is retried until the main screen has started something;
			// peekNextStartedActivity leaves that intent queued, so launch can still take it
			// through next.
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		return launch(main, QrcodeeActivity.class);
	}

	/** Feeds a decoded code to the scanner as its camera handler does. */
	static void scan(QrcodeeActivity q, String text, BarcodeFormat format) {
		// The Result carries only the text and format, with no raw bytes or result points, and
		// handleDecode gets a null bitmap and a zero scale factor since there is no camera frame.
		q.handleDecode(new Result(text, null, null, format), null, 0);
	}

	/** The texts of a view and its children. */
	static String texts(View v) {
		// Depth first: a TextView gives its text plus "|", a ViewGroup gives its children's texts
		// in order, and any other view gives nothing, because the loop condition fails at once. A
		// row holding a shop name and a price view thus yields "name|price|", which the row
		// assertions compare.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	/** A small PNG in the app's files (a photo to pick). */
	static File picture(String name, int w, int h, int[] argb) throws Exception {
		// createBitmap reads the colours row by row, so argb needs at least w*h entries, for
		// example four for 2x2; PNG is lossless, so the file's bytes, and hence its MD5, follow
		// from these pixels.
		Bitmap b = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
		// Written under the app's files directory, so a file Uri to it can be handed back as the
		// picked image.
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Answers the gallery pick the screen just started with the picture. */
	static void pick(Activity a, File picture) {
		// getNextStartedActivity consumes the queued intent, so the gallery request must be the
		// next unconsumed start of the screen; the result is delivered with RESULT_OK and the file
		// Uri as data, matched to that request.
		Intent request = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, request.getAction());
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	private static String other;

	/** The token of another user's app (one for all these tests). */
	static String other() throws Exception {
		// The second user is registered on first use only; later calls reuse the same token.
		if (other == null) {
			other = user(newPhone(), "abc123").getString("ACCESSTOKEN");
		}
		return other;
	}

	/** Another user's app asks the server about a code (price mode): the 31110 row. */
	static JSONObject lookup(String barcode) throws Exception {
		// Returns the first element of outdata; org.json throws if the answer has no outdata array
		// or it is empty.
		return post(RequestJson.SelectGoodsInfoJson(other(), barcode, "2", "1d", "", "", "", "", "", "", "", "0")).getJSONArray("outdata")
				.getJSONObject(0);
	}

	/** The users' prices of a product, as another user's app reads them. */
	static JSONArray userPrices(String productId) throws Exception {
		// Reads the product's "CUST" prices with the second user's token; the tests take element 0
		// as the price just reported.
		return post(RequestJson.ComparePriceByIDJson(other(), productId, "CUST", "1")).getJSONArray("outdata");
	}

	/** A product another user's app created, with no price. */
	static String newProduct(String photo) throws Exception {
		// The barcode is "6911" followed by a new phone number without its first three characters,
		// so it changes with each call; the product gets the given photo name, empty for none.
		String barcode = "6911" + newPhone().substring(3);
		post(RequestJson.CreateGoodsJson(other(), barcode, "新品饼干", photo, "", "", "", ""));
		return barcode;
	}

	@Test
	public void knownProductComparesPricesAndComments() throws Exception {
		QrcodeeActivity q = scanner(R.id.zalvarex_product_index_barcode);
		scan(q, "6901101000019", BarcodeFormat.EAN_13);
		// A product the server already has, scanned from the barcode button, leads to the
		// comparison screen rather than price entry or registration.
		ComparisonActivity c = launch(q, ComparisonActivity.class);
		assertEquals("清泉苏打水 330ml", text(c, R.id.product_name));
		c.findViewById(R.id.fan_comparison_btn).performClick();
		ComparisonDetailsActivity d = launch(c, ComparisonDetailsActivity.class);
		ListView prices = (ListView) d.findViewById(R.id.icheck_record_list);
		// three of four shop offers and three of four user offers, each under its header
		waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 8);
		// With eight rows laid out as header, three shop offers, header, three user offers, row 1
		// is the first shop offer and row 5 the first user offer; rows 0 and 4 are the headers
		// tapped below.
		assertEquals("优选商城|￥ 2.80|", texts(row(prices, 1)));
		assertTrue(texts(row(prices, 5)).contains("热心用户|￥ 3.50|"));
		ListView comments = (ListView) d.findViewById(R.id.record_list);
		waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 2);
		assertTrue(texts(row(comments, 1)).contains("气泡足，很解渴"));

		// A shop offer starts the goods detail screen with the offer's link in the URL extra; next
		// only reads that intent and the screen is not built.
		click(prices, 1);
		assertEquals("http://shop-a.example/item/6901101000019", next(d, GoodsDetailActivity.class).getStringExtra("URL"));
		// A user offer instead opens the price details screen, which is built so its price view
		// can be read.
		click(prices, 5);
		assertEquals("￥ 3.50", text(launch(d, PriceDetailsActivity.class), R.id.price));

		// The shop header's title opens the full shop list.
		row(prices, 0).findViewById(R.id.title).performClick();
		Compareb2cActivity shops = launch(d, Compareb2cActivity.class);
		ListView all = (ListView) shops.findViewById(R.id.tian_record_list);
		// The adapter counts footer views, so they are subtracted: four shop offers in all, one
		// more than the three shown on the details page.
		assertEquals(4, all.getAdapter().getCount() - all.getFooterViewsCount());
		((ViewGroup) row(all, 4)).getChildAt(0).performClick(); // the "load more" footer
		// Loading more returns nothing new: the toast shows and the count stays at four.
		waitToast(R.string.nomoreprice);
		assertEquals(4, all.getAdapter().getCount() - all.getFooterViewsCount());

		// The user header's title opens the full user price list, and its row 3 opens a price
		// details screen whose city is checked.
		row(prices, 4).findViewById(R.id.title).performClick();
		ComparecustActivity users = launch(d, ComparecustActivity.class);
		ListView allUsers = (ListView) users.findViewById(R.id.tian_record_list);
		click(allUsers, 3);
		assertEquals("上海", text(launch(users, PriceDetailsActivity.class), R.id.cityid));
	}

	@Test
	public void productWithoutPriceTakesPhotoAndPrice() throws Exception {
		// The second user creates the product with no photo and no price, so the scan leads to the
		// price entry screen.
		String barcode = newProduct("");
		QrcodeeActivity q = scanner(R.id.zalvarex_product_index_barcode);
		scan(q, barcode, BarcodeFormat.EAN_13);
		PriceImportActivity p = launch(q, PriceImportActivity.class);
		p.findViewById(R.id.photourl).performClick();
		// The photo button opens a dialog, and its TTD_cancel_btn is the choice that starts the
		// gallery request answered by pick.
		ShadowDialog.getLatestDialog().findViewById(R.id.TTD_cancel_btn).performClick();
		File photo = picture("cookie.png", 2, 2, new int[] { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff });
		pick(p, photo);
		// The upload is awaited on the server: PHOTOURL must end in "/pic/", the hex MD5 of the
		// PNG file and ".png", so the file's exact bytes name the stored picture.
		waitFor(() -> lookup(barcode).getString("PHOTOURL").endsWith("/pic/" + HashUtils.toHexString(HashUtils.getMd5Hash(photo)) + ".png"));

		reportPrice(p);
		// A successful report finishes the entry screen.
		assertTrue(p.isFinishing());
		// The first user price of the product is the one just reported, with the site that the two
		// spinner choices in reportPrice produce.
		JSONObject reported = userPrices(lookup(barcode).getString("PRODUCT_ID")).getJSONObject(0);
		assertEquals("12.50 街角小店 浙江杭州", reported.getString("PRICE") + " " + reported.getString("SHOPNAME") + " " + reported.getString("SITE"));
	}

	/** Reports 12.50 at 街角小店 in 浙江杭州 and waits for the success toast. */
	static void reportPrice(PriceImportActivity p) {
		// Types the price and shop, then opens each spinner by tapping its layout and picks
		// position 12 in the first and position 0 in the second before submitting.
		type(p, R.id.price, "12.50");
		type(p, R.id.product, "街角小店");
		p.findViewById(R.id.spinne_layout2).performClick();
		choose(12);
		p.findViewById(R.id.spinne_layout3).performClick();
		choose(0);
		p.findViewById(R.id.submit_btn).performClick();
		waitToast(R.string.priceimport_aty_uploadsuccess);
	}

	// a price entered from the comparison page shows in its list on return, also when the phone was turned meanwhile (page rebuilt)
	@Test
	public void priceImportedFromComparisonShowsThere() throws Exception {
		String barcode = newProduct("");
		// The second user reports one price first, so the scan opens the comparison details screen
		// with that price listed.
		post(RequestJson.ReportGoodsPriceJson(other(), lookup(barcode).getString("PRODUCT_ID"), "9.90", "上海", "老街超市"));
		QrcodeeActivity q = scanner(R.id.zalvarex_product_index_barcode);
		scan(q, barcode, BarcodeFormat.EAN_13);
		ComparisonDetailsActivity d = launch(q, ComparisonDetailsActivity.class);
		// The details screen's controller is taken while it is still at index 0, so the page can
		// be recreated below.
		ActivityController<?> page = OPEN.get(0);
		d.findViewById(R.id.price_import_btn).performClick();
		// The entry intent is kept, because the entry screen's result is later delivered against
		// this same request.
		Intent request = next(d, PriceImportActivity.class);
		PriceImportActivity p = launch(PriceImportActivity.class, request);
		// recreate() rebuilds the details screen as a rotation would; d and the list read below
		// belong to the new instance.
		d = (ComparisonDetailsActivity) page.recreate().get();
		ListView prices = (ListView) d.findViewById(R.id.icheck_record_list);
		// Before anything is reported the rebuilt page shows three rows, the third holding the
		// 9.90.
		waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 3 && texts(row(prices, 2)).contains("￥ 9.90"));
		reportPrice(p);
		// The entry screen's result code and data are delivered to the rebuilt page for the
		// original request, so its onActivityResult runs on the new instance.
		shadowOf(d).receiveResult(request, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		// Afterwards there are four rows and the new 12.50 sits in row 2, where the 9.90 was.
		waitFor(() -> prices.getAdapter().getCount() == 4 && texts(row(prices, 2)).contains("￥ 12.50"));
	}

	@Test
	public void productWithPhotoTakesComplaintAndRefusesBadPrices() throws Exception {
		String barcode = newProduct("juice.png");
		QrcodeeActivity q = scanner(R.id.zalvarex_product_index_barcode);
		scan(q, barcode, BarcodeFormat.EAN_13);
		PriceImportActivity p = launch(q, PriceImportActivity.class);
		// A submit with no price is refused first, then "12." is refused as malformed, so a
		// trailing dot does not pass the price check.
		p.findViewById(R.id.submit_btn).performClick();
		waitToast(R.string.priceimport_aty_importprice);
		type(p, R.id.price, "12.");
		p.findViewById(R.id.submit_btn).performClick();
		waitToast(R.string.priceFormaterror);
		// The complaint is stored at once, and the server then reports RESULT "2" for the code,
		// whereas a product registered by hand reads "1".
		p.findViewById(R.id.cc_complain_btn).performClick();
		waitToast(R.string.uploadSuccess);
		assertEquals("2", lookup(barcode).getString("RESULT"));
	}

	@Test
	public void unknownBarcodeFoundOutsideBecomesProduct() throws Exception {
		QrcodeeActivity q = scanner(R.id.zalvarex_product_index_barcode);
		// A code the server had no product for, but which is found outside, opens the details
		// screen with the found name and prices.
		scan(q, "6920000000017", BarcodeFormat.EAN_13);
		ComparisonDetailsActivity d = launch(q, ComparisonDetailsActivity.class);
		assertEquals("纯牛奶 250ml×12盒", text(d, R.id.product_name));
		ListView prices = (ListView) d.findViewById(R.id.icheck_record_list);
		// Five rows: row 1 is the first shop offer and row 4 holds a user offer.
		waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 5);
		assertEquals("优选商城|￥ 39.90|", texts(row(prices, 1)));
		assertTrue(texts(row(prices, 4)).contains("社区超市|￥ 45.00|"));
		// The scan created the product: the screen's PRODUCT_ID matches what the server now
		// returns for the code.
		assertEquals(d.PRODUCT_ID, lookup("6920000000017").getString("PRODUCT_ID"));
	}

	@Test
	public void unknownBarcodeNotFoundIsRegisteredByHand() throws Exception {
		// Prefix, digits of a new phone number and a trailing 7, so the code is not known, and the
		// scan leads to registration with a not-found toast.
		String barcode = "6912" + newPhone().substring(3) + "7";
		QrcodeeActivity q = scanner(R.id.zalvarex_product_index_barcode);
		scan(q, barcode, BarcodeFormat.EAN_13);
		ScanRegisterActivity r = launch(q, ScanRegisterActivity.class);
		assertEquals("未查询到该条码的商品信息", ShadowToast.getTextOfLatestToast());
		type(r, R.id.brand_name, "手工皂");
		type(r, R.id.brand_model, "100g");
		type(r, R.id.product_price, "8.80");
		type(r, R.id.store, "小区便利店");
		r.findViewById(R.id.province_spinne_layout).performClick();
		choose(12);
		r.findViewById(R.id.city_spinne_layout).performClick();
		choose(1);
		r.findViewById(R.id.takephoto).performClick();
		// Same photo dialog as on price entry: TTD_cancel_btn starts the gallery request answered
		// by pick.
		ShadowDialog.getLatestDialog().findViewById(R.id.TTD_cancel_btn).performClick();
		File photo = picture("soap.png", 1, 2, new int[] { 0xff336699, 0xff996633 });
		pick(r, photo);
		// submit answers "picture not uploaded" until the upload is done
		waitFor(() -> {
			// The click is repeated until one adds no toast, that is until submit no longer
			// answers with the not-uploaded warning; the success toast is then awaited.
			int shown = ShadowToast.shownToastCount();
			r.findViewById(R.id.submit_btn).performClick();
			return ShadowToast.shownToastCount() == shown;
		});
		waitToast(R.string.priceimport_aty_uploadsuccess);
		// After registering, the screen starts the scanner again with Scan_TYPE 2.
		assertEquals(2, next(r, QrcodeeActivity.class).getIntExtra("Scan_TYPE", 0));
		JSONObject made = lookup(barcode);
		assertEquals("1", made.getString("RESULT"));
		assertEquals("手工皂 100g", made.getString("PRODUCT_NAME") + " " + made.getString("MODEL"));
		assertTrue(made.getString("PHOTOURL").endsWith(HashUtils.toHexString(HashUtils.getMd5Hash(photo)) + ".png"));
		JSONObject price = userPrices(made.getString("PRODUCT_ID")).getJSONObject(0);
		assertEquals("8.80 小区便利店 浙江宁波", price.getString("PRICE") + " " + price.getString("SHOPNAME") + " " + price.getString("SITE"));
	}

	@Test
	public void badBarcodeAndMissingRegisterFieldsAreRefused() throws Exception {
		QrcodeeActivity q = scanner(R.id.zalvarex_product_index_barcode);
		// A five-digit CODE_128 code is refused with a toast and the scanner is started again; the
		// test continues on that new scanner.
		scan(q, "12345", BarcodeFormat.CODE_128);
		waitToast(R.string.barcodeerror);
		q = launch(q, QrcodeeActivity.class);
		scan(q, "6913" + newPhone().substring(3) + "1", BarcodeFormat.EAN_13);
		ScanRegisterActivity r = launch(q, ScanRegisterActivity.class);
		View submit = r.findViewById(R.id.submit_btn);
		// Each submit is refused with the toast for the first missing input, in a fixed order:
		// name and model, price, shop, province, city, and last the picture.
		submit.performClick();
		waitToast(R.string.priceimport_aty_importgoodsname);
		type(r, R.id.brand_name, "手工皂");
		type(r, R.id.brand_model, "100g");
		submit.performClick();
		waitToast(R.string.priceimport_aty_importprice);
		type(r, R.id.product_price, "8.80");
		submit.performClick();
		waitToast(R.string.priceimport_aty_importshop);
		type(r, R.id.store, "小区便利店");
		submit.performClick();
		waitToast(R.string.priceimport_aty_selectshen);
		r.findViewById(R.id.province_spinne_layout).performClick();
		choose(12);
		submit.performClick();
		waitToast(R.string.priceimport_aty_importarea);
		r.findViewById(R.id.city_spinne_layout).performClick();
		choose(1);
		submit.performClick();
		waitToast(R.string.publishcomment_aty_picisnouploading);
	}
}
