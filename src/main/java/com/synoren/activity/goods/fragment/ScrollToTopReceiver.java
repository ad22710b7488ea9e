/*
 * Scrolls the goods fragment's scroll view back to the top when its broadcast arrives. The scroll
 * is posted through ScrollToTopRunnable, so it runs on the view's message queue 200 ms later
 * rather than inside onReceive.
 */
package com.synoren.activity.goods.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScrollToTopReceiver extends BroadcastReceiver {
    final GoodsExchangeFragment fragment;

    ScrollToTopReceiver(GoodsExchangeFragment goodsExchangeFragment) {
        this.fragment = goodsExchangeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.scrollView.postDelayed(new ScrollToTopRunnable(this), 200);
    }
}
