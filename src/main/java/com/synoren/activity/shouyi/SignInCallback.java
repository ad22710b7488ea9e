/*
 * Handles the reply to ShouyiSignInDialog's sign-in and writes results into the dialog's fields:
 * loadingDialog, items, rootLayout and alertDialog. The progress bar is hidden before anything
 * else. The msg value picks the path: -10 opens a MyDialog whose click comes back to back here; -1
 * or 2 with a signWay array rebuild items and add a SplineChartView2; 2 also opens the animation
 * dialog. Network failure toasts and calls setLoadingState(true); a JSON error only toasts.
 */
package com.synoren.activity.shouyi;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.common.config.DisplayConfig;
import com.common.util.ActivityStack;
import com.common.util.JsonUtil;
import com.common.util.MyDialog;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.view.SplineChartView2;
import com.synoren.util.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShouyiSignInDialog的签到结果: msg -10 重新登录, -1 只画签到曲线, 2 画曲线并播放收益动画, 其他提示msgText.
 * 重新登录对话框的点击也由它处理。
 */
class SignInCallback extends NetworkUtils.JsonHandler implements MyDialog.OnCustomDialogListener {
	final ShouyiSignInDialog owner;

	SignInCallback(ShouyiSignInDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object result) {
		// The result is cast to JSONObject, so the caller must pass parsed JSON. A null result
		// only shows the query-failed toast.
		JSONObject response = (JSONObject) result;
		try {
			owner.progressBar.setVisibility(View.GONE);
			if (response == null) {
				Toast.makeText(owner.context, "查询失败，请稍后重试...", Toast.LENGTH_SHORT).show();
				return;
			}
			// getInt throws when msg is missing or not numeric, and the catch below turns that
			// into the sign-in failure toast.
			int msg = response.getInt("msg");
			String msgText = JsonUtil.getString(response, "msgText");
			if (msg == -10) {
				// This callback is passed as the dialog's listener, so the dialog's click lands in
				// back.
				owner.loadingDialog = new MyDialog(owner.context, "dialog", this);
				owner.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				owner.loadingDialog.setCanceledOnTouchOutside(true);
				owner.loadingDialog.setMsgText("该账号已在其他设备登录,点击重新登录");
				owner.loadingDialog.setType(5);
				owner.loadingDialog.setContentView();
				owner.loadingDialog.show();
			} else if ((msg == -1 || msg == 2) && response.has("signWay")) {
				JSONArray signWay = response.getJSONArray("signWay");
				// items is replaced, not added to, and the new chart view draws from this list.
				owner.items = new ArrayList();
				for (int i = 0; i < signWay.length(); i++) {
					owner.items.add(signWay.get(i));
				}
				owner.rootLayout.addView(new SplineChartView2(owner.context, owner.items));
				if (msg == -1) {
					Toast.makeText(owner.context, msgText, Toast.LENGTH_SHORT).show();
					return;
				}
				// 签到成功动画
				View view = owner.getActivity().getLayoutInflater().inflate(R.layout.shouyi_anim_dialog, null);
				owner.alertDialog = new AlertDialog.Builder(owner.context, R.style.animDialog).create();
				owner.alertDialog.show();
				owner.alertDialog.getWindow().setContentView(view);
				// The width wraps the content, and the height is 220 dp turned into pixels by
				// DisplayConfig.dpToPx.
				owner.alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
						DisplayConfig.dpToPx(owner.context, 220f));
				owner.alertDialog.getWindow().setGravity(Gravity.CENTER);
				owner.alertDialog.setCanceledOnTouchOutside(true);
				// The animation runs only while the owner is still added. Otherwise the dialog
				// stays open without it.
				if (owner.isAdded()) {
					owner.showResultAnimation(view, msgText);
				}
			} else {
				Toast.makeText(owner.context, msgText, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(owner.context, "签到失败,请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(IOException exception) {
		Toast.makeText(owner.context, "签到失败,请稍后再试", Toast.LENGTH_SHORT).show();
		// setLoadingState(true) hands the failure display to the dialog.
		owner.setLoadingState(true);
	}

	/** 重新登录: 清除登录信息, 打开登录界面, 结束所有界面 */
	@Override
	public void back(String str) {
		// The stored login is cleared. The static userName is set to null, which
		// MallItemClickListener and GoodOrderDetailActivity also read.
		owner.userInfoStore.clearUserLog();
		MainFragementActivity.userName = null;
		Intent intent = new Intent();
		intent.setClass(owner.context, LoginActivity.class);
		owner.startActivity(intent);
		owner.dismiss();
		// LoginActivity is started before ActivityStack.finishAll closes the open screens.
		ActivityStack.getInstance().finishAll();
	}
}
