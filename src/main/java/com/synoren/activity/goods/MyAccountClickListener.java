/*
 * Opens MyAccountActivity for the current user with userAccount as the name extra, then finishes
 * the exchange activity. startActivity is called first, so the new screen is launched before this
 * one closes.
 */
package com.synoren.activity.goods;

import android.content.Intent;
import android.view.View;

import com.synoren.activity.more.MyAccountActivity;

class MyAccountClickListener implements View.OnClickListener {

    final GoodsExchangeCampActivity activity;

    MyAccountClickListener(GoodsExchangeCampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent mIntent = new Intent();
        mIntent.putExtra("name", activity.userAccount);
        mIntent.setClass(activity, MyAccountActivity.class);
        activity.startActivity(mIntent);
        activity.finish();
    }
}
