package com.synoren.activity.game;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final GameFragment fragment;

    RetryClickListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reload();
    }
}
