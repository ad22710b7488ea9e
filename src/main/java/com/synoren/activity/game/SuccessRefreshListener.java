/*
 * Holds a GameWebFragment and adds no methods to PullMarker.
 */
package com.synoren.activity.game;

class SuccessRefreshListener implements PullMarker {
    final GameWebFragment fragment;

    SuccessRefreshListener(GameWebFragment fragment) {
        this.fragment = fragment;
    }
}
