/*
 * On click, puts the fragment's invite code on the system clipboard, then opens the fragment's
 * share dialog with that code as its message and type 10.
 */
package com.synoren.activity.invite;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

// sets invite code in system clipboard
class CopyInviteCodeListener implements View.OnClickListener {
    final FragmentInvite fragment;

    CopyInviteCodeListener(FragmentInvite fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) fragment.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(fragment.myInviteCode);
        // The message and type are set before setupView and show, which is the order every dialog
        // use in this package follows.
        fragment.shareDialog.setMessage(fragment.myInviteCode);
        fragment.shareDialog.setType(10);
        fragment.shareDialog.setupView();
        fragment.shareDialog.show();
    }
}
