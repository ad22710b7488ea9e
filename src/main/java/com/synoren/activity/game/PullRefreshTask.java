/*
 * TimerTask that posts an empty message to its Handler on every tick, moving the periodic work
 * from the Timer thread to the Handler's thread.
 */
package com.synoren.activity.game;

import android.os.Handler;

import java.util.TimerTask;

class PullRefreshTask extends TimerTask
{
    private Handler     handler;
    
    final PullRefreshTimer pullRefreshTimer;
    
    public PullRefreshTask(PullRefreshTimer pullRefreshTimer, Handler handler)
    {
        super();
        this.pullRefreshTimer = pullRefreshTimer;
        this.handler = handler;
    }
    
    @Override
    public void run()
    {
        handler.obtainMessage().sendToTarget();
    }
}
