/*
 * Custom view that fits a bitmap into its bounds with the aspect ratio kept, centres it, and
 * overlays a crop frame kept in view coordinates. layoutImage recomputes imageRect and resets the
 * frame whenever the image or the view size changes. onTouchEvent picks a corner or the inside on
 * touch-down, then resizes or moves the frame within imageRect. onDraw dims everything outside the
 * frame, and getCroppedImage scales the frame back to bitmap pixels.
 */
package com.zalvarex.app.common.support.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪视图：图片按比例居中显示，上面一个裁剪框；拖框内移动，拖四角改变大小。
 * getCroppedImage() 返回框内那部分原图。
 */
public class CropImageView extends View {
	/**
	 * Values 0 to 3 also index the corners array built in onTouchEvent, so a corner's index is its
	 * mode.
	 */
	private static final int NONE = -1, MOVE = 4; // 0..3 为四个角：左上、右上、左下、右下
	private Bitmap bitmap;
	private final Rect imageRect = new Rect(); // 图片在视图中的位置
	private final RectF frame = new RectF(); // 裁剪框（视图坐标）
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint maskPaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Converted from 24dp, which gives 72 px at density 3.
	 */
	private final float handle; // 角的触摸半径，也是框的最小边长
	private int mode = NONE;
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		handle = 24 * density;
		maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * density);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		layoutImage();
		invalidate();
	}

	/** 框内部分的原图；没有图片时返回 null，尚未布局时返回整张图 */
	public Bitmap getCroppedImage() {
		if (bitmap == null || imageRect.isEmpty()) {
			return bitmap;
		}
		// Converts view pixels back to bitmap pixels. A 2000 px wide bitmap shown 500 px wide
		// gives a scale of 4, so a frame edge 50 px inside the image starts at bitmap x 200. One
		// factor serves both axes because layoutImage keeps the aspect ratio.
		float scale = (float) bitmap.getWidth() / imageRect.width();
		int left = clamp(Math.round((frame.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
		int top = clamp(Math.round((frame.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
		// Clamping right to at least left+1 and bottom to at least top+1 keeps the width and
		// height at 1 or more, which createBitmap needs. The upper bounds keep the region inside
		// the source.
		int right = clamp(Math.round((frame.right - imageRect.left) * scale), left + 1, bitmap.getWidth());
		int bottom = clamp(Math.round((frame.bottom - imageRect.top) * scale), top + 1, bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	/** 图片按比例缩放居中，裁剪框初始为图片内缩 10% */
	private void layoutImage() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			imageRect.setEmpty();
			return;
		}
		// The smaller ratio makes the whole image fit. A 1000x500 bitmap in a 400x400 view gives a
		// scale of 0.4, so the image is 400x200 at top 100.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		int w = Math.round(bitmap.getWidth() * scale);
		int h = Math.round(bitmap.getHeight() * scale);
		int left = (getWidth() - w) / 2;
		int top = (getHeight() - h) / 2;
		imageRect.set(left, top, left + w, top + h);
		frame.set(imageRect);
		// Insets each side by a tenth, so the frame starts at 80% of the image's width and height.
		// Every layout discards the previous frame.
		frame.inset(w / 10f, h / 10f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || imageRect.isEmpty()) {
			return;
		}
		canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
		// 框外变暗
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, maskPaint);
		canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, maskPaint);
		canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, maskPaint);
		canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, maskPaint);
		canvas.drawRect(frame, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Until the image is laid out there is nothing to drag, and returning false lets the touch
		// go elsewhere.
		if (imageRect.isEmpty()) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = NONE;
			float[][] corners = { { frame.left, frame.top }, { frame.right, frame.top },
					{ frame.left, frame.bottom }, { frame.right, frame.bottom } };
			for (int i = 0; i < corners.length; i++) {
				// Corners are tested in index order, and the first one within handle on both axes
				// wins, so when the corners overlap on a small frame the top-left corner takes
				// priority.
				if (Math.abs(x - corners[i][0]) <= handle && Math.abs(y - corners[i][1]) <= handle) {
					mode = i;
					break;
				}
			}
			if (mode == NONE && frame.contains(x, y)) {
				mode = MOVE;
			}
			lastX = x;
			lastY = y;
			// Returning false for a touch outside the frame means this view gets no further events
			// of that gesture.
			return mode != NONE;
		case MotionEvent.ACTION_MOVE:
			if (mode == MOVE) {
				// Limits the step so the frame stays inside imageRect. dx lies between the left
				// gap (zero or negative) and the right gap (zero or positive).
				float dx = clamp(x - lastX, imageRect.left - frame.left, imageRect.right - frame.right);
				float dy = clamp(y - lastY, imageRect.top - frame.top, imageRect.bottom - frame.bottom);
				frame.offset(dx, dy);
			} else if (mode != NONE) {
				// The minimum side is handle, reduced to the image's shorter side so that the
				// clamp bounds stay ordered on a tiny image.
				float min = Math.min(handle, Math.min(imageRect.width(), imageRect.height()));
				// Corners 0 and 2 move the left edge and 1 and 3 the right edge; corners 0 and 1
				// move the top edge and 2 and 3 the bottom edge. Each edge stays at least min from
				// its opposite edge.
				if (mode == 0 || mode == 2) {
					frame.left = clamp(x, imageRect.left, frame.right - min);
				} else {
					frame.right = clamp(x, frame.left + min, imageRect.right);
				}
				if (mode == 0 || mode == 1) {
					frame.top = clamp(y, imageRect.top, frame.bottom - min);
				} else {
					frame.bottom = clamp(y, frame.top + min, imageRect.bottom);
				}
			}
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			return true;
		}
		// Other actions, such as a second pointer, are consumed only while a drag is in progress.
		return mode != NONE;
	}

	private static int clamp(int v, int min, int max) {
		return Math.max(min, Math.min(max, v));
	}

	private static float clamp(float v, float min, float max) {
		return Math.max(min, Math.min(max, v));
	}
}
