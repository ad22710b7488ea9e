/*
 * Pull-to-refresh callbacks for a layout that holds a WebView with the id content_view.
 */
package com.synoren.activity.game;

import android.webkit.WebView;

import com.synoren.activity.R;

/**
 * 下拉松开后重新加载布局中的网页, 头部和尾部随即弹回
 */
class RefreshListener implements PullListener {

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        ((WebView) view.findViewById(R.id.content_view)).reload();
        // The state is reset at once, without waiting for the reload to finish.
        view.setState(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        // Load more only resets the state; nothing is loaded.
        view.setState(0);
    }
}
