/*
 * Dialog button handler that only dismisses the dialog it was clicked in and does nothing else.
 */
package com.synoren.activity.more;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final AlipaySaveListener owner;

    DismissClickListener(AlipaySaveListener alipaySaveListener) {
        owner = alipaySaveListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
