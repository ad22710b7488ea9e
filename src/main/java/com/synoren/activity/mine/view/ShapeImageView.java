/*
 * Clips an ImageView's drawing to a mask supplied by the subclass. onDraw paints the picture into
 * an offscreen layer, then draws the mask with DST_IN, which keeps the picture only where the mask
 * is opaque. The mask is built on the first draw and dropped whenever the size changes, so
 * createMask runs again at the new size.
 */
package com.synoren.activity.mine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture shows only where the mask of its subclass (createMask) is opaque,
 * e.g. a circle for CircularImage.
 */
public abstract class ShapeImageView extends ImageView {
	/**
	 * Antialiasing and bitmap filtering soften the mask's edges when it is drawn.
	 */
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Bitmap mask;

	public ShapeImageView(Context context) {
		super(context);
		init();
	}

	public ShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// DST_IN keeps destination pixels scaled by the source alpha. The picture already in the
		// layer stays where the mask is opaque and vanishes where it is transparent.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	/** The shape, as a bitmap the size of the view: opaque where the picture shows. */
	public abstract Bitmap createMask();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Dropping the mask forces a rebuild on the next draw, because a mask made for the old
		// size would not match the new one.
		mask = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A zero-sized view gets no mask, so drawing waits until layout gives the view a size.
		if (getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		if (mask == null) {
			mask = createMask();
		}
		// The layer isolates the picture so DST_IN affects only it, not what the parent drew
		// beneath. restoreToCount composites the masked result back onto the canvas.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		canvas.drawBitmap(mask, 0, 0, maskPaint);
		canvas.restoreToCount(layer);
	}
}
