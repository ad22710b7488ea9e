/*
 * Appends the next page of already-fetched goods to the visible list when the pull-to-refresh
 * footer resets. goodsList holds every loaded item, displayList holds the part shown, and
 * currentPage counts the full pages already copied, each pageSize long. While full pages remain,
 * one page is copied and the counter advances; at the last page only the remainder is copied. When
 * everything is already shown, the "no more" text appears instead.
 */
package com.synoren.activity.goods.fragment;

import android.view.View;
import android.widget.Toast;

class LoadMoreRunnable implements Runnable {
    final GoodsExchangeFragment fragment;

    LoadMoreRunnable(GoodsExchangeFragment goodsExchangeFragment) {
        this.fragment = goodsExchangeFragment;
    }

    @Override
    public void run() {
        fragment.pullToRefreshView.resetFooter();
        if (fragment.displayList.size() < fragment.goodsList.size()) {
            if (fragment.currentPage == fragment.pageCount || fragment.currentPage >= fragment.pageCount) {
                if (fragment.remainderCount != 0) {
                    // Example: 23 goods, pageSize 10, pageCount 2, remainderCount 3, currentPage
                    // 2: indexes 20 to 22 are appended. currentPage stays at 2, and the size check
                    // above then stops further appends.
                    for (int i = fragment.currentPage * fragment.pageSize; i < fragment.goodsList.size(); i++) {
                        fragment.displayList.add(fragment.goodsList.get(i));
                    }
                }
            } else {
                for (int i = fragment.currentPage * fragment.pageSize; i < (fragment.currentPage + 1) * fragment.pageSize; i++) {
                    fragment.displayList.add(fragment.goodsList.get(i));
                }
                fragment.currentPage++;
            }
            if (fragment.adapter != null) {
                fragment.adapter.setData(fragment.displayList);
            }
            Toast.makeText(fragment.getActivity(), "加载完成!", Toast.LENGTH_SHORT).show();
            fragment.noMoreText.setVisibility(View.GONE);
        } else {
            fragment.noMoreText.setVisibility(View.VISIBLE);
        }
    }
}
