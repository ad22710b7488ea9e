/*
 * Parses the bargain specs reply. On code 100 the page's own list is refilled and given to the
 * adapter, which picks the server's specsId. The adapter's callback then fills the page's spec,
 * price and count. -10 asks for login again and other codes toast the server's message.
 */
package com.synoren.activity.order.bargain;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.activity.mine.utils.AddressErrorUtils;
import com.synoren.activity.order.adapter.OrderCountAdapter;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** act=ordercountbargain: the goods' specs at the bargain price, with their stock; refusals are told. */
class CountCallback extends OkHttpUtils.MyCallback {
	final OrderCountActivity activity;

	CountCallback(OrderCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") == -10) {
				AddressErrorUtils.handleError(activity, "-10", activity.session);
				return;
			} else if (json.getInt("code") != 100) {
				ToastUtils.show(activity, json.getString("data"));
				return;
			}
			JSONObject data = json.getJSONObject("data");
			// The same list object is cleared and refilled, so the adapter, which holds it after
			// setData, keeps showing the page's list.
			activity.items.clear();
			activity.items.addAll(OrderCountAdapter.specs(data.getJSONArray("specs")));
			// An id with no stock or not in the list leaves no pick, and nothing is reported to
			// the page.
			activity.adapter.setData(activity.items, data.getInt("specsId"));
		} catch (JSONException e) {
			onError(null, e);
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
