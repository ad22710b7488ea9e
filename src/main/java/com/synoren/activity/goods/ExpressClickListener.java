/*
 * Opens GoodsExpressInfoActivity for one list row, passing that row's courier link, company name
 * and tracking number as the emsLink, emsCompany and emsNumber extras. The three values are fixed
 * when ExchangeListAdapter binds the row. The adapter is used only to reach its activity, which
 * starts the new screen.
 */
package com.synoren.activity.goods;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * 物流信息点击事件
 */
class ExpressClickListener implements View.OnClickListener {

    final ExchangeListAdapter adapter;
    final String emsLink;
    final String emsCompany;
    final String emsNumber;

    ExpressClickListener(ExchangeListAdapter adapter, String emsLink, String emsCompany, String emsNumber) {
        this.adapter = adapter;
        this.emsLink = emsLink;
        this.emsCompany = emsCompany;
        this.emsNumber = emsNumber;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity,
                GoodsExpressInfoActivity.class);
        //emsLink是地址emsCompany是快递名称地址emsNumber是快递单号
        Log.i("==expressInf", "emsLink=" + emsLink + ",emsCompany=" + emsCompany + ",emsNumber=" + emsNumber);
        intent.putExtra("emsLink", emsLink);
        intent.putExtra("emsCompany", emsCompany);
        intent.putExtra("emsNumber", emsNumber);
        this.adapter.activity.startActivity(intent);
    }
}
