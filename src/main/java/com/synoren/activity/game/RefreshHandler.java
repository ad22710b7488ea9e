package com.synoren.activity.game;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RefreshHandler extends Handler {
    final PullToRefreshLayout layout;

    RefreshHandler(PullToRefreshLayout pullToRefreshLayout) {
        this.layout = pullToRefreshLayout;
    }

    @Override
    public void handleMessage(Message message) {
        this.layout.reboundSpeed = (float) (8.0d + (5.0d *Math.tan((1.5707963267948966d / ((double) this.layout.getMeasuredHeight())) * ((double) (this.layout.headerPullOffset + Math.abs(this.layout.footerPullOffset))))));
        if (!this.layout.hasTriggered) {
            if (this.layout.state == 2 && this.layout.headerPullOffset <= this.layout.refreshThreshold) {
                this.layout.headerPullOffset = this.layout.refreshThreshold;
                this.layout.refreshTimer.cancelTask();
            } else if (this.layout.state == 4 && (-this.layout.footerPullOffset) <= this.layout.loadThreshold) {
                this.layout.footerPullOffset = -this.layout.loadThreshold;
                this.layout.refreshTimer.cancelTask();
            }
        }
        if (this.layout.headerPullOffset > 0.0f) {
            this.layout.headerPullOffset = this.layout.headerPullOffset- this.layout.reboundSpeed;
        } else if (this.layout.footerPullOffset < 0.0f) {
            this.layout.footerPullOffset = this.layout.footerPullOffset + this.layout.reboundSpeed;
        }
        if (this.layout.headerPullOffset < 0.0f) {
            this.layout.headerPullOffset = 0.0f;
            this.layout.pullIcon.clearAnimation();
            if (this.layout.state != 2 && this.layout.state != 4) {
                this.layout.setState(0);
            }
            this.layout.refreshTimer.cancelTask();
            this.layout.requestLayout();
        }
        if (this.layout.footerPullOffset > 0.0f) {
            this.layout.footerPullOffset = 0.0f;
            this.layout.pullupIcon.clearAnimation();
            if (this.layout.state != 2 && this.layout.state != 4) {
                this.layout.setState(0);
            }
            this.layout.refreshTimer.cancelTask();
            this.layout.requestLayout();
        }
        Log.d("handle", "handle");
        this.layout.requestLayout();
        if (this.layout.headerPullOffset + Math.abs(this.layout.footerPullOffset) == 0.0f) {
            this.layout.refreshTimer.cancelTask();
        }
    }
}
