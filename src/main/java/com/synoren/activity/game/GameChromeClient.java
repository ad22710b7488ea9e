/*
 * Default WebChromeClient behaviour, plus a stored reference to its GameWebFragment.
 */
package com.synoren.activity.game;

import android.webkit.WebChromeClient;

class GameChromeClient extends WebChromeClient {
    final GameWebFragment fragment;

    GameChromeClient(GameWebFragment fragment) {
        this.fragment = fragment;
    }
}
