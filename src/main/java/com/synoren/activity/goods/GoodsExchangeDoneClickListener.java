/*
 * Exchange-complete button handler. It returns result code 0 with extra "name" = "duihuan" to the
 * caller, then finishes the activity.
 */
package com.synoren.activity.goods;

import android.content.Intent;
import android.view.View;

class GoodsExchangeDoneClickListener implements View.OnClickListener {
    final GoodsExchangeActivity activity;

    GoodsExchangeDoneClickListener(GoodsExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("name", "duihuan");
        activity.setResult(0, intent);
        activity.finish();
    }
}
