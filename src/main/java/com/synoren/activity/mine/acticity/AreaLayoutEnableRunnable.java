/*
 * Sets MineAddressEditActivity's areaLayout back to clickable whenever it runs, undoing an earlier
 * disable once a handler posts it.
 */
package com.synoren.activity.mine.acticity;

/**
 * Lets MineAddressEditActivity's area row take taps again shortly after it opened the picker.
 */
class AreaLayoutEnableRunnable implements Runnable {
	final MineAddressEditActivity activity;

	AreaLayoutEnableRunnable(MineAddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.areaLayout.setClickable(true);
	}
}
