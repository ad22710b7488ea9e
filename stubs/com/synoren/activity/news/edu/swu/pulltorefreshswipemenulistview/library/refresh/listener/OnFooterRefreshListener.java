package com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.refresh.listener;

/**
 * Stand-in for the pull-to-refresh swipe-menu list library the app keeps in its package (not
 * served by a registry): told when the list is pulled down past its header (refresh) and when
 * its foot asks for more.
 */
public interface OnFooterRefreshListener {
    void onHeaderRefresh();

    void onFooterRefresh();
}
