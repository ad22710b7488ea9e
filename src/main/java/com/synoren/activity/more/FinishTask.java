/*
 * Timer task that finishes the given activity on the timer's thread when its scheduled time comes.
 */
package com.synoren.activity.more;

import java.util.TimerTask;

class FinishTask extends TimerTask {
    final AlipayActivity activity;

    FinishTask(AlipayActivity a) {
        activity = a;
    }

    public void run() {
        activity.finish();
    }
}
