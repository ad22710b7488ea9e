/*
 * Handles a tap on a goods list row by storing that row's map as the pending parameters on the
 * goods fragment, then opening one of two web screens. Rows whose "type" is "7" open a full-screen
 * web view on their "otherLink". Every other type opens the goods detail page with the row's
 * fields plus the login token and stored credentials.
 */
package com.synoren.activity.goods.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.synoren.activity.goods.GoodsDetailWebActivity;
import com.synoren.lock.FullScreenWebViewActivity;

import java.util.HashMap;

/**
 * The goods list, pending params and login token are reached through the callback's own fragment
 * field, while credentials is read from the callback itself.
 */
class ExchangeItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsDataCallback fragment;

    ExchangeItemClickListener(GoodsDataCallback goodsDataCallback) {
        this.fragment = goodsDataCallback;
    }

    @Override
    @SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes goodsList directly, so the list must have no header row ahead of the
        // goods.
        fragment.fragment.pendingParams = (HashMap<String, Object>) fragment.fragment.goodsList.get(position);
        fragment.fragment.pendingParams.get("type").toString();
        if (!fragment.fragment.pendingParams.get("type").toString().equals("7")) {
            Intent intent = new Intent(fragment.fragment.getActivity(), GoodsDetailWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", fragment.fragment.pendingParams.get("type").toString());
            bundle.putString("otherLink", fragment.fragment.pendingParams.get("otherLink").toString());
            // msgType, id and remainCount are cast to Integer, so each must be present in the row
            // map and stored as an Integer; a missing key or another numeric type throws here.
            bundle.putInt("msgType", (Integer) fragment.fragment.pendingParams.get("msgType"));
            bundle.putString("account", fragment.fragment.loginToken);
            // Indexes 1 and 3 of credentials go out as "pwd" and "userkey", the same positions
            // ExchangeRecordFragment reads from queryUserLog for its own request.
            bundle.putString("pwd", fragment.credentials[1]);
            bundle.putString("userkey", fragment.credentials[3]);
            bundle.putInt("goodsId", (Integer) fragment.fragment.pendingParams.get("id"));
            bundle.putInt("remainCount", (Integer) fragment.fragment.pendingParams.get("remainCount"));
            intent.putExtras(bundle);
            fragment.fragment.getActivity().startActivity(intent);
        } else {
            // Type "7" rows need only the link, which is passed under "url" rather than
            // "otherLink".
            Intent intent = new Intent(fragment.fragment.getActivity(), FullScreenWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", fragment.fragment.pendingParams.get("otherLink").toString());
            intent.putExtras(bundle);
            fragment.fragment.getActivity().startActivity(intent);
        }
    }
}
