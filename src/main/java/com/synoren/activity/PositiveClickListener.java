/*
 * Positive-button listener for single-button dialogs: it runs the optional action and then closes
 * the dialog.
 */
package com.synoren.activity;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    PositiveClickListener(BaseDialogActivity dialogHost,Runnable onClickAction) {
        this.dialogHost = dialogHost;
        this.action = onClickAction;
	}
	final BaseDialogActivity dialogHost;
    final Runnable action;

    public void onClick(DialogInterface dialog, int which) {
        if (action != null)
            action.run();
        // Dismisses explicitly after the action, whether or not an action was given.
        dialog.dismiss();
    }
}
