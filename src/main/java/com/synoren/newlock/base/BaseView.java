/*
 * A custom view group holding one inflated child, which is measured with the parent's specs and
 * laid out to fill the whole view. Both constructors run initComponents, initViews, initListeners
 * and initData in that order, so setContentView has to be called in one of them before the first
 * measure, because contentView starts as null. Its logging works the same way as LoggingBase.
 */
package com.synoren.newlock.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseView extends ViewGroup implements LogConfig {

	protected Context context;
	protected View contentView = null;

	public BaseView(Context context) {
		super(context);
		this.context = context;
		initComponents();
		initViews();
		initListeners();
		initData();
	}

	protected abstract void initComponents();

	public void log(String message) {
		if (isLogEnabled(LEVEL.Debug)) {
			Log.d(getLogTag(), message);
		}
	}

	protected boolean isLogEnabled(LogLevel level) {
		// LEVEL is Debug with value 0, so only Debug requests pass; an Info request tests 0 >= 1,
		// which is false.
		return LEVEL.getValue() >= level.getValue();
	}

	protected abstract void initViews();

	protected abstract void initListeners();

	protected abstract void initData();

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initComponents();
		initViews();
		initListeners();
		initData();
	}

	protected String getLogTag() {
		return getClass().getSimpleName();
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Lays out on every pass. The content fills the whole view.
		contentView.layout(0, 0, getWidth(), getHeight());
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		contentView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void setContentView(int resId) {
		contentView = LayoutInflater.from(getContext()).inflate(resId, null);
		addView(contentView);
	}
}
