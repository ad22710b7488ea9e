/*
 * Drives the once-per-second countdown on the code button. Each message with code 1 lowers the
 * activity's countdownSeconds, then either shows the remaining seconds and posts the next tick, or
 * restores the button.
 */
package com.synoren.activity.goods;

import android.os.Handler;
import android.os.Message;

class CampCountdownHandler extends Handler {

    final GoodsExchangeCampActivity activity;

    CampCountdownHandler(GoodsExchangeCampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // The decrement comes first. Starting from 60, the first tick shows 59秒, and the
                // tick that reaches 0 restores 获取 and makes the button clickable again, about 60
                // seconds after the start.
                activity.countdownSeconds--;

                if (activity.countdownSeconds > 0) {
                    activity.sentMsgBtn.setClickable(false);
                    activity.sentMsgBtn.setText(activity.countdownSeconds + "秒");
                    Message message = activity.handler.obtainMessage(1);
                    activity.handler.sendMessageDelayed(message, 1000);
                } else {
                    activity.sentMsgBtn.setText("获取");
                    activity.sentMsgBtn.setClickable(true);
                }
                break;
            }
        }
        super.handleMessage(msg);
    }
}
