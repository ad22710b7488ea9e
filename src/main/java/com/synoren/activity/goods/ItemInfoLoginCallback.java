/*
 * A ResultCallback for the item-info screen whose onResult ignores the result and does nothing;
 * the activity is only stored.
 */
package com.synoren.activity.goods;

import com.common.util.ResultCallback;

/**
 * 对话框点击回调，无操作
 */
class ItemInfoLoginCallback implements ResultCallback {
    final GoodsExchangeListItemInfoActivity activity;

    ItemInfoLoginCallback(GoodsExchangeListItemInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code) {
    }
}
