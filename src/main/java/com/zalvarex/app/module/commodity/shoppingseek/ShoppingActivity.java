/*
 * Runs a shopping-navigation screen: a draggable grid of vendor tiles (a DragView) sits under a
 * search box with a local suggestion list, plus buttons for keyword search and scanning. onCreate
 * builds the views, then RequestData either reuses the tile list cached under "user" by
 * FileCacheDir, when it belongs to the logged-in user and is non-empty, or posts a request to
 * "dbservice/" and builds the grid from the reply. A long press starts edit mode, which shakes the
 * tiles, disables the other controls and lets tiles be moved or dropped on the trash, and each
 * removal rewrites the cache. Leaving edit mode posts a clear request, and its OK reply triggers
 * an update request carrying every remaining tile's ID and IDX in list order. The items list is
 * the state shared by dragging, removal, caching and these requests, and onDestroy caches it
 * again.
 */
package com.zalvarex.app.module.commodity.shoppingseek;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.GetshoppingNavigationBtn;
import com.zalvarex.app.common.bean.GetshoppingNavigationBtn.GetshoppingNavigationBtn_data;
import com.zalvarex.app.common.bean.LonIn;
import com.zalvarex.app.common.bean.ModifityshoppingNavigationBtn;
import com.zalvarex.app.common.bean.OutdataResultBean;
import com.zalvarex.app.common.bean.Page;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.http.HttpAPI;
import com.zalvarex.app.common.http.helper.RequestError;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.common.util.helper.java.file.FileCacheDir;
import com.zalvarex.app.common.util.pinyin.HanziToPinyin;
import com.zalvarex.app.common.widget.pageddragdropgrid.DragItemLayout;
import com.zalvarex.app.common.widget.pageddragdropgrid.DragListener;
import com.zalvarex.app.common.widget.pageddragdropgrid.DragView;
import com.zalvarex.app.data.controller.globalrequest.GlobalRequestUtil;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.framework.AbsBaseActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the title, search and scan buttons itself, and row clicks of the suggestion
 * list.
 */
