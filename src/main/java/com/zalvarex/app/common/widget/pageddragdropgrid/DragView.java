/*
 * Grid ViewGroup that lays out its children in fixed cells and handles every touch itself. It
 * intercepts each event, maps the down point to a cell index, and uses the editing, moved,
 * long-pressed and dragging state to choose between a click, a long press and a drag. A drag moves
 * the cell by translation only. On release, drop either reports a removal or reorders the children
 * by detaching and reattaching one, keeping the last child at the end.
 */
package com.zalvarex.app.common.widget.pageddragdropgrid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 可拖动排序的格子视图，按 setColAndRow 的列数从左到右、从上到下排列 addItem 加入的格子；
 * 最后一格是"添加"格。
 * <ul>
 * <li>单击：OnItemClickListener（空白处 position 为 -1）；非编辑状态下单击最后一格还回调 OnAddItemListener。</li>
 * <li>非编辑状态长按：OnItemLongClickListener；之后若已进入编辑状态，按住的格子（添加格除外）随即可拖动。</li>
 * <li>编辑状态由 setOnTouchListener(listener, editing) 设定；编辑状态下按下格子回调 OnItemTouchListener，
 * 按住拖动（添加格除外）时回调 OnItemMoveListener，松手时格子移到手指下的位置（不越过添加格）并回调
 * OnItemMoveUpClickListener；松手在本视图底部一行高的删除区内则不移动，回调 OnItemMoveUpClickListener
 * 后回调 OnItemRemovedListener，由调用方移除该格。</li>
 * </ul>
 */
public class DragView extends ViewGroup {
	/**
	 * Always at least 1, because it divides widths and indexes.
	 */
	private int col = 1;
	/**
	 * Minimum number of rows for the measured height, even with fewer children.
	 */
	private int row;
	private int cellWidth, cellHeight;
	private boolean editing;
	private DragListener.OnItemClickListener onItemClickListener;
	private DragListener.OnItemLongClickListener onItemLongClickListener;
	private DragListener.OnItemTouchListener onItemTouchListener;
	private DragListener.OnItemMoveUpClickListener onItemMoveUpClickListener;
	private DragListener.OnItemMoveListener onItemMoveListener;
	private OnAddItemListener onAddItemListener;
	private OnItemRemovedListener onItemRemovedListener;

