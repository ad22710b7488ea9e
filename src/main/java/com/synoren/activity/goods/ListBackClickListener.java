/*
 * Handles the back control of the exchange list: it returns the activity's account under the name
 * extra with result code 3, then finishes the activity so the caller receives that result.
 */
package com.synoren.activity.goods;

import android.content.Intent;
import android.view.View;

/**
 * 关闭兑换界面监听器
 */
class ListBackClickListener implements View.OnClickListener {
    final GoodsExchangeListActivity activity;

    ListBackClickListener(GoodsExchangeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("name", this.activity.account);
        this.activity.setResult(3, intent);
        this.activity.finish();
    }
}
