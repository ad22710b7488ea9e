/*
 * ResultCallback whose onResult accepts the string and does nothing, so firing it changes no
 * state.
 */
package com.synoren.activity.goods;

import com.common.util.ResultCallback;

class EmptyLoginCallback implements ResultCallback {

    final GoodsExchangeCampActivity activity;

    EmptyLoginCallback(GoodsExchangeCampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String s) {
    }
}
