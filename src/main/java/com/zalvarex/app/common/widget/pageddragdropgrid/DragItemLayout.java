/*
 * Frame that holds one caller-supplied content view as a DragView cell. The content fills the
 * width and keeps its own height, and DragView sets the frame's final size.
 */
package com.zalvarex.app.common.widget.pageddragdropgrid;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * DragView 的一格，包着调用方给的内容视图
 */
public class DragItemLayout extends FrameLayout {

	public DragItemLayout(Context context, View content) {
		super(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
