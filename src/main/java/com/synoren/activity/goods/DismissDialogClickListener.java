/*
 * Dialog button handler that only dismisses the dialog it belongs to. The stored
 * CancelExchangeClickListener reference is never read here.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final CancelExchangeClickListener host;

    DismissDialogClickListener(CancelExchangeClickListener host2) {
        this.host = host2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
