/*
 * Caches the text and layout views of one exchange record row. ExchangeRecordAdapter looks them up
 * once per inflated view and reuses them when the row is recycled. The adapter fills the fields
 * right after construction.
 */
package com.synoren.activity.goods.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
    ViewHolder(ExchangeRecordFragment exchangeRecordFragment) {
        this.host = exchangeRecordFragment;
    }

	final ExchangeRecordFragment host;
    public TextView nameView;
    public TextView statusView;
    public TextView timeView;
    public TextView expressView;
    public LinearLayout expressLayout;
    public TextView actNumView;
}
