/*
 * Result callback for the dialog opened by GoodsExchangeSendCodeClickListener. It ignores the
 * result and does nothing.
 */
package com.synoren.activity.goods;

import com.common.util.ResultCallback;

class GoodsExchangeSendCodeNoopCallback implements ResultCallback {
    final GoodsExchangeSendCodeClickListener parent;

    GoodsExchangeSendCodeNoopCallback(GoodsExchangeSendCodeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String result) {
    }
}
