/*
 * Sizes a ListView to the full height of its rows so it can sit inside a scrolling parent without
 * scrolling itself.
 */
package com.zalvarex.app.common.util.helper.android.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHelper {

	/**
	 * 把 ListView 的高度设为所有行的高度与分隔线之和 (用于嵌在 ScrollView 里的 ListView)
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, and the current height is kept.
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Each row is built fresh with no convertView and measured without constraints, so the
			// cost grows with the row count.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		// The list must already have layout params, for example from inflation or from being added
		// to a parent.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 48 px with a 2 px divider give 144 + 2*2 =
		// 148. Zero rows give 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0);
		listView.setLayoutParams(params);
	}
}
