package com.zalvarex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.widget.pageddragdropgrid.DragView;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.commodity.shoppingseek.AddItemActivity;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;
import com.zalvarex.app.module.commodity.shoppingseek.ShopSeekActivity;
import com.zalvarex.app.module.commodity.shoppingseek.ShoppingActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The shopping page (pinned shops, editing them, adding from the catalogue), search tips, goods search. */
public class ShoppingTest extends AppTestBase {

	@Test
	public void shopping() throws Exception {
		String phone = newPhone();
		user(phone, "abc123");
		MainActivity main = login(phone, "abc123");
		main.findViewById(R.id.title_shop_seek).performClick();
		ActivityController<ShoppingActivity> sc = Robolectric.buildActivity(ShoppingActivity.class, next(main, ShoppingActivity.class)).setup();
		ShoppingActivity s = sc.get();
		// the default shops (31080 private); a tile opens its shop
		DragView grid = grid(s);
		assertEquals("优选商城 云购网 +", tiles(grid));
		tap(grid, 0);
		assertEquals("http://shop-a.example/", next(s, GoodsDetailActivity.class).getStringExtra("URL"));

		// edit mode (long press): the second shop moves first; tapping the blank ends it and saves (31090, 31100)
		longPress(grid, 1);
		touch(grid, MotionEvent.ACTION_MOVE, cx(grid, 0), cy(grid, 0));
		touch(grid, MotionEvent.ACTION_UP, cx(grid, 0), cy(grid, 0));
		assertEquals("云购网 优选商城 +", tiles(grid));
		touch(grid, MotionEvent.ACTION_DOWN, cx(grid, 0), grid.getHeight() / 2);
		touch(grid, MotionEvent.ACTION_UP, cx(grid, 0), grid.getHeight() / 2);
		waitFor(() -> "N2,N1".equals(saved(phone)));
		// dragged to the bin, a shop goes
		longPress(grid, 1);
		touch(grid, MotionEvent.ACTION_MOVE, cx(grid, 1), grid.getHeight() - 5);
		touch(grid, MotionEvent.ACTION_UP, cx(grid, 1), grid.getHeight() - 5);
		assertEquals("云购网 +", tiles(grid));
		touch(grid, MotionEvent.ACTION_DOWN, cx(grid, 0), grid.getHeight() / 2);
		touch(grid, MotionEvent.ACTION_UP, cx(grid, 0), grid.getHeight() / 2);
		waitFor(() -> "N2".equals(saved(phone)));

		// the add tile: the catalogue without the shops shown; one is added and saved
		tap(grid, 1);
		sc.destroy();
		AddItemActivity add = open(s, AddItemActivity.class);
		GridView catalogue = (GridView) add.findViewById(R.id.navigation_grid);
		waitFor(() -> catalogue.getAdapter().getCount() == 3);
		View shop = catalogue.getAdapter().getView(1, null, catalogue);
		assertEquals("每日鲜", text(shop, R.id.commodity_name));
		shop.findViewById(R.id.add_item_select).performClick();
		ShoppingActivity s2 = open(add, R.id.add_btn, ShoppingActivity.class);
		assertEquals("云购网 每日鲜 +", tiles(grid(s2)));
		waitFor(() -> "N2,N3".equals(saved(phone)));

		// search tips follow the typed text; a tip searches for it
		TextView keyword = (TextView) s2.findViewById(R.id.editText1);
		keyword.setText("茅台");
		ListView tips = (ListView) s2.findViewById(R.id.Tips_listView);
		assertEquals(2, tips.getAdapter().getCount());
		click(tips, 1);
		assertEquals("茅台成龙酒", next(s2, ShopSeekActivity.class).getStringExtra("keyword"));

		// goods search (31070): no keyword is refused; results open their shop page; a further page is empty
		keyword.setText("");
		s2.findViewById(R.id.icheckapp_brand_select).performClick();
		assertEquals(s2.getString(R.string.input_KeyWord), ShadowToast.getTextOfLatestToast());
		keyword.setText("矿泉水");
		ShopSeekActivity seek = open(s2, R.id.icheckapp_brand_select, ShopSeekActivity.class);
		ListView goods = (ListView) seek.findViewById(R.id.shop_seek_list);
		waitFor(() -> goods.getAdapter().getCount() == 3);
		assertEquals("清泉天然矿泉水 550ml 优选商城 1.80", text(row(goods, 0), R.id.name) + " " + text(row(goods, 0), R.id.vender) + " "
				+ text(row(goods, 0), R.id.price));
		((ViewGroup) row(goods, 2)).getChildAt(0).performClick();
		waitToast(R.string.servernodata);
		click(goods, 1);
		assertEquals("http://shop-b.example/p/6901234567892", next(seek, GoodsDetailActivity.class).getStringExtra("URL"));
	}

	/** The user's pinned shops as the server keeps them (31080 private), from another login. */
	static String saved(String phone) throws Exception {
		JSONArray l = post(RequestJson.GetShoppingNavigationBtnJson("private", user(phone, "abc123").getString("ACCESSTOKEN")))
				.getJSONArray("outdata");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < l.length(); i++) {
			b.append(i == 0 ? "" : ",").append(l.getJSONObject(i).getString("ID"));
		}
		return b.toString();
	}

	/** The shops grid, once it shows. */
	static DragView grid(ShoppingActivity s) {
		ViewGroup parent = (ViewGroup) s.findViewById(R.id.simplt_shopping);
		DragView[] g = new DragView[1];
		waitFor(() -> {
			for (int i = 0; i < parent.getChildCount(); i++) {
				if (parent.getChildAt(i) instanceof DragView) {
					g[0] = (DragView) parent.getChildAt(i);
				}
			}
			return g[0] != null && g[0].getChildAt(0).getWidth() > 0;
		});
		return g[0];
	}

	/** The shop names of the grid's tiles, "+" for the add tile. */
	static String tiles(DragView grid) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView name = (TextView) grid.getChildAt(i).findViewById(R.id.commodity_name);
			b.append(i == 0 ? "" : " ").append(name == null ? "+" : name.getText());
		}
		return b.toString();
	}

	static void touch(View v, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static float cx(DragView grid, int i) {
		return grid.getChildAt(i).getLeft() + grid.getChildAt(i).getWidth() / 2f;
	}

	static float cy(DragView grid, int i) {
		return grid.getChildAt(i).getTop() + grid.getChildAt(i).getHeight() / 2f;
	}

	static void longPress(DragView grid, int i) {
		touch(grid, MotionEvent.ACTION_DOWN, cx(grid, i), cy(grid, i));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void tap(DragView grid, int i) {
		touch(grid, MotionEvent.ACTION_DOWN, cx(grid, i), cy(grid, i));
		touch(grid, MotionEvent.ACTION_UP, cx(grid, i), cy(grid, i));
	}
}
