/*
 * Pull-list hooks for Tab1Fragment: a refresh resets page to 1 and loads in mode 2, which replaces
 * the list, while load-more requests mode 1, which appends.
 */
package com.synoren.activity.task;

import com.synoren.activity.view.PullRefreshListener;

class Tab1RefreshListener implements PullRefreshListener {
    final Tab1Fragment fragment;

    Tab1RefreshListener(Tab1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void runInitSteps() {
        this.fragment.page = 1;
        this.fragment.loadTasks(2);
    }

    @Override
    public void onLoadMore() {
        this.fragment.loadTasks(1);
    }
}
