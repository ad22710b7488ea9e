/*
 * back discards the string the dialog passes, so neither the gift dialog nor the score dialog
 * starts any follow-up in FragmentInvitation.
 */
package com.synoren.activity.invite;

import com.common.util.MyDialog;

/**
 * FragmentInvitation's message dialogs (gift and score) report no taps; the dialog closes itself.
 */
class MessageDialogCallback implements MyDialog.OnCustomDialogListener {
    final FragmentInvitation fragment;

    MessageDialogCallback(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void back(String str) {
    }
}
