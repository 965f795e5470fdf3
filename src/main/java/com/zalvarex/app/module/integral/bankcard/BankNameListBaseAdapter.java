/*
 * Shows each bank entry as a row with a logo and the bank's name, reusing recycled rows through a
 * ViewHolder stored as the row's tag. Positions are offset by one into BankNameList's arrays to
 * skip the placeholder.
 */
package com.zalvarex.app.module.integral.bankcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;

import java.util.List;
import java.util.Map;

public class BankNameListBaseAdapter extends BaseAdapter {
	
	private final LayoutInflater inflater;
	private final List<Map<String, Object>> datalist;
	
	public BankNameListBaseAdapter(Context context,List<Map<String, Object>> data) {
		inflater = LayoutInflater.from(context);
		datalist = data;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	/**
	 * Returns null and 0 for every position, so click handlers look up the data themselves by
	 * position, as BankNameList does.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewholder;
		
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.more_contacts_item, null, false);
			viewholder.bankName = (TextView) convertView.findViewById(R.id.MCI_name_tv);
			viewholder.bankimg = (ImageView)convertView.findViewById(R.id.MCI_head_RCimgv);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		Map<String, Object> data = datalist.get(position);
		// list entries skip the placeholder at index 0 of the bank arrays
		viewholder.bankimg.setImageResource(BankNameList.bankLogo[position+1]);
		// A row whose map has no name keeps whatever text its recycled view last showed.
		if(data.get("name")!=null){
			viewholder.bankName.setText(data.get("name").toString());
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		private ImageView bankimg;
		private TextView bankName;
	}
}
