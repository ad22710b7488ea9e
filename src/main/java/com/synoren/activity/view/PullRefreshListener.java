package com.synoren.activity.view;

/**
 * Hooks for the initial load steps and for loading the next page.
 */
public interface PullRefreshListener {
    public void runInitSteps();
    public void onLoadMore();
}
