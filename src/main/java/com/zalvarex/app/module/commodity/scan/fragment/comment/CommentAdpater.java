/*
 * Merges two comment lists into a single list. The rows are a header for Compareb2c, up to three
 * of its comments, a header for Comparecust, then up to three of its comments. getCount stores the
 * capped sizes that getView uses to map positions, so it has to run first, as ListView does. A
 * header shows its "more" link and opens a full comment screen only when its list holds more than
 * three entries. Comparecust comments that have pictures get a strip of thumbnails, and each one
 * opens a photo detail screen at its own index.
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
import com.zalvarex.app.application.FolderConfig;
import com.zalvarex.app.common.bean.GetComment;
import com.zalvarex.app.common.bean.SelectGoodsInfo;
import com.zalvarex.app.common.http.imagecache.AsyncImageLoader;
import com.zalvarex.app.common.util.TimeTransformUtil;
import com.zalvarex.app.common.util.helper.java.util.StringUtil;
import com.zalvarex.app.data.files.FileSystemManager;

import java.util.ArrayList;

public class CommentAdpater extends BaseAdapter {
	/**
	 * Total row count saved by the last getCount call.
	 */
	private int count;
	private AsyncImageLoader imageLoader;
	private ArrayList<GetComment.GetComment_data> Compareb2c;
	private ArrayList<GetComment.GetComment_data> Comparecust;
	private Context mContext;
	/**
	 * Capped to at most 3 in getCount. getView reads these values to decide which row type a
	 * position is.
	 */
	private int b2cSize;
	private int custsize;
	/**
	 * The row widget fields are overwritten on every getView call, so they only point at the row
	 * being bound right now. Each call inflates a new layout instead of reusing convertView.
	 */
	private ImageView record;
	private TextView userNick;
	private TextView userComment;
	private TextView time;
	private TextView source;

	private ImageView custrecord;
	private LinearLayout custlinear;
	private TextView custuserNick;
	private TextView custuserComment;
	private TextView custtime;
	private TextView custsource;
	private TextView title;
	private LinearLayout more;
	private SelectGoodsInfo selectGoodsInfo;



	/**
	 * Comparecust comes before Compareb2c in this parameter list, which is the reverse of the
	 * display order. Both lists are kept by reference.
	 */
	public CommentAdpater(Context context, ArrayList<GetComment.GetComment_data> Comparecust, ArrayList<GetComment.GetComment_data> Compareb2c,
			SelectGoodsInfo selectGoodsInfo) {
		this.mContext = context;
		this.Comparecust = Comparecust;
		this.Compareb2c = Compareb2c;
		this.selectGoodsInfo=selectGoodsInfo;
		imageLoader = AsyncImageLoader.getInstance();
	}



	@Override
	public int getCount() {
		// Example: 5 Compareb2c and 2 Comparecust entries give b2cSize 3 and custsize 2. Adding
		// the two header rows makes a count of 7.
		custsize = Comparecust.size();
		b2cSize = Compareb2c.size();
		if (custsize >= 3) {
			custsize = 3;
		}
		if (b2cSize >= 3) {
			b2cSize = 3;
		}
		count = custsize + b2cSize + 2;
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 is always the Compareb2c header, even when that list is empty; it then shows
		// the no-comment text.
		if (position == 0) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_comment_more, null, false);
			title = (TextView) convertView.findViewById(R.id.title);
			more = (LinearLayout) convertView.findViewById(R.id.more_ll);
			if (Compareb2c.size() > 0) {
				title.setText(R.string.netcomment);
				// At most three comments are shown, so the "more" link only appears when something
				// is hidden. With exactly 3 entries it stays invisible.
				if (Compareb2c.size() > 3) {
					title.setOnClickListener(new ShoppingComment());
					more.setVisibility(View.VISIBLE);
				} else {
					more.setVisibility(View.INVISIBLE);
				}
			} else {
				title.setText(R.string.noNetcomment);
				more.setVisibility(View.INVISIBLE);
			}
		} else if (position == b2cSize + 1) {

			// The second header sits just after the capped Compareb2c rows. With b2cSize 3 that is
			// position 4, and with b2cSize 0 it is position 1.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_comment_more, null, false);
			title = (TextView) convertView.findViewById(R.id.title);
			more = (LinearLayout) convertView.findViewById(R.id.more_ll);
			if (Comparecust.size() > 0) {
				title.setText(R.string.peoplecomment);
				if (Comparecust.size() > 3) {
					title.setOnClickListener(new FriendComment());
					more.setVisibility(View.VISIBLE);
				} else {
					more.setVisibility(View.INVISIBLE);
				}
			} else {
				title.setText(R.string.noPeoplecomment);
				more.setVisibility(View.INVISIBLE);
			}
		} else if (position < b2cSize + 1) {
			// Positions 1 through b2cSize are Compareb2c comment rows.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_comment_item, null, false);
			record = (ImageView) convertView.findViewById(R.id.record);
			userNick = (TextView) convertView.findViewById(R.id.user_nick);
			userComment = (TextView) convertView.findViewById(R.id.user_comment);
			time = (TextView) convertView.findViewById(R.id.time);
			source = (TextView) convertView.findViewById(R.id.source);
			// Position 0 is the header, so position 1 maps to list index 0.
			GetComment.GetComment_data comparePriceByID_data = Compareb2c.get(position - 1);
			userNick.setText(comparePriceByID_data.getUSER_NICK());
			userComment.setText(comparePriceByID_data.getUSER_COMMENT());
			time.setText(TimeTransformUtil.TimeChainDate(comparePriceByID_data.getTIME_SUBMIT()));
			source.setText(mContext.getString(R.string.from) + comparePriceByID_data.getSOURCE_COMMENT());
			String url = mContext.getCacheDir().getPath() + StringUtil.spiltImageName(comparePriceByID_data.getUSER_ICON());
			// The tag keeps the bound comment on its avatar view.
			record.setTag(comparePriceByID_data);
			// 加载网络图片
			 FileSystemManager.getInstance().zalvarexImageLoader(comparePriceByID_data.getUSER_ICON(), // 加载路径
			 record, // 控件
			 R.drawable.loadinghousepic); // 占位图

		} else if (position >= b2cSize + 2) {
			// Every position after the second header is a Comparecust comment row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_comparecust_item, null, false);
			custrecord = (ImageView) convertView.findViewById(R.id.record);
			custlinear = (LinearLayout) convertView.findViewById(R.id.activiyimages);
			custuserNick = (TextView) convertView.findViewById(R.id.record_name);
			custuserComment = (TextView) convertView.findViewById(R.id.user_comment);
			custtime = (TextView) convertView.findViewById(R.id.record_time);
			custsource = (TextView) convertView.findViewById(R.id.source);
			// Subtracting b2cSize and the two headers gives the list index. With b2cSize 3,
			// position 5 maps to index 0.
			GetComment.GetComment_data comparePriceByID_data = Comparecust.get(position - b2cSize - 2);
			custuserNick.setText(comparePriceByID_data.getUSER_NICK());
			custuserComment.setText(comparePriceByID_data.getUSER_COMMENT());
			custtime.setText(TimeTransformUtil.TimeChainDate(comparePriceByID_data.getTIME_SUBMIT()));
			custsource.setText(mContext.getString(R.string.from) + comparePriceByID_data.getSOURCE_COMMENT());

			String url = FolderConfig.HOME_PHOTO_FOLDER + StringUtil.spiltImageName(comparePriceByID_data.getUSER_ICON());
			custrecord.setTag(comparePriceByID_data);
			// 加载网络图片
			 FileSystemManager.getInstance().zalvarexImageLoader(comparePriceByID_data.getUSER_ICON(), // 加载路径
			 custrecord, // 控件
			 R.drawable.loadinghousepic); // 占位图

			String PICTURE_URL = comparePriceByID_data.getPICTURE_URL();
			// PICTURE_URL is a comma-separated list of image addresses. If it is null or empty,
			// the thumbnail strip is hidden.
			if (PICTURE_URL != null && !PICTURE_URL.isEmpty()) {
				custlinear.setVisibility(View.VISIBLE);
				String[] spiltString = PICTURE_URL.split(",");
				// Cleared before filling so the strip holds only this comment's images.
				custlinear.removeAllViews();
				for (int i = 0; i < spiltString.length; i++) {
					if (spiltString[i] != null) {
						// 加载网络图片
						ImageView networkImageView = new ImageView(mContext);
						networkImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						networkImageView.setImageResource(R.drawable.compare_load);
						// The first thumbnail has no left padding and later ones get 6px on each
						// side, so neighbouring images end up 12px apart.
						if (i == 0) {
							networkImageView.setPadding(0, 0, 6, 0);
						} else {
							networkImageView.setPadding(6, 0, 6, 0);
						}
						// Width and height both read PICTURE_height, which makes every thumbnail
						// square.
						int width = (int) mContext.getResources().getDimension(R.dimen.PICTURE_height);
						int height = (int) mContext.getResources().getDimension(R.dimen.PICTURE_height);
						custlinear.addView(networkImageView, width, height);
						 FileSystemManager.getInstance().zalvarexImageLoader(spiltString[i], // 加载路径
						 networkImageView, // 控件
						 R.drawable.compare_load); // 占位图
						// The listener captures i so the detail screen opens at the image that was
						// tapped.
						networkImageView.setOnClickListener(new netWorkImagerOnClickListener(comparePriceByID_data, i));
					}

				}
			} else {
				// GONE also removes the strip's space, so comments without pictures stay compact.
				custlinear.setVisibility(View.GONE);
				custlinear.removeAllViews();
			}
		}
		return convertView;
	}

	/**
	 * Opens the full Compareb2c comment screen for the same goods, passing selectGoodsInfo.
	 */
	class ShoppingComment implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, Commentb2cActivity.class);
			intent.putExtra("selectGoodsInfo", selectGoodsInfo);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Does the same as ShoppingComment, but opens the Comparecust comment screen.
	 */
	class FriendComment implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, CommentcustActivity.class);
			intent.putExtra("selectGoodsInfo", selectGoodsInfo);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Passes the whole comment together with the tapped picture's index, so the detail screen can
	 * show every picture and start at that one.
	 */
	class netWorkImagerOnClickListener implements View.OnClickListener {
		private GetComment.GetComment_data comparePriceByID_data;
		private int index;

		public netWorkImagerOnClickListener(GetComment.GetComment_data comparePriceByID_data, int index) {
			this.comparePriceByID_data = comparePriceByID_data;
			this.index = index;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(mContext, PhotoDetailedActivity.class);
			intent.putExtra("comparePriceByID_data", comparePriceByID_data);
			intent.putExtra("index", index);
			mContext.startActivity(intent);
		}
	}

}
