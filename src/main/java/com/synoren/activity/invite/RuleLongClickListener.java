/*
 * Returning true marks the long click as handled, so the WebView's default long-press handling
 * does not run.
 */
package com.synoren.activity.invite;

import android.view.View;

/**
 * Consumes long presses on the rules WebView, so no text selection or copy menu opens.
 */
class RuleLongClickListener implements View.OnLongClickListener {
    final FragmentInvitation fragment;

    RuleLongClickListener(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
