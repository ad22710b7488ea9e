/*
 * Cancel listener for the dialog opened by GoodsExchangeSendCodeClickListener. Cancelling runs no
 * code here, so only the dialog's own dismissal happens.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;

class GoodsExchangeSendCodeNoopCancelListener implements DialogInterface.OnCancelListener {
    final GoodsExchangeSendCodeClickListener parent;

    GoodsExchangeSendCodeNoopCancelListener(GoodsExchangeSendCodeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
