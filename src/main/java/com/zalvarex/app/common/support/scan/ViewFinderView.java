/*
 * Dims everything outside the ViewFinder's current frame, draws corner marks for two-D scanning
 * and a scan line that moves down the frame. It keeps animating by posting a delayed redraw of
 * just the frame area at the end of each onDraw. Nothing is drawn until setViewFinder supplies a
 * finder.
 */
package com.zalvarex.app.common.support.scan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zalvarex.app.R;

public class ViewFinderView extends View {
    private static final long ANIMATION_DELAY = 80L;
    private static final int SCAN_LINE_MOVE_PIXEL = 5;
    private ViewFinder viewFinder;
    private Bitmap resultBitmap;
    /**
     * Zero means the line has not started yet, and the next draw places it at the frame top.
     */
    private int scanLineY = 0;
    private final Paint paint;
    private final int maskColor;
    private BitmapDrawable scanLineDrawable;
    private BitmapDrawable twoDCode3PointDrawable;

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        //设置扫描区域背景色
        maskColor = resources.getColor(R.color.viewfinder_mask);
        scanLineDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.scan_line);
        twoDCode3PointDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.two_d_code_3_point);
    }

    public void setViewFinder(ViewFinder viewFinder) {
        this.viewFinder = viewFinder;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewFinder == null) {
            return;
        }
        Rect framingRect = viewFinder.getFramingRect();

        if (resultBitmap != null) {//刷新前，先将原来绘制的背景重绘
            paint.setAlpha(0xFF);
            viewFinder.getFramingRectInPreview();
            //TODO 再绘画背景
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        //绘画刷新背景
        paint.setColor(maskColor);
        // The four bands tile the canvas around the frame without overlap; the +1 offsets leave
        // the frame, including its right and bottom pixel lines, undimmed.
        canvas.drawRect(0, 0, width, framingRect.top, paint);//绘制扫描框上方区域
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, paint);//绘制扫描框左边区域
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, paint);//绘制扫描框右边区域
        canvas.drawRect(0, framingRect.bottom + 1, width, height, paint);//绘制扫描框下方区域

        //刷新扫描线
        if (scanLineY == 0 || scanLineY > (framingRect.bottom - 40)) {//如果扫描线Y坐标不合适，比如为0，或者超出边框了，则从边框顶端开始
            scanLineY = framingRect.top + 1;
        } else {//如果Y坐标OK，则每次向下移动5个像素
            scanLineY += SCAN_LINE_MOVE_PIXEL;
        }
        if (viewFinder.getScanType() == ViewFinder.ScanType.TWO_D) {
            twoDCode3PointDrawable.setBounds(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
            twoDCode3PointDrawable.draw(canvas);
        }
        scanLineDrawable.setBounds(framingRect.left + 1, scanLineY, framingRect.right - 1, scanLineY + 40);
        scanLineDrawable.draw(canvas);
        Rect rect = framingRect;
        //只刷新矩形区域里面的内容
        postInvalidateDelayed(ANIMATION_DELAY, rect.left - 1, rect.top - 1, rect.right + 1, rect.bottom + 1);
    }

    public void drawResultBitmap(Bitmap barcode) {
        // Stores the bitmap and requests a full redraw of the view.
        this.resultBitmap = barcode;
        invalidate();
    }
}
