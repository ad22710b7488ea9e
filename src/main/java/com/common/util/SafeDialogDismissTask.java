/*
 * Timer task that dismisses its dialog; MyDialog schedules it for type 2.
 */
package com.common.util;

import java.util.TimerTask;

class SafeDialogDismissTask extends TimerTask {

    final MyDialog dialog;

    SafeDialogDismissTask(MyDialog dialog) {
         this.dialog = dialog;
    }

    public void run() {
        dialog.dismiss();
    }

}
