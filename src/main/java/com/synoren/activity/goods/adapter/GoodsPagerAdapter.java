package com.synoren.activity.goods.adapter;

import android.support.v4.app.ai;
import android.support.v4.app.n;
import android.support.v4.app.x;

import java.util.ArrayList;
import java.util.List;

public class GoodsPagerAdapter extends ai {
    List items = new ArrayList();

    public GoodsPagerAdapter(x fragmentManager, List fragments) {
        super(fragmentManager);
        this.items = fragments;
    }

    public n a(int position) {
        return (n) this.items.get(position);
    }

    public int b() {
        return this.items.size();
    }
}
