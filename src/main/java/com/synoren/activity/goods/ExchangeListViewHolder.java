/*
 * Holds the text and layout views of one exchange-list row, which ExchangeListAdapter looks up
 * once when the row is inflated and keeps as the view's tag for reuse.
 */
package com.synoren.activity.goods;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ExchangeListViewHolder {
    public TextView nameView;
    public TextView statusView;
    public TextView actNumView;
    public TextView timeView;
    final GoodsExchangeListActivity activity;
    public TextView expressInfoView;
    public LinearLayout expressLayout;

    ExchangeListViewHolder(GoodsExchangeListActivity activity) {
        this.activity = activity;
    }
}
