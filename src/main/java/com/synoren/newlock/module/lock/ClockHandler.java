/*
 * Refreshes LockView's time, weekday and date text when a message with what equal to 3 arrives;
 * other messages are ignored.
 */
package com.synoren.newlock.module.lock;

import android.os.Handler;
import android.os.Message;

import com.common.util.DateUtil;

import java.util.Date;

class ClockHandler extends Handler {
    final LockView lockView;

    ClockHandler(LockView lockView) {
        super();
        this.lockView = lockView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                // One Date is used for all three fields, so they can't disagree if the clock rolls
                // over between calls.
                Date date = new Date();
                lockView.timeText.setText(DateUtil.formatTime(date));
                lockView.weekText.setText(DateUtil.getChineseWeekday(date));
                lockView.dateText.setText(DateUtil.formatMonthDay(date));
                // Fake bold is reapplied to the paints on every refresh and thickens the strokes
                // without a bold typeface.
                lockView.timeText.getPaint().setFakeBoldText(true);
                lockView.dateText.getPaint().setFakeBoldText(true);
                lockView.weekText.getPaint().setFakeBoldText(true);
                break;
        }
    }
}
