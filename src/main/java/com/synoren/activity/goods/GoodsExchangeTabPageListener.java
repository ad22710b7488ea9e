package com.synoren.activity.goods;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.dg;
import android.widget.LinearLayout;

/**
 * Moves the tab indicator. pages must be non-empty, since the slot width divides by pages.size().
 */
class GoodsExchangeTabPageListener implements dg {
    final GoodsTabFragment fragment;

    GoodsExchangeTabPageListener(GoodsTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(int state) {
    }

    /**
     * Slides the indicator by arg1 of one slot. With indicatorWidth 600 and two pages, arg1 0.25
     * gives leftMargin 75 from either position.
     */
    @Override
    public void a(int arg0, float arg1, int arg2) {
        if (!this.fragment.indicatorResetPending) {
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) this.fragment.indicatorView.getLayoutParams();
            if (this.fragment.currentPosition == 0 && arg0 == 0) {
                this.fragment.firstTabText.setTextColor(Color.parseColor("#F5551E"));
                params.leftMargin = (int) (arg1 * (this.fragment.indicatorWidth * 1.0 / this.fragment.pages.size()) + this.fragment.currentPosition * (this.fragment.indicatorWidth / this.fragment.pages.size()));
            } else if (this.fragment.currentPosition == 1 && arg0 == 0) {
                params.leftMargin = (int) (-(1.0f - arg1) * (this.fragment.indicatorWidth * 1.0 / this.fragment.pages.size()) + this.fragment.currentPosition * (this.fragment.indicatorWidth / this.fragment.pages.size()));
            }
            this.fragment.indicatorView.setLayoutParams(params);
        }
    }

    @Override
    public void a(int arg0) {
        this.fragment.resetTabColors();
        switch (arg0) {
            case 0:
                this.fragment.firstTabText.setTextColor(Color.parseColor("#F5551E"));
                break;
            case 1:
                this.fragment.secondTabText.setTextColor(Color.parseColor("#F5551E"));
                this.fragment.getHostActivity().sendBroadcast(new Intent("goodRecordLoadData"));
                break;
        }
        // A pending reset puts the indicator one slot in, whatever page was chosen, then clears
        // the flag so scrolling moves it again.
        if (this.fragment.indicatorResetPending) {
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) this.fragment.indicatorView.getLayoutParams();
            params.leftMargin = this.fragment.indicatorWidth / this.fragment.pages.size();
            this.fragment.indicatorView.setLayoutParams(params);
            this.fragment.indicatorResetPending = false;
        }
        this.fragment.currentPosition = arg0;
    }
}
