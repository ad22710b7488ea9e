/*
 * Finishes a pull-down refresh of the goods fragment. It stamps the header with the current local
 * time, resets the header, reloads goods from page 1, sets errorState to 2 and shows a "refresh
 * complete" toast.
 */
package com.synoren.activity.goods.fragment;

import android.widget.Toast;

import java.util.Calendar;

class RefreshDataRunnable implements Runnable {
    final GoodsExchangeFragment fragment;

    RefreshDataRunnable(GoodsExchangeFragment goodsExchangeFragment) {
        this.fragment = goodsExchangeFragment;
    }

    @Override
    public void run() {
        fragment.pullToRefreshView.setLastUpdated("更新于:" + Calendar.getInstance().getTime().toLocaleString());
        fragment.pullToRefreshView.resetHeader();
        fragment.loadGoods(1);
        fragment.errorState = 2;
        Toast.makeText(fragment.getActivity(), "数据刷新完成!", Toast.LENGTH_LONG).show();
    }
}
