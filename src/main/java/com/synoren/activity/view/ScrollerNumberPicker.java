/*
 * Each row is a PickerItem with an index, text and scrollY, spaced itemHeight apart. While a
 * finger drags, every row gets a temporary offset through setDragOffset. On release, a fast swipe
 * commits the move and hands off to AutoScrollTask; a slow one goes through finishMove, which
 * commits the move and starts ScrollAnimateTask to snap a row. Redraws are asked for with handler
 * message 1, which works from the animation threads. onSizeChanged lays the rows out again for the
 * real height and keeps the centred row.
 */
package com.synoren.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A wheel of text rows: drag to scroll, a fast swipe scrolls on by itself, and on release the
 * nearest row snaps to the centre and is reported to the OnValueChangeListener.
 */
public class ScrollerNumberPicker extends View {
	/** visible rows */
	private static final int ITEM_NUMBER = 5;
	/** a swipe faster than this many px per second scrolls on by itself */
	private static final int FLING_SPEED = 1500;

	/**
	 * Rows in display order. After setData each row's index equals its position in the list.
	 */
	ArrayList<PickerItem> itemList = new ArrayList<PickerItem>();
	OnValueChangeListener onSelectListener;
	int viewWidth;
	int viewHeight;
	/**
	 * onSizeChanged replaces these with a fifth of the view height and half of that. For example,
	 * 300 px gives 60 and 30.
	 */
	int itemHeight = 60;
	int unitHeight = 30;
	float textSize;
	int normalColor = Color.GRAY;
	int selectedColor = Color.BLACK;
	private final Paint linePaint = new Paint();
	private float downY;
	private long downTime;

	/**
	 * The handler runs on the main looper, so invalidate happens on the UI thread even when the
	 * scroll threads send the message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				invalidate();
			}
		}
	};

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text size is 16 sp turned into pixels with scaledDensity, so it follows the system
		// font scale.
		textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
		linePaint.setColor(Color.LTGRAY);
	}

	public void setData(ArrayList data) {
		// setData replaces the list with a new one. Rows get scrollY = i * itemHeight, such as 0,
		// 60, 120, and then row 0 is centred.
		itemList = new ArrayList<PickerItem>();
		for (int i = 0; i < data.size(); i++) {
			PickerItem item = new PickerItem(this);
			item.index = i;
			item.text = String.valueOf(data.get(i));
			item.scrollY = i * itemHeight;
			itemList.add(item);
		}
		setDefault(0);
	}

	/** Centres the row at index. */
	public void setDefault(int index) {
		// An index outside the list is ignored, and so is any index when the list is empty.
		if (index < 0 || index >= itemList.size()) {
			return;
		}
		// Every row moves by the chosen row's distance from the centre, so the spacing between
		// rows stays the same.
		float move = itemList.get(index).getCenterDistance();
		for (PickerItem item : itemList) {
			item.scroll((int) move);
		}
		handler.sendEmptyMessage(1);
	}

	public String getSelectedText() {
		// With no centred row, as in an empty list, the loop ends and the fallback is returned.
		for (PickerItem item : itemList) {
			if (item.isCentered()) {
				return item.text;
			}
		}
		return "";
	}

	public int getListSize() {
		return itemList.size();
	}

	public void setOnSelectListener(OnValueChangeListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/** Moves every row by the drag offset and redraws. */
	static void scrollBy(ScrollerNumberPicker picker, int offset) {
		// The drag offset is temporary; scroll commits a move only on release. The offset is the
		// total since the finger went down, not the step since the last event.
		for (PickerItem item : picker.itemList) {
			item.setDragOffset(offset);
		}
		picker.handler.sendEmptyMessage(1);
	}

	/** Keeps the move, then snaps the row nearest the centre (first or last at the ends). */
	void finishMove(int move) {
		// The list must not be empty, because the first and last rows are read below.
		if (itemList.isEmpty()) {
			return;
		}
		for (PickerItem item : itemList) {
			item.scroll(move);
		}
		// The row with the smallest absolute distance to the centre wins, and on a tie the earlier
		// row is kept.
		PickerItem nearest = itemList.get(0);
		for (PickerItem item : itemList) {
			if (Math.abs(item.getCenterDistance()) < Math.abs(nearest.getCenterDistance())) {
				nearest = item;
			}
		}
		PickerItem last = itemList.get(itemList.size() - 1);
		// The sign of the first and last rows' distances can replace the nearest row with one of
		// those end rows.
		if (itemList.get(0).getCenterDistance() < 0) {
			nearest = itemList.get(0);
		} else if (last.getCenterDistance() > 0) {
			nearest = last;
		}
		// The snap runs on its own thread with the distance to cover, and redraws come back
		// through the handler.
		new Thread(new ScrollAnimateTask(this, (int) nearest.getCenterDistance())).start();
	}

	void onScrollEnd() {
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The centred row is found before the heights change, so a resize keeps the selection.
		// With none found, -1 makes row 0 the default.
		int selected = -1;
		for (PickerItem item : itemList) {
			if (item.isCentered()) {
				selected = item.index;
			}
		}
		viewWidth = w;
		viewHeight = h;
		// Integer division drops the remainder. For example, h = 302 gives itemHeight 60 and
		// unitHeight 30.
		itemHeight = h / ITEM_NUMBER;
		unitHeight = itemHeight / 2;
		for (PickerItem item : itemList) {
			item.scrollY = item.index * itemHeight;
		}
		setDefault(selected < 0 ? 0 : selected);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (PickerItem item : itemList) {
			item.draw(canvas);
		}
		// The two lines frame the centre row. With h = 300 and itemHeight 60 they sit at y = 120
		// and y = 180.
		float top = viewHeight / 2f - itemHeight / 2f;
		canvas.drawLine(0, top, viewWidth, top, linePaint);
		canvas.drawLine(0, top + itemHeight, viewWidth, top + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// move is measured from the press point. On ACTION_DOWN it uses the previous downY, and
		// that value is not used.
		int move = (int) (event.getY() - downY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downTime = event.getEventTime();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy(this, move);
			break;
		case MotionEvent.ACTION_UP:
			// The time is at least 1 ms so the speed division never divides by zero.
			long time = Math.max(1, event.getEventTime() - downTime);
			// Speed is in px per second. A 300 px swipe in 100 ms gives 300 * 1000 / 100 = 3000,
			// which is above 1500, so it flings. The same swipe in 400 ms gives 750, so it snaps.
			if (Math.abs(move) * 1000 / time > FLING_SPEED) {
				for (PickerItem item : itemList) {
					// The rows commit the drag first, and AutoScrollTask then carries on from it
					// with the same move.
					item.scroll(move);
				}
				new Thread(new AutoScrollTask(this, move)).start();
			} else {
				finishMove(move);
			}
			break;
		}
		// Returning true consumes every event, so MOVE and UP keep coming after DOWN.
		return true;
	}
}
