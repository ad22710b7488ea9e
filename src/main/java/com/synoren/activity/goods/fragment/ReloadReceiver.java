/*
 * Reloads the exchange records when the "goodRecordLoadData" broadcast arrives. The busy flag is
 * cleared first, so the reload starts even if an earlier request is still marked as running.
 */
package com.synoren.activity.goods.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver {
    final ExchangeRecordFragment fragment;

    ReloadReceiver(ExchangeRecordFragment exchangeRecordFragment) {
        this.fragment = exchangeRecordFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.state = 0;
        ExchangeRecordFragment.requestRecords(fragment, 1);
    }
}
