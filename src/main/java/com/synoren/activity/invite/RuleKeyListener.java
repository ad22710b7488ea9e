/*
 * Set on the rules WebView, whose view is cast back to WebView. Returning true consumes the back
 * key-up in both branches.
 */
package com.synoren.activity.invite;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Back in the rules WebView goes back a page while it can, else closes the popup.
 */
class RuleKeyListener implements View.OnKeyListener {
    final FragmentInvitation fragment;

    RuleKeyListener(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of back is handled. The key-down and every other key return false and
        // pass on, so one press acts once.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        WebView webView = (WebView) v;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            fragment.rulePopup.dismiss();
        }
        return true;
    }
}
