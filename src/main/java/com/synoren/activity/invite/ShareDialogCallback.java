/*
 * back ignores the string the share dialog passes, so no tap on it changes FragmentInvitation's
 * state.
 */
package com.synoren.activity.invite;

import com.common.util.MyDialog;

/**
 * FragmentInvitation's share dialog (QR code and invite code): taps need no answer; the dialog
 * closes itself.
 */
class ShareDialogCallback implements MyDialog.OnCustomDialogListener {
    final FragmentInvitation fragment;

    ShareDialogCallback(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void back(String str) {
    }
}
