/*
 * Shows local images as a grid of thumbnails and lets the user mark one of them. The adapter makes
 * itself the grid's click listener; a click stores the position in selected and redraws, and
 * getView paints the chosen cell's background blue. Thumbnails are decoded from the file paths at
 * a reduced power-of-two scale that suits the column width. They are kept in a memory-bounded LRU
 * cache keyed by path.
 */
package com.zalvarex.app.module.commodity.scan.camera.browse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalvarex.app.R;

import java.util.ArrayList;

/**
 * 本地图片缩略图网格；点击选中一张（再点取消），getPath() 返回选中图片的路径，未选时为 null
 */
public class ChildAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final Context context;
	private final ArrayList<String> list;
	private final GridView gridView;
	/**
	 * -1 means nothing is chosen.
	 */
	private int selected = -1;
	// 缩略图缓存，最多占可用内存的八分之一
	private final LruCache<String, Bitmap> thumbs = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		// Entries are sized in bytes, so the limit above counts bitmap memory rather than the
		// number of entries.
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public ChildAdapter(Context context, ArrayList<String> list, GridView gridView) {
		this.context = context;
		this.list = list;
		this.gridView = gridView;
		// Building the adapter replaces any click listener the grid already had.
		gridView.setOnItemClickListener(this);
	}

	public String getPath() {
		// The range check keeps a stale position from failing if the list has shrunk since the
		// click.
		return selected >= 0 && selected < list.size() ? list.get(selected) : null;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		// The column width is 0 before the grid's first layout. In that case the cell falls back
		// to wrap_content and the decode target falls back to 200 px.
		int size = gridView.getColumnWidth();
		if (image == null) {
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The padding is at least 2 px, for example 12 px for a 300 px column. The background
			// shows only through this padding, so it forms the selection border.
			int pad = Math.max(2, size / 25);
			image.setPadding(pad, pad, pad, pad);
		}
		image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				size > 0 ? size : AbsListView.LayoutParams.WRAP_CONTENT));
		image.setImageBitmap(thumbnail(list.get(position), size > 0 ? size : 200));
		// 选中的图片加蓝色边框
		image.setBackgroundColor(position == selected
				? context.getResources().getColor(R.color.blue_color) : Color.TRANSPARENT);
		return image;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicking the chosen cell again clears the choice, and clicking another cell moves it.
		selected = selected == position ? -1 : position;
		// Every visible cell is redrawn, so the old cell loses its border.
		notifyDataSetChanged();
	}

	/** 按格子大小降采样解码，读不出的图片返回 null */
	private Bitmap thumbnail(String path, int size) {
		if (path == null) {
			return null;
		}
		Bitmap bitmap = thumbs.get(path);
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the image size and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// This finds the largest power of two that keeps both sides at least size. For
			// example, a 4000x3000 image in a 300 px cell stops at 8 (500x375), because 16 would
			// give 250 px.
			while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(path, options);
			// A file that cannot be decoded is not cached, so it is read again on every draw.
			if (bitmap != null) {
				thumbs.put(path, bitmap);
			}
		}
		return bitmap;
	}
}
