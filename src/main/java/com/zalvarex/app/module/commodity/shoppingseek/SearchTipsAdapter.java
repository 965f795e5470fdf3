/*
 * Feeds hint strings to a list view, one built-in single-line row per string. The adapter reads
 * the caller's list directly on every call and keeps no copy. The caller changes that list and
 * then calls notifyDataSetChanged.
 */
package com.zalvarex.app.module.commodity.shoppingseek;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 搜索框下的提示列表，每行一个提示词；列表由调用方原地更新后 notifyDataSetChanged
 */
public class SearchTipsAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<String> tips;

	public SearchTipsAdapter(Context context, List<String> tips) {
		this.inflater = LayoutInflater.from(context);
		this.tips = tips;
	}

	@Override
	public int getCount() {
		return tips.size();
	}

	@Override
	public Object getItem(int position) {
		return tips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is. The cast below relies on this built-in layout's
			// root being a TextView.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(tips.get(position));
		return convertView;
	}
}
