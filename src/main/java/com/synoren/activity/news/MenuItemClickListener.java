/*
 * Deletes a message from the swipe menu. It sends the act=dlmsg request with the account's phone
 * and key, the device id and the app version. On code 100 it removes that message's map from the
 * activity's items, refreshes the list and reloads the counts. The server's data text is toasted
 * whatever the code.
 */
package com.synoren.activity.news;

import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.squareup.okhttp.Call;
import com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.menu.bean.SwipeMenu;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The swipe menu's "delete" on a message: act=dlmsg deletes it; the row goes and the counts load again.
 */
class MenuItemClickListener implements PullToRefreshSwipeMenuListView.OnMenuItemClickListener {
	final NewsCenterActivity activity;

	MenuItemClickListener(NewsCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The map is captured before the request, so the later removal targets this message even
		// if rows move while the request runs.
		final HashMap message = (HashMap) activity.items.get(position);
		// userInfo[0] is sent as phone and userInfo[3] as userkey; the message id becomes umsgid.
		OkHttpUtils.getdata(OkHttpUtils.HYH_NEWS_DLMSG + "&phone=" + activity.userInfo[0] + "&userkey="
				+ activity.userInfo[3] + "&macCode=" + PhoneUtils.getUDID(activity) + "&versionCode="
				+ PhoneUtils.getVersionCode(activity) + "&umsgid=" + message.get("id"), true, new OkHttpUtils.MyCallback() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					ToastUtils.show(activity, json.getString("data"));
					if (json.getInt("code") == 100) {
						// remove(Object) drops the first equal map, and HashMap equality compares
						// keys and values, not identity.
						activity.items.remove(message);
						activity.adapter.notifyDataSetChanged();
						// The local removal comes first, so the row disappears at once; reload
						// then refreshes the counts and list when its replies arrive.
						activity.reload();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
			}
		});
	}
}
