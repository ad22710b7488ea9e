/*
 * Gives OrderRowClickListener the fragment's orders and userInfo, taken as they are when this
 * listener is built.
 */
package com.synoren.activity.order.fragment;

/** An order of all the account's orders opens its detail. */
class OrdersItemClickListener extends OrderRowClickListener {

	OrdersItemClickListener(OrdersFragment fragment) {
		super(fragment, fragment.orders, fragment.userInfo);
	}
}
