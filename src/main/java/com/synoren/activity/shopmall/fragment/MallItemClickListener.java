/*
 * Opens the screen for a tapped grid cell. It reads the cell's map from goods by position, so
 * goods must be in the same order as the adapter's data.
 */
package com.synoren.activity.shopmall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.goods.GoodsDetailWebActivity;
import com.synoren.lock.FullScreenWebViewActivity;

import java.util.HashMap;
import java.util.List;

/** A goods of the mall opens as on the goods tab: its detail and exchange, or its web page (type 7). */
class MallItemClickListener implements AdapterView.OnItemClickListener {
	final Fragment fragment;
	final List goods;
	final String[] credentials;

	MallItemClickListener(Fragment fragment, List goods, String[] credentials) {
		this.fragment = fragment;
		this.goods = goods;
		this.credentials = credentials;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap item = (HashMap) goods.get(position);
		Bundle bundle = new Bundle();
		Intent intent;
		// String.valueOf matches 7 whether the JSON gave it as a number or a string. A missing
		// type becomes "null" and takes the detail branch.
		if ("7".equals(String.valueOf(item.get("type")))) {
			intent = new Intent(fragment.getActivity(), FullScreenWebViewActivity.class);
			// The web page needs only otherLink. No account data goes to
			// FullScreenWebViewActivity.
			bundle.putString("url", String.valueOf(item.get("otherLink")));
		} else {
			intent = new Intent(fragment.getActivity(), GoodsDetailWebActivity.class);
			bundle.putString("type", String.valueOf(item.get("type")));
			bundle.putString("otherLink", String.valueOf(item.get("otherLink")));
			// msgType, id and remainCount are cast to Integer, so the reply must carry them as
			// JSON integers.
			bundle.putInt("msgType", (Integer) item.get("msgType"));
			// The account name comes from the static userName. The password and user key come from
			// credentials slots 1 and 3, so the array needs at least four entries.
			bundle.putString("account", MainFragementActivity.userName);
			bundle.putString("pwd", credentials[1]);
			bundle.putString("userkey", credentials[3]);
			bundle.putInt("goodsId", (Integer) item.get("id"));
			bundle.putInt("remainCount", (Integer) item.get("remainCount"));
		}
		intent.putExtras(bundle);
		fragment.getActivity().startActivity(intent);
	}
}
