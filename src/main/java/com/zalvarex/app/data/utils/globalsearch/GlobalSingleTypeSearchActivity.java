/*
 * Shows every result of one search category in a single list, taking the keyword and category from
 * the intent extras "KeyWord" and "Type". onCreate wires widgets and the title in InitUI, then
 * InitData builds the shared testOutdata list and the adapter that draws it; InitUI must run first
 * because InitData writes to editSeek. For "BRAND" the rows come from a server request whose
 * BeseListener callback refills testOutdata, while other categories are filled synchronously by
 * search() from the local Searcher. Row taps are routed through GlobalSerchItemOnClick according
 * to each bean's type.
 */
package com.zalvarex.app.data.utils.globalsearch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.BrandSearchJsonBean;
import com.zalvarex.app.common.util.helper.android.widget.ListViewHelper;
import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;
import com.zalvarex.app.data.controller.RequestUtils;
import com.zalvarex.app.framework.AbsBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GlobalSingleTypeSearchActivity extends AbsBaseActivity implements
		View.OnClickListener {
	/**
	 * Page number sent with the brand request; nothing in this class changes it, so only the first
	 * page is requested.
	 */
	private int pageno = 1;
	
	private String keyword = "";
	
	private Context context;
	private Button btn_select, leftbtn_back;
	private TextView title;
	private ImageView clean;
	private ListView seekList;
	private EditText editSeek;
	private RelativeLayout hintLayout;
	
	private GlobalSearchAdapter testAdapter;
	private String searchType = "";// 搜索的哪种类型(公众号、历史、联系人、群)
	/**
	 * Backing list shared with testAdapter; it is cleared and refilled in place rather than
	 * replaced, so the adapter keeps pointing at the same object.
	 */
	List<SearchBean> testOutdata;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.global_search_list1);
		context = this;
		// The extras bundle must exist and carry "Type"; a missing Type leaves searchType null,
		// and the searchType.equals calls that follow would then throw.
		searchType = getIntent().getExtras().getString("Type");
		keyword = getIntent().getExtras().getString("KeyWord");
		// 上一个界面传过来的值
		InitUI();
		InitData();
		// Brands are fetched from the server and other types from the local database; the progress
		// dialog opened here is closed inside BeseListener.
		if (searchType.equals("BRAND")) {
			// 进入界面“刷新”列表数据
			showProgressDialog(context.getResources().getString(R.string.searching));
			RequestUtils.RequestSearchBrand(context,
						keyword, String.valueOf(pageno),
						new BeseListener());
		} else {
			search();
		}
	}
	

	/**
	 * Reloads testOutdata from the local database for the current keyword; an unrecognized
	 * searchType leaves the list empty but still hides the hint.
	 */
	private void search() {
		testOutdata.clear();
		Searcher searcher = new Searcher(context, keyword);
		if (searchType.equals("CHATHISTORY")) {
			testOutdata.addAll(searcher.searchHistory());
		} else if (searchType.equals("FRIEND")) {
			testOutdata.addAll(searcher.searchContact());
		} else if (searchType.equals("GROUP")) {
			testOutdata.addAll(searcher.searchGroup());
		} 
		testAdapter.notifyDataSetChanged();
		hintLayout.setVisibility(View.GONE);
		// Height is recomputed after the adapter update so the list's measured size follows the
		// new row count.
		ListViewHelper.setListViewHeightBasedOnChildren(seekList);		
	}


	/**
	 * 控制界面需要使用的widget
	 */
	private void InitUI() {
		title = (TextView) findViewById(R.id.GSL1_title_txt);
		clean = (ImageView) findViewById(R.id.GSL1_search_clean_img);
		seekList = (ListView) findViewById(R.id.GSL1_MFlistview);
		leftbtn_back = (Button) findViewById(R.id.GSL1_back_leftbtn);
		btn_select = (Button) findViewById(R.id.TSL_brand_select_btn);
		editSeek = (EditText) findViewById(R.id.GSL1_editText);
		hintLayout = (RelativeLayout) findViewById(R.id.GSL1_hint_relativeLayout);
		seekList.setDividerHeight(1);
		// 子控键监听
		leftbtn_back.setOnClickListener(this);
		btn_select.setOnClickListener(this);
		// 隐藏搜索输入框和清除按钮
		editSeek.setVisibility(View.GONE);
		clean.setVisibility(View.GONE);

		
		// The title stays empty when searchType is none of the four known categories.
		String type = "";
		if (searchType.equals("BRAND")) {
			type = context.getResources().getString(R.string.title_Brand);
		} else if (searchType.equals("FRIEND")) {
			type = context.getResources().getString(R.string.title_Contacts);
		} else if (searchType.equals("GROUP")) {
			type = context.getResources().getString(R.string.title_Group);
		} else if (searchType.equals("CHATHISTORY")) {
			type = context.getResources().getString(R.string.title_ChatHistory);
		}
		title.setText(type);
	}

	/**
	 * 初始化数据
	 */
	
	private void InitData() {
		// editSeek is hidden but still receives the keyword; this only works after InitUI has
		// looked it up.
		editSeek.setText(keyword);
		testOutdata = new ArrayList<SearchBean>();
		testAdapter = new GlobalSearchAdapter(context, testOutdata);
		testAdapter.setSetlistSize(false);
		seekList.setAdapter(testAdapter);
		seekList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes testOutdata directly because the adapter was built on that same
				// list.
				SearchBean tempBean = testOutdata.get(position);
				if (tempBean.getType().equals(
						"FRIEND")) {
					GlobalSerchItemOnClick
							.goToFriendChat(context, tempBean.getItemId());
				} else if (tempBean.getType().equals(
						"BRAND")) {
					GlobalSerchItemOnClick.goToBrand(context, tempBean);
				} else if (tempBean.getType().equals(
						"CHATHISTORY")) {
					// Chat-history rows open the kind of conversation stored in chatHistoryType
					// rather than their own type.
					if (tempBean.getChatHistoryType().equals(
							"FRIEND")) {
						GlobalSerchItemOnClick.goToFriendChat(context,
								tempBean.getItemId());
					} else if (tempBean.getChatHistoryType().equals(
							"GROUP")) {
						GlobalSerchItemOnClick.goToGroupChat(context,
								tempBean.getItemId());
					} else if (tempBean.getChatHistoryType().equals(
							"BRAND")) {
						GlobalSerchItemOnClick.goToBrand(context, tempBean);
					}
				}  else if (tempBean.getType().equals(
						"GROUP")) {
					GlobalSerchItemOnClick.goToGroupChat(context,
							tempBean.getItemId());
				}
			}
		});
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the back button reacts here, and it closes this screen.
		switch (v.getId()) {
		case R.id.GSL1_back_leftbtn:// 返回按钮
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the brand search response. A null response shows a network-error toast, a
	 * non-SUCCESS result shows the server's outdesc, and a SUCCESS result is mapped to BRAND beans
	 * that replace the list. A SUCCESS result with no rows leaves the current list and hint
	 * untouched. The progress dialog is dismissed on each of these paths.
	 */
	private class BeseListener implements Response.Listener<BrandSearchJsonBean> {
		@Override
		public void onResponse(BrandSearchJsonBean response) {
			if (response == null) {
				ToastHelper.showToast(ICheckApplication.getContext()
						.getResources().getString(R.string.visitException));
				dismissProgressDialog();
			} else {
				if (response.getOutresult().equalsIgnoreCase("SUCCESS")) {
					if (response.getOutdata() == null
							|| response.getOutdata().size() == 0) {
					} else {
						// New rows are built in a separate list first, so testOutdata is cleared
						// only after the whole mapping has finished.
						List<SearchBean> outdata = new ArrayList<SearchBean>();
						for (int i = 0; i < response.getOutdata().size(); i++) {
							SearchBean bean = new SearchBean();
							bean.setItemId(response.getOutdata().get(i)
									.getBRANDID());
							bean.setImageUrl(response.getOutdata().get(i)
									.getPHOTOURL());
							bean.setNickName(response.getOutdata().get(i)
									.getBRAND_NAME());
							bean.setContect(response.getOutdata().get(i)
									.getBRAND_INFO());
							// Type BRAND makes a tap on this row open the brand through goToBrand.
							bean.setType("BRAND");
							outdata.add(bean);
						}
						testOutdata.clear();
						testOutdata.addAll(outdata);
						hintLayout.setVisibility(View.GONE);
						testAdapter.notifyDataSetChanged();
					}
				} else {
					showToast(response.getOutdesc());
				}
				dismissProgressDialog();
			}
		}
	}
}
