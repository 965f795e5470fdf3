/*
 * Binds price-comparison rows to rows inflated from comparecust_item, showing a vendor image, a
 * vendor name and a price. It works like Compareb2cAdpater but uses its own layout and
 * loadinghousepic as the image placeholder. It holds the caller's list by reference, so the
 * caller's appends appear after notifyDataSetChanged, and the row count is always that list's
 * size. Recycled rows reuse the ViewHolder kept in the view tag.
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

public class ComparecustAdpater extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<ComparePriceByID_data> Comparecust;

	public ComparecustAdpater(Context context, ArrayList<ComparePriceByID_data> Comparecust) {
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
			// Views are looked up once for each inflated row; recycled rows take them from the tag
			// set below.
			convertView = inflater.inflate(R.layout.comparecust_item, null, false);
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
		// This runs on every bind, recycled or not, so a reused image view is handed the current
		// row's HEAD_URL.
		FileSystemManager.getInstance().zalvarexImageLoader(comparePriceByID_data.getHEAD_URL(), 
				viewholder.record,R.drawable.loadinghousepic);
		viewholder.recordName.setText(comparePriceByID_data.getVENDER());
		// The price gets a yuan sign and a space in front, so a PRICE of 8 shows as "￥ 8".
		viewholder.price.setText("￥ "+comparePriceByID_data.getPRICE());
		return convertView;
	}
	
	public class ViewHolder {
		public ImageView record;
		public TextView recordName;
		public TextView price;
	}

}
