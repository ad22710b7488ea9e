/*
 * Opens the detail of a tapped order in the paid list.
 */
package com.synoren.activity.order.fragment;

/** An order of the paid orders opens its detail. */
class OrderHasPayItemClickListener extends OrderRowClickListener {

	OrderHasPayItemClickListener(OrderHasPayFragment fragment) {
		super(fragment, fragment.orders, fragment.userInfo);
	}
}
