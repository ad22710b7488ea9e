/*
 * Any click on the view this listener is set on calls showRulePopup. The popup's close icon and
 * back key are handled by RuleCloseListener and RuleKeyListener.
 */
package com.synoren.activity.invite;

import android.view.View;

/**
 * A tap on FragmentInvitation's header opens the rules popup.
 */
class OnFooterRefreshListener implements View.OnClickListener {
    final FragmentInvitation fragment;

    OnFooterRefreshListener(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showRulePopup();
    }
}
