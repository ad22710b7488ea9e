/*
 * Back button handler for the exchange-item detail screen. It sets result code 1 with extra "name"
 * = "go" so the caller can react, then finishes the activity.
 */
package com.synoren.activity.goods;

import android.content.Intent;
import android.view.View;

class GoodsItemInfoBackClickListener implements View.OnClickListener {
    final GoodsExchangeListItemInfoActivity activity;

    GoodsItemInfoBackClickListener(GoodsExchangeListItemInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("name", "go");
        this.activity.setResult(1, intent);
        this.activity.finish();
    }
}
