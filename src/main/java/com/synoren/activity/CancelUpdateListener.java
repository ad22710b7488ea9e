/*
 * Cancel handler for the custom update dialog: it records that the offered version was declined,
 * then closes the dialog.
 */
package com.synoren.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelUpdateListener implements View.OnClickListener {
    CancelUpdateListener(MainFragementActivity activity,AlertDialog dialog) {
        this.activity = activity; 
        this.dialog = dialog;
	}
	final MainFragementActivity activity;
	final AlertDialog dialog;

	@Override
	public void onClick(View v) {
	    
		// UpdateHandler reads this same -1000 record and skips the dialog while its user-name
		// field equals the offered version.
		activity.localStore.insertRecord("-1000", activity.updateInfo.getVersion(),0, 0.0F);
		dialog.dismiss();			
	}
}
