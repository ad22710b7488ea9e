/*
 * Opens GoodsExpressWebActivity for the waybill details. It passes the activity's emsLink as the
 * "url" extra and the fixed title "运单详情" as the "title" extra.
 */
package com.synoren.activity.goods;

import android.content.Intent;
import android.view.View;

class GoodsExpressInfoDetailClickListener implements android.view.View.OnClickListener {
    final GoodsExpressInfoActivity activity;

    GoodsExpressInfoDetailClickListener(GoodsExpressInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, GoodsExpressWebActivity.class);
        intent.putExtra("url", this.activity.emsLink);
        intent.putExtra("title", "运单详情");
        this.activity.startActivity(intent);
    }
}
