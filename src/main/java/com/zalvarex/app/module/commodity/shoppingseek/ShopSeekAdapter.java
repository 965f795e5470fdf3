/*
 * Binds each search result in the activity's shared list to a row that shows vendor, name, price
 * and an image. The list is held by reference, so the row count and contents follow whatever the
 * activity adds or clears once it calls notifyDataSetChanged. Row views are reused through a
 * ViewHolder stored in each view's tag.
 */
package com.zalvarex.app.module.commodity.shoppingseek;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.SearchGoods;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.ArrayList;

public class ShopSeekAdapter extends BaseAdapter {
	
	/**
	 * The activity's own list, not a copy.
	 */
	private final ArrayList<SearchGoods.SearchGoods_data> outdata;
	private final LayoutInflater inflater;

	public ShopSeekAdapter(
			Context context,
			ArrayList<SearchGoods.SearchGoods_data> outdata) {
		inflater = LayoutInflater.from(context);
		this.outdata = outdata;
		
	}
	
	@Override
	public int getCount() {
		
		// Read live on each call, so it changes as the activity appends pages.
		return  outdata.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Child views are looked up only when a row is first inflated; a recycled row gets its
		// cached holder back from the tag.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.commodity_seek_list_item, null,
					false);
			viewholder.commodityImage = (ImageView) convertView
					.findViewById(R.id.commodity_image);
			viewholder.vender = (TextView) convertView
					.findViewById(R.id.vender);
			viewholder.name = (TextView) convertView
					.findViewById(R.id.name);
			viewholder.price = (TextView) convertView
					.findViewById(R.id.price);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, so a recycled row never keeps the previous item's
		// text.
		SearchGoods.SearchGoods_data SearchGoods_data_Bean = outdata.get(position);
		viewholder.vender.setText(SearchGoods_data_Bean.getVENDER());
		viewholder.name.setText(SearchGoods_data_Bean.getPRODUCT_NAME());
		viewholder.price.setText(SearchGoods_data_Bean.getPRICE());
		String imageurl = SearchGoods_data_Bean.getIMGURL();
		// The tag is reset on every bind, so it always holds the item currently shown in this row.
		viewholder.commodityImage.setTag(SearchGoods_data_Bean);
		// The image URL, the target view and the shopping_load drawable are passed to the shared
		// FileSystemManager loader.
		FileSystemManager.getInstance().zalvarexImageLoader(imageurl,
				viewholder.commodityImage, R.drawable.shopping_load);
		return convertView;
	}

	/**
	 * Caches the four child views of a row so that rebinding skips findViewById.
	 */
	public class ViewHolder {
		private ImageView commodityImage;
		private TextView vender;
		private TextView name;
		private TextView price;
	}
}
