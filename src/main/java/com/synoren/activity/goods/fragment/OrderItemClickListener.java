/*
 * Opens the detail screen for a tapped exchange record. Position 0 is the header row that
 * ExchangeRecordFragment adds, so it is ignored, and other positions are shifted down by one to
 * index orders. The order id and account name go out as extras, and the screen is started for a
 * result with request code 1 from the activity that owns the clicked view.
 */
package com.synoren.activity.goods.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.synoren.activity.goods.GoodsExchangeListItemInfoActivity;

import java.util.HashMap;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final ExchangeRecordFragment fragment;

    OrderItemClickListener(ExchangeRecordFragment exchangeRecordFragment) {
        this.fragment = exchangeRecordFragment;
    }

    @Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position != 0) {
            HashMap<String, Object> order = fragment.orders.get(position - 1);
            // The view's context is cast to Activity, so the list must be inflated with an
            // activity context.
            Activity activity = (Activity) view.getContext();
            Intent intent = new Intent(activity, GoodsExchangeListItemInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("orderId", String.valueOf(order.get("orderId")));
            bundle.putString("name", fragment.account);
            intent.putExtras(bundle);
            intent.addFlags(0x00020000);
            activity.startActivityForResult(intent, 1);
        }
    }
}
