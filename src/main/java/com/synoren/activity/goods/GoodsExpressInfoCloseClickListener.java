/*
 * Close button handler for GoodsExpressInfoActivity. A click finishes the activity without setting
 * a result.
 */
package com.synoren.activity.goods;

import android.view.View;

class GoodsExpressInfoCloseClickListener implements android.view.View.OnClickListener {
    final GoodsExpressInfoActivity activity;

    GoodsExpressInfoCloseClickListener(GoodsExpressInfoActivity goodsExpressInfoActivity) {
        this.activity = goodsExpressInfoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
