package com.synoren.activity.game;

/**
 * 下拉或上拉松开后立即结束刷新状态, 头部和尾部弹回
 */
class RefreshListener implements PullListener {

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        view.setState(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        view.setState(0);
    }
}
