/*
 * Gets ClassifyActivity's share menu choice as a string whose leading number, before the first
 * "-", is a view id. The two WeChat ids fetch the share picture on a background thread and post it
 * to the activity's handler. The two QQ ids share right away through a newly built ShareHelper.
 */
package com.synoren.activity.search;

import com.common.util.MyDialog;
import com.synoren.activity.R;
import com.synoren.activity.invite.InviteShareContent;
import com.synoren.activity.invite.ShareHelper;

/**
 * ClassifyActivity's share menu: WeChat chat or moments (with the share picture, fetched first),
 * QQ or Qzone.
 */
class ShareDialogListener implements MyDialog.OnCustomDialogListener {
	final ClassifyActivity activity;

	ShareDialogListener(ClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void back(String str) {
		// A string that does not start with a number throws NumberFormatException; unmatched ids
		// do nothing.
		int id = Integer.parseInt(str.split("-")[0]);
		if (id == R.id.yq_sharemsg || id == R.id.yq_sharemsg2) {
			final int scene = id == R.id.yq_sharemsg ? 0 : 1;
			// The fetch runs off the main thread; scene 0 or 1 goes as the message's what and the
			// bitmap, possibly null, as its obj.
			new Thread(() -> activity.handler.obtainMessage(scene,
					ClassifyActivity.downloadBitmap(activity.shareImageUrl)).sendToTarget()).start();
		} else if (id == R.id.yq_sharemsg3 || id == R.id.yq_sharemsg4) {
			// A fresh ShareHelper is built for each share and stored on the activity, with
			// tencentListener set and init called before share.
			activity.inviteHelper = new ShareHelper();
			activity.inviteHelper.setListener(activity.tencentListener);
			activity.inviteHelper.init(activity);
			activity.inviteHelper.share(activity, new InviteShareContent(activity.inviteHelper, activity.shareTitle,
					activity.shareDescription, activity.shareUrl, activity.shareImageUrl), id == R.id.yq_sharemsg3 ? 1 : 2);
		}
	}
}
