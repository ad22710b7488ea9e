/*
 * runInitSteps resets pageNo before loading, so the request asks for the first page. onLoadMore
 * keeps pageNo, which ResultAnimatorListener advances after each page that has rows.
 */
package com.synoren.activity.invite;

import com.synoren.activity.view.PullRefreshListener;

/**
 * Pull refresh reloads FragmentInvitation's list from page 1 (type 2); load more fetches the next
 * page (type 1).
 */
class OnHeaderRefreshListener implements PullRefreshListener {
    final FragmentInvitation fragment;

    OnHeaderRefreshListener(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void runInitSteps() {
        fragment.pageNo = 1;
        fragment.loadInvitees(2);
    }

    @Override
    public void onLoadMore() {
        fragment.loadInvitees(1);
    }
}
