/*
 * A GridView that never over-scrolls and measures itself tall enough for all of its rows, so it
 * can sit inside another scrolling view without scrolling on its own.
 */
package com.zalvarex.app.common.widget.parallaxview.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FullGrid extends GridView {

	public FullGrid(Context context) {
		this(context,null);
		initview();
	}

	public FullGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview();
	}
	
	public FullGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initview();
	}

	private void initview() {
		setOverScrollMode(OVER_SCROLL_NEVER);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a measure spec can carry (its size field has 30 bits) lets
		// the grid grow to its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
