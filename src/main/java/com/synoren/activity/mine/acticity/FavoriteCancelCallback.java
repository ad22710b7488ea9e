/*
 * Handles the reply to cancelling favourites on MineFavoriteActivity. -10 goes to
 * AddressErrorUtils. Any other reply always shows the server's data text. On 100 the screen also
 * leaves editing and reloads its list from the start.
 */
package com.synoren.activity.mine.acticity;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.activity.mine.utils.AddressErrorUtils;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * act=cancelcollects reply for MineFavoriteActivity: done leaves the editing and reloads the
 * favourites.
 */
class FavoriteCancelCallback extends OkHttpUtils.MyCallback {
	final MineFavoriteActivity activity;

	FavoriteCancelCallback(MineFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			if (code == -10) {
				AddressErrorUtils.handleError(activity, "-10", activity.userInfoHelper);
				return;
			}
			ToastUtils.show(activity, json.getString("data"));
			if (code == 100) {
				// performClick runs finishTv's own listener just as a real tap would, so leaving
				// edit mode happens in one place.
				activity.finishTv.performClick();
				// false asks for a fresh list; FavoriteListCallback clears the old rows instead of
				// appending.
				activity.loadFavorites(false);
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
