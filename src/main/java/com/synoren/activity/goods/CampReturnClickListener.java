/*
 * Return-button handler that finishes the activity with RESULT_CANCELED and the extra
 * name=duihuan, the same result CampExitCallback sets. setResult precedes finish so the caller
 * receives it.
 */
package com.synoren.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CampReturnClickListener implements View.OnClickListener {

    final GoodsExchangeCampActivity activity;

    CampReturnClickListener(GoodsExchangeCampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("name", "duihuan");
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
