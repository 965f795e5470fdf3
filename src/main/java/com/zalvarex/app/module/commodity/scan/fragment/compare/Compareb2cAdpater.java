/*
 * Binds a list of price-comparison rows to list rows inflated from commodity_offer_item, each
 * showing a vendor image, a vendor name and a price. The adapter keeps the caller's list by
 * reference, so rows the caller appends appear after notifyDataSetChanged, and the row count is
 * always that list's size. Rows are recycled through a ViewHolder stored as the view tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.zalvarex.app.module.commodity.scan.fragment.compare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.ComparePriceByID.ComparePriceByID_data;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.ArrayList;

public class Compareb2cAdpater extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * This is the list object the caller passed in, not a copy, and getView indexes it by
	 * position.
	 */
	private ArrayList<ComparePriceByID_data> Comparecust;

	public Compareb2cAdpater(Context context, ArrayList<ComparePriceByID_data> Comparecust) {
		this.inflater = LayoutInflater.from(context);
		this.Comparecust = Comparecust;
	}

	@Override
	public int getCount() {
		return Comparecust.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			// With a null root, the layout's own root layout parameters are not applied to the
			// inflated row.
			convertView = inflater.inflate(R.layout.commodity_offer_item, null, false);
			viewholder = new ViewHolder();
			viewholder.record = (ImageView) convertView.findViewById(R.id.record);
			viewholder.recordName = (TextView) convertView.findViewById(R.id.record_name);
			viewholder.price = (TextView) convertView.findViewById(R.id.price_text);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		ComparePriceByID_data comparePriceByID_data=Comparecust.get(position);
		viewholder.record.setTag(comparePriceByID_data);
		FileSystemManager.getInstance().zalvarexImageLoader(comparePriceByID_data.getHEAD_URL(), 
				viewholder.record,R.drawable.compare_load);
		viewholder.recordName.setText(comparePriceByID_data.getVENDER());
		// The price gets a yuan sign and a space in front, so a PRICE of 12.5 shows as "￥ 12.5".
		viewholder.price.setText("￥ "+comparePriceByID_data.getPRICE());
		return convertView;
	}
	
	public class ViewHolder {
		public ImageView record;
		public TextView recordName;
		public TextView price;
	}

}
