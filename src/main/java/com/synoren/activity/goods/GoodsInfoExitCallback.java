/*
 * Result callback that ignores the result string. It sets result code 1 with extra "name" = "go"
 * on the activity reached through host.parent.parent, then finishes it.
 */
package com.synoren.activity.goods;

import android.content.Intent;

import com.common.util.ResultCallback;

class GoodsInfoExitCallback implements ResultCallback {
    final CancelExchangeHandler host;

    GoodsInfoExitCallback(CancelExchangeHandler host) {
        this.host = host;
    }

    @Override
    public void onResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("name", "go");
        host.parent.parent.activity.setResult(1, intent);
        host.parent.parent.activity.finish();
    }
}
