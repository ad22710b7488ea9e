/*
 * Grid view whose height is measured to fit every row, rather than to the height its parent
 * offers.
 */
package com.synoren.activity.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 重写父类onMeasure，使GridView按全部内容的高度展开显示。
 */
public class RecomendLabelGridView extends GridView {

	public RecomendLabelGridView(Context context) {
		super(context);
	}

	public RecomendLabelGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecomendLabelGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The AT_MOST size of 2^27-1 fits in the bits a MeasureSpec keeps for size, so the grid
		// grows to its full content.
		int expandSpec =  MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 4, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
