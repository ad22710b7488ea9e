/*
 * Subclasses draw in render, which onDraw calls after View's own drawing. getCharts exposes their
 * chart objects, and the two helpers give sizes in pixels taken from the display metrics.
 */
package com.synoren.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Base of the app's chart views: a View that hands its canvas to render, with the default chart
 * padding and the screen width that subclasses size their charts by.
 */
public abstract class BaseChartView extends View {
	public BaseChartView(Context context) {
		super(context);
	}

	public BaseChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The charts this view draws. */
	public abstract List getCharts();

	/**
	 * Called on every onDraw, so it runs each time the view is invalidated.
	 */
	public abstract void render(Canvas canvas);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}

	/** Left, top, right and bottom padding for a bar or line chart: room for the axis labels. */
	protected int[] getBarLnDefaultSpadding() {
		float density = getResources().getDisplayMetrics().density;
		// Values in dp are multiplied by density and truncated. For example, density 2 gives {72,
		// 32, 24, 56} px.
		return new int[] {(int) (36 * density), (int) (16 * density), (int) (12 * density), (int) (28 * density)};
	}

	protected int getScreenWidth() {
		// This is the whole display's width, not the view's own width.
		return getResources().getDisplayMetrics().widthPixels;
	}
}
