/*
 * A ViewPager that decides early in each gesture whether its parent may take the touch. It blocks
 * parent interception on touch-down, then hands a vertical drag to the parent and keeps a
 * horizontal one for paging. Both axes are compared against the headlineGestureDetector dimension,
 * and startTouch records that the choice for the current gesture has been made.
 */
package com.zalvarex.app.common.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zalvarex.app.R;

public class DispatchViewPager extends ViewPager {

    private float lastX;
    private float lastY;
    private boolean startTouch;

    public DispatchViewPager(Context context) {
        super(context);
    }

    public DispatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Set on every event before the switch, so the parent stays blocked unless the current
        // move releases it.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        System.out.println(ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                startTouch = false;
                // Raw coordinates, so the checks measure finger travel on screen.
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!startTouch) {
                    // Vertical travel is checked first, so a move past the threshold on both axes,
                    // for example 30 up and 30 right with a 20 pixel threshold, goes to the
                    // parent.
                    if ((lastY - ev.getRawY() > getResources().getDimension(R.dimen.headlineGestureDetector)) || (lastY - ev.getRawY() < -getResources().getDimension(R.dimen.headlineGestureDetector))) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        startTouch = true;
                        break;
                    }
                    // A horizontal move keeps the pager in charge; below both thresholds nothing
                    // is decided and the next move checks again.
                    if ((lastX - ev.getRawX() > getResources().getDimension(R.dimen.headlineGestureDetector)) || (lastX - ev.getRawX() < -getResources().getDimension(R.dimen.headlineGestureDetector))) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        startTouch = true;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Ending or cancelling the gesture clears the decision, so the next touch-down starts
            // fresh.
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(true);
                startTouch = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
