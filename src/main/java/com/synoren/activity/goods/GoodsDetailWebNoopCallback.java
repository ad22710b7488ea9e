/*
 * Result callback that does nothing with its result. The held activity reference is never read.
 */
package com.synoren.activity.goods;

import com.common.util.ResultCallback;

class GoodsDetailWebNoopCallback implements ResultCallback {
    final GoodsDetailWebActivity activity;

    GoodsDetailWebNoopCallback(GoodsDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
    }
}
