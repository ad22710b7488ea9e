/*
 * Handles taps on the stock selection screen's three market tabs. Each known tab id points the
 * activity's stock list endpoint at another market and then asks the activity to reload its list.
 */
package com.synoren.activity.more;

import android.view.View;

import com.synoren.activity.R;

class SelectStockTabClickListener implements View.OnClickListener {

    SelectStockTabClickListener(SelectStockActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_sh: {
                activity.stockApiUrl = "http://web.juhe.cn:8080/finance/stock/shall?key=YOUR_JUHE_API_KEY";
                activity.refreshList(false, true);
                break;
            }
            case R.id.tv_sz: {
                activity.stockApiUrl = "http://web.juhe.cn:8080/finance/stock/szall?key=YOUR_JUHE_API_KEY";
                activity.refreshList(false, true);
                break;
            }
            case R.id.tv_hk: {
                activity.stockApiUrl = "http://web.juhe.cn:8080/finance/stock/hkall?key=YOUR_JUHE_API_KEY";
                activity.refreshList(false, true);
                break;
            }
            // Clicks from any other view leave the endpoint and the list unchanged.
            default: {
                break;
            }
        }

    }

    /**
     * The listener writes this activity's stockApiUrl field directly and then calls refreshList on
     * it.
     */
    private SelectStockActivity activity;
}
