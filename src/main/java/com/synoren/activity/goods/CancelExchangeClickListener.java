/*
 * Click handler for the cancel-exchange button: it builds and shows a confirmation dialog whose
 * positive button hands off to CancelConfirmListener and whose negative button uses
 * DismissDialogClickListener.
 */
package com.synoren.activity.goods;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消兑换点击事件监听器
 */
class CancelExchangeClickListener implements View.OnClickListener {
    /**
     * The owning activity, which the confirm listener and its response handler reach through this
     * field.
     */
    final GoodsExchangeListItemInfoActivity activity;

    CancelExchangeClickListener(GoodsExchangeListItemInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this.activity);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setMessage("您确定取消该兑换吗?");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new CancelConfirmListener(this));
            builder.setNegativeButton("取消", new DismissDialogClickListener(this));
            builder.create().show();
        } catch (Exception e) {
        }
    }
}
