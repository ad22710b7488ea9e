/*
 * Reuses the goods tab's exchange detail screen by rewriting its own launch intent. "infoId" is
 * copied to "orderId", and the shared userName is added as "name".
 */
package com.synoren.activity.shopmall.fragment;

import android.os.Bundle;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.goods.GoodsExchangeListItemInfoActivity;

/**
 * The order detail a row of the mall's records opens: the exchange detail of the goods tab
 * (act=exord, cancelling), for the exchange "infoId" of the signed-in account.
 */
public class GoodOrderDetailActivity extends GoodsExchangeListItemInfoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras are put on the intent before super.onCreate runs, so they are there when the
		// parent's creation code starts.
		getIntent().putExtra("orderId", getIntent().getStringExtra("infoId")).putExtra("name", MainFragementActivity.userName);
		super.onCreate(savedInstanceState);
	}
}
