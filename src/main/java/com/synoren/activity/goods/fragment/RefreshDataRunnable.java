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
        fragment.refreshView.setLastUpdateText("更新于:" + Calendar.getInstance().getTime().toLocaleString());
        fragment.refreshView.onRefreshComplete();
        GoodsExchangeFragment.requestData(fragment, 1);
        fragment.errorState = 2;
        Toast.makeText(fragment.i(), "数据刷新完成!", 1).show();
    }
}
