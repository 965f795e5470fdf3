/*
 * ScrollView that never consumes touches itself, because onTouchEvent returns false, and has
 * over-scroll effects turned off. It intercepts a gesture only when the base ScrollView would and
 * the gesture detector, fed the same events, reports a scroll that is mostly vertical.
 */
package com.zalvarex.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;

	private boolean canScroll;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
		canScroll = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Resets the flag at the end of each gesture, since a horizontal move keeps canScroll
		// false until then.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			canScroll = true;
		}
		// Because of the short-circuit, the detector sees an event only when the base class
		// already wants to intercept it.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);

	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			if (canScroll) {
				// A tie between distanceY and distanceX counts as vertical. Once the flag turns
				// false, later onScroll calls leave it false for the rest of the gesture.
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
			return canScroll;
		}
	}
}
