/*
 * Handles the sign-in request's JSON answer on its dialog. It hides the progress bar and rebuilds
 * the week's chart when signWay comes with msg -1 or 2. It toasts msgText unless a fresh sign-in
 * can be animated; otherwise it opens a popup window and starts the points animation. A network
 * failure toasts and shows the dialog content again.
 */
package com.synoren.activity.recommend.view;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.common.config.DisplayConfig;
import com.common.util.JsonUtil;
import com.synoren.activity.R;
import com.synoren.activity.view.SplineChartView2;
import com.synoren.util.NetworkUtils;
import com.synoren.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Core.signin's answer in the sign-in dialog: msg 2 signed in (the week's chart and the points
 * popping up), -1 signed in already today (the chart and the words), any other the words.
 */
class SignInCallback extends NetworkUtils.JsonHandler {
	final SignInDialog dialog;

	SignInCallback(SignInDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(Object result) {
		JSONObject response = (JSONObject) result;
		// The progress bar hides first, so no answer, not even a malformed one, leaves it
		// spinning.
		dialog.progressBar.setVisibility(View.GONE);
		try {
			// A missing msg throws JSONException, which lands in the catch and its failure toast.
			int msg = response.getInt("msg");
			String msgText = JsonUtil.getString(response, "msgText");
			// Only msg -1 or 2 together with a signWay array builds the chart; other answers leave
			// the dialog's items as they were.
			if ((msg == -1 || msg == 2) && response.has("signWay")) {
				JSONArray signWay = response.getJSONArray("signWay");
				// A fresh list is made here, one entry per element of signWay, and the chart is
				// built from it.
				dialog.items = new ArrayList();
				for (int i = 0; i < signWay.length(); i++) {
					dialog.items.add(signWay.get(i));
				}
				dialog.mainLayout.addView(new SplineChartView2(dialog.context, dialog.items));
			}
			// A msg of 2 still toasts instead of animating when the dialog is no longer added,
			// since getActivity() would then be null.
			if (msg != 2 || !dialog.isAdded()) {
				ToastUtils.show(dialog.context, msgText);
				return;
			}
			View view = dialog.getActivity().getLayoutInflater().inflate(R.layout.shouyi_anim_dialog, null);
			// The popup is kept on the dialog so its back button can dismiss it too.
			dialog.alertDialog = new AlertDialog.Builder(dialog.context, R.style.animDialog).create();
			// show() comes before the window calls, so the custom view and size apply to the
			// window being shown.
			dialog.alertDialog.show();
			dialog.alertDialog.getWindow().setContentView(view);
			// The width wraps the content, and the height is fixed at 220 dp converted to pixels
			// for this screen.
			dialog.alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					DisplayConfig.dpToPx(dialog.context, 220f));
			dialog.alertDialog.getWindow().setGravity(Gravity.CENTER);
			dialog.alertDialog.setCanceledOnTouchOutside(true);
			dialog.showPointsAnimation(view, msgText);
		} catch (JSONException e) {
			ToastUtils.show(dialog.context, "签到失败,请稍后再试");
		}
	}

	@Override
	public void onFailure(IOException exception) {
		ToastUtils.show(dialog.context, "签到失败,请稍后再试");
		dialog.showContentView(true);
	}
}
