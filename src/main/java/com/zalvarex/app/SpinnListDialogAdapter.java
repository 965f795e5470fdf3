/*
 * Adapter that shows each string of a list as one row, inflating list_text_item and writing the
 * string into its content_text view. A row's id is its position. The four-argument constructor
 * also keeps a map keyed by the list's strings but ignores currentCity.
 */
package com.zalvarex.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类名:SpinnListDialogAdapter 功能说明: 文本列表适配器
 */
public class SpinnListDialogAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Replaced by the constructor's list; if null is passed, getCount throws on the first call.
	 */
	private ArrayList<String> datas = new ArrayList<String>();
	/**
	 * Stays an empty map when the two-argument constructor is used.
	 */
	private HashMap<String, String> orderDatas = new HashMap<String, String>();

	public SpinnListDialogAdapter(Context context, ArrayList<String> datas) {
		this.datas = datas;
		this.mContext = context;
	}

	public SpinnListDialogAdapter(Context context, ArrayList<String> datas,
			HashMap<String, String> orderDatas, String currentCity) {
		this.datas = datas;
		this.mContext = context;
		this.orderDatas = orderDatas;

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String text = datas.get(position);
		// A recycled row is reused as is and only its text is rewritten, so every per-row setting
		// has to be reapplied here.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_text_item, null);
		}
		TextView contentTextView = (TextView) convertView
				.findViewById(R.id.content_text);
		contentTextView.setText(text);
		String isorder = "";
		if (orderDatas == null || orderDatas.size() == 0) {
			isorder = datas.get(position);
		} else {
			isorder = orderDatas.get(datas.get(position));
		}
		// Every row gets the same colour, whatever the map holds.
		contentTextView.setTextColor(mContext.getResources().getColor(
				R.color.default_font_color));

		return convertView;
	}

}
