package com.synoren.activity.game;

import android.webkit.WebViewClient;

/**
 * 游戏页面的链接在本WebView内打开
 */
class GameWebViewClient extends WebViewClient {

    GameWebViewClient(GameWebActivity activity) {
    }

    GameWebViewClient(GameWebFragment fragment) {
    }
}
