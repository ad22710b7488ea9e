/*
 * Whenever the callback fires, closes the activity as cancelled with the extra name=duihuan and
 * ignores the incoming string. setResult runs before finish so the result reaches the caller.
 */
package com.synoren.activity.goods;

import android.app.Activity;
import android.content.Intent;

import com.common.util.ResultCallback;

class CampExitCallback implements ResultCallback {

    final GoodsExchangeCampActivity activity;

    CampExitCallback(GoodsExchangeCampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String msg) {
        Intent intent = new Intent();
        intent.putExtra("name", "duihuan");
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
