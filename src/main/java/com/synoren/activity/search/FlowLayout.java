/*
 * A ViewGroup whose onMeasure and onLayout both run one pass, flow: in onMeasure it only finds the
 * height, in onLayout it places the children. Children are first measured against the full width.
 * Children in rows past rowNum are laid out with zero size, so they take no room.
 */
package com.synoren.activity.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right, wrapping to a new row when one is full; rows past the row
 * number set are left out.
 */
public class FlowLayout extends ViewGroup {
	/**
	 * MAX_VALUE means no row limit.
	 */
	private int rowNum = Integer.MAX_VALUE;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
		// requestLayout makes measuring and layout run again, so the new limit takes effect.
		requestLayout();
	}

	/** Places each child (or only measures, when layout is false); answers the height used. */
	private int flow(int width, boolean layout) {
		// An 8dp gap between children and between rows; at density 2.0 it is 16px.
		int gap = (int) (8 * getResources().getDisplayMetrics().density);
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int rows = 1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The x > left-padding test keeps a child wider than the row on a row of its own,
			// instead of wrapping before anything is placed.
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
				rows++;
				x = getPaddingLeft();
				y += rowHeight + gap;
				rowHeight = 0;
			}
			boolean shown = rows <= rowNum;
			if (layout) {
				child.layout(x, y, shown ? x + child.getMeasuredWidth() : x, shown ? y + child.getMeasuredHeight() : y);
			}
			if (shown) {
				x += child.getMeasuredWidth() + gap;
				rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			}
		}
		// Bottom of the last row plus the bottom padding; two 40px rows at a 16px gap and no
		// padding give 0+40+16+40 = 96.
		return y + rowHeight + getPaddingBottom();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST the full width keeps any child from reporting itself wider than the layout, and
		// the height is left unlimited.
		measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// resolveSize lets an exact or at-most parent height override the flowed height.
		setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The wrap test uses r - l, the width given at layout.
		flow(r - l, true);
	}
}
