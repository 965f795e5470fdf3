/*
 * Groups the callback interfaces that DragView calls for clicks, long presses, touches in edit
 * mode, drag movement and drops.
 */
package com.zalvarex.app.common.widget.pageddragdropgrid;

import android.view.View;

/**
 * DragView 的各个回调；position 为格子序号，x、y 为手指的屏幕坐标
 */
public interface DragListener {

	/** 单击格子；position 为 -1 表示点在空白处，isLastPos 表示点的是最后一格 */
	interface OnItemClickListener {
		/**
		 * When position is -1, v is the DragView itself.
		 */
		void onItemClick(View v, int position, boolean isLastPos);
	}

	/** 非编辑状态下长按格子 */
	interface OnItemLongClickListener {
		void onItemLongClick(View view, int position);
	}

	/** 编辑状态下按下格子 */
	interface OnItemTouchListener {
		void onItemTouchClick(View view, int position);
	}

	/** 拖动的格子松手；position 为放下后的序号 */
	interface OnItemMoveUpClickListener {
		/**
		 * Also called for a drop in the delete area, with the position the cell started from.
		 */
		void onItemMoveUpClick(View view, int position, int x, int y);
	}

	/** 拖动中；position 为被拖格子拖动前的序号 */
	interface OnItemMoveListener {
		/**
		 * Called once when the drag starts and again on every move event.
		 */
		void onItemMove(View view, int position, int x, int y);
	}
}
