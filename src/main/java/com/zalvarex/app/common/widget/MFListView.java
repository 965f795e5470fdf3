/*
 * ListView with a load-more footer row driven by two flags. pullLoadEnable decides whether the
 * footer shows, and loading blocks repeat requests while one is in progress. A request starts from
 * a footer tap or from scrolling to rest with the footer on screen: it sets loading and calls
 * onLoadMore. The caller then clears loading with stopLoadMore or setPullLoadEnable.
 */
package com.zalvarex.app.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带"加载更多"底栏的 ListView。没有头部行，数据行的 position 就是数据下标。
 * 底栏只在 setPullLoadEnable(true) 后显示；点击底栏或滑到底部时回调 onLoadMore()，
 * 直到 stopLoadMore() 或再次 setPullLoadEnable() 之前不会重复回调。
 */
public class MFListView extends ListView implements AbsListView.OnScrollListener {
	private OnRefreshListener onRefreshListener;
	/**
	 * Only this inner content is hidden or shown; the footer row itself stays in the list.
	 */
	private final LinearLayout footerContent;
	private final ProgressBar footerProgress;
	private final TextView footerText;
	private boolean pullLoadEnable;
	private boolean loading;

	public MFListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 dp in pixels: density 2 gives 24 px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		footerContent.setPadding(pad, pad, pad, pad);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerContent.addView(footerProgress);
		footerText = new TextView(context);
		footerText.setTextColor(Color.GRAY);
		footerText.setPadding(pad / 2, 0, 0, 0);
		footerContent.addView(footerText);
		// The outer wrapper is the footer row. When footerContent is GONE, the row collapses to
		// zero height instead of being removed.
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// 底栏不可选中，点击不会作为数据行回调 onItemClick
		addFooterView(footer, null, false);
		// The list listens to its own scroll state to detect reaching the bottom.
		super.setOnScrollListener(this);
		// Loading starts disabled, so the footer is hidden until setPullLoadEnable(true).
		updateFooter();
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Clearing loading here lets a new request start after the flag changes.
		loading = false;
		updateFooter();
	}

	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		onRefreshListener = l;
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading && onRefreshListener != null) {
			// loading is set before the callback, so taps or scrolls during onLoadMore are ignored
			// until it is cleared.
			loading = true;
			updateFooter();
			onRefreshListener.onLoadMore();
		}
	}

	private void updateFooter() {
		// The spinner and the loading text show only while a request is in progress.
		footerContent.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		footerText.setText(loading ? "正在加载…" : "点击加载更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最底部（底栏可见）时自动加载下一页
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the footer row, so 20 data rows give a count of 21, and this fires
			// when the last visible position is 20.
			startLoadMore();
		}
	}

	/**
	 * Required by OnScrollListener; nothing happens on each scroll step.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}
}
