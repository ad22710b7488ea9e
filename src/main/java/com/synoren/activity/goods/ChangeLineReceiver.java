/*
 * Receives a broadcast carrying the ifChangeLine flag and stores it in the fragment's selected
 * field, with false when the extra is absent. It then calls setPage(1, 1), after the flag is set,
 * so that call sees the new value.
 */
package com.synoren.activity.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 记录线路改变的广播接收器
 */
class ChangeLineReceiver extends BroadcastReceiver {
    final GoodsTabFragment host;
    ChangeLineReceiver(GoodsTabFragment goodsTabFragment) {
        host = goodsTabFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.selected = intent.getBooleanExtra("ifChangeLine", false);
        host.setPage(1,1);

    }
}
