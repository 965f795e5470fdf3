/*
 * A ListView with a pull-down header: once the header is fully shown at the top and the finger
 * keeps dragging down, the header image stretches, a refresh arrow fills in, and releasing far
 * enough starts a refresh. dispatchTouchEvent resizes the image from ScrollHelper's damped
 * position, and on release a Scroller animates it back through computeScroll. Boolean flags carry
 * the shared state: startRefresh, stopRefresh and the stop animation's listener run the refresh
 * cycle, while allowLoadMore, the scroll-state callback, startLoadMore and stopLoadMore gate
 * footer loading. addParallaxHeaderView must be called before the list is touched.
 */
package com.zalvarex.app.common.widget.parallaxview.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zalvarex.app.R;
import com.zalvarex.app.common.widget.parallaxview.ScrollHelper;

/**
 * 带延着头部下滑放大的ListView
 */
public class ParallaxListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Played on the refresh arrow; only the stop animation's end resets the refresh flags.
     */
    private Animation mRefreshingAnimation;
    private Animation mStopRefreshAnimation;

    private View mParallaxHeadView;
    private View mLoadMoreFootView;
    private ImageView mParallaxImageView;
    private ImageView mRefreshImageView;

    private int mScrollY;   //变换后的y坐标
    private float mCurrentY;    //当前y坐标
    /**
     * 是下载在图片能否拉伸，默认不拉伸
     */
    private boolean mIsParallaxing = false;
    /**
     * 是否正在刷新
     */
    private boolean mIsRefreshing;
    /**
     * 是否正在加载更多
     */
    private boolean mIsLoadingMore;
    /**
     * 是否可以加载更多
     */
    private boolean mCanLoadMore;
    /**
     * 是否做好准备刷新了
     */
    private boolean mPrepareRefresh;
    /**
     * Touch Y at ACTION_DOWN; each move's drag distance is measured from it.
     */
    private float mStartY;
    private ScrollHelper mScrollHelper;
    /**
     * Captured at ACTION_DOWN: the bottom is the stretch threshold and the height is where the
     * release animation returns.
     */
    private int mParallaxImageViewOriginBottom;
    private int mParallaxImageViewOriginHeight;
    /**
     * Drives the snap-back after release; while it runs, touches skip the pull logic.
     */
    private Scroller mScroller;
    private ParallaxRefreshListener mOnParallaxRefreshListener;

    public ParallaxListView(Context context) {
        super(context, null);
        initView(context);
    }

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Registers the list as its own scroll listener, so a later setOnScrollListener call replaces
     * the load-more trigger.
     */
    public void initView(Context context) {
        mCanLoadMore = false;
        mIsRefreshing = false;
        mIsLoadingMore = false;
        mScroller = new Scroller(context);
        mRefreshingAnimation = AnimationUtils.loadAnimation(context, R.anim.idol_parallaxhead_refreshing);
        mStopRefreshAnimation = AnimationUtils.loadAnimation(context, R.anim.idol_parallaxhead_stoprefresh);
        // Only the stop animation has a listener, so the refresh state clears when it ends, not
        // when stopRefresh is called.
        mStopRefreshAnimation.setAnimationListener(new RefreshAnimationListener());

        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setOnScrollListener(this);

    }

    @Override
    public void computeScroll() {
        // Each frame lays the image out from the top-left corner down to the scroller's current Y,
        // then invalidates to request the next frame.
        if (mScroller.computeScrollOffset()) {
            int lastX = mScroller.getCurrX();
            int lastY = mScroller.getCurrY();
            mParallaxImageView.layout(0, 0, lastX + mParallaxImageView.getWidth(), lastY);
            invalidate();
            // Layout params are set too, so a later layout pass keeps the animated height instead
            // of restoring the stretched one.
            if (!mScroller.isFinished()) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mParallaxImageView.getWidth(), lastY);
                mParallaxImageView.setLayoutParams(param);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the snap-back runs, events go straight to the list so the pull logic does not
        // fight the Scroller.
        if (!mScroller.isFinished()) {
            return super.dispatchTouchEvent(ev);
        }
        mCurrentY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new ScrollHelper anchored at the image's current left and bottom turns each
                // later move into a damped target bottom.
                mStartY = mCurrentY;
                mParallaxImageViewOriginBottom = mParallaxImageView.getBottom();
                mParallaxImageViewOriginHeight = mParallaxImageView.getHeight();
                mScrollHelper = new ScrollHelper(mParallaxImageView.getLeft(), mParallaxImageViewOriginBottom);
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, moves are consumed, so the list neither scrolls nor stretches
                // the header.
                if (mIsRefreshing) {
                    return true;
                }
                // Example: a bottom of 300 at touch-down and a 100 pixel drag down give 300 + 100
                // / 2.5 = 340, while dragging up gives less than 300.
                mScrollY = mScrollHelper.getScrollY(mCurrentY - mStartY);
                // Once stretching has begun, every move is consumed, even when the header has
                // moved up and the image is left as it is.
                if (mIsParallaxing) {
                    // 头部底部不高于初始位置时才拉伸图片
                    if (mParallaxHeadView.getBottom() >= mParallaxImageViewOriginBottom) {
                        adjustParallaxImageView();
                        // 调整刷新箭头
                        if (!mIsRefreshing) {
                            // The arrow receives only the stretch beyond the original bottom, 40
                            // in the example above.
                            adjustRefreshImageView(mScrollY - mParallaxImageViewOriginBottom);
                        }
                    }
                    return true;
                } else if (mParallaxHeadView.isShown() && mParallaxHeadView.getTop() == 0 && mScrollY > mParallaxImageViewOriginBottom) {
                    // 头部完全显示且继续下拉，开始拉伸
                    mIsParallaxing = true;
                    adjustParallaxImageView();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing past the threshold in adjustRefreshImageView starts a refresh; a
                // shorter release just hides the arrow.
                if (mPrepareRefresh) {
                    // 执行刷新
                    if (!mIsRefreshing) {
                        startRefresh();
                    }
                } else {
                    mRefreshImageView.setVisibility(View.INVISIBLE);
                }
                // Animates over 200 ms from the image's current left and bottom back to X 0 and
                // the height captured at touch-down, with computeScroll applying each frame.
                mScroller.startScroll(mParallaxImageView.getLeft(), mParallaxImageView.getBottom(), 0 - mParallaxImageView.getLeft(), mParallaxImageViewOriginHeight - mParallaxImageView.getBottom(), 200);
                invalidate();
                // An UP that ends a stretch is consumed, so the list never receives it.
                if (mIsParallaxing) {
                    mIsParallaxing = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置头部的图片等
     *
     * @param headView           头部view
     * @param parallaxImageID    可拉伸图片的id
     * @param refreshImgID       刷新图标的id
     */
    public void addParallaxHeaderView(View headView, int parallaxImageID, int refreshImgID) {
        // Both ids are looked up inside headView, and the image is later sized with RelativeLayout
        // params, which assumes its parent is a RelativeLayout.
        mParallaxHeadView = headView;
        mParallaxImageView = (ImageView) headView.findViewById(parallaxImageID);
        mRefreshImageView = (ImageView) headView.findViewById(refreshImgID);
        addHeaderView(headView);
    }

    /**
     * The footer only serves as a visibility check: load-more fires while it is shown and the
     * scroll state allows it.
     */
    public void addLoadMoreFootView(View footView) {
        addFooterView(footView);
        mLoadMoreFootView = footView;

    }

    /**
     * 调整放大的图片
     */
    private void adjustParallaxImageView() {
        // Keeps the width and sets the height to mScrollY, so the image grows by 2 pixels for
        // every 5 the finger moves.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mParallaxImageView.getWidth(), mScrollY);
        mParallaxImageView.setLayoutParams(param);
    }

    /**
     * The arrow's drawable level follows the pull distance: 40 gives level 40 and no refresh,
     * while past 159, say 200, the level is pinned at 158 and mPrepareRefresh makes the next
     * release refresh.
     */
    private void adjustRefreshImageView(int distanceY) {
        mRefreshImageView.setVisibility(View.VISIBLE);
        if (distanceY <= 159) {
            mPrepareRefresh = false;
            if (mRefreshImageView.getDrawable().getLevel() < 159) {
                mRefreshImageView.setImageLevel(distanceY);
            }
        } else {
            mRefreshImageView.setImageLevel(158);
            mPrepareRefresh = true;
        }
    }

    public void startRefresh() {
        // Load-more stays off for the whole refresh; the stop animation's end turns it back on.
        mCanLoadMore = false;
        mIsRefreshing = true;
        mRefreshImageView.startAnimation(mRefreshingAnimation);
        if (mOnParallaxRefreshListener != null) {
            // Without a listener the arrow keeps spinning until stopRefresh is called.
            mOnParallaxRefreshListener.onRefresh();
        }
    }

    public void startLoadMore() {
        mIsLoadingMore = true;
        if (mOnParallaxRefreshListener != null) {
            mOnParallaxRefreshListener.onLoadMore();
        }
    }

    /**
     * Only starts the closing animation; mIsRefreshing stays true, blocking pulls, until
     * RefreshAnimationListener sees that animation end.
     */
    public void stopRefresh() {
        if (mIsRefreshing) {
            mRefreshImageView.startAnimation(mStopRefreshAnimation);
        }
    }

    public void stopLoadMore() {
        // Ignored when no load is in progress, so it cannot enable load-more by itself;
        // allowLoadMore does that.
        if (mIsLoadingMore) {
            mIsLoadingMore = false;
            mCanLoadMore = true;
        }
    }

    public void allowLoadMore() {
        mCanLoadMore = true;
    }

    public void setOnParallaxRefreshListener(ParallaxRefreshListener onParallaxRefreshListener) {
        mOnParallaxRefreshListener = onParallaxRefreshListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more fires when a fling starts or scrolling stops with the footer shown.
        // A list without a load-more footer never loads more.
        if ((scrollState == OnScrollListener.SCROLL_STATE_FLING || scrollState == OnScrollListener.SCROLL_STATE_IDLE) && mCanLoadMore && mLoadMoreFootView != null && mLoadMoreFootView.isShown() && !mIsLoadingMore) {
            // startLoadMore sets mIsLoadingMore, so later scroll states do nothing until
            // stopLoadMore.
            startLoadMore();
        }
    }

    /**
     * After onRefresh the host must call stopRefresh, and after onLoadMore stopLoadMore, or pulls
     * and loading stay blocked.
     */
    public interface ParallaxRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 动画监听器
     */
    private class RefreshAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // 重置refresh图标位置
            mRefreshImageView.clearAnimation();
            // A level below 159 lets the next pull update the arrow again.
            mRefreshImageView.setImageLevel(-1);
            mRefreshImageView.setVisibility(View.INVISIBLE);
            mIsRefreshing = false;
            mPrepareRefresh = false;
            // Every finished refresh re-enables load-more, even if allowLoadMore was never called.
            mCanLoadMore = true;
        }
    }
}
