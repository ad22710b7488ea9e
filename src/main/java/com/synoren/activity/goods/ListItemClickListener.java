/*
 * Opens GoodsExchangeListItemInfoActivity for a tapped exchange row, passing its orderId and the
 * list activity's account, and starts it for a result with request code 1.
 */
package com.synoren.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 设置列表项点击事件监听器
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsExchangeListActivity activity;

    ListItemClickListener(GoodsExchangeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 opens nothing and every other position maps to records at position - 1, so a
        // tap at position 3 opens the entry at records.get(2).
        if (position != 0) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> item = (HashMap<String, Object>) this.activity.records
                    .get(position - 1);
            Activity activity = (Activity) view.getContext();
            Intent intent = new Intent(activity,
                    GoodsExchangeListItemInfoActivity.class);
            Bundle b = new Bundle();
            b.putString("orderId", String.valueOf(item.get("orderId")));
            b.putString("name", this.activity.account);
            intent.putExtras(b);
            // REORDER_TO_FRONT brings an item-info activity already in the task forward instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivityForResult(intent, 1);
        }
    }
}
