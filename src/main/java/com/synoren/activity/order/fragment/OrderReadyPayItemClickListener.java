/*
 * Opens the detail of a tapped order in the unpaid list.
 */
package com.synoren.activity.order.fragment;

/** An order of the unpaid orders opens its detail. */
class OrderReadyPayItemClickListener extends OrderRowClickListener {

	OrderReadyPayItemClickListener(OrderReadyPayFragment fragment) {
		super(fragment, fragment.orders, fragment.userInfo);
	}
}
