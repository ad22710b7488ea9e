/*
 * Turns the sign-in server reply into UI on the owning SignInFragment. onSuccess casts the reply
 * to a JSONObject and passes it to handleSignInResult, which branches on the integer "msg" field.
 * onFailure shows a toast and switches the fragment to its retry view. Every branch reads and
 * writes the fragment's package-private fields, so the fragment's views must already be bound.
 */
package com.synoren.activity.shouyi;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.common.config.DisplayConfig;
import com.common.util.JsonUtil;
import com.common.util.ResultDialog;
import com.synoren.activity.R;
import com.synoren.activity.view.SplineChartView2;
import com.synoren.util.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析数据回调Handler
 */
class SignInResponseHandler extends NetworkUtils.JsonHandler {
	final SignInFragment owner;
	SignInResponseHandler(final SignInFragment parent) {
		this.owner = parent;
	}

	public void handleSignInResult(final JSONObject response) {
		try {
			// The progress bar is hidden for every outcome, including the exception path.
			owner.progressBar.setVisibility(View.GONE);
			// msg -10 opens a relogin dialog whose confirm and cancel both log the user out,
			// through SignInReloginCallback and SignInCancelListener.
			if (response != null && response.getInt("msg") == -10) {
				owner.errorDialog = new ResultDialog(
						owner.context, "dialog", new SignInReloginCallback(this));
				owner.errorDialog.setOnCancelListener(new SignInCancelListener(this));

				owner.errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				owner.errorDialog.setCanceledOnTouchOutside(true);
				owner.errorDialog.setMessage("该账号已在其他设备登录,点击重新登录");
				owner.errorDialog.setType(5);
				owner.errorDialog.setupView();
				owner.errorDialog.show();
			} else if(response != null && response.getInt("msg") == -2){
				String msgText = JsonUtil.getString(response, "msgText");
				Toast.makeText(owner.context, msgText, Toast.LENGTH_SHORT).show();
			} else if(response != null && response.getInt("msg") == -1 && response.getString("signWay") != null){
				JSONArray jsonArray = response.getJSONArray("signWay");
				owner.signWays = new ArrayList();
				for(int i=0; i < jsonArray.length(); i++){
					owner.signWays.add(jsonArray.get(i));
				}
				owner.mainLayout.addView(new SplineChartView2(owner.context, owner.signWays));
				String msgText = JsonUtil.getString(response, "msgText");
				Toast.makeText(owner.context, msgText, Toast.LENGTH_SHORT).show();
			} else if(response != null && response.getInt("msg") == 2 && response.getString("signWay") != null){
				JSONArray jsonArray = response.getJSONArray("signWay");
				owner.signWays = new ArrayList();
				for(int i=0; i < jsonArray.length(); i++){
					owner.signWays.add(jsonArray.get(i));
				}
				owner.mainLayout.addView(new SplineChartView2(owner.context, owner.signWays));
				String msgText = JsonUtil.getString(response, "msgText");
				
				//签到成功动画
				AlertDialog.Builder builder = new AlertDialog.Builder(owner.context,R.style.animDialog);
				View view = LayoutInflater.from(owner.context).inflate(R.layout.shouyi_anim_dialog, null);
				owner.signInDialog = builder.create();
				owner.signInDialog.show();
				owner.signInDialog.getWindow().setContentView(view);		
				owner.signInDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, DisplayConfig.dpToPx(owner.context, 220f));
				owner.signInDialog.getWindow().setGravity(Gravity.CENTER);
				owner.signInDialog.setCanceledOnTouchOutside(true);
			
				// The dialog is shown regardless. The animation and the parent refresh run only
				// when owner.isAdded() is true.
				if (owner.isAdded()) {
					owner.showRewardAnimation(view, msgText);
					//Activity 通知首页刷新页面数据
					owner.parent.refresh();
				}
			} else if(response != null) {
				String msgText = JsonUtil.getString(response, "msgText");
				Toast.makeText(owner.context, msgText, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.context, "查询失败，请稍后重试...", Toast.LENGTH_SHORT).show();
			}
		} catch (final JSONException e) {
			Toast.makeText(owner.context, "签到失败,请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(final IOException exception) {
		// Switching to the error layout lets the user tap to retry through RetryClickListener.
		Toast.makeText(owner.context, "签到失败,请稍后再试", Toast.LENGTH_SHORT).show();
		owner.switchLoadingState(true);
	}

	@Override
	public void onSuccess(final Object response) {
		handleSignInResult((JSONObject) response);
	}
}
