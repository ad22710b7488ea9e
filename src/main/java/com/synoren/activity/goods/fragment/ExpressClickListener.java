/*
 * Opens the shipment tracking screen for one exchange record. ExchangeRecordAdapter creates an
 * instance on each bind with that row's link, company name and tracking number. The three values
 * are passed as extras under the same keys the adapter read them from, and the screen is started
 * from the adapter's host fragment.
 */
package com.synoren.activity.goods.fragment;

import android.content.Intent;
import android.view.View;

import com.synoren.activity.goods.GoodsExpressInfoActivity;

class ExpressClickListener implements View.OnClickListener {
    final ExchangeRecordAdapter adapter;
    final String link;
    final String company;
    final String number;

    /**
     * str, str2 and str3 are the link, company and number in that order; swapping them at the call
     * site would put values under the wrong extras.
     */
    ExpressClickListener(ExchangeRecordAdapter accountExchangeRecordAdapter,
                    String str, String str2, String str3) {
            this.adapter = accountExchangeRecordAdapter;
            this.link = str;
            this.company = str2;
            this.number = str3;
    }

    @Override
    public void onClick(View view) {
            Intent intent = new Intent(this.adapter.host.getActivity(), GoodsExpressInfoActivity.class);
            intent.putExtra("emsLink", this.link);
            intent.putExtra("emsCompany", this.company);
            intent.putExtra("emsNumber", this.number);
            this.adapter.host.startActivity(intent);
    }
}
