/*
 * Click listener for the self-in banner that opens FullScreenWebViewActivity with the fragment's
 * jumpLink in the "url" extra. jumpLink is set only when GoodsDataCallback parses a selfIn object,
 * so before that the extra is null.
 */
package com.synoren.activity.goods.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synoren.lock.FullScreenWebViewActivity;

class GoodsSelfInClickListener implements View.OnClickListener {
    final GoodsExchangeFragment fragment;

    GoodsSelfInClickListener(GoodsExchangeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent i = new Intent(this.fragment.getActivity(), FullScreenWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", this.fragment.jumpLink);
        i.putExtras(bundle);
        this.fragment.getActivity().startActivity(i);
    }
}