	/**
	 * Distance the finger must travel before a touch counts as a move.
	 */
	private final int touchSlop;
	/**
	 * Cell under the finger at ACTION_DOWN, or -1 over blank space.
	 */
	private int downPos = -1;
	private float downX, downY;
	/**
	 * Screen coordinates of the latest event, passed to the move and drop callbacks.
	 */
	private int rawX, rawY;
	/**
	 * Either flag stops ACTION_UP from counting as a click.
	 */
	private boolean moved, longPressed;
	/**
	 * Non-null only while a cell is being dragged; dragFrom keeps its index and survives
	 * cancelDrag.
	 */
	private View dragged;
	private int dragFrom;
	/**
	 * Posted on ACTION_DOWN outside edit mode and removed on move, up or cancel, so it runs only
	 * for a still finger.
	 */
	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			longPressed = true;
			if (downPos >= 0 && onItemLongClickListener != null) {
				onItemLongClickListener.onItemLongClick(getChildAt(downPos), downPos);
			}
			// editing is checked after the callback because the long-press listener may switch
			// edit mode on.
			if (editing && isMovable(downPos)) {
				startDrag(downPos);
			}
		}
	};

	public DragView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Without this, getChildDrawingOrder would not be consulted.
		setChildrenDrawingOrderEnabled(true);
	}

	public void setColAndRow(int col, int row) {
		this.col = Math.max(1, col);
		this.row = row;
		requestLayout();
	}

	public void addItem(DragItemLayout item) {
		addView(item);
	}

	public void setOnItemClickListener(DragListener.OnItemClickListener l) {
		onItemClickListener = l;
	}

	public void setOnItemLongClickListener(DragListener.OnItemLongClickListener l) {
		onItemLongClickListener = l;
	}

	/** 设置按下回调，同时进入（true）或退出（false）编辑状态 */
	public void setOnTouchListener(DragListener.OnItemTouchListener l, boolean editing) {
		onItemTouchListener = l;
		this.editing = editing;
		// Leaving edit mode snaps a dragged cell back into place.
		if (!editing) {
			cancelDrag();
		}
	}

	public void setOnItemMoveUpClickListener(DragListener.OnItemMoveUpClickListener l) {
		onItemMoveUpClickListener = l;
	}

	public void setOnItemMoveListener(DragListener.OnItemMoveListener l) {
		onItemMoveListener = l;
	}

	public void setOnAddItemListener(OnAddItemListener l) {
		onAddItemListener = l;
	}

	public void setOnItemRemovedListener(OnItemRemovedListener l) {
		onItemRemovedListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// For example, width 720 with 4 columns gives cells 180 wide.
		cellWidth = width / col;
		int childWidth = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
		cellHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// First pass: measure unconstrained to find the tallest child. The second pass then
			// gives every child that exact height.
			getChildAt(i).measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			cellHeight = Math.max(cellHeight, getChildAt(i).getMeasuredHeight());
		}
		// With no children, or only zero-height ones, the cells become square.
		if (cellHeight == 0) {
			cellHeight = cellWidth;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
		}
		// Ceiling division: 5 children in 4 columns need 2 rows.
		int rows = Math.max(row, (getChildCount() + col - 1) / col);
		setMeasuredDimension(width, resolveSize(rows * cellHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// For example, child 5 with 4 columns sits in column 1 of row 1.
			int left = (i % col) * cellWidth;
			int top = (i / col) * cellHeight;
			getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
		}
	}

	/** 拖动中的格子最后画，盖在其它格子上面 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// For example, with 5 children and child 1 dragged, the order is 0, 2, 3, 4, 1.
		int d = dragged == null ? -1 : indexOfChild(dragged);
		if (d < 0) {
			return i;
		}
		if (i == childCount - 1) {
			return d;
		}
		return i >= d ? i + 1 : i;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting everything means children never get touches; this view does all hit-testing
		// itself.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		// Updated before the switch so every callback gets the current screen position.
		rawX = (int) ev.getRawX();
		rawY = (int) ev.getRawY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			moved = false;
			longPressed = false;
			downPos = positionAt(x, y);
			if (editing && downPos >= 0 && onItemTouchListener != null) {
				onItemTouchListener.onItemTouchClick(getChildAt(downPos), downPos);
			}
			if (!editing) {
				// Long press applies only outside edit mode; in edit mode, a drag starts once the
				// finger passes the touch slop.
				postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
				moved = true;
				removeCallbacks(longPress);
				// Only movable cells start dragging, so the add cell and blank space never do.
				if (dragged == null && editing && isMovable(downPos)) {
					startDrag(downPos);
				}
			}
			if (dragged != null) {
				// The translation equals the finger offset since ACTION_DOWN; the cell's layout
				// slot stays unchanged until drop.
				dragged.setTranslationX(x - downX);
				dragged.setTranslationY(y - downY);
				if (onItemMoveListener != null) {
					onItemMoveListener.onItemMove(dragged, dragFrom, rawX, rawY);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPress);
			if (dragged != null) {
				drop(x, y);
			} else if (!moved && !longPressed) {
				click(downPos);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancel restores the cell and fires no callbacks.
			removeCallbacks(longPress);
			cancelDrag();
			return true;
		}
		return true;
	}

	private void click(int position) {
		// Captured before onItemClick, because that listener may change edit mode; the add
		// callback follows the state at the moment of the click.
		boolean wasEditing = editing;
		boolean isLastPos = position >= 0 && position == getChildCount() - 1;
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(position >= 0 ? getChildAt(position) : this, position, isLastPos);
		}
		if (isLastPos && !wasEditing && onAddItemListener != null) {
			onAddItemListener.onAddItem();
		}
	}

	private void startDrag(int position) {
		dragged = getChildAt(position);
		dragFrom = position;
		if (getParent() != null) {
			// Stops a scrolling parent from taking over the gesture during the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
		// 先报一次所拖格子，松手前调用方就知道拖的是哪一项
		if (onItemMoveListener != null) {
			onItemMoveListener.onItemMove(dragged, dragFrom, rawX, rawY);
		}
	}

	private void drop(float x, float y) {
		// Kept because cancelDrag clears dragged and resets its translation.
		View view = dragged;
		cancelDrag();
		// The delete area is the bottom cellHeight of this view: with height 400 and cells 100
		// high, any y of 300 or more.
		if (y >= getHeight() - cellHeight) {
			// 落在底部删除区
			if (onItemMoveUpClickListener != null) {
				onItemMoveUpClickListener.onItemMoveUpClick(view, dragFrom, rawX, rawY);
			}
			if (onItemRemovedListener != null) {
				onItemRemovedListener.onItemRemoved(dragFrom);
			}
			return;
		}
		// For example, x=250 with cells 180 wide gives column 1, and y=150 with cells 100 high
		// gives row 1, so 1*4+1 = 5 with 4 columns. Negative coordinates clamp to 0.
		int c = Math.max(0, Math.min(col - 1, (int) x / Math.max(1, cellWidth)));
		int r = Math.max(0, (int) y / Math.max(1, cellHeight));
		// The cap at count-2 keeps the add cell last; with 7 children the largest target is 5.
		int to = Math.min(r * col + c, getChildCount() - 2);
		if (to != dragFrom) {
			// detach/attach 不触发 onDetachedFromWindow，格子里正在播放的动画不会被清掉
			detachViewFromParent(view);
			// Reinserting at index to shifts the cells in between by one slot.
			attachViewToParent(view, to, view.getLayoutParams());
			requestLayout();
			invalidate();
		}
		if (onItemMoveUpClickListener != null) {
			onItemMoveUpClickListener.onItemMoveUpClick(view, to, rawX, rawY);
		}
	}

	private void cancelDrag() {
		if (dragged != null) {
			dragged.setTranslationX(0);
			dragged.setTranslationY(0);
			dragged = null;
			invalidate();
		}
	}

	/** 添加格以外的格子才能拖动 */
	private boolean isMovable(int position) {
		// Excludes -1 and the last index, which is the add cell.
		return position >= 0 && position < getChildCount() - 1;
	}

	private int positionAt(float x, float y) {
		// Returns -1 outside the grid, or before the first measure when cell sizes are still 0.
		if (x < 0 || y < 0 || cellWidth == 0 || cellHeight == 0 || x >= col * cellWidth) {
			return -1;
		}
		int position = ((int) y / cellHeight) * col + (int) x / cellWidth;
		// An empty slot in a partly filled last row also returns -1.
		return position < getChildCount() ? position : -1;
	}

	/**
	 * Called after a click on the last cell outside edit mode.
	 */
	public interface OnAddItemListener {
		void onAddItem();
	}

	public interface OnItemRemovedListener {
		/**
		 * position is the index the cell had before the drag; removing the cell is left to the
		 * listener.
		 */
		void onItemRemoved(int position);
	}
}
