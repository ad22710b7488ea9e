/*
 * Runnable that moves every item of a ScrollerNumberPicker by offset pixels, one at a time. After
 * each move it posts message 1 to the picker's handler and sleeps 2 ms. At the end it reports the
 * item found centered to onSelectListener.
 */
package com.synoren.activity.view;

import android.os.Message;

class ScrollAnimateTask implements Runnable {
final int offset;
final ScrollerNumberPicker picker;

ScrollAnimateTask(ScrollerNumberPicker picker, int offset) {
    this.picker = picker;
    this.offset = offset;
}

@Override
public void run() {
    int remaining = this.offset > 0?this.offset:this.offset * -1;
    int direction;
    if(this.offset > 0) {
        direction = 1;
    } else {
        direction = -1;
    }

    // move one pixel per step, redrawing after each
    while(remaining > 1) {
        remaining--;
        for (PickerItem item : this.picker.itemList) {
            item.scroll(1 * direction);
        }

        Message message = new Message();
        message.what = 1;
        this.picker.handler.sendMessage(message);

        try {
            Thread.sleep(2L);
        } catch (InterruptedException e) {
        }
    }

    // The loop leaves remaining at 1, or at 0 when offset is zero, and this final move covers it.
    // Offset 5 gives four 1-pixel steps plus one more here.
    for (PickerItem item : this.picker.itemList) {
        item.scroll(remaining * direction);
    }

    Message message = new Message();
    message.what = 1;
    this.picker.handler.sendMessage(message);

    try {
        Thread.sleep(2L);
    } catch (InterruptedException e) {
    }

    for (PickerItem item : this.picker.itemList) {
        if(item.isCentered()) {
            if(this.picker.onSelectListener != null) {
                this.picker.onSelectListener.onItemSelected(item.index, item.text);
            }
            break;
        }
    }
}
}
