/*
 * Closes any progress dialog first, then acts on the integer code of the account update reply. The
 * same callback serves nickname, area and avatar changes, so a success reloads the whole account.
 */
package com.synoren.activity.mine.acticity;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.synoren.activity.mine.utils.AddressErrorUtils;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MineAccountActivity's act=update reply: done (100) reloads the account; -10 asks to log in
 * again; any other code shows the server's message.
 */
class UpdateInfoCallback extends OkHttpUtils.MyCallback {
	final MineAccountActivity activity;

	UpdateInfoCallback(MineAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		dismissProgress();
		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			// 100 reloads the account through loadAccountInfo, so the screen shows what the server
			// now holds instead of the locally typed value.
			if (code == 100) {
				ToastUtils.show(activity, "修改成功");
				activity.loadAccountInfo();
			} else if (code == -10) {
				AddressErrorUtils.handleError(activity, "-10", activity.userCache);
			} else {
				ToastUtils.show(activity, json.getString("data"));
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		dismissProgress();
		ToastUtils.show(activity, "修改失败，请检查你的网络！");
	}

	/**
	 * progressDialog is the activity field that UploadFaceTask sets. The null and isShowing checks
	 * let this run when no dialog was made or it is already closed.
	 */
	private void dismissProgress() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
