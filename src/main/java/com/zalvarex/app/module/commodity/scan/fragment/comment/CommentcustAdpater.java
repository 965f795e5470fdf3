/*
 * Turns the comment list owned by CommentcustActivity into commodity_comparecust_item rows:
 * nickname, text, submit time, source, user icon and a strip of attached pictures. A comment's
 * PICTURE_URL holds comma-separated picture URLs, and each becomes a square ImageView loaded
 * through FileSystemManager. Tapping a picture opens PhotoDetailedActivity with the whole comment
 * and that picture's position, and that screen splits the same field again to page through the
 * pictures.
 */
package com.zalvarex.app.module.commodity.scan.fragment.comment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetComment;
import com.zalvarex.app.common.http.imagecache.AsyncImageLoader;
import com.zalvarex.app.common.util.TimeTransformUtil;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.ArrayList;

public class CommentcustAdpater extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<GetComment.GetComment_data>  Comparecust;
	private AsyncImageLoader imageLoader;
	/**
	 * Used to build picture views, read the picture size and start the photo screen.
	 */
	private Context mContext;

	/**
	 * Keeps the caller's list itself, so the activity's appends change what getCount and getView
	 * see.
	 */
	public CommentcustAdpater(Context context,ArrayList<GetComment.GetComment_data> comparecust) {
		super();
		mContext = context;
		inflater=LayoutInflater.from(context);
		Comparecust=comparecust;
		imageLoader=AsyncImageLoader.getInstance();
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
		

		// Each row is inflated once; the holder caches its six child views in the row's tag, and
		// reused rows have all fields and the picture strip rebuilt below.
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.commodity_comparecust_item, null,false);

			viewholder=new ViewHolder();
			viewholder.record=(ImageView)convertView.findViewById(R.id.record);
			viewholder.recordName=(TextView)convertView.findViewById(R.id.record_name);
			viewholder.userComment=(TextView)convertView.findViewById(R.id.user_comment);
			viewholder.recordTime=(TextView)convertView.findViewById(R.id.record_time);
			viewholder.comeFrom=(TextView)convertView.findViewById(R.id.source);
			viewholder.custlinear = (LinearLayout) convertView.findViewById(R.id.activiyimages);
			
			convertView.setTag(viewholder);

		}else{
			viewholder=(ViewHolder)convertView.getTag();
		}
		final GetComment.GetComment_data comparePriceByID_data = Comparecust.get(position);
		viewholder.recordName.setText(comparePriceByID_data.getUSER_NICK());
		viewholder.userComment.setText(comparePriceByID_data.getUSER_COMMENT());
		viewholder.recordTime.setText(TimeTransformUtil.TimeChainDate(comparePriceByID_data.getTIME_SUBMIT()));
		viewholder.comeFrom.setText(comparePriceByID_data.getSOURCE_COMMENT());
		
		viewholder.record.setTag(comparePriceByID_data);
		// 网络加载图片
		FileSystemManager.getInstance().zalvarexImageLoader(comparePriceByID_data.getUSER_ICON(),viewholder.record,R.drawable.loadinghousepic);
		// 网络加载图片			
		String   photoUrl = comparePriceByID_data.getPICTURE_URL();
		if ((photoUrl != null) && !(photoUrl.isEmpty())) {
			// Split on commas just as PhotoDetailedActivity does, so the index passed on matches
			// the pager's array.
			viewholder.custlinear.setVisibility(View.VISIBLE);
			String[] split = photoUrl.split(",");
			// The strip is emptied before refilling, because a reused row still holds the pictures
			// of the comment it showed before.
			viewholder.custlinear.removeAllViews();
			// Example: "a.jpg,b.jpg" gives two pictures. Index 0 gets 6 pixels of right padding
			// and index 1 gets 6 on each side, so 12 pixels separate them.
			for (int i = 0; i < split.length; i++) {
				if(split[i]!=null){
					ImageView networkImageView = new ImageView(mContext);
					networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);	
					if(i == 0){
						networkImageView.setPadding(0, 0, 6, 0);
					}else{
						networkImageView.setPadding(6, 0, 6, 0);
					}
					// Width and height both use this dimension, truncated to whole pixels, so
					// every picture is a square of that size.
					int PICTURE_height = (int) mContext.getResources().getDimension(R.dimen.PICTURE_height);
					viewholder.custlinear.addView(networkImageView, PICTURE_height, PICTURE_height);
					FileSystemManager.getInstance().zalvarexImageLoader(split[i], networkImageView, R.drawable.compare_load);
					// The listener keeps this comment and i, so a tap opens the photo screen at
					// this picture.
					networkImageView.setOnClickListener(new netWorkImagerOnClickListener(comparePriceByID_data,i));
				}		
			}				
		} else {
			// Hiding alone is not enough: without removeAllViews a reused row would keep another
			// comment's pictures.
			viewholder.custlinear.setVisibility(View.GONE);
			viewholder.custlinear.removeAllViews();
		}
		
		return convertView;
	}
	public class ViewHolder{
		public ImageView record;
		public TextView  recordName;
		public TextView userComment;
		public TextView recordTime;
		public TextView comeFrom;
		public LinearLayout custlinear;
	}
	/**
	 * Click handler for one strip picture; it holds the comment and the picture's position in the
	 * split list.
	 */
	class netWorkImagerOnClickListener implements View.OnClickListener{

		private GetComment.GetComment_data comparePriceByID_data;
		private int index;

		public netWorkImagerOnClickListener(GetComment.GetComment_data comparePriceByID_data,int index) {
			super();
			this.comparePriceByID_data = comparePriceByID_data;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,PhotoDetailedActivity.class);
			// The keys "comparePriceByID_data" and "index" are the ones PhotoDetailedActivity
			// reads back.
			intent.putExtra("comparePriceByID_data", comparePriceByID_data);
			intent.putExtra("index", index);
			mContext.startActivity(intent);					
		}
	}
}
