package com.synoren.activity.game;

/**
 * 下拉刷新监听器
 * 
 */
public interface PullListener
{
    /**
     * 刷新操作
     */
    public void onRefresh(PullToRefreshLayout view);
    
    /**
     * 加载操作
     */
    public void onLoadMore(PullToRefreshLayout view);
}
