/*
 * A TimerTask that finishes the address screen when it runs, so the close can be scheduled for
 * later through a Timer.
 */
package com.synoren.activity.more;

import java.util.TimerTask;

class ShAddressFinishTask extends TimerTask {

    ShAddressFinishTask(ShAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

    private ShAddressActivity activity;
}
