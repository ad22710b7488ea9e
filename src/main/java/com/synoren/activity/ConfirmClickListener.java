/*
 * Dialog button listener that runs its action on every click.
 */
package com.synoren.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    ConfirmClickListener(BaseDialogActivity dialogHost,Runnable onClickAction) {
        this.dialogHost = dialogHost;
        this.action = onClickAction;
	}
	final BaseDialogActivity dialogHost;
    final Runnable action;

    public void onClick(DialogInterface dialog, int which) {
    	// There is no null check here, unlike the Negative and Positive listeners, so the action
    	// must be non-null.
    	action.run();
    }
}
