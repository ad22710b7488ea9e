/*
 * Validates the exchange form on submit. The checks run in a fixed order, and the first one that
 * fails shows its code through activity.showErrorDialog. The order is: network, an unfilled
 * account field chosen by the label in numberTxt, exchange permission and remaining count,
 * verification code, account text, quantity, and digits-only code. Only when every check passes
 * does a confirmation dialog appear, whose confirm button hands off to
 * GoodsExchangeSubmitConfirmListener.
 */
package com.synoren.activity.goods;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

class GoodsExchangeSubmitClickListener implements View.OnClickListener {
    final GoodsExchangeActivity activity;

    GoodsExchangeSubmitClickListener(GoodsExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.networkChecker.isConnected()) {
            this.activity.showErrorDialog(-14);
        } else if (this.activity.numberTxt.getText().toString().equals("地址") && this.activity.numberText.getText().toString().equals("请点击填写")) {
            this.activity.showErrorDialog(-7);
        } else if (this.activity.numberTxt.getText().toString().equals("微信账号") && this.activity.numberText.getText().toString().equals("请点击绑定")) {
            this.activity.showErrorDialog(-10);
        } else if (this.activity.numberTxt.getText().toString().equals("支付宝账号") && this.activity.numberText.getText().toString().equals("请点击填写")) {
            this.activity.showErrorDialog(-8);
        } else {
            Log.i("==GoodEXc", "canexch=" + this.activity.statusCode);
            // statusCode is a string, and Boolean.parseBoolean treats anything other than "true"
            // (any case) as false. -12 applies only while unusedCount is positive. With none left,
            // -11 below applies whatever statusCode says.
            if (!Boolean.parseBoolean(this.activity.statusCode) && this.activity.unusedCount > 0) {
                this.activity.showErrorDialog(-12);
            } else if (this.activity.unusedCount <= 0) {
                this.activity.showErrorDialog(-11);
            } else if (this.activity.codeEdit.getText().toString().replaceAll(" ", "").equals("")) {
                this.activity.showErrorDialog(-4);
            } else if (this.activity.numberText.getText().toString().equals("")) {
                this.activity.showErrorDialog(-5);
            } else if (Integer.parseInt(this.activity.countText.getText().toString().equals("") ? "0" : this.activity.countText.getText().toString()) <= 0) {
                this.activity.showErrorDialog(-3);
            } else if (!TextUtils.isDigitsOnly(this.activity.codeEdit.getText().toString())) {
                this.activity.showErrorDialog(-15);
            } else {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setIcon(android.R.drawable.ic_dialog_info);
                    String account = this.activity.numberText.getText().toString();
                    // The confirmation names extraName when it is non-empty, otherwise the account
                    // text from numberText.
                    builder.setMessage("您确定给 " + (!com.common.util.StringUtils.isEmpty(this.activity.extraName) ? this.activity.extraName : account) + " 兑换吗?");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new GoodsExchangeSubmitConfirmListener(this));
                    builder.setNegativeButton("取消", new DismissDialogListener(this));
                    builder.create().show();
                } catch (Exception e) {
                }
            }
        }
    }
}
