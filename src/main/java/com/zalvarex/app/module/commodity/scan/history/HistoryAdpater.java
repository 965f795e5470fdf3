/*
 * Binds scan history entries to list rows, each showing a product photo, name and formatted scan
 * time. The adapter keeps the list passed to its constructor rather than a copy, so rows the
 * activity appends appear after notifyDataSetChanged. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package com.zalvarex.app.module.commodity.scan.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetScanHistory_data;
import com.zalvarex.app.common.util.TimeTransformUtil;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.ArrayList;

/**
 * 扫码记录的adpater
 * 
 */
public class HistoryAdpater extends BaseAdapter {

	/**
	 * This empty list is replaced by the constructor's argument.
	 */
	private ArrayList<GetScanHistory_data> ScanHistory_list = new ArrayList<GetScanHistory_data>();

	private final LayoutInflater inflater;

	/**
	 * 扫码记录ADPATER的构造函数
	 * 
	 * @param context
	 * @param ScanHistory_list
	 *            扫码的记录的值
	 */
	public HistoryAdpater(Context context, ArrayList<GetScanHistory_data> ScanHistory_list) {
		this.ScanHistory_list = ScanHistory_list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ScanHistory_list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so callers read rows
		// from the shared list by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;

		// Inflation and the view lookups run only for new rows; a recycled row reuses the holder
		// in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.commodity_record_rests_item, null, false);
			viewholder = new ViewHolder();
			viewholder.record = (ImageView) convertView.findViewById(R.id.record);
			viewholder.recordName = (TextView) convertView.findViewById(R.id.record_name);
			viewholder.recordTime = (TextView) convertView.findViewById(R.id.record_time);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		if (ScanHistory_list.size() != 0) {
			GetScanHistory_data ScanHistoryBean = ScanHistory_list.get(position);
			String photourl = ScanHistoryBean.getPHOTOURL();
			// The loading image is set first so a recycled row does not keep showing the previous
			// product's photo while the new one loads; the loader gets compare_loaderr as its
			// failure image.
			viewholder.record.setImageResource(R.drawable.compare_load);
			FileSystemManager.getInstance().zalvarexImageLoader(photourl, viewholder.record,
					R.drawable.compare_loaderr);
			// A null or empty URL gets the error image straight away.
			if(photourl==null||photourl.equals("")){
				
				viewholder.record.setImageResource(R.drawable.compare_loaderr);
			}

			viewholder.recordName.setText(ScanHistoryBean.getPRODUCT_NAME());
			// SCANTIME is formatted for display by TimeTransformUtil.TimeChainHMDate.
			viewholder.recordTime.setText(TimeTransformUtil.TimeChainHMDate(ScanHistoryBean.getSCANTIME()));
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView record;
		public TextView recordName;
		public TextView recordTime;

	}
}
