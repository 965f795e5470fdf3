// Stand-in for the viewpagerindicator library's TabPageIndicator: a strip of tabs over a
// ViewPager, one per page, showing the adapter's page title (and its icon when the adapter is an
// IconPagerAdapter). Tapping a tab selects its page; the current page's tab is selected. The tabs
// are TextViews built in code.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelectedTabIndex;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			mViewPager.setCurrentItem(mTabLayout.indexOfChild(view));
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setFocusable(true);
			tab.setOnClickListener(mTabClickListener);
			int icon = iconAdapter == null ? 0 : iconAdapter.getIconResId(i);
			if (icon != 0) {
				if (iconAdapter.getorientation() == LinearLayout.VERTICAL) {
					tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
				} else {
					tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
				}
			}
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = Math.max(0, count - 1);
		}
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		mViewPager.setCurrentItem(item);
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			final View tab = mTabLayout.getChildAt(i);
			tab.setSelected(i == item);
			if (i == item) {
				// 选中的标签滚动到中间
				post(new Runnable() {
					@Override
					public void run() {
						smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
					}
				});
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
