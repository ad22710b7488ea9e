package com.synoren.activity.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Represents a single item in the picker that can be displayed
 */
class PickerItem {
	/**
	 * One visible row of the picker, positioned by scrollY plus the temporary dragOffset.
	 */
	public int index;
	public String text;
	public int left;
	public int scrollY;
	public int dragOffset;

	final ScrollerNumberPicker picker;

	private Paint paint;
	private Rect textBounds;

	public PickerItem(ScrollerNumberPicker picker) {
		this.picker = picker;
		index = 0;
		text = "";
		left = 0;
		scrollY = 0;
		dragOffset = 0;
	}

	public void setDragOffset(int offset) {
		this.dragOffset = offset;
	}

	public void draw(Canvas canvas) {
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		if (textBounds == null) {
			textBounds = new Rect();
		}
		if (isCentered()) {
			paint.setColor(picker.selectedColor);
			float distance = getCenterDistance();
			if (!(distance > 0)) {
				distance = -1 * distance;
			}
			// longer texts get a smaller size so they fit the item
			float SCALE = text.length() == 7 ? picker.textSize - 2.5f :
					text.length() == 8 ? picker.textSize - 5.5f :
					text.length() == 9 ? picker.textSize - 9.5f :
					text.length() == 10 ? picker.textSize - 11.5f :
					text.length() == 11 ? picker.textSize - 13.5f :
					text.length() >= 12 ? picker.textSize - 14.0f :
					picker.textSize;
			// For example, a 9-character text with textSize 30 is drawn at 20.5; texts of 6 or
			// fewer characters keep the full size.
			paint.setTextSize(SCALE);
		} else {
			paint.setColor(picker.normalColor);
			paint.setTextSize(picker.textSize);
		}
		// Measure before the range check, because isInRange reads textBounds.
		paint.getTextBounds(text, 0, text.length(), textBounds);
		if (isInRange()) {
			// Centers the text horizontally around viewWidth / 2 + left. The baseline sits half
			// the text height below the item's middle, which centers the text vertically.
			canvas.drawText(text, picker.viewWidth / 2f + left - textBounds.width() / 2,
					(float) (scrollY + dragOffset + picker.itemHeight / 2 + textBounds
							.height() / 2), paint);
		}
	}

	/**
	 * Determine whether this item is in the visible range
	 *
	 * @return True if the item is between the top and bottom edge of the
	 *         picker, otherwise false
	 */
	public boolean isInRange() {
		// Visible while the item's top is not below viewHeight and its text baseline is not above
		// 0.
		return !((scrollY + dragOffset) > picker.viewHeight)
				&& (scrollY + dragOffset + picker.itemHeight / 2 + textBounds
						.height() / 2) >= 0;
	}

	/**
	 * Vertically scroll this item by the specified amount and clear the drag
	 * offset.
	 *
	 * @param d
	 *            The vertical amount to scroll
	 */
	public void scroll(int d) {
		// The drag is discarded rather than added, so d must already include any offset to keep.
		dragOffset = 0;
		scrollY += d;
	}

	/**
	 * Determine whether this item is positioned in the center of the picker
	 *
	 * @return True if it's in the center, otherwise false
	 */
	public boolean isCentered() {
		// The center band is trimmed by 2px on each side. With viewHeight 300 and itemHeight 50 it
		// spans 127 to 173. An item counts as centered if its top or bottom lies inside the band,
		// or if it covers the whole band.
		final float centerTop = picker.viewHeight / 2.0f - picker.itemHeight / 2 + 2;
		final float centerBottom = picker.viewHeight / 2.0f + picker.itemHeight / 2 - 2;
		return ((scrollY + dragOffset >= centerTop && scrollY + dragOffset <= centerBottom)
				|| (scrollY + dragOffset + picker.itemHeight >= centerTop
				 && scrollY + dragOffset
						+ picker.itemHeight <= centerBottom) || (scrollY + dragOffset <= centerTop
				&& scrollY + dragOffset
						+ picker.itemHeight >= centerBottom));
	}

	/**
	 * The distance between the top edge of this item and the vertical center of
	 * the picker.
	 *
	 * @return The vertical distance
	 */
	public float getCenterDistance() {
		// Zero when the item sits exactly centered, positive while it is still above that
		// position.
		return picker.viewHeight / 2.0f - picker.itemHeight / 2
				- (scrollY + dragOffset);
	}
}
