/*
 * Base for pages that load on view: becoming visible sets loaded and calls the subclass's
 * loadData, and hiding clears loaded.
 */
package com.synoren.activity.order.fragment;

import android.support.v4.app.Fragment;

public abstract class MyFragment extends Fragment {


    /**
     * 当前是否对用户可见
     */
    protected boolean loaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {

            loaded = true;
            loadData();
        } else {
            loaded = false;
        }
    }

    /**
     * 让子类去加载数据
     */
    protected abstract void loadData();
}
