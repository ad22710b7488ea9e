package com.synoren.activity.game;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GameWebActivity activity;

    BackClickListener(GameWebActivity gameWebActivity) {
        this.activity = gameWebActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
