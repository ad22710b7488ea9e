/*
 * Result callback that does nothing with its result; the stored activity reference is not read.
 */
package com.synoren.activity.goods;

import com.common.util.ResultCallback;

class ExchangeNoopCallback implements ResultCallback {
    final GoodsExchangeActivity activity;

    ExchangeNoopCallback(GoodsExchangeActivity goodsExchangeActivity) {
        this.activity = goodsExchangeActivity;
    }

    @Override
    public void onResult(String result) {}
}
