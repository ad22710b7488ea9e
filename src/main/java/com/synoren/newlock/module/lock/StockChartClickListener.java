/*
 * Click handler for a StockFragment's chart and market buttons. Period buttons reload the chart
 * image for the current symbol. Market buttons switch the symbol and list URL, show the minute
 * chart and reload the list, so later period clicks follow the new market.
 */
package com.synoren.newlock.module.lock;

import android.view.View;

import com.synoren.activity.R;

class StockChartClickListener implements View.OnClickListener {
    final StockFragment owner;

    StockChartClickListener(StockFragment stockFragment) {
        this.owner = stockFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_k_day:
                // Chart URLs end in the symbol plus .gif; for example, the day button with
                // currentSymbol sz399001 loads .../daily/n/sz399001.gif.
                this.owner.loadKline("http://image.sinajs.cn/newchart/daily/n/" + this.owner.currentSymbol + ".gif");
                return;
            case R.id.tv_k_week:
                this.owner.loadKline("http://image.sinajs.cn/newchart/weekly/n/" + this.owner.currentSymbol + ".gif");
                return;
            case R.id.tv_k_month:
                this.owner.loadKline("http://image.sinajs.cn/newchart/monthly/n/" + this.owner.currentSymbol + ".gif");
                return;
            case R.id.tv_k_min:
                this.owner.loadKline("http://image.sinajs.cn/newchart/min/n/" + this.owner.currentSymbol + ".gif");
                return;
            // rl_ch and rl_sh do the same thing: both select sh000001 and its list.
            case R.id.rl_ch:
                // The symbol is set before the chart load, so period buttons pressed later use it;
                // a market switch always shows the minute chart, whatever period was shown before.
                this.owner.currentSymbol = "sh000001";
                this.owner.listUrl = "http://web.juhe.cn:8080/finance/stock/shall?key=YOUR_JUHE_API_KEY";
                this.owner.loadKline("http://image.sinajs.cn/newchart/min/n/sh000001.gif");
                this.owner.loadPage(false, true);
                return;
            case R.id.rl_sh:
                this.owner.currentSymbol = "sh000001";
                this.owner.listUrl = "http://web.juhe.cn:8080/finance/stock/shall?key=YOUR_JUHE_API_KEY";
                this.owner.loadKline("http://image.sinajs.cn/newchart/min/n/sh000001.gif");
                this.owner.loadPage(false, true);
                return;
            case R.id.rl_sz:
                this.owner.currentSymbol = "sz399001";
                this.owner.listUrl = "http://web.juhe.cn:8080/finance/stock/szall?key=YOUR_JUHE_API_KEY";
                this.owner.loadKline("http://image.sinajs.cn/newchart/min/n/sz399001.gif");
                this.owner.loadPage(false, true);
                return;
            default:
                return;
        }
    }
}
