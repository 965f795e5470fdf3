/*
 * Turns a drag distance into a damped position: each axis adds two fifths of the distance to the
 * start coordinate fixed at construction.
 */
package com.zalvarex.app.common.widget.parallaxview;

public class ScrollHelper {

    private int startX;
    private int startY;

    public ScrollHelper(int startX, int startY) {
        this.startX = startX;
        this.startY = startY;
    }

    public int getScrollX(float distanceX) {
        // For example, start 300 and a drag of 100 give 340, and a drag of -10 gives 296; the int
        // cast truncates toward zero.
        int scrollX = (int) (startX + distanceX / 2.5f);
        return scrollX;
    }

    public int getScrollY(float distanceY) {
        int scrollY = (int) (startY + distanceY / 2.5f);
        return scrollY;
    }
}
