/*
 * Turns the comment list owned by Commentb2cActivity into commodity_comment_item rows showing
 * nickname, comment text, formatted submit time, source and the user's icon. The list is held by
 * reference, so the activity's appends followed by notifyDataSetChanged are what add rows.
 */
package com.zalvarex.app.module.commodity.scan.fragment.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetComment;
import com.zalvarex.app.common.util.TimeTransformUtil;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.ArrayList;

public class Commentb2cAdpater extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<GetComment.GetComment_data>  Comparecust;


	/**
	 * Keeps the caller's list itself rather than a copy, and getCount reads its current size on
	 * every call.
	 */
	public Commentb2cAdpater(Context context,ArrayList<GetComment.GetComment_data> comparecust) {
		super();
		inflater=LayoutInflater.from(context);
		Comparecust=comparecust;
	}


	@Override
	public int getCount() {
		return Comparecust.size();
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
	public View getView(int position,View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		

		// Rows are inflated once and then reused. The holder caches the five child views in the
		// row's tag, and a reused row has every field rewritten below, so no text from its earlier
		// position remains.
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.commodity_comment_item, null,false);

			viewholder=new ViewHolder();
			viewholder.record=(ImageView)convertView.findViewById(R.id.record);
			viewholder.recordName=(TextView)convertView.findViewById(R.id.user_nick);
			viewholder.userComment=(TextView)convertView.findViewById(R.id.user_comment);
			viewholder.recordTime=(TextView)convertView.findViewById(R.id.time);
			viewholder.comeFrom=(TextView)convertView.findViewById(R.id.source);
			
			convertView.setTag(viewholder);

		}else{
			viewholder=(ViewHolder)convertView.getTag();
		}
		// Positions map straight onto the shared list, from 0 to getCount minus one.
		final GetComment.GetComment_data comparePriceByID_data = Comparecust.get(position);
		viewholder.recordName.setText(comparePriceByID_data.getUSER_NICK());
		viewholder.userComment.setText(comparePriceByID_data.getUSER_COMMENT());
		viewholder.recordTime.setText(TimeTransformUtil.TimeChainDate(comparePriceByID_data.getTIME_SUBMIT()));
		viewholder.comeFrom.setText(comparePriceByID_data.getSOURCE_COMMENT());
		
		// The row's comment object is stored as the icon view's tag.
		viewholder.record.setTag(comparePriceByID_data);
		//网络加载图片
		FileSystemManager.getInstance().zalvarexImageLoader(comparePriceByID_data.getUSER_ICON(), viewholder.record,R.drawable.loadinghousepic);
		
		return convertView;
	}
	public class ViewHolder{
		public ImageView record;
		public TextView  recordName;
		public TextView userComment;
		public TextView recordTime;
		public TextView comeFrom;
		
	}
}
