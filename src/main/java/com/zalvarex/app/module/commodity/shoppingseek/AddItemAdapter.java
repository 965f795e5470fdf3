/*
 * Backs the grid of addable navigation entries and records which ones the user taps. The list it
 * shows is the caller's own list, read on each getCount and getView, so caller changes followed by
 * notifyDataSetChanged show up. Each bound cell gets a click listener tied to its position, and a
 * tap toggles that entry in additems and flips its marker image. getView re-derives the marker
 * from additems, so recycled cells show the right state. getAddItem returns that same selection
 * list.
 */
package com.zalvarex.app.module.commodity.shoppingseek;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetshoppingNavigationBtn.GetshoppingNavigationBtn_data;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.ArrayList;

public class AddItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;// 视图内容
	private Context mContext;// 上下文
	private ArrayList<GetshoppingNavigationBtn_data> items;// 数据源
	/**
	 * Entries the user selected, in tap order; membership is tested with the data class's equals.
	 */
	private ArrayList<GetshoppingNavigationBtn_data> additems;

	public AddItemAdapter(Context mContext, ArrayList<GetshoppingNavigationBtn_data> items) {

		this.mContext = mContext;
		additems=new ArrayList<GetshoppingNavigationBtn_data>();
		// 创建视图容器并设置上下文
		inflater = LayoutInflater.from(mContext);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}



	public ArrayList<GetshoppingNavigationBtn_data> getAddItem() {
		return additems;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Holder lookups run only when a cell is first inflated; recycled cells reuse the tagged
		// holder.
		if (convertView == null) {
			// 获得容器
			convertView = inflater.inflate(R.layout.commodity_add_item, null, false);
			// 初始化组件
			viewholder = new ViewHolder();
			viewholder.addItemSelect=(LinearLayout) convertView.findViewById(R.id.add_item_select);
			
			viewholder.commodityLog = (ImageView) convertView.findViewById(R.id.commodity_log);
			viewholder.commodityName = (TextView) convertView.findViewById(R.id.commodity_name);
			viewholder.selectAdd = (ImageView) convertView.findViewById(R.id.select_add);
			// 绑定数据
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Padding is reapplied on every bind, with image_top on the left and right sides.
		viewholder.commodityLog.setPadding(
				(int) mContext.getResources().getDimension(R.dimen.image_top), 0,
				(int) mContext.getResources().getDimension(R.dimen.image_top), 0 );
		GetshoppingNavigationBtn_data item = items.get(position);
		viewholder.commodityName.setText(item.getVENDER());
		// Set on every bind, because a recycled cell may still show another entry's marker.
		viewholder.selectAdd.setVisibility(additems.contains(item) ? View.VISIBLE : View.INVISIBLE);
		FileSystemManager.getInstance().zalvarexImageLoader(item.getIMGURL(),
				viewholder.commodityLog, R.drawable.compare_load);
		// A fresh listener is attached on each bind, so a recycled cell reacts for its current
		// position.
		viewholder.addItemSelect.setOnClickListener(new AddItemOnClickListener(position, viewholder.selectAdd));
		return convertView;
	}

	public class ViewHolder {
		public ImageView commodityLog;
		public TextView commodityName;
		public ImageView selectAdd;
		public LinearLayout addItemSelect;
	}

	class AddItemOnClickListener implements View.OnClickListener {
		private int position;
		private ImageView selectAdd;

		public AddItemOnClickListener(int position, ImageView selectAdd) {
			super();
			this.position = position;
			this.selectAdd = selectAdd;
		}

		@Override
		public void onClick(View v) {
			// The entry is read at click time from the shared list by the position captured at
			// bind.
			GetshoppingNavigationBtn_data item = items.get(position);
	        
			// Toggles the entry: a selected one is removed from additems and its marker hidden,
			// otherwise it is added and the marker shown.
			if(additems.contains(item)){//多选成取消
				selectAdd.setVisibility(View.INVISIBLE);
				additems.remove(item);
			}else{//多选
				selectAdd.setVisibility(View.VISIBLE);
				additems.add(item);	
			}
			
		}

	}
}
