/*
 * Adapter for the combined search page, where each row is one category's result group drawn as a
 * header, a nested MFListView of that group's beans and an optional "more" footer. getView infers
 * the category from the group's first bean, sets the header and footer strings, and wires taps on
 * inner rows to GlobalSerchItemOnClick. The footer opens GlobalSingleTypeSearchActivity with the
 * keyword held in keyWord and that category, so setKeyWord must be called before the user taps it.
 */
package com.zalvarex.app.data.utils.globalsearch;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.util.helper.android.widget.ListViewHelper;
import com.zalvarex.app.common.widget.MFListView;

import java.util.List;

/**
 * 全局搜索 适配器
 * 
 */
public class SearchAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * One inner list per category; getView skips all binding for an empty one.
	 */
	private final List<List<SearchBean>> outdata;
	
	private final Context mContext;
	/**
	 * Reassigned on every non-empty bind, so it holds only the adapter of the group bound last.
	 */
	private GlobalSearchAdapter brandSeekAdapter;
	/**
	 * Sent as the KeyWord extra by the "more" footer; it is null until setKeyWord is called.
	 */
	private String keyWord;


	public SearchAdapter(Context context, List<List<SearchBean>> outdata) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.outdata = outdata;
	}
	

	public String getKeyWord() {
		return keyWord;
	}


	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}


	/**
	 * One outer row per category group, not per individual result.
	 */
	@Override
	public int getCount() {
		// 返回总数
		return outdata.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewholder;
		// Holder pattern: child views are looked up once per inflated row, cached in its tag, and
		// reused when the row is recycled.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.global_search_list2, null,
					false);
			viewholder.listView = (MFListView) convertView
					.findViewById(R.id.GSL2_MFlistview);
			viewholder.type = (TextView) convertView
					.findViewById(R.id.GSL2_type_txt);
			viewholder.moreText = (TextView) convertView
					.findViewById(R.id.GSL2_more_txt);
			viewholder.moreLayout = (LinearLayout) convertView
					.findViewById(R.id.GSL2_more_linearlayout);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		// position selects the group here; the inner onItemClick below shadows it with the
		// position inside that group.
		final List<SearchBean> dataList = outdata.get(position);
		if (dataList.size() == 0) {
			
		} else {
			viewholder.listView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// dataList is the group captured in this bind, so a tap resolves
							// against the beans shown when the listener was set.
							SearchBean tempBean = dataList.get(position);
							if (tempBean.getType().equals("FRIEND")) {
								GlobalSerchItemOnClick.goToFriendChat(mContext,
										tempBean.getItemId());
							} else if (tempBean.getType().equals(
									"BRAND")) {
								GlobalSerchItemOnClick.goToBrand(mContext,
										tempBean);
							} else if (tempBean.getType().equals(
									"CHATHISTORY")) {
								// The constant is on the left, so a history bean with no
								// chatHistoryType matches no branch and the tap does nothing.
								if ("FRIEND".equals(
										tempBean.getChatHistoryType())) {
									GlobalSerchItemOnClick.goToFriendChat(
											mContext, tempBean.getItemId());
								} else if ("GROUP".equals(
										tempBean.getChatHistoryType())) {
									GlobalSerchItemOnClick.goToGroupChat(
											mContext, tempBean.getItemId());
								} else if ("BRAND".equals(
										tempBean.getChatHistoryType())) {
									GlobalSerchItemOnClick.goToBrand(mContext,
											tempBean);
								}
							}else if (tempBean.getType().equals(
									"GROUP")) {
								GlobalSerchItemOnClick.goToGroupChat(mContext,
										tempBean.getItemId());
							}
						}
					});
			brandSeekAdapter = new GlobalSearchAdapter(mContext, dataList);
			viewholder.listView.setAdapter(brandSeekAdapter);
			// Pull-to-load is off because the nested list shows a fixed group; its height is then
			// fitted to its children so it fits inside the outer row.
			viewholder.listView.setPullLoadEnable(false);
			ListViewHelper.setListViewHeightBasedOnChildren(viewholder.listView);
			// The category comes from the first bean; Searcher builds each group from a single
			// type, so every bean in it shares that type.
			String TYPE = dataList.get(0).getType();
			
			
			String footer = "";
			if (TYPE.equals("BRAND")) {
				viewholder.type.setText(mContext.getResources().getString(
						R.string.type_Brand));
				footer = mContext.getResources().getString(
						R.string.footer_moreBrand);
			} else if (TYPE.equals("FRIEND")) {
				viewholder.type.setText(mContext.getResources().getString(
						R.string.type_Contacts));
				footer = mContext.getResources().getString(
						R.string.footer_moreContacts);
			} else if (TYPE.equals("GROUP")) {
				viewholder.type.setText(mContext.getResources().getString(
						R.string.type_Group));
				footer = mContext.getResources().getString(
						R.string.footer_moreGroup);
			} else if (TYPE.equals("CHATHISTORY")) {
				viewholder.type.setText(mContext.getResources().getString(
						R.string.type_ChatHistory));
				footer = mContext.getResources().getString(
						R.string.footer_moreChatHistory);
			}
			// The footer is hidden for non-brand groups of at most two results; brand groups
			// always show it. Example: 2 FRIEND beans hide it, 3 show it, and 1 BRAND bean shows
			// it.
			if (dataList.size() <= 2
					&& !dataList.get(0).getType()
							.equals("BRAND"))
				viewholder.moreLayout.setVisibility(View.GONE);
			else {
				viewholder.moreLayout.setVisibility(View.VISIBLE);
				viewholder.moreText.setText(footer);
				viewholder.moreLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						System.out.println("点击了更多");
						Intent intent = new Intent(mContext,
								GlobalSingleTypeSearchActivity.class);
						// GlobalSingleTypeSearchActivity reads KeyWord and Type from these extras
						// to repeat the search for one category.
						intent.putExtra("KeyWord", keyWord);
						intent.putExtra("Type", dataList.get(0)
								.getType());
						intent.putExtra("From", "GlobalSearchActivity");
						mContext.startActivity(intent);

					}
				});
			}
		}
		return convertView;
	}
	
	public class ViewHolder {
		private MFListView listView;
		private TextView type;// 类型标题
	
		private TextView moreText;
		private LinearLayout moreLayout;

	}

}
