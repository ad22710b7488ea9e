/*
 * Progress bar that paints a white label centred over the bar. setProgress rebuilds the label as a
 * download percentage, and setText(String) replaces it with any string and requests a redraw.
 */
package com.synoren.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyDownProgress extends ProgressBar {
	String text;

	Paint mPaint;

	public MyDownProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initText();
	}

	public MyDownProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initText();
	}

	public MyDownProgress(Context context) {
		super(context);
		initText();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		this.mPaint.getTextBounds(this.text, 0, this.text.length(), rect);
		// Text bounds are measured from the baseline origin, so subtracting their centre centres
		// the text. Example: height 100 with bounds top -30 and bottom 10 gives centreY -10 and
		// baseline y 60.
		int x = (this.getWidth() / 2) - rect.centerX();
		int y = (this.getHeight() / 2) - rect.centerY();
		canvas.drawText(this.text, x, y, this.mPaint);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		setText(progress);
	}

	private void initText() {
		this.mPaint = new Paint();
		// 设置画笔颜色
		this.mPaint.setTextSize(40);
		this.mPaint.setColor(0xFFFFFFFF);
	}

	private void setText(int progress) {
		 // Integer percent: progress 37 of max 200 gives 18, and max 0 shows 0 instead of dividing
		 // by zero.
		 this.text = "已下载 "+(this.getMax() == 0?0:(progress * 100 / this.getMax()))+"%";
	}

	public void setText(String text) {
		this.text = text;
		this.postInvalidate();
	}
}
