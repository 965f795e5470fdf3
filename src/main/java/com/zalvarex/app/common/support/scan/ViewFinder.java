/*
 * Works out where the scan frame sits on screen and where that area lies in the camera preview
 * image, for one-dimensional barcodes and for two-dimensional codes. The constructor computes all
 * four rectangles once from the screen and preview resolutions. The scan type, TWO_D at first,
 * only chooses which pair the getters return, and BOTH gets the two-D pair.
 */
package com.zalvarex.app.common.support.scan;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.zalvarex.app.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewFinder {
    public enum ScanType {
        ONE_D,
        TWO_D,
        BOTH
    }
    private static final Logger LOGGER = LoggerFactory.getLogger(ViewFinder.class);
    //屏幕分辨率
    private final Point screenResolution;
    //预览图分辨率
    private final Point previewResolution;
    //扫码区域缩进
    private Rect oneDFramingRect;
    private Rect oneDFramingRectInPreview;
    private Rect twoDFramingRect;
    private Rect twoDFramingRectInPreview;
    private ScanType scanType;
    private Context context;

    public ViewFinder(Context context,int Heigt,int with,Point screenResolution,Point previewResolution) {
        this.context = context;
        this.screenResolution = screenResolution;
        LOGGER.debug("屏幕分辨率：" + screenResolution);
        this.previewResolution = previewResolution;
        LOGGER.debug("摄像头预览图分辨率：" + previewResolution);
        this.scanType = ScanType.TWO_D;
        initRects();
    }

    private void initRects() {
        //设置条码扫描框大小
        oneDFramingRect = figureFramingRect(240,640,192,512);
        LOGGER.debug("条码扫描框位置" + oneDFramingRect);
        //设置二维码扫描框大小
        twoDFramingRect = figureFramingRect(screenResolution.x / 4,screenResolution.y / 3,screenResolution.x / 4, screenResolution.y / 3);
        LOGGER.debug("二维码扫描框位置" + twoDFramingRect);
        //设置条码扫描框在预览图中的位置
        oneDFramingRectInPreview = figureFramingRectInPreview(oneDFramingRect);
        LOGGER.debug("条码扫描框在预览的位置" + oneDFramingRectInPreview);
        //设置二维码扫描框在预览图中的位置
        twoDFramingRectInPreview = figureFramingRectInPreview(twoDFramingRect);
        LOGGER.debug("二维码扫描框在预览的位置" + twoDFramingRectInPreview);
    }

    //截取扫描区域矩形
    private Rect figureFramingRect(int WMin,int WMax,int HMin,int HMax) {
        int width = findDesiredDimensionInRange(screenResolution.x,WMin,WMax);
        int height = findDesiredDimensionInRange(screenResolution.y,HMin,HMax);
        LOGGER.debug("扫描框面积：" + width + "x" + height);
        int leftOffset = (screenResolution.x - width) / 2;
        int topOffset = (screenResolution.y - height) / 2;
        int top = (int)context.getResources().getDimension(R.dimen.scan_top);
        //调整扫描框上边距
        return new Rect(leftOffset, topOffset / 2 + top, leftOffset + width, height + topOffset - topOffset / 2 +top);
    }

    private int findDesiredDimensionInRange(int resolution,int hardMin,int hardMax) {
        // Takes five eighths of the resolution and clamps it to the bounds; a 1080 px width gives
        // 675, clamped to 640 for the one-D frame, and a 1920 px height gives 1200, clamped to
        // 512.
        int dim = 5 * resolution / 8;
        if (dim < hardMin) {
            return hardMin;
        }
        if (dim > hardMax) {
            return hardMax;
        }
        return dim;
    }

    private Rect figureFramingRectInPreview(Rect frame) {
        //screenResolution:获取屏幕分辨率，x是屏幕的宽度 y是屏幕的高度
        //previewResolution；获取预览分辨率，x是长边,y是短边，分辨率1280x720，x=1280，y=720
        Rect rect = new Rect(frame);
        // The preview is landscape, so screen x is scaled by the preview's short side and screen y
        // by its long side; a 1280x720 preview on a 1080x1920 screen gives 0.667 for both, mapping
        // left 405 to 272.
        double heightRatio = (double) previewResolution.y / (double) screenResolution.x;
        double widthRatio = (double) previewResolution.x / (double) screenResolution.y;
        rect.left = (int) (rect.left * heightRatio + 2.0);
        rect.right = (int) (rect.right * heightRatio + 2.0);
        rect.top = (int) (rect.top * widthRatio + 2.0);
        // The bottom is truncated first and then grown by 40 preview pixels, not by the 2 added to
        // the other edges, so the crop extends further downwards.
        rect.bottom = (int) (rect.bottom * widthRatio) + 40;
        return rect;
    }

    public ScanType getScanType() {
        return scanType;
    }

    public void setScanType(ScanType scanType) {
        // A null type is refused with a warning, and the previous type is kept.
        if (scanType == null) {
            LOGGER.warn("扫描类型不能为null，此次设置没有生");
            return;
        }
        this.scanType = scanType;
    }

    public Rect getFramingRect() {
        if (this.scanType == ScanType.ONE_D) {
            return oneDFramingRect;
        } else {
            return twoDFramingRect;
        }
    }

    public Rect getOneDFramingRect() {
        return oneDFramingRect;
    }

    public Rect getTwoDFramingRect() {
        return twoDFramingRect;
    }

    public Rect getFramingRectInPreview() {
        if (this.scanType == ScanType.ONE_D) {
            return oneDFramingRectInPreview;
        } else {
            return twoDFramingRectInPreview;
        }
    }
}
