/*
 * Cancel-button handler of the exchange confirm dialog: it only dismisses the dialog, so no
 * request is built or sent.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;

class ExchangeDismissListener implements DialogInterface.OnClickListener {

    final ExchangeSubmitClickListener clickListener;

    ExchangeDismissListener(ExchangeSubmitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
