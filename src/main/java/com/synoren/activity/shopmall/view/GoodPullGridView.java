/*
 * Extends GridView only to change measurement: the height is always measured against a huge
 * AT_MOST bound.
 */
package com.synoren.activity.shopmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GoodPullGridView extends GridView{

	public GoodPullGridView(Context context) {
		super(context);
	}

	public GoodPullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoodPullGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 用很大的 AT_MOST 高度测量,使全部行都显示出来(用于嵌套在可滚动容器中)
	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		// 536870911 is Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can hold; the
		// parent's width spec passes through unchanged.
		int i = MeasureSpec.makeMeasureSpec(536870911, 
				MeasureSpec.AT_MOST);
		super.onMeasure(paramInt1, i);
	}

}
