/*
 * The loading layout hides as soon as any reply or error arrives. Code 100 fills the phone,
 * nickname, area and avatar, then calls loadAccountView for the second request. Code -10 goes to
 * AddressErrorUtils with the user cache, and other codes or bad JSON leave the screen as it is.
 */
package com.synoren.activity.mine.acticity;

import android.view.View;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.squareup.picasso.Picasso;
import com.synoren.activity.R;
import com.synoren.activity.mine.utils.AddressErrorUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MineAccountActivity's act=my reply: phone, avatar, nickname and area; then the payout and
 * WeChat state come from act=view.
 */
class AccountInfoCallback extends OkHttpUtils.MyCallback {
	final MineAccountActivity activity;

	AccountInfoCallback(MineAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.loadingLayout.setVisibility(View.GONE);
		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			if (code == 100) {
				JSONObject data = json.getJSONObject("data");
				activity.phoneText.setText(data.getString("phone"));
				activity.nickName = data.getString("nick");
				activity.nickText.setText(activity.nickName);
				activity.areaName = data.getString("area");
				// areaValue starts equal to the shown area name, so both begin from the server's
				// value.
				activity.areaValue = activity.areaName;
				activity.areaText.setText(activity.areaName);
				activity.faceUrl = data.getString("face");
				// An empty face url skips Picasso and leaves faceImage unchanged.
				if (activity.faceUrl.length() > 0) {
					Picasso.with(activity).load(activity.faceUrl).placeholder(R.mipmap.mine_face_default)
							.error(R.mipmap.mine_face_default).into(activity.faceImage);
				}
				// Runs only after every field above has parsed, since a throw skips it.
				activity.loadAccountView();
			} else if (code == -10) {
				AddressErrorUtils.handleError(activity, "-10", activity.userCache);
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
