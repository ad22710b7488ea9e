/*
 * Dismisses the same rulePopup that RuleKeyListener closes when the WebView has no page to go back
 * to.
 */
package com.synoren.activity.invite;

import android.view.View;

/**
 * The close icon of FragmentInvitation's rules popup.
 */
class RuleCloseListener implements View.OnClickListener {
    final FragmentInvitation fragment;

    RuleCloseListener(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.rulePopup.dismiss();
    }
}
