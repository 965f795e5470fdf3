/*
 * Shows a non-scrolling FullGrid as the only row of the parallax list, so the grid scrolls
 * together with the list and the stretching header above it. The caller's adapter goes to the
 * inner grid, while the list itself gets a private adapter with one item that always returns that
 * grid. getGrid hands out the same inner grid.
 */
package com.zalvarex.app.common.widget.parallaxview.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.zalvarex.app.R;
import com.zalvarex.app.common.widget.parallaxview.list.ParallaxListView;

public class ParallaxGridView extends ParallaxListView {

	private FullGrid mGridView;
	private ParallaxAdapter mParallaxAdapter;

	public ParallaxGridView(Context context) {
		super(context);
		initView(context);
	}

	public ParallaxGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ParallaxGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	public void initView(Context context) {
		super.initView(context);
		// Inflated without a parent; the list becomes its parent once the one-item adapter returns
		// it as a row.
		mGridView = (FullGrid) LayoutInflater.from(context).inflate(R.layout.idol_common_item_agrid_unscroll, null);
		mParallaxAdapter = new ParallaxAdapter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The list always gets the one-item adapter, and the caller's adapter only feeds the inner
		// grid.
		super.setAdapter(mParallaxAdapter);
		mGridView.setAdapter(adapter);
	}

	public GridView getGrid() {
		return mGridView;
	}

	/**
	 * Has a single position and ignores convertView, returning the same grid instance every time.
	 */
	private class ParallaxAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return mGridView;
		}

		@Override
		public long getItemId(int position) {
			return mGridView.getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mGridView;
		}
	}

}
