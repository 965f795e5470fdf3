/*
 * Vertical index bar that draws 28 labels ("↑", A to Z, "#") in equal-height cells and maps
 * touches to a cell. While a finger is down, the bar gets a translucent background and the touched
 * label is highlighted. Each change of label is reported to the listener and shown in the optional
 * TextView. Lifting or cancelling clears all of this.
 */
package com.zalvarex.app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条："↑"、A-Z、"#"；手指按住或滑过时回调所在字母，并在 setTextView 给的 TextView 中显示该字母
 */
public class MyLetterView extends View {
	private static final String[] LETTERS = { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/**
	 * -1 means no label is pressed, so no cell is highlighted.
	 */
	private int choose = -1; // 当前按住的字母
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, height 560 gives cells of 20, and the text size is 16 when the view is at
		// least 20 wide.
		float cell = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			// Subtracting half of ascent plus descent centers each glyph vertically in its cell.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch y is scaled to a cell: y=300 in a height of 560 gives 15, which is "O".
		int index = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
		// Clamping maps drags above or below the bar to the first or last label. A zero height
		// ends up at index 0.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resetting lets the next touch on the same label report it again.
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundColor(Color.argb(0x30, 0, 0, 0));
			// Moving within one cell reports only once.
			if (index != choose) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textView != null) {
					textView.setText(LETTERS[index]);
					textView.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		invalidate();
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
