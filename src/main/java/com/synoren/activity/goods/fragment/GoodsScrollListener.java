/*
 * Scroll listener that pauses Picasso requests tagged with the host activity while the grid is
 * touch-scrolling and resumes them otherwise. The adapter tags its image loads with the same
 * activity, which links the two.
 */
package com.synoren.activity.goods.fragment;

import android.widget.AbsListView;

import com.squareup.picasso.Picasso;

class GoodsScrollListener implements AbsListView.OnScrollListener {
    final GoodsExchangeFragment fragment;

    GoodsScrollListener(GoodsExchangeFragment fragment) {
        this.fragment = fragment;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso.with(this.fragment.getActivity()).pauseTag(this.fragment.getActivity());
        // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so both idle and fling resume the
        // requests.
        if (scrollState == 1) {
            Picasso.with(this.fragment.getActivity()).pauseTag(this.fragment.getActivity());
        } else {
            Picasso.with(this.fragment.getActivity()).resumeTag(this.fragment.getActivity());
        }
    }
}
