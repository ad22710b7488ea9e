/*
 * Cancel listener that ends the activity reached through host.parent.parent. It first sets result
 * code 1 with extra "name" = "go" for the caller, then finishes.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;
import android.content.Intent;

class GoodsInfoCancelListener implements DialogInterface.OnCancelListener {
    final CancelExchangeHandler host;

    GoodsInfoCancelListener(CancelExchangeHandler host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Intent intent = new Intent();
        intent.putExtra("name", "go");
        host.parent.parent.activity.setResult(1, intent);
        host.parent.parent.activity.finish();
    }
}
