/*
 * Keeps GoodsTabFragment's two-tab header in step with its ViewPager. During a drag it moves
 * tabLine's left margin. On selection it recolors the tabs, broadcasts a record-load request for
 * page 1, and stores currentPage. While the fragment's selected flag is set, drag tracking is
 * skipped; the next onPageSelected snaps the line to one slot width and clears the flag.
 */
package com.synoren.activity.goods;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

/**
 * Moves the tab indicator. fragments must be non-empty, since the slot width divides by fragments.size().
 */
class GoodsExchangeTabPageListener implements ViewPager.OnPageChangeListener {
    final GoodsTabFragment fragment;

    GoodsExchangeTabPageListener(GoodsTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Slides the indicator by arg1 of one slot. With screenWidth 600 and two fragments, arg1 0.25
     * gives leftMargin 75 from either position.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Margin tracking is off while selected is true, and only onPageSelected sets it back to
        // false.
        if (!this.fragment.selected) {
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) this.fragment.tabLine.getLayoutParams();
            // Only arg0 == 0 is handled, which is the offset between pages 0 and 1. currentPage
            // says which of the two pages was last selected.
            if (this.fragment.currentPage == 0 && arg0 == 0) {
                this.fragment.exchangeTab.setTextColor(Color.parseColor("#F5551E"));
                // The first term divides as a double and the second as an int, so an uneven slot
                // width can differ by under a pixel between them.
                params.leftMargin = (int) (arg1 * (this.fragment.screenWidth * 1.0 / this.fragment.fragments.size()) + this.fragment.currentPage * (this.fragment.screenWidth / this.fragment.fragments.size()));
            } else if (this.fragment.currentPage == 1 && arg0 == 0) {
                params.leftMargin = (int) (-(1.0f - arg1) * (this.fragment.screenWidth * 1.0 / this.fragment.fragments.size()) + this.fragment.currentPage * (this.fragment.screenWidth / this.fragment.fragments.size()));
            }
            this.fragment.tabLine.setLayoutParams(params);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // All tab colors are reset first, so only the newly selected tab keeps the highlight.
        this.fragment.resetTabColors();
        switch (arg0) {
            case 0:
                this.fragment.exchangeTab.setTextColor(Color.parseColor("#F5551E"));
                break;
            case 1:
                this.fragment.recordTab.setTextColor(Color.parseColor("#F5551E"));
                // Sent on every selection of page 1, so the record data is requested again each
                // time that tab is shown.
                this.fragment.getActivity().sendBroadcast(new Intent("goodRecordLoadData"));
                break;
        }
        if (this.fragment.selected) {
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) this.fragment.tabLine.getLayoutParams();
            // Sets the margin to one slot width whichever page was chosen. For example,
            // screenWidth 600 with two fragments gives 300.
            params.leftMargin = this.fragment.screenWidth / this.fragment.fragments.size();
            this.fragment.tabLine.setLayoutParams(params);
            this.fragment.selected = false;
        }
        // Updated last, so the margin logic above still sees the previous page.
        this.fragment.currentPage = arg0;
    }
}
