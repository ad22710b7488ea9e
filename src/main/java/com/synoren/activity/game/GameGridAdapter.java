package com.synoren.activity.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

class GameGridAdapter extends BaseAdapter {
    final GameFragment fragment;
    private ArrayList items;

    public GameGridAdapter(GameFragment gameFragment, ArrayList arrayList) {
        this.items = new ArrayList();
        this.fragment = gameFragment;
        this.items = arrayList;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GameViewHolder gameViewHolder;
        if (view == null) {
            View inflate = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.game_grid_item, null);
            gameViewHolder = new GameViewHolder(this.fragment);
            inflate.setTag(gameViewHolder);
            view = inflate;
        } else {
            gameViewHolder = (GameViewHolder) view.getTag();
        }
        if(gameViewHolder != null) {
            gameViewHolder.icon = (ImageView) view.findViewById(R.id.game_grid_iv);
            gameViewHolder.title = (TextView) view.findViewById(R.id.game_grid_tv);
        }

        Picasso.with(this.fragment.getActivity()).load(((HashMap) this.items.get(i)).get("imgUrl").toString()).placeholder(R.mipmap.yq_app_notify).error(R.mipmap.yq_app_notify).into(gameViewHolder.icon);
        gameViewHolder.title.setText("" + ((HashMap) this.items.get(i)).get("name"));
        return view;
    }
}
