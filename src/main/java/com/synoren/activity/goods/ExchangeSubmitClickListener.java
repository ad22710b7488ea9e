/*
 * Validates the exchange form and asks for confirmation. The checks run in the order code, target
 * number, quantity, and the first failure passes its code to showError. Only when all pass does an
 * AlertDialog open, whose confirm button runs ExchangeConfirmListener and whose cancel button runs
 * ExchangeDismissListener.
 */
package com.synoren.activity.goods;

import android.app.AlertDialog;
import android.view.View;

class ExchangeSubmitClickListener implements View.OnClickListener {

    final GoodsExchangeCampActivity activity;

    ExchangeSubmitClickListener(GoodsExchangeCampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // All spaces are stripped first, so a code made only of spaces counts as empty and gives
        // -4.
        String veriField = activity.codeEdit.getText().toString().replaceAll(" ", "");
        if (veriField.equals("")) {
            activity.showError(-4);
        } else if (activity.numberView.getText().toString().equals("")) {
            activity.showError(-5);
        } else {
            // An empty count becomes 0, so it fails with -3 like any negative value.
            int qty = Integer.parseInt(activity.countView.getText().toString().equals("") ? "0" : activity.countView.getText().toString());
            if (qty <= 0) {
                activity.showError(-3);
            } else {
                try {
                    // The builder uses the activity as context, and nothing is sent until the
                    // confirm button is pressed.
                    android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(activity);
                    b.setIcon(android.R.drawable.ic_dialog_info);
                    String receiverNumber = activity.numberView.getText().toString();
                    String displayTarget = receiverNumber;
                    // The dialog may name displayNumber instead of the typed number. The request
                    // itself always sends the numberView text.
                    if (!com.common.util.StringUtils.isEmpty(activity.displayNumber)) {
                        displayTarget = activity.displayNumber;
                    }
                    b.setMessage("您确定给 " + displayTarget + " 兑换吗?");
                    b.setTitle("提示");
                    b.setPositiveButton("确认", new ExchangeConfirmListener(this));
                    b.setNegativeButton("取消", new ExchangeDismissListener(this));
                    AlertDialog alert = b.create();
                    alert.show();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
