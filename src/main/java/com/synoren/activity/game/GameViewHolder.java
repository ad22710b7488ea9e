package com.synoren.activity.game;

import android.widget.ImageView;
import android.widget.TextView;

class GameViewHolder {
    ImageView icon;
    TextView title;
    final GameFragment fragment;

    GameViewHolder(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }
}
