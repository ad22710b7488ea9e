/*
 * Close button handler for GoodsExpressWebActivity. A click finishes the activity and sets no
 * result.
 */
package com.synoren.activity.goods;

import android.view.View;

class GoodsExpressWebCloseClickListener implements android.view.View.OnClickListener {
    final GoodsExpressWebActivity activity;

    GoodsExpressWebCloseClickListener(GoodsExpressWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
