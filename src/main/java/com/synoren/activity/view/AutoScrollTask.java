/*
 * Runnable that scrolls a ScrollerNumberPicker by calling scrollBy with offsets growing by 10
 * every 5 ms, then passes the last offset to finishMove and calls onScrollEnd.
 */
package com.synoren.activity.view;

class AutoScrollTask implements Runnable{
	final int distance;
	final ScrollerNumberPicker picker;
	
	AutoScrollTask(ScrollerNumberPicker picker, int distance) {
		this.picker = picker;
		this.distance = distance;
	}
	
	@Override
	public void run() {
		int step;
		for(step = 0; step < this.picker.unitHeight * 5; step += 10) {
			try {
				Thread.sleep(5L);
			} catch (InterruptedException e) {
			}
			ScrollerNumberPicker.scrollBy(this.picker, this.distance > 0?step:step * -1);
		}
		
		ScrollerNumberPicker scrollerNumberPicker = this.picker;
		// With unitHeight 20 the loop stops at step 100, so this passes 90, or -90 when distance
		// is zero or negative.
		if(this.distance > 0) {
			step -= 10;
		} else {
			step = step * -1 + 10;
		}
		
		scrollerNumberPicker.finishMove(step);
		this.picker.onScrollEnd();
	}
}
