/*
 * Fragment pager adapter over a caller-supplied list of fragments. The page count is the list size
 * and each position returns the fragment at that index, so the list must hold only Fragment
 * instances.
 */
package com.synoren.activity.goods.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsPagerAdapter extends FragmentPagerAdapter {
    List items = new ArrayList();

    public GoodsPagerAdapter(FragmentManager fragmentManager, List fragments) {
        super(fragmentManager);
        this.items = fragments;
    }

    public Fragment getItem(int position) {
        return (Fragment) this.items.get(position);
    }

    public int getCount() {
        return this.items.size();
    }
}
