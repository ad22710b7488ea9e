/*
 * On click, replaces the activity's errorDialog with a new ResultDialog of type 15 with an empty
 * message, and shows it. The dialog's result callback and cancel listener both run no code, so
 * closing it has no further effect.
 */
package com.synoren.activity.goods;

import android.view.View;
import android.view.Window;

import com.common.util.ResultDialog;

class GoodsExchangeSendCodeClickListener implements android.view.View.OnClickListener {
    final GoodsExchangeActivity activity;

    GoodsExchangeSendCodeClickListener(GoodsExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.errorDialog = new ResultDialog(this.activity, "dialog", new GoodsExchangeSendCodeNoopCallback(this));
        this.activity.errorDialog.setOnCancelListener(new GoodsExchangeSendCodeNoopCancelListener(this));
        // Requested before show, since window features cannot be added once a dialog is displayed.
        this.activity.errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity.errorDialog.setCanceledOnTouchOutside(true);
        this.activity.errorDialog.setMessage("");
        this.activity.errorDialog.setType(15);
        this.activity.errorDialog.setupView();
        this.activity.errorDialog.show();
    }
}
