/*
 * Builds the anti-aliased oval mask used by the ShapeImageView base class. The mask matches the
 * view's current size, so it is a circle on a square view and an ellipse on any other.
 */
package com.synoren.activity.mine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends ShapeImageView {
	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {
		// Bitmap.createBitmap throws for a zero width or height, so this must run after layout.
		// ARGB_8888 keeps everything outside the opaque oval transparent.
		Bitmap mask = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff000000);
		float width = this.getWidth();
		float height = this.getHeight();
		RectF rect = new RectF(0, 0, width, height);
		canvas.drawOval(rect, paint);
		return mask;
	}
}
