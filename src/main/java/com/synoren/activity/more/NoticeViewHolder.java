/*
 * Holds a notice row's title view; the row keeps it as its tag for reuse.
 */
package com.synoren.activity.more;

import android.widget.TextView;

class NoticeViewHolder {
    final GongGaoActivity activity;
    TextView titleView;

    NoticeViewHolder(GongGaoActivity gongGaoActivity) {
        this.activity = gongGaoActivity;
    }
}
