/*
 * Single-method callback; the view argument lets one listener tell several steppers apart.
 */
package com.synoren.activity.order.view;

import android.view.View;

/** Told the amount an AmountView stepper shows, after each click or edit. */
public interface OnFooterRefreshListener {
	void onAmountChange(View view, int amount);
}
