/*
 * WebChromeClient for GoodsExpressWebActivity that overrides nothing, so every callback keeps its
 * default behaviour.
 */
package com.synoren.activity.goods;

import android.webkit.WebChromeClient;

class GoodsExpressWebChromeClient extends WebChromeClient {
    final GoodsExpressWebActivity activity;

    GoodsExpressWebChromeClient(GoodsExpressWebActivity goodsExpressWebActivity) {
        this.activity = goodsExpressWebActivity;
    }
}
