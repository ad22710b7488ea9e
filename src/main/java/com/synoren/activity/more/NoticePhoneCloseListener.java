/*
 * Closes the notice-phone screen on click, returning result code 1 with an empty Intent to the
 * activity that started it.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

class NoticePhoneCloseListener implements View.OnClickListener {

    NoticePhoneCloseListener(NoticePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        activity.setResult(1, data);
        activity.finish();
    }

    private NoticePhoneActivity activity;
}
