/*
 * Broadcast receiver for the fragment's refresh action: any matching broadcast reloads the goods
 * list through loadGoods with mode 2, whatever the intent holds.
 */
package com.synoren.activity.goods.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GoodsRefreshReceiver extends BroadcastReceiver {
    final GoodsExchangeFragment fragment;

    GoodsRefreshReceiver(GoodsExchangeFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        this.fragment.loadGoods(2);
    }
}
