/*
 * Helpers for barcode scanning: reading the screen size, and turning a camera preview frame plus
 * the scan-frame rectangle into a ZXing luminance source. In portrait mode buildLuminanceSource
 * first turns the frame's luminance bytes a quarter turn clockwise, so the crop rectangle must
 * then be given in the rotated, height-by-width coordinates.
 */
package com.zalvarex.app.common.support.scan;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * Description:二维码扫描工具类
 */
public class ScanUtils {

    private ScanUtils() {
    }

    /**
     * 获取屏幕的分辨率
     *
     * @return Point实例
     */
    public static Point getScreenResolution(Context context) {
        // The result is the display size in pixels as Display reports it, with width in x and
        // height in y.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point(display.getWidth(), display.getHeight());
        return point;
    }

    /**
     * 构建PlanarYUVLuminanceSource对象，用来作为produce生成的参数
     *
     * @param framingRectInPreview 扫描框在预览界面的矩形位置
     * @param rotatedData          预览界面返回的原始数据
     * @param previewWidth         预览宽度
     * @param previewHeight        预览高度
     * @param portrait             屏幕是否是竖向
     * @return framingRectInPreview为null时返回null
     */
    public static PlanarYUVLuminanceSource buildLuminanceSource(Rect framingRectInPreview, byte[] rotatedData, int previewWidth, int previewHeight, boolean portrait) {
        if (framingRectInPreview == null) {
            return null;
        }
        int left = framingRectInPreview.left;
        int top = framingRectInPreview.top;
        int width = framingRectInPreview.width();
        int height = framingRectInPreview.height();
        PlanarYUVLuminanceSource luminanceSource = null;
        if (portrait) {
            byte[] scaledData = rotateYUV420SPImage(rotatedData, previewWidth, previewHeight);
            // The rotated buffer is previewHeight wide and previewWidth tall, so the two sizes are
            // swapped here; ZXing rejects a crop rectangle that does not fit inside the dimensions
            // it is given.
            luminanceSource = new PlanarYUVLuminanceSource(scaledData, previewHeight, previewWidth, left, top, width, height, false);
        } else {
            luminanceSource = new PlanarYUVLuminanceSource(rotatedData, previewWidth, previewHeight, left, top, width, height, false);
        }
        return luminanceSource;
    }

    /**
     * 顺时针旋转图片 90度，为了能够识别扫描框中的条码，可以扩展下处理横屏和竖屏的情况
     *
     * @param yuvData YUV原始数据
     * @param width   图片原始的宽度
     * @param height  图片原始的高度
     * @return 顺时针旋转过后图片的数组
     */
    public static byte[] rotateYUV420SPImage(byte[] yuvData, int width, int height) {
        // Only the first width*height bytes, the Y plane of the YUV420SP frame, are copied, so the
        // result holds luminance only.
        byte[] rotatedYuv = new byte[width * height];
        for (int h = height - 1; h >= 0; h--) {
            for (int w = 0; w < width; w++) {
                // Source pixel (w, h) lands at row w, column height-h-1. With width 4 and height
                // 2, source (0,1), the bottom-left pixel, goes to index 0, the top-left, which
                // gives the clockwise turn.
                rotatedYuv[w * height + height - h - 1] = yuvData[h * width + w];
            }
        }
        return rotatedYuv;
    }
}
