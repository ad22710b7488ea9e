package com.synoren.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class GameItemClickListener implements AdapterView.OnItemClickListener {
    Bundle extras;
    Intent intent;
    final GameListCallback listCallback;

    GameItemClickListener(GameListCallback gameListCallback) {
        this.listCallback = gameListCallback;
        this.extras = new Bundle();
        this.intent = new Intent(this.listCallback.fragment.getActivity(), GameWebActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.extras.putString("link", ((HashMap) this.listCallback.fragment.gameList.get(i)).get("link").toString());
        this.extras.putString("name", ((HashMap) this.listCallback.fragment.gameList.get(i)).get("name").toString());
        this.intent.putExtras(this.extras);
        this.listCallback.fragment.startActivity(this.intent);
    }
}
