/*
 * Runs as the target of the slider's and the pager's messages. Page changes (what 5) only update
 * the arrows and the slider, and the screen stays open. Every other message vibrates if enabled,
 * starts the matching activity, reports the slide unless it was Home, and then finishes the
 * activity. The report reads the slider's touch counters and the cached account, which index 0 to
 * 3 as account, pwd, unused, userkey.
 */
package com.synoren.lock;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.common.bean.PicInfo;
import com.common.db.AdInfo;
import com.common.util.CryptoUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.common.util.StringUtils;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.task.TaskActivity;
import com.synoren.activity.task.TaskDetailActivity;
import com.synoren.lock.view.SliderRelativeLayout;
import com.synoren.util.NetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The slider's results (what 1 right: unlock; 2 left: open the ad; 3 home; 4 a task ad, the task id
 * in obj; arg1 the points, arg2 the ad id), each ending the lock screen, a slide on an ad reported
 * to act=actlog as the new lock does; and the pager's page changes (what 5, the page in arg1), which
 * show or hide the previous and next arrows and put the page's ad on the slider.
 */
class MainHandler extends Handler {
	final LockScreenActivity activity;

	MainHandler(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 5) {
			// With 3 pages, page 0 hides the previous arrow and page 2 hides the next arrow; page
			// 1 shows both.
			activity.preButton.setVisibility(msg.arg1 > 0 ? View.VISIBLE : View.INVISIBLE);
			activity.nextButton.setVisibility(msg.arg1 < activity.lockAdapter.getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
			// A page past the end of pendingItems gets no ad, which clears the slider's link,
			// points and left side.
			showAd(msg.arg1 < activity.pendingItems.size() ? ((PicInfo) activity.pendingItems.get(msg.arg1)).getAd() : null);
			return;
		}
		// Everything below ends the lock screen, so the vibration comes first as feedback for the
		// slide.
		activity.vibrateIfEnabled();
		if (msg.what == 2) {
			Intent intent = new Intent(activity, FullScreenWebViewActivity.class);
			intent.putExtra("url", activity.sliderLayout.getLeftLink());
			intent.putExtra("adid", msg.arg2);
			activity.startActivity(intent);
		} else if (msg.what == 3 && !activity.isAppInForeground()) {
			// Home returns to the app screen the user left, or opens it
			boolean loggedIn = activity.loadCachedItems()[0] != null;
			// Index 0 of the cached items is the account; null means no one is logged in, so the
			// login screen opens instead.
			activity.startActivity(new Intent(activity, loggedIn ? MainFragementActivity.class : LoginActivity.class));
		} else if (msg.what == 4 && msg.obj == null) {
			activity.startActivity(new Intent(activity, TaskActivity.class).putExtra("fromLock", true));
		} else if (msg.what == 4) {
			// obj must hold a decimal task id; Integer.parseInt throws on anything else.
			activity.startActivity(new Intent(activity, TaskDetailActivity.class)
					.putExtra("taskid", Integer.parseInt((String) msg.obj)).putExtra("fromLock", 1));
		}
		// Home is never reported. For what 4 without a task id, an empty string is sent as taskid.
		if (msg.what != 3) {
			report(msg.what, msg.arg1, msg.arg2, msg.obj == null ? "" : (String) msg.obj);
		}
		activity.finish();
	}

	/** Puts an ad on the slider: its id, its points on either side and its link (none: no left side). */
	private void showAd(AdInfo ad) {
		SliderRelativeLayout slider = activity.sliderLayout;
		// The slider has a left side only for a task link, or for a non-empty link on an ad whose
		// type is not 3.
		boolean left = ad != null && (AdInfo.isTaskAd(ad.getLeftLink())
				|| ad.getAdType() != 3 && !StringUtils.isEmpty(ad.getLeftLink()));
		// The ad id is stored encrypted, so it is decrypted and parsed. 0 stands for no ad, and
		// report then sends nothing.
		slider.setAduuid(ad == null ? 0 : Integer.parseInt(CryptoUtil.decrypt(ad.getAdId())));
		slider.setLeftLink(ad == null ? "" : ad.getLeftLink());
		// Example: an ad with a left side and leftNum 5 shows "+5分"; with no left side or no
		// points, a single space is shown.
		slider.setLeftNum(left && ad.getLeftNum() > 0 ? "+" + ad.getLeftNum() + "分" : " ");
		slider.setRightNum(ad != null && ad.getRightNum() > 0 ? "+" + ad.getRightNum() + "分" : " ");
		slider.setHasLeft(left);
		slider.getLeftView().setVisibility(left ? View.VISIBLE : View.INVISIBLE);
	}

	/** Reports a slide on an ad while logged in; the reply's income (msg 2) shows as a notification. */
	private void report(final int type, int aw, int aduuid, String taskId) {
		final String[] account = activity.loadCachedItems();
		// Nothing is sent without a logged-in account, or with aduuid 0, which is a page with no
		// ad.
		if (account[0] == null || aduuid == 0) {
			return;
		}
		Map params = new HashMap();
		params.put("account", account[0]);
		params.put("pwd", account[1] == null ? "" : account[1]);
		params.put("userkey", account[3] == null ? "" : account[3]);
		params.put("versionCode", PhoneUtils.getVersionCode(activity));
		params.put("type", type);
		params.put("aw", aw);
		params.put("aduuid", aduuid);
		params.put("taskid", taskId);
		params.put("startXY", activity.sliderLayout.getCountStartXY());
		params.put("endXY", activity.sliderLayout.getCountEndXY());
		params.put("move", activity.sliderLayout.getCountMove());
		// The JSON body is encrypted with CryptoUtil before the asynchronous post.
		NetworkUtils.asyncRequest(OkHttpUtils.ACTIVELOG, CryptoUtil.encrypt(new JSONObject(params).toString()),
				new NetworkUtils.JsonHandler() {
					@Override
					protected void onSuccess(Object result) {
						JSONObject reply = (JSONObject) result;
						if ("2".equals(reply.optString("msg"))) {
							// actnum comes back encrypted and is decrypted here. A type 1 slide
							// (unlock) passes 2 to the notification; every other type passes 1.
							activity.showIncomeNotification(account[0], reply.optString("ivcode"),
									CryptoUtil.decrypt(reply.optString("actnum")), type == 1 ? 2 : 1, null);
						}
					}

					// A failed report is dropped without a retry.
					@Override
					protected void onFailure(IOException exception) {
					}
				});
	}
}
