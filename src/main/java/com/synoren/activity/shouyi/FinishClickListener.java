/*
 * Closes DetailActivity on click without setting a result, unlike that activity's back key
 * handling.
 */
package com.synoren.activity.shouyi;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final DetailActivity activity;

    FinishClickListener(DetailActivity activity) {
        this.activity = activity;

    }

    public void onClick(View v) {
        activity.finish();
    }
}
