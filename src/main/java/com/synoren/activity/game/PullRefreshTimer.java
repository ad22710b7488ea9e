/*
 * Owns one Timer and at most one running PullRefreshTask, which repeatedly signals the shared
 * Handler; startTask replaces any running task and cancelTask stops it.
 */
package com.synoren.activity.game;

import android.os.Handler;

import java.util.Timer;

class PullRefreshTimer
{
    private Timer              timer;
    private PullRefreshTask    currentTask;
    private Handler                     handler;
    
    final PullToRefreshLayout refreshLayout;
    
    public PullRefreshTimer(PullToRefreshLayout refreshLayout, Handler handler)
    {
        this.refreshLayout = refreshLayout;
        this.handler = handler;
        timer = new Timer();
    }
    
    public void cancelTask()
    {
        if (currentTask != null)
        {
            currentTask.cancel();
            currentTask = null;
        }
    }
    
    public void startTask(long delay)
    {
        
        if (currentTask != null)
        {
            currentTask.cancel();
            currentTask = null;
        }
        
        currentTask = new PullRefreshTask(this, handler);
        // Zero initial delay: the first message is sent at once, then again every delay
        // milliseconds until the task is cancelled.
        timer.schedule(currentTask, 0, delay);
    }
}