public class ShoppingActivity extends AbsBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Context context;
	/**
	 * Tiles in grid order: grid position i maps to items.get(i), and the final grid cell is the
	 * add tile, which has no entry here. The whole list is replaced by the cached list or by a
	 * server reply.
	 */
	private ArrayList<GetshoppingNavigationBtn_data> items;
	private DragView navigationGrid;
	private final int mRowNum = 4; // 每行item个数
	private FrameLayout compilePattern;
	private Intent intent;
	private Button Seek;
	private Button brandScan;
	private EditText seekEdit;
	/**
	 * True while edit mode is on. A long press sets it, only compileState clears it, and it
	 * decides what the back key and clicks on cells with no entry do.
	 */
	private boolean compileselect = false;
	private LinearLayout compile;
	private Button leftbtn;
	/**
	 * Pixel size of main_external_top_margins, read in InitItem; the trash hit test raises the
	 * trash top by four times this.
	 */
	private int offset;
	private LonIn refreshLogin;
	private String keyword;
	private RelativeLayout simpltShopping;
	/**
	 * Holds the commodity layout of each vendor tile as it is inflated; shaking starts and stops
	 * on these views only, so the add tile never shakes.
	 */
	private ArrayList<View> views;
	/**
	 * Created anew on each long press, so it only gathers the removals of one edit session.
	 */
	private ArrayList<GetshoppingNavigationBtn_data> Removeitems;
	private ImageView mIvCustomGameTrash;
	/**
	 * Entry under the finger during a drag, recorded by onItemMove and reinserted at the drop
	 * position by onItemMoveUpClick.
	 */
	private GetshoppingNavigationBtn_data itemlastX;
	/**
	 * View passed with the most recent drop; onItemRemoved removes this view from the grid.
	 */
	private View viewitem;
	private ListView list_tips;
	private SearchTipsAdapter tipsAdapter;
	private List<String> outdata = new ArrayList<String>();
	/**
	 * Unfiltered copy taken once in InitUI after outdata is filled and never changed after that,
	 * so every query is matched against the full set.
	 */
	private List<String> alloutdata = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_tabs);
		context = this;
		// InitUI must run first: RequestData may build the grid at once from the cache, and that
		// needs navigationGrid and simpltShopping to exist.
		InitUI();
		InitData();
	}

	private void InitData() {
		// The login is read before RequestData because every cache rewrite stores its user number
		// beside the items.
		refreshLogin = FileCacheDir.getRefreshLogin(this);
		items = new ArrayList<GetshoppingNavigationBtn_data>();
		views = new ArrayList<View>();
		// Shows a progress dialog; InitShoppingItem or one of the failure paths of the network
		// callbacks closes it.
		RequestData();
	}

	private void InitShoppingItem() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The grid fills the parent below the search line.
		param.addRule(RelativeLayout.BELOW, R.id.commodity_seek_line);
		navigationGrid.setWillNotDraw(false);
		navigationGrid.invalidate();
		navigationGrid.postInvalidate();
		simpltShopping.addView(navigationGrid, param);
		dismissProgressDialog();
		// InitItem inflates one tile per entry, so items must be set before this point.
		InitItem();
	}

	private void InitUI() {
		// The grid object exists before any data loads, so filterData can toggle its visibility
		// even if loading has not finished.
		navigationGrid = new DragView(this);
		InitTitle();
		simpltShopping = (RelativeLayout) findViewById(R.id.simplt_shopping);

		Seek = (Button) findViewById(R.id.icheckapp_brand_select);
		brandScan = (Button) findViewById(R.id.icheckapp_brand_scan);
		compilePattern = (FrameLayout) findViewById(R.id.compile_pattern);
		leftbtn = (Button) findViewById(R.id.icheckapp_supershoppingme_leftbtn);
		mIvCustomGameTrash = (ImageView) findViewById(R.id.ivCustomGameTrash);
		seekEdit = (EditText) findViewById(R.id.editText1);
		seekEdit.setHint(getResources().getString(R.string.search_goods));
		compile = (LinearLayout) findViewById(R.id.compile);
		Seek.setOnClickListener(this);
		brandScan.setOnClickListener(this);

		list_tips = (ListView) findViewById(R.id.Tips_listView);
		list_tips.setOnItemClickListener(this);
		// 根据输入框输入值的改变来过滤搜索
		seekEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change, including clearing the field, reruns the filter on the
				// trimmed text.
				filterData(s.toString().trim());
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				
			}
		});
		// Fixed suggestion strings; filterData adds the same entries in the same order when the
		// field is empty.
		outdata.add("泸州老窖");
		outdata.add("泸州老窖特曲");
		outdata.add("泸州老窖原浆酒");
		outdata.add("泸州老窖百年窖龄60年");
		outdata.add("国窖1573典藏");
		outdata.add("水井坊");
		outdata.add("水井坊地球瓶国际商务装");
		outdata.add("水井坊典藏装");
		outdata.add("水井坊臻酿八号");
		outdata.add("水井坊酒·井台瓶 ");
		outdata.add("茅台");
		outdata.add("茅台成龙酒");
		outdata.add("水井坊典藏装");
		outdata.add("水井坊臻酿八号");
		outdata.add("水井坊酒·井台瓶 ");
		outdata.add("五粮液");
		outdata.add("五粮春");
		outdata.add("万事如意·精品");
		outdata.add("国五液");
		outdata.add("兰瑟");
		outdata.add("兰瑟水感倍透多效BB霜");
		outdata.add("兰瑟大眼神采飞扬睫毛膏");
		outdata.add("兰瑟致青春炫色唇膏");
		outdata.add("兰瑟晶智焕白防晒粉饼");
		outdata.add("资生堂");
		outdata.add("资生堂安热沙防晒露");
		outdata.add("资生堂百优优效焕肤乳霜");
		outdata.add("资生堂透白美肌亮润柔肤水");
		outdata.add("资生堂全能眼霜");
		outdata.add("合生元");
		outdata.add("合生元金装1段");
		outdata.add("合生元金装2段");
		outdata.add("合生元金装3段");
		outdata.add("合生元金装4段");
		outdata.add("雅士利");
		outdata.add("雅士利α金装1段");
		outdata.add("雅士利α金装2段");
		outdata.add("雅士利α金装3段");
		outdata.add("雅士利α金装4段");
		outdata.add("广新控股");
		outdata.add("柏高地板 FAL705");
		outdata.add("柏高地板 FBLw179");
		outdata.add("柏高地板 FOZw784");
		outdata.add("柏高惠德·古典木门");

		alloutdata.addAll(outdata);
		tipsAdapter = new SearchTipsAdapter(context, outdata);
		list_tips.setAdapter(tipsAdapter);
		// The list stays hidden until the first text change makes filterData show it.
		list_tips.setVisibility(View.INVISIBLE);
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<String> filterDateList = new ArrayList<String>();
		// Typing swaps the grid out for the suggestion list; the empty-query branch below swaps
		// them back.
		list_tips.setVisibility(View.VISIBLE);
		navigationGrid.setVisibility(View.INVISIBLE);
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList.add("泸州老窖");
			filterDateList.add("泸州老窖特曲");
			filterDateList.add("泸州老窖原浆酒");
			filterDateList.add("泸州老窖百年窖龄60年");
			filterDateList.add("国窖1573典藏");
			filterDateList.add("水井坊");
			filterDateList.add("水井坊地球瓶国际商务装");
			filterDateList.add("水井坊典藏装");
			filterDateList.add("水井坊臻酿八号");
			filterDateList.add("水井坊酒·井台瓶 ");
			filterDateList.add("茅台");
			filterDateList.add("茅台成龙酒");
			filterDateList.add("水井坊典藏装");
			filterDateList.add("水井坊臻酿八号");
			filterDateList.add("水井坊酒·井台瓶 ");
			filterDateList.add("五粮液");
			filterDateList.add("五粮春");
			filterDateList.add("万事如意·精品");
			filterDateList.add("国五液");
			filterDateList.add("兰瑟");
			filterDateList.add("兰瑟水感倍透多效BB霜");
			filterDateList.add("兰瑟大眼神采飞扬睫毛膏");
			filterDateList.add("兰瑟致青春炫色唇膏");
			filterDateList.add("兰瑟晶智焕白防晒粉饼");
			filterDateList.add("资生堂");
			filterDateList.add("资生堂安热沙防晒露");
			filterDateList.add("资生堂百优优效焕肤乳霜");
			filterDateList.add("资生堂透白美肌亮润柔肤水");
			filterDateList.add("资生堂全能眼霜");
			filterDateList.add("合生元");
			filterDateList.add("合生元金装1段");
			filterDateList.add("合生元金装2段");
			filterDateList.add("合生元金装3段");
			filterDateList.add("合生元金装4段");
			filterDateList.add("雅士利");
			filterDateList.add("雅士利α金装1段");
			filterDateList.add("雅士利α金装2段");
			filterDateList.add("雅士利α金装3段");
			filterDateList.add("雅士利α金装4段");
			filterDateList.add("广新控股");
			filterDateList.add("柏高地板 FAL705");
			filterDateList.add("柏高地板 FBLw179");
			filterDateList.add("柏高地板 FOZw784");
			filterDateList.add("柏高惠德·古典木门");
			navigationGrid.setVisibility(View.VISIBLE);
			list_tips.setVisibility(View.INVISIBLE);
		} else {
			filterDateList.clear();
			for (String sortModel : alloutdata) {
				String name = sortModel;
				// An entry matches when it contains the query anywhere or when its HanziToPinyin
				// spelling starts with the query; for example the query FAL matches "柏高地板 FAL705"
				// by the substring test alone.
				if (name != null && (name.indexOf(filterStr.toString()) != -1
						|| HanziToPinyin.getPinYin(name).startsWith(
								filterStr.toString()))) {
					filterDateList.add(sortModel);
				}
			}
		}
		// Results are copied into the adapter's list, then the adapter is notified, and the list
		// scrolls to the top so a shorter result starts at its first row.
		filledData(filterDateList);
		tipsAdapter.notifyDataSetChanged();
		list_tips.setSelection(0);

	}

	/**
	 * outdata is the list the adapter holds, so it is refilled in place. Each keystroke searches
	 * the full list, and an empty field restores the full list.
	 */
	private void filledData(List<String> datas) {
		outdata.clear();
		outdata.addAll(datas);

	}

	private void InitItem() {
		int itemSize = getItemSize();
		int rowNum; // 行数
		// Row count is the tile count divided by mRowNum, rounded up; for example 6 entries give 7
		// tiles with the add tile, and 7 / 4 = 1 remainder 3 gives 2 rows.
		if (itemSize % mRowNum == 0) {
			rowNum = itemSize / mRowNum;
		} else {
			rowNum = itemSize / mRowNum;
			rowNum++;
		}
		for (int i = 0; i < itemSize; i++) {
			// The last index builds the add tile; every other index builds a vendor tile from
			// items.
			DragItemLayout item = new DragItemLayout(this, getItemView(i));
			navigationGrid.setColAndRow(mRowNum, rowNum);
			navigationGrid.addItem(item);
		}
		offset = (int) getResources().getDimension(
				R.dimen.main_external_top_margins);
		navigationGrid
				.setOnItemClickListener(new DragListener.OnItemClickListener() {
					@Override
					public void onItemClick(View v, int position,
							boolean isLastPos) {
						// Position -1, or any position with no entry in items, only ends edit mode
						// if it is on; any other position opens GoodsDetailActivity with that
						// entry's URL.
						if (position == -1) {
							if (compileselect) {
								compileState();
							}
						} else {
							if (items.size() <= position) {
								if (compileselect) {
									compileState();
								}
							} else {

								String url = items.get(position).getURL();
								Intent intent = new Intent(
										ShoppingActivity.this,
										GoodsDetailActivity.class);
								intent.putExtra("URL", url);
								startActivity(intent);
							}
						}
					}
				});
		navigationGrid
				.setOnItemLongClickListener(new DragListener.OnItemLongClickListener() {
					@Override
					public void onItemLongClick(View view, int position) {
						// Starts edit mode: a fresh removal list, the overlay shown, the search,
						// scan, text field and back button disabled, all vendor tiles shaking, and
						// the grid's touch listener set with true, which compileState sets back to
						// false.
						Removeitems = new ArrayList<GetshoppingNavigationBtn_data>();
						compileselect = true;
						compilePattern.setVisibility(View.VISIBLE);
						Seek.setEnabled(false);
						brandScan.setEnabled(false);
						seekEdit.setEnabled(false);
						leftbtn.setEnabled(false);
						animateMoveAllItems(position);
						navigationGrid
								.setOnTouchListener(
										new DragListener.OnItemTouchListener() {
											@Override
											public void onItemTouchClick(
													View view, int position) {

											}
										}, true);

					}
				});
		navigationGrid
				.setOnItemMoveUpClickListener(new DragListener.OnItemMoveUpClickListener() {
					@Override
					public void onItemMoveUpClick(View view, int position,
							int x, int y) {

						// On a drop the entry recorded by onItemMove is moved to the drop position
						// so items keeps the grid's order; for example dragging the entry at 0 to
						// position 2 in [A,B,C,D] removes A to give [B,C,D], then inserts it at 2
						// to give [B,C,A,D].
						animateMoveAllItems(position);
						if (itemlastX != null) {
							items.remove(itemlastX);
							items.add(position, itemlastX);
						}
						int[] location = new int[2];
						mIvCustomGameTrash.getLocationOnScreen(location);
						// Kept so onItemRemoved can take this view out of the grid.
						viewitem = view;
					}
				});
		navigationGrid
				.setOnItemMoveListener(new DragListener.OnItemMoveListener() {
					@Override
					public void onItemMove(View view, int position, int x, int y) {
						// Runs on each move event, so itemlastX always holds the entry at the
						// latest reported position.
						itemlastX = items.get(position);
						int[] location = new int[2];
						mIvCustomGameTrash.getLocationOnScreen(location);
						int imageX = location[0];
						// Hit test in screen pixels: the trash top is raised by 4 * offset, then
						// the point must lie right of the trash's left edge and below that top
						// less one and a half trash heights; for example top 1800, offset 20,
						// height 100 gives 1720 - 100 - 50 = 1570.
						int imageY = location[1] - offset * 4;
						boolean setY = y > imageY
								- mIvCustomGameTrash.getHeight()
								- mIvCustomGameTrash.getHeight() / 2;
						boolean setX = x > imageX;
						if (setY && setX) {
							mIvCustomGameTrash
									.setImageResource(R.drawable.delete_select);
						} else {
							mIvCustomGameTrash
									.setImageResource(R.drawable.delete_pressed);
						}
					}
				});
		navigationGrid
				.setOnAddItemListener(new DragView.OnAddItemListener() {
					@Override
					public void onAddItem() {
						Intent intent = new Intent(ShoppingActivity.this,
								AddItemActivity.class);
						// The whole current list goes along as a serializable extra.
						intent.putExtra("items", items);
						startActivity(intent);
						// Finishing runs onDestroy, which caches the current items.
						finish();
						
					}
				});
		navigationGrid
				.setOnItemRemovedListener(new DragView.OnItemRemovedListener() {
					@Override
					public void onItemRemoved(int position) {
						// For a position of 0 or more, the entry leaves items, is recorded in
						// Removeitems, and the "user" cache is deleted and rewritten with the
						// remaining list, so a restart sees the removal before edit mode ends.
						if (position >= 0) {
							GetshoppingNavigationBtn_data reMoverd = items
									.get(position);
							 items.remove(reMoverd);
							Removeitems.add(reMoverd);
							Page page = new Page();
							// 保存登录信息
							if (refreshLogin != null) {
								// Requires the cached login to hold at least one outdata entry.
								String iCheckUser = refreshLogin
										.getOutdata().get(0).getICheckUser();
								page.setUserNumble(iCheckUser);
							}
							page.setItems(items);
							FileCacheDir
									.deleteFiles(ShoppingActivity.this, "user");
							FileCacheDir.setRefresh(ShoppingActivity.this,
									page);
							navigationGrid.removeView(viewitem);
						}
					}
				});
	}

	private int getItemSize() {
		// Entries plus one for the add tile.
		return (items.size()) + 1;
	}

	private View getItemView(int num) {
		View view = null;
		// The last index gives the add tile; other indexes read items.get(num), so num must be
		// below items.size().
		if (getItemSize() - 1 == num) {
			view = View.inflate(this, R.layout.item_drag_add, null);
		} else {
			view = View.inflate(this, R.layout.commodity_navigation_item, null);
			LinearLayout commodity = (LinearLayout) view
					.findViewById(R.id.commodity);
			TextView tvDragitemLable = (TextView) view
					.findViewById(R.id.commodity_name);
			ImageView commodityLog = (ImageView) view
					.findViewById(R.id.commodity_log);
			commodityLog.setPadding(
					(int) getResources().getDimension(R.dimen.image_top), 0,
					(int) getResources().getDimension(R.dimen.image_top), 0);
			tvDragitemLable.setText(items.get(num).getVENDER());
			FileSystemManager
					.getInstance()
					.zalvarexImageLoader(items.get(num).getIMGURL(),
							commodityLog, R.drawable.compare_load);

			// Registers the tile for the shake animation.
			views.add(commodity);
		}
		return view;
	}

	private void InitTitle() {
		InitTile(this);
		setTitleText(getResources().getString(R.string.gouwudaohang));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The title's back button reaches this handler through setLeftnOnClickListener in
		// InitTitle.
		case R.id.icheckapp_supershoppingme_leftbtn:
			finish();
			break;

		case R.id.icheckapp_brand_select:
			keyword = seekEdit.getText().toString().trim();
			// A keyword that is empty after trimming only shows a toast and opens nothing.
			if (keyword == null || keyword.equals("")) {
				showToast(getResources().getString(R.string.input_KeyWord));
			} else {
				intent = new Intent(ShoppingActivity.this, ShopSeekActivity.class);
				intent.putExtra("keyword", keyword);
				startActivity(intent);
			}
			break;

		case R.id.icheckapp_brand_scan:
			intent = new Intent(ShoppingActivity.this, QrcodeeActivity.class);
			intent.putExtra("Scan_TYPE", ConstantValue.TWO_D);
			startActivity(intent);
			break;

		case R.id.compile_pattern:
			showToast(getResources().getString(R.string.exit));

			break;
		}

	}

	private void animateMoveAllItems(int position) {
		// 所有项执行抖动动画
		Animation va = createFastRotateAnimation();
		for (int i = 0; i < views.size(); ++i) {
			View child = views.get(i);
			child.startAnimation(va);
		}
	}

	private Animation createFastRotateAnimation() {
		// Turns from -2 to +2 degrees about the view's centre and back, 60 ms each way, repeating
		// until cancelAllAnimations clears it.
		RotateAnimation rotate = new RotateAnimation(-2f, 2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setRepeatMode(Animation.REVERSE);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setDuration(60);
		rotate.setInterpolator(new AccelerateDecelerateInterpolator());
		return rotate;

	}

	private void cancelAllAnimations() {
		// 取消所有的动画
		for (int i = 0; i < views.size(); ++i) {
			View child = views.get(i);
			child.clearAnimation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves items with the user number on every destroy, so the next RequestData can rebuild
		// the grid without the network.
		Page page = new Page();
		// 保存登录信息
		if (refreshLogin != null) {
			String iCheckUser = refreshLogin.getOutdata().get(0)
					.getICheckUser();
			page.setUserNumble(iCheckUser);
		}
		page.setItems(items);
		FileCacheDir.deleteFiles(this, "user");
		FileCacheDir.setRefresh(this, page);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (navigationGrid != null) {
			navigationGrid.invalidate();
			navigationGrid.postInvalidate();
		}

		// Back during edit mode only leaves edit mode and consumes the key instead of closing the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && compileselect) {
			compileState();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	private void compileState() {
		compileselect = false;
		compilePattern.setVisibility(View.INVISIBLE);
		compile.setVisibility(View.INVISIBLE);
		Seek.setEnabled(true);
		brandScan.setEnabled(true);
		seekEdit.setEnabled(true);
		leftbtn.setEnabled(true);
		cancelAllAnimations();
		setLeftVisiable(true);
		// Starts the server sync: the clear request runs first, and its OK reply sends the update
		// with the current order of items.
		RequestEmptyData();
		navigationGrid
				.setOnTouchListener(new DragListener.OnItemTouchListener() {
					@Override
					public void onItemTouchClick(View view, int position) {

					}
				}, false);
	}

	private void RequestEmptyData() {
		String accesstoken = GlobalRequestUtil
				.accesstokenIsNull(context);
		// No request is sent when no access token is returned.
		if (accesstoken != null) {
			String json = RequestJson
					.CleanShoppingNavigationBtnJson(accesstoken);

			HttpAPI.createAndStartPostStringRequest(this, "dbservice/",
					null, json, OutdataResultBean.class,
					new EmptyBeseListener(), new BaseErrorListener());
		}

	}

	private void RequestUpdataData(ArrayList<GetshoppingNavigationBtn_data> items) {
		// Builds two parallel lists in items order; for example A(ID 7, IDX 1) then B(ID 3, IDX 2)
		// gives id [7,3] and idx [1,2]. The stored IDX values are sent, not the current positions.
		ArrayList<String> id = new ArrayList<String>();
		ArrayList<String> idx = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			id.add(items.get(i).getID());
			idx.add(items.get(i).getIDX());
		}
		String accesstoken = GlobalRequestUtil
				.accesstokenIsNull(context);
		if (accesstoken != null) {
			String json = RequestJson.ModifityShoppingNavigationBtnJson(
					accesstoken, id, idx);

			HttpAPI.createAndStartPostStringRequest(this, "dbservice/",
					null, json, ModifityshoppingNavigationBtn.class,
					new UpdataBeseListener(), new BaseErrorListener());
		}
	}

	private void RequestData() {
		showProgressDialog(getResources().getString(R.string.loading));
		Page refresh = FileCacheDir.getRefresh(this, "user");
		@SuppressWarnings("unchecked")
		ArrayList<GetshoppingNavigationBtn_data> addItem = (ArrayList<GetshoppingNavigationBtn_data>) getIntent()
				.getSerializableExtra("addItem");
		// If an "addItem" extra exists, its entries are appended, the cache is rewritten and the
		// sync starts. The cached list is then used only when its user number matches the current
		// login and it is non-empty; every other case fetches the "private" list from the server.
		if (refresh != null) {
			items = refresh.getItems();
			if (addItem != null) {
				items.addAll(addItem);
				Page page = new Page();
				// 保存登录信息
				if (refreshLogin != null) {
					String iCheckUser = refreshLogin
							.getOutdata().get(0).getICheckUser();
					page.setUserNumble(iCheckUser);
				}
				page.setItems(items);
				FileCacheDir.deleteFiles(this, "user");
				FileCacheDir.setRefresh(this, page);
				RequestEmptyData();
			}

			String userNumble = refresh.getUserNumble();
			LonIn userInfoBean = FileCacheDir.getRefreshLogin(this);
			// Requires the cached login to hold at least one outdata entry.
			if (userInfoBean != null
					&& userInfoBean.getOutdata().get(0).getICheckUser()
							.equals(userNumble)) {
				if (items.size() == 0) {
					RequestPrivateData("private");
				} else {
					InitShoppingItem();

				}
			} else {
				RequestPrivateData("private");
			}
		} else {
			RequestPrivateData("private");
		}

	}

	private void RequestPrivateData(String Type) {
		// 清除以前的文件缓存
		FileCacheDir.deleteFiles(ShoppingActivity.this, "user");
		String accesstoken = GlobalRequestUtil
				.accesstokenIsNull(context);
		if (accesstoken != null) {
			String json = RequestJson.GetShoppingNavigationBtnJson(Type,
					accesstoken);
			HttpAPI.createAndStartPostStringRequest(this, "dbservice/",
					null, json, GetshoppingNavigationBtn.class,
					new ItemBeseListener(), new BaseErrorListener());
		}

	}

	/**
	 * Shared error handler for all three requests: it closes the dialog and passes the error to
	 * RequestError.
	 */
	private class BaseErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			RequestError.Error(error);
		}
	}

	private class ItemBeseListener implements
			Response.Listener<GetshoppingNavigationBtn> {
		@Override
		public void onResponse(GetshoppingNavigationBtn response) {
			if (response == null) {
				dismissProgressDialog();
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.visitException));
			} else {
				// Only a SUCCESS result with a non-empty outdata replaces items and builds the
				// grid; every other path closes the dialog.
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null
							|| response.getOutdata().size() == 0) {
						dismissProgressDialog();
						ToastHelper.showToast(ICheckApplication.getContext()
								.getResources()
								.getString(R.string.servernodata));
					} else {
						items = response.getOutdata();
						InitShoppingItem();
					}
				} else {
					dismissProgressDialog();
				}
			}
		}
	}

	private class EmptyBeseListener implements
			Response.Listener<OutdataResultBean> {
		@Override
		public void onResponse(OutdataResultBean response) {
			dismissProgressDialog();
			if (response.getOutdata() == null
					|| response.getOutdata().size() == 0) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.servernodata));
			} else {
				// An OK in the first outdata entry sends the update with the current items, so
				// clear and update always reach the server in that order.
				if (response.getOutdata().get(0).getRESULT()
						.equalsIgnoreCase("OK")) {
					RequestUpdataData(items);
				} else {
					showToast(response.getOutdesc());
				}
			}
		}
	}

	private class UpdataBeseListener implements
			Response.Listener<ModifityshoppingNavigationBtn> {
		@Override
		public void onResponse(ModifityshoppingNavigationBtn response) {
			dismissProgressDialog();
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.visitException));
			} else {
				if (response.getOutdata() == null
						|| response.getOutdata().getInserted() == null
						|| response.getOutdata().getInserted().size() == 0) {
					ToastHelper.showToast(ICheckApplication.getContext()
							.getResources()
							.getString(R.string.servernodata));
				} else {
					// An OK result needs nothing more; any other result shows the server's
					// description.
					if (response.getOutdata().getInserted() == null) {

					} else if (response.getOutdata().getInserted().get(0)
							.getRESULT().equalsIgnoreCase("OK")) {

					} else {
						showToast(response.getOutdesc());
					}
				}
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// outdata holds the filtered rows the adapter shows, so arg2 indexes the tapped row.
		// setText fires filterData, which shows the list again, so the visibility lines after it
		// must stay below it.
		seekEdit.setText(outdata.get(arg2));
		list_tips.setVisibility(View.INVISIBLE);
		navigationGrid.setVisibility(View.VISIBLE);
		keyword = seekEdit.getText().toString().trim();
		intent = new Intent(ShoppingActivity.this, ShopSeekActivity.class);
		intent.putExtra("keyword", keyword);
		startActivity(intent);
		
	}
}
