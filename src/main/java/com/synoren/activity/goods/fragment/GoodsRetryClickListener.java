/*
 * Click listener on the error layout that retries with the fragment's errorState as the mode, so
 * it reloads only after a failure has set that nonzero.
 */
package com.synoren.activity.goods.fragment;

import android.view.View;

class GoodsRetryClickListener implements View.OnClickListener {
    final GoodsExchangeFragment fragment;

    GoodsRetryClickListener(GoodsExchangeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.loadGoods(this.fragment.errorState);
    }
}
