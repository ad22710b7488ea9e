/*
 * Bridge object whose @JavascriptInterface methods page script can call once it is added to a
 * WebView. It returns fields of the userLog array, hands share requests to a ShareListen, and
 * opens app activities with the given extras through the held Activity.
 */
package com.synoren.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.common.MoreWebViewActivity;
import com.synoren.activity.picturUpload.UploadPictureActivity;
import com.synoren.activity.task.TaskActivity;

public class JsObject {

	private String[] userLog;
	private Activity activity;
	private ShareListen shareListener;

	public JsObject(String[] userLog, Activity activity) {
		this.userLog = userLog;
		this.activity = activity;
	}

	@JavascriptInterface
	public String getAccount() {
		// Element 0, or an empty string when the array is null or empty.
		if (userLog == null || userLog.length < 1)
			return "";
		return userLog[0];
	}

	@JavascriptInterface
	public String getUserKey() {
		// Needs at least four elements to read index 3; otherwise returns an empty string.
		if (userLog == null || userLog.length < 4)
			return "";
		return userLog[3];
	}

	public void setOnShareListener(ShareListen listener) {
		shareListener = listener;
	}

	/**
	 * setOnShareListener must have been called before page script calls share.
	 */
	@JavascriptInterface
	public void share(int platform, String title, String cotent, String url) {
		shareListener.OnShare(platform, title, cotent, url);
	}

	@JavascriptInterface
	public String test() {
		return "ok";
	}

	@JavascriptInterface
	public void toLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void toMWVA(String title, String url) {
		Intent intent = new Intent(activity, MoreWebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("from", "game");
		// Started for a result with request code 1, and marks its origin with from = "game".
		activity.startActivityForResult(intent, 1);
	}

	@JavascriptInterface
	public void toMain2() {
		Intent intent = new Intent(activity, MainFragementActivity.class);
		intent.putExtra("frag", "1");
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void toTSKA() {
		Intent intent = new Intent(activity, TaskActivity.class);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void toUPA(String account, String userId, String taskId, String tupId) {
		Intent intent = new Intent(activity,
				UploadPictureActivity.class);
		intent.putExtra("account", account);
		intent.putExtra("userId", userId);
		intent.putExtra("taskId", taskId);
		intent.putExtra("tupId", tupId);
		activity.startActivity(intent);
	}

	public interface ShareListen {
		void OnShare(int platform, String title, String content, String url);
	}

}
