/*
 * Result callback that ends the exchange activity. Whatever result arrives, it returns result code
 * 0 with a "name" extra of "duihuan" to the caller and finishes.
 */
package com.synoren.activity.goods;

import android.content.Intent;

import com.common.util.ResultCallback;

class ExchangeFinishCallback implements ResultCallback {
    final GoodsExchangeActivity activity;

    ExchangeFinishCallback(GoodsExchangeActivity goodsExchangeActivity) {
        this.activity = goodsExchangeActivity;
    }

    @Override
    public void onResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("name", "duihuan");
        this.activity.setResult(0, intent);
        this.activity.finish();
    }
}
