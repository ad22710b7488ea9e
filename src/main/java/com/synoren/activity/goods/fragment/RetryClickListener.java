/*
 * Retries loading the exchange records when the error layout is tapped. The busy flag is passed as
 * the status argument, and loadRecords skips the call while a request is running.
 */
package com.synoren.activity.goods.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ExchangeRecordFragment fragment;

    RetryClickListener(ExchangeRecordFragment exchangeRecordFragment) {
        this.fragment = exchangeRecordFragment;
    }

    @Override
    public void onClick(View view) {
        ExchangeRecordFragment.requestRecords(fragment, fragment.state);
    }
}
