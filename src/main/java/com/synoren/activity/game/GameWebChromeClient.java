package com.synoren.activity.game;

import android.webkit.WebChromeClient;

class GameWebChromeClient extends WebChromeClient {
    final GameWebActivity activity;

    GameWebChromeClient(GameWebActivity gameWebActivity) {
        this.activity = gameWebActivity;
    }
}
