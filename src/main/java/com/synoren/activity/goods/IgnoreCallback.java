/*
 * ResultCallback whose onResult accepts the string and takes no action, leaving all activity state
 * unchanged.
 */
package com.synoren.activity.goods;

import com.common.util.ResultCallback;

class IgnoreCallback implements ResultCallback {

    final GoodsExchangeCampActivity activity;

    IgnoreCallback(GoodsExchangeCampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String s) {
    }
}
