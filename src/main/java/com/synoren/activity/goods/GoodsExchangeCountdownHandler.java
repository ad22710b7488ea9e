/*
 * Drives the countdown on the send-code button. Each message with what == 1 lowers the activity's
 * countdownSeconds, relabels sendMsgButton and posts the next tick one second later.
 */
package com.synoren.activity.goods;

import android.os.Handler;
import android.os.Message;

class GoodsExchangeCountdownHandler extends Handler {
    final GoodsExchangeActivity activity;

    GoodsExchangeCountdownHandler(GoodsExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.countdownSeconds--;
                // Starting from 3, successive messages show "2秒", then "1秒". At 0 the button gets
                // "获取" and becomes clickable again, and no further tick is posted.
                if (this.activity.countdownSeconds <= 0) {
                    this.activity.sendMsgButton.setText("获取");
                    this.activity.sendMsgButton.setClickable(true);
                    break;
                }
                this.activity.sendMsgButton.setClickable(false);
                this.activity.sendMsgButton.setText(this.activity.countdownSeconds + "秒");
                this.activity.handler.sendMessageDelayed(this.activity.handler.obtainMessage(1), 1000);
                break;
        }
        super.handleMessage(msg);
    }
}
